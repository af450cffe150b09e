/*
 * Builds one HTTP request for each admin endpoint. Each endpoint is a static factory method paired
 * with a one-method callback interface that describes the reply. Every factory follows the same
 * path: create a fresh Request, set its url, point resultInterfaceType at its own callback
 * interface, and set resultType to the class of that interface's data parameter. It then copies
 * each non-null argument into params under a fixed string key, calls fire(), and returns the
 * request. The class has no fields and each call makes its own Request, so nothing is shared
 * between calls. All setup happens before fire(), so anything the caller does with the returned
 * object comes after fire() has already been called.
 */
package cc.pelvavio.waaa.net.service;

import cc.pelvavio.waaa.net.bean.Sound;
import cc.pelvavio.waaa.net.bean.User;

import cn.niven.web4app.Request;

/**
 * Holds only static factories and nested callback interfaces. Every callback method has the same
 * three-part shape: int code, String message, then data typed to match the resultType its factory
 * sets.
 */
public class Admin {
    /**
     * Callback for login. data is a String because login sets resultType to String.class, and the
     * two must name the same type.
     */
    public interface OnLoginHandler {
        void onLogin(int code, String message, String data);
    }

    /**
     * Sends username and password as its only params. A null argument leaves its key out of params
     * entirely rather than sending a blank value, so login(null, null) fires with nothing added to
     * params.
     */
    public static Request<OnLoginHandler> login(String username, String password) {
        Request<OnLoginHandler> r = new Request<>();
        r.url = "https://api.example/service/Admin/login";
        r.resultInterfaceType = OnLoginHandler.class;
        r.resultType = String.class;
        // The null test decides presence, not content: an empty string is non-null and is still
        // put under username.
        if (null != username) {
            r.params.put("username", username);
        }
        if (null != password) {
            r.params.put("password", password);
        }
        // fire() is called only after url, both type fields and params are set, so fire() sees all
        // of them. The caller receives a request on which fire() has already been called.
        r.fire();
        return r;
    }

    /**
     * Callback for checkLoginState. The data is a plain String, matching String.class below.
     */
    public interface OnCheckLoginStateHandler {
        void onCheckLoginState(int code, String message, String data);
    }

    /**
     * Takes no arguments, so nothing is put into params. Only the url and the handler type set it
     * apart from the other no-argument factories such as logout and getChannel.
     */
    public static Request<OnCheckLoginStateHandler> checkLoginState() {
        Request<OnCheckLoginStateHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/checkLoginState";
        r.resultInterfaceType = OnCheckLoginStateHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for logout, with the same three-part shape and String data as the login callbacks.
     */
    public interface OnLogoutHandler {
        void onLogout(int code, String message, String data);
    }

    /**
     * Like checkLoginState, this fires with no params added. The handler type is OnLogoutHandler,
     * so the reply reaches onLogout.
     */
    public static Request<OnLogoutHandler> logout() {
        Request<OnLogoutHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/logout";
        r.resultInterfaceType = OnLogoutHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Reply data for the video list arrives as one String, not a typed array, because getVideo
     * sets resultType to String.class. Any parsing of it is up to the implementer.
     */
    public interface OnGetVideoHandler {
        void onGetVideo(int code, String message, String data);
    }

    /**
     * Nine optional filters, each copied only when non-null. For example, getVideo(1, 0, 10, null,
     * null, null, null, null, null) puts draw=1, start=0 and length=10 and nothing else. Zero
     * counts as a value because only null is skipped.
     */
    public static Request<OnGetVideoHandler> getVideo(Integer draw, Integer start, Integer length, String columns, String order, String search, String uUuid, String startDate, String endDate) {
        Request<OnGetVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getVideo";
        r.resultInterfaceType = OnGetVideoHandler.class;
        r.resultType = String.class;
        // draw, start and length are boxed Integers so that null can mean absent. They are put
        // into params as the Integer objects given.
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        // The key is the literal string uUuid. Keys are fixed strings, so renaming the Java
        // parameter would not change what goes into params.
        if (null != uUuid) {
            r.params.put("uUuid", uUuid);
        }
        // startDate and endDate are passed through as strings with no format or order check here.
        // Each is tested on its own, so sending only one of them is possible.
        if (null != startDate) {
            r.params.put("startDate", startDate);
        }
        if (null != endDate) {
            r.params.put("endDate", endDate);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getVideoById. The data is a String, since getVideoById sets String.class.
     */
    public interface OnGetVideoByIdHandler {
        void onGetVideoById(int code, String message, String data);
    }

    /**
     * Takes vid as an Integer and puts that Integer under the key vid. getVideoById(null) fires
     * with no params at all.
     */
    public static Request<OnGetVideoByIdHandler> getVideoById(Integer vid) {
        Request<OnGetVideoByIdHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getVideoById";
        r.resultInterfaceType = OnGetVideoByIdHandler.class;
        r.resultType = String.class;
        if (null != vid) {
            r.params.put("vid", vid);
        }
        r.fire();
        return r;
    }

    /**
     * Replies to edits carry an Integer in data rather than a String, matching the Integer.class
     * that editVideo sets.
     */
    public interface OnEditVideoHandler {
        void onEditVideo(int code, String message, Integer data);
    }

    /**
     * All three values are optional at this layer. For example, editVideo(5, null, "x") puts vid=5
     * and description="x" and leaves title out of params. Because nulls are dropped, a field
     * cannot be sent as an explicit null.
     */
    public static Request<OnEditVideoHandler> editVideo(Integer vid, String title, String description) {
        Request<OnEditVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/editVideo";
        r.resultInterfaceType = OnEditVideoHandler.class;
        r.resultType = Integer.class;
        if (null != vid) {
            r.params.put("vid", vid);
        }
        if (null != title) {
            r.params.put("title", title);
        }
        if (null != description) {
            r.params.put("description", description);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for classifyVideo, with Integer data to match resultType.
     */
    public interface OnClassifyVideoHandler {
        void onClassifyVideo(int code, String message, Integer data);
    }

    /**
     * Pairs a video key with an activity key under v_uuid and ac_uuid, both written with
     * underscores exactly as the keys appear. saveVideo reuses the ac_uuid key.
     */
    public static Request<OnClassifyVideoHandler> classifyVideo(String v_uuid, String ac_uuid) {
        Request<OnClassifyVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/classifyVideo";
        r.resultInterfaceType = OnClassifyVideoHandler.class;
        r.resultType = Integer.class;
        if (null != v_uuid) {
            r.params.put("v_uuid", v_uuid);
        }
        if (null != ac_uuid) {
            r.params.put("ac_uuid", ac_uuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteClassify, with Integer data.
     */
    public interface OnDeleteClassifyHandler {
        void onDeleteClassify(int code, String message, Integer data);
    }

    /**
     * Sends only v_uuid, the same key classifyVideo uses, so one value can be passed to both
     * calls.
     */
    public static Request<OnDeleteClassifyHandler> deleteClassify(String v_uuid) {
        Request<OnDeleteClassifyHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteClassify";
        r.resultInterfaceType = OnDeleteClassifyHandler.class;
        r.resultType = Integer.class;
        if (null != v_uuid) {
            r.params.put("v_uuid", v_uuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendVideoSwitch. Its data is a String, unlike the Integer replies of the
     * user-recommend calls.
     */
    public interface OnRecommendVideoSwitchHandler {
        void onRecommendVideoSwitch(int code, String message, String data);
    }

    /**
     * version is an Integer here, while recommendVideoTop and recommendVideoCancelTop take version
     * as a String. All three put whatever object they receive under the same key, version.
     */
    public static Request<OnRecommendVideoSwitchHandler> recommendVideoSwitch(String vuuid, Integer version) {
        Request<OnRecommendVideoSwitchHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendVideoSwitch";
        r.resultInterfaceType = OnRecommendVideoSwitchHandler.class;
        r.resultType = String.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        if (null != version) {
            r.params.put("version", version);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendVideoTop, with String data.
     */
    public interface OnRecommendVideoTopHandler {
        void onRecommendVideoTop(int code, String message, String data);
    }

    /**
     * Uses the same two keys, vuuid and version, as recommendVideoCancelTop. The two requests
     * differ only in url and handler type.
     */
    public static Request<OnRecommendVideoTopHandler> recommendVideoTop(String vuuid, String version) {
        Request<OnRecommendVideoTopHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendVideoTop";
        r.resultInterfaceType = OnRecommendVideoTopHandler.class;
        r.resultType = String.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        if (null != version) {
            r.params.put("version", version);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendVideoCancelTop, with String data.
     */
    public interface OnRecommendVideoCancelTopHandler {
        void onRecommendVideoCancelTop(int code, String message, String data);
    }

    /**
     * Same params as recommendVideoTop with a different url. Passing identical arguments to both
     * yields identical params maps.
     */
    public static Request<OnRecommendVideoCancelTopHandler> recommendVideoCancelTop(String vuuid, String version) {
        Request<OnRecommendVideoCancelTopHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendVideoCancelTop";
        r.resultInterfaceType = OnRecommendVideoCancelTopHandler.class;
        r.resultType = String.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        if (null != version) {
            r.params.put("version", version);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getVideoRecommend. The list comes back as one String.
     */
    public interface OnGetVideoRecommendHandler {
        void onGetVideoRecommend(int code, String message, String data);
    }

    /**
     * Shares the six list keys draw, start, length, columns, order and search with getVideo. It
     * adds an Integer version in place of getVideo's uUuid and date filters.
     */
    public static Request<OnGetVideoRecommendHandler> getVideoRecommend(Integer draw, Integer start, Integer length, String columns, String order, String search, Integer version) {
        Request<OnGetVideoRecommendHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getVideoRecommend";
        r.resultInterfaceType = OnGetVideoRecommendHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        // version is the only key not shared with getVideo. getVideoRecommend(0, 0, 20, null,
        // null, null, null) puts draw, start and length only.
        if (null != version) {
            r.params.put("version", version);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteVideo, with Integer data.
     */
    public interface OnDeleteVideoHandler {
        void onDeleteVideo(int code, String message, Integer data);
    }

    /**
     * Single-id delete. vid is a String here, while getVideoById and editVideo pass vid as an
     * Integer under the same key.
     */
    public static Request<OnDeleteVideoHandler> deleteVideo(String vid) {
        Request<OnDeleteVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteVideo";
        r.resultInterfaceType = OnDeleteVideoHandler.class;
        r.resultType = Integer.class;
        if (null != vid) {
            r.params.put("vid", vid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteVideos, with Integer data.
     */
    public interface OnDeleteVideosHandler {
        void onDeleteVideos(int code, String message, Integer data);
    }

    /**
     * Batch form of deleteVideo. It passes the String[] itself to params.put under vids and does
     * not join the elements into one string first.
     */
    public static Request<OnDeleteVideosHandler> deleteVideos(String[] vids) {
        Request<OnDeleteVideosHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteVideos";
        r.resultInterfaceType = OnDeleteVideosHandler.class;
        r.resultType = Integer.class;
        // Only a null array is skipped. An empty array is non-null, so deleteVideos(new String[0])
        // still puts the vids key.
        if (null != vids) {
            r.params.put("vids", vids);
        }
        r.fire();
        return r;
    }

    /**
     * The only callback in this class whose data is a User array. getRecommendUsers must set
     * resultType to the same array type.
     */
    public interface OnGetRecommendUsersHandler {
        void onGetRecommendUsers(int code, String message, User[] data);
    }

    /**
     * Takes five list keys, without search. A call with all five arguments null fires with nothing
     * put into params.
     */
    public static Request<OnGetRecommendUsersHandler> getRecommendUsers(Integer draw, Integer start, Integer length, String columns, String order) {
        Request<OnGetRecommendUsersHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getRecommendUsers";
        r.resultInterfaceType = OnGetRecommendUsersHandler.class;
        // User[].class lets the reply be typed as an array of the bean rather than the raw String
        // the other list calls use.
        r.resultType = User[].class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getUser, with the list returned as a String.
     */
    public interface OnGetUserHandler {
        void onGetUser(int code, String message, String data);
    }

    /**
     * Uses the six list keys. getAndroidVersion, getTags, getMusic, getSound and getActivity put
     * the identical six keys and differ only in url and handler.
     */
    public static Request<OnGetUserHandler> getUser(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getUser";
        r.resultInterfaceType = OnGetUserHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for addUser. The data is a String even though the input is a User bean.
     */
    public interface OnAddUserHandler {
        void onAddUser(int code, String message, String data);
    }

    /**
     * Puts the User object itself under the key user. No field of User is read here, so how it
     * becomes request data is decided by Request.
     */
    public static Request<OnAddUserHandler> addUser(User user) {
        Request<OnAddUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/addUser";
        r.resultInterfaceType = OnAddUserHandler.class;
        r.resultType = String.class;
        if (null != user) {
            r.params.put("user", user);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getWeiboId, with String data.
     */
    public interface OnGetWeiboIdHandler {
        void onGetWeiboId(int code, String message, String data);
    }

    /**
     * Looks up by the key u_uuid, with an underscore. deleteUser and the recommend-user calls use
     * the different key uuuid.
     */
    public static Request<OnGetWeiboIdHandler> getWeiboId(String u_uuid) {
        Request<OnGetWeiboIdHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getWeiboId";
        r.resultInterfaceType = OnGetWeiboIdHandler.class;
        r.resultType = String.class;
        if (null != u_uuid) {
            r.params.put("u_uuid", u_uuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getComment, with String data.
     */
    public interface OnGetCommentHandler {
        void onGetComment(int code, String message, String data);
    }

    /**
     * Takes the six list keys plus vuuid. Passing vuuid as null omits that key but keeps any
     * paging values, so the request is then not narrowed by vuuid.
     */
    public static Request<OnGetCommentHandler> getComment(Integer draw, Integer start, Integer length, String columns, String order, String search, String vuuid) {
        Request<OnGetCommentHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getComment";
        r.resultInterfaceType = OnGetCommentHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        // vuuid is put last, after the shared list keys. Key order here has no effect on which
        // keys are present.
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getAndroidVersion, with the listing as a String.
     */
    public interface OnGetAndroidVersionHandler {
        void onGetAndroidVersion(int code, String message, String data);
    }

    /**
     * Paging call with the same six optional keys as getUser. Compare getAndroidChangelog, which
     * takes a single versionId instead.
     */
    public static Request<OnGetAndroidVersionHandler> getAndroidVersion(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetAndroidVersionHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getAndroidVersion";
        r.resultInterfaceType = OnGetAndroidVersionHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getTags, with String data.
     */
    public interface OnGetTagsHandler {
        void onGetTags(int code, String message, String data);
    }

    /**
     * List call for tags. Single-tag and batch deletes use the keys tag and tags rather than any
     * of these list keys.
     */
    public static Request<OnGetTagsHandler> getTags(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetTagsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getTags";
        r.resultInterfaceType = OnGetTagsHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getMusic, with String data.
     */
    public interface OnGetMusicHandler {
        void onGetMusic(int code, String message, String data);
    }

    /**
     * Lists music with the six list keys. getMusicById also returns a String rather than a typed
     * bean.
     */
    public static Request<OnGetMusicHandler> getMusic(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetMusicHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getMusic";
        r.resultInterfaceType = OnGetMusicHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getSound. The data is a String, unlike getSoundById's typed reply.
     */
    public interface OnGetSoundHandler {
        void onGetSound(int code, String message, String data);
    }

    /**
     * Lists sounds and returns raw String data. The single-item lookup getSoundById returns a
     * Sound instead.
     */
    public static Request<OnGetSoundHandler> getSound(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetSoundHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getSound";
        r.resultInterfaceType = OnGetSoundHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * data is a Sound, the only single bean result in this class. getSoundById keeps the two in
     * step by setting Sound.class.
     */
    public interface OnGetSoundByIdHandler {
        void onGetSoundById(int code, String message, Sound data);
    }

    /**
     * sid is a String here. editSound identifies a sound with an Integer under the different key
     * s_id, so the same value may need converting between the two calls.
     */
    public static Request<OnGetSoundByIdHandler> getSoundById(String sid) {
        Request<OnGetSoundByIdHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getSoundById";
        r.resultInterfaceType = OnGetSoundByIdHandler.class;
        r.resultType = Sound.class;
        if (null != sid) {
            r.params.put("sid", sid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteUser, with Integer data.
     */
    public interface OnDeleteUserHandler {
        void onDeleteUser(int code, String message, Integer data);
    }

    /**
     * Sends the single key uuuid, the key also used by deleteRecommendUser, recommendUserSwitch,
     * fixRecommendUser and recommendUser.
     */
    public static Request<OnDeleteUserHandler> deleteUser(String uuuid) {
        Request<OnDeleteUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteUser";
        r.resultInterfaceType = OnDeleteUserHandler.class;
        r.resultType = Integer.class;
        if (null != uuuid) {
            r.params.put("uuuid", uuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteUsersByIDs, with Integer data.
     */
    public interface OnDeleteUsersByIDsHandler {
        void onDeleteUsersByIDs(int code, String message, Integer data);
    }

    /**
     * Batch form of deleteUser, but the array goes under ids rather than a plural of uuuid. The
     * two forms do not share a key.
     */
    public static Request<OnDeleteUsersByIDsHandler> deleteUsersByIDs(String[] ids) {
        Request<OnDeleteUsersByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteUsersByIDs";
        r.resultInterfaceType = OnDeleteUsersByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != ids) {
            r.params.put("ids", ids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteRecommendUser, with Integer data.
     */
    public interface OnDeleteRecommendUserHandler {
        void onDeleteRecommendUser(int code, String message, Integer data);
    }

    /**
     * Same key and type as deleteUser, uuuid as a String. Only the url and handler differ.
     */
    public static Request<OnDeleteRecommendUserHandler> deleteRecommendUser(String uuuid) {
        Request<OnDeleteRecommendUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteRecommendUser";
        r.resultInterfaceType = OnDeleteRecommendUserHandler.class;
        r.resultType = Integer.class;
        if (null != uuuid) {
            r.params.put("uuuid", uuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteRecommendUsersByIDs, with Integer data.
     */
    public interface OnDeleteRecommendUsersByIDsHandler {
        void onDeleteRecommendUsersByIDs(int code, String message, Integer data);
    }

    /**
     * The batch key here is uuids, while recommendSelectUsers uses uuuids and deleteUsersByIDs
     * uses ids. Each batch call has its own key string.
     */
    public static Request<OnDeleteRecommendUsersByIDsHandler> deleteRecommendUsersByIDs(String[] uuids) {
        Request<OnDeleteRecommendUsersByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteRecommendUsersByIDs";
        r.resultInterfaceType = OnDeleteRecommendUsersByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != uuids) {
            r.params.put("uuids", uuids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendUserSwitch, with Integer data.
     */
    public interface OnRecommendUserSwitchHandler {
        void onRecommendUserSwitch(int code, String message, Integer data);
    }

    /**
     * Puts uuuid only, the same params as recommendUser and fixRecommendUser. These calls are told
     * apart only by url.
     */
    public static Request<OnRecommendUserSwitchHandler> recommendUserSwitch(String uuuid) {
        Request<OnRecommendUserSwitchHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendUserSwitch";
        r.resultInterfaceType = OnRecommendUserSwitchHandler.class;
        r.resultType = Integer.class;
        if (null != uuuid) {
            r.params.put("uuuid", uuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendSelectUsers, with Integer data.
     */
    public interface OnRecommendSelectUsersHandler {
        void onRecommendSelectUsers(int code, String message, Integer data);
    }

    /**
     * Batch call that passes the String[] under uuuids. A null array sends no key, and an empty
     * array still sends the key.
     */
    public static Request<OnRecommendSelectUsersHandler> recommendSelectUsers(String[] uuuids) {
        Request<OnRecommendSelectUsersHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendSelectUsers";
        r.resultInterfaceType = OnRecommendSelectUsersHandler.class;
        r.resultType = Integer.class;
        if (null != uuuids) {
            r.params.put("uuuids", uuuids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for fixRecommendUser, with Integer data.
     */
    public interface OnFixRecommendUserHandler {
        void onFixRecommendUser(int code, String message, Integer data);
    }

    /**
     * One String key, uuuid. fixRecommendUser(null) fires with no params.
     */
    public static Request<OnFixRecommendUserHandler> fixRecommendUser(String uuuid) {
        Request<OnFixRecommendUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/fixRecommendUser";
        r.resultInterfaceType = OnFixRecommendUserHandler.class;
        r.resultType = Integer.class;
        if (null != uuuid) {
            r.params.put("uuuid", uuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for recommendUser, with Integer data.
     */
    public interface OnRecommendUserHandler {
        void onRecommendUser(int code, String message, Integer data);
    }

    /**
     * Same single key as recommendUserSwitch, with a different url and a separate handler
     * interface.
     */
    public static Request<OnRecommendUserHandler> recommendUser(String uuuid) {
        Request<OnRecommendUserHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/recommendUser";
        r.resultInterfaceType = OnRecommendUserHandler.class;
        r.resultType = Integer.class;
        if (null != uuuid) {
            r.params.put("uuuid", uuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteAndroidChangelogByID, with Integer data.
     */
    public interface OnDeleteAndroidChangelogByIDHandler {
        void onDeleteAndroidChangelogByID(int code, String message, Integer data);
    }

    /**
     * Deletes by acid. getActivityById also puts a String under acid, but at a different url.
     */
    public static Request<OnDeleteAndroidChangelogByIDHandler> deleteAndroidChangelogByID(String acid) {
        Request<OnDeleteAndroidChangelogByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteAndroidChangelogByID";
        r.resultInterfaceType = OnDeleteAndroidChangelogByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acid) {
            r.params.put("acid", acid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteTagByID, with Integer data.
     */
    public interface OnDeleteTagByIDHandler {
        void onDeleteTagByID(int code, String message, Integer data);
    }

    /**
     * The key is tag, singular, and deleteTagsByIDs uses tags. Both carry String values.
     */
    public static Request<OnDeleteTagByIDHandler> deleteTagByID(String tag) {
        Request<OnDeleteTagByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteTagByID";
        r.resultInterfaceType = OnDeleteTagByIDHandler.class;
        r.resultType = Integer.class;
        if (null != tag) {
            r.params.put("tag", tag);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteTagsByIDs, with Integer data.
     */
    public interface OnDeleteTagsByIDsHandler {
        void onDeleteTagsByIDs(int code, String message, Integer data);
    }

    /**
     * Passes the String[] under tags. An empty array is still put because only null is skipped.
     */
    public static Request<OnDeleteTagsByIDsHandler> deleteTagsByIDs(String[] tags) {
        Request<OnDeleteTagsByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteTagsByIDs";
        r.resultInterfaceType = OnDeleteTagsByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != tags) {
            r.params.put("tags", tags);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteMusicByID, with Integer data.
     */
    public interface OnDeleteMusicByIDHandler {
        void onDeleteMusicByID(int code, String message, Integer data);
    }

    /**
     * mid is a String here, while getMusicById and editMusic put an Integer under the same key,
     * mid.
     */
    public static Request<OnDeleteMusicByIDHandler> deleteMusicByID(String mid) {
        Request<OnDeleteMusicByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteMusicByID";
        r.resultInterfaceType = OnDeleteMusicByIDHandler.class;
        r.resultType = Integer.class;
        if (null != mid) {
            r.params.put("mid", mid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteMusicByIDs, with Integer data.
     */
    public interface OnDeleteMusicByIDsHandler {
        void onDeleteMusicByIDs(int code, String message, Integer data);
    }

    /**
     * Batch form that passes the String[] under mids.
     */
    public static Request<OnDeleteMusicByIDsHandler> deleteMusicByIDs(String[] mids) {
        Request<OnDeleteMusicByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteMusicByIDs";
        r.resultInterfaceType = OnDeleteMusicByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != mids) {
            r.params.put("mids", mids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteSoundByID, with Integer data.
     */
    public interface OnDeleteSoundByIDHandler {
        void onDeleteSoundByID(int code, String message, Integer data);
    }

    /**
     * Uses sid as a String, the same key and type as getSoundById.
     */
    public static Request<OnDeleteSoundByIDHandler> deleteSoundByID(String sid) {
        Request<OnDeleteSoundByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteSoundByID";
        r.resultInterfaceType = OnDeleteSoundByIDHandler.class;
        r.resultType = Integer.class;
        if (null != sid) {
            r.params.put("sid", sid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteSoundsByIds, with Integer data.
     */
    public interface OnDeleteSoundsByIdsHandler {
        void onDeleteSoundsByIds(int code, String message, Integer data);
    }

    /**
     * Batch form that passes the String[] under sids.
     */
    public static Request<OnDeleteSoundsByIdsHandler> deleteSoundsByIds(String[] sids) {
        Request<OnDeleteSoundsByIdsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteSoundsByIds";
        r.resultInterfaceType = OnDeleteSoundsByIdsHandler.class;
        r.resultType = Integer.class;
        if (null != sids) {
            r.params.put("sids", sids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteAndroidChangelogByIDs, with Integer data.
     */
    public interface OnDeleteAndroidChangelogByIDsHandler {
        void onDeleteAndroidChangelogByIDs(int code, String message, Integer data);
    }

    /**
     * Batch form of deleteAndroidChangelogByID that passes the String[] under acids.
     */
    public static Request<OnDeleteAndroidChangelogByIDsHandler> deleteAndroidChangelogByIDs(String[] acids) {
        Request<OnDeleteAndroidChangelogByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteAndroidChangelogByIDs";
        r.resultInterfaceType = OnDeleteAndroidChangelogByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != acids) {
            r.params.put("acids", acids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getAndroidChangelog, with String data.
     */
    public interface OnGetAndroidChangelogHandler {
        void onGetAndroidChangelog(int code, String message, String data);
    }

    /**
     * Fetches by one String key, versionId. getAndroidChangelog(null) fires with no params.
     */
    public static Request<OnGetAndroidChangelogHandler> getAndroidChangelog(String versionId) {
        Request<OnGetAndroidChangelogHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getAndroidChangelog";
        r.resultInterfaceType = OnGetAndroidChangelogHandler.class;
        r.resultType = String.class;
        if (null != versionId) {
            r.params.put("versionId", versionId);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for addAndroidChangelog, with Integer data.
     */
    public interface OnAddAndroidChangelogHandler {
        void onAddAndroidChangelog(int code, String message, Integer data);
    }

    /**
     * Four optional values, each tested on its own. For example, addAndroidChangelog(3, 1, null,
     * null) puts version=3 and minVersion=1 only.
     */
    public static Request<OnAddAndroidChangelogHandler> addAndroidChangelog(Integer version, Integer minVersion, Integer downloadApkUrl, String versionInfo) {
        Request<OnAddAndroidChangelogHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/addAndroidChangelog";
        r.resultInterfaceType = OnAddAndroidChangelogHandler.class;
        r.resultType = Integer.class;
        if (null != version) {
            r.params.put("version", version);
        }
        if (null != minVersion) {
            r.params.put("minVersion", minVersion);
        }
        if (null != downloadApkUrl) {
            r.params.put("downloadApkUrl", downloadApkUrl);
        }
        if (null != versionInfo) {
            r.params.put("versionInfo", versionInfo);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getMusicById, with String data.
     */
    public interface OnGetMusicByIdHandler {
        void onGetMusicById(int code, String message, String data);
    }

    /**
     * mid is an Integer here and is put under mid as given. getMusicById(0) sends mid=0 because
     * zero is non-null.
     */
    public static Request<OnGetMusicByIdHandler> getMusicById(Integer mid) {
        Request<OnGetMusicByIdHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getMusicById";
        r.resultInterfaceType = OnGetMusicByIdHandler.class;
        r.resultType = String.class;
        if (null != mid) {
            r.params.put("mid", mid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for addMusic, with Integer data.
     */
    public interface OnAddMusicHandler {
        void onAddMusic(int code, String message, Integer data);
    }

    /**
     * tagsList is a single String, not an array, and whatever separator the caller uses is passed
     * through unchanged.
     */
    public static Request<OnAddMusicHandler> addMusic(String title, String artist, String tagsList, String url) {
        Request<OnAddMusicHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/addMusic";
        r.resultInterfaceType = OnAddMusicHandler.class;
        r.resultType = Integer.class;
        if (null != title) {
            r.params.put("title", title);
        }
        if (null != artist) {
            r.params.put("artist", artist);
        }
        if (null != tagsList) {
            r.params.put("tagsList", tagsList);
        }
        if (null != url) {
            r.params.put("url", url);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for editMusic, with Integer data.
     */
    public interface OnEditMusicHandler {
        void onEditMusic(int code, String message, Integer data);
    }

    /**
     * Takes the same keys as addMusic plus an Integer mid. Because nulls are dropped, leaving an
     * argument null omits that key rather than clearing the field.
     */
    public static Request<OnEditMusicHandler> editMusic(Integer mid, String title, String artist, String tagsList, String url) {
        Request<OnEditMusicHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/editMusic";
        r.resultInterfaceType = OnEditMusicHandler.class;
        r.resultType = Integer.class;
        if (null != mid) {
            r.params.put("mid", mid);
        }
        if (null != title) {
            r.params.put("title", title);
        }
        if (null != artist) {
            r.params.put("artist", artist);
        }
        if (null != tagsList) {
            r.params.put("tagsList", tagsList);
        }
        if (null != url) {
            r.params.put("url", url);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for addSound, with Integer data.
     */
    public interface OnAddSoundHandler {
        void onAddSound(int code, String message, Integer data);
    }

    /**
     * Three String keys, s_name, s_classify and s_url, written with underscores exactly as they go
     * into params.
     */
    public static Request<OnAddSoundHandler> addSound(String s_name, String s_classify, String s_url) {
        Request<OnAddSoundHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/addSound";
        r.resultInterfaceType = OnAddSoundHandler.class;
        r.resultType = Integer.class;
        if (null != s_name) {
            r.params.put("s_name", s_name);
        }
        if (null != s_classify) {
            r.params.put("s_classify", s_classify);
        }
        if (null != s_url) {
            r.params.put("s_url", s_url);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for editSound, with Integer data.
     */
    public interface OnEditSoundHandler {
        void onEditSound(int code, String message, Integer data);
    }

    /**
     * Takes the addSound keys plus an Integer s_id. editSound(7, null, null, "u") puts s_id=7 and
     * s_url="u" only.
     */
    public static Request<OnEditSoundHandler> editSound(Integer s_id, String s_name, String s_classify, String s_url) {
        Request<OnEditSoundHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/editSound";
        r.resultInterfaceType = OnEditSoundHandler.class;
        r.resultType = Integer.class;
        if (null != s_id) {
            r.params.put("s_id", s_id);
        }
        if (null != s_name) {
            r.params.put("s_name", s_name);
        }
        if (null != s_classify) {
            r.params.put("s_classify", s_classify);
        }
        if (null != s_url) {
            r.params.put("s_url", s_url);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getUploadPolicy. data is declared Integer, matching the Integer.class that
     * getUploadPolicy sets.
     */
    public interface OnGetUploadPolicyHandler {
        void onGetUploadPolicy(int code, String message, Integer data);
    }

    /**
     * Puts filename and path as the strings given. Nothing here checks or joins them.
     */
    public static Request<OnGetUploadPolicyHandler> getUploadPolicy(String filename, String path) {
        Request<OnGetUploadPolicyHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getUploadPolicy";
        r.resultInterfaceType = OnGetUploadPolicyHandler.class;
        r.resultType = Integer.class;
        if (null != filename) {
            r.params.put("filename", filename);
        }
        if (null != path) {
            r.params.put("path", path);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for externalFlow, with String data.
     */
    public interface OnExternalFlowHandler {
        void onExternalFlow(int code, String message, String data);
    }

    /**
     * Puts phone and shopId as given. This method does not validate or reformat the phone string.
     */
    public static Request<OnExternalFlowHandler> externalFlow(String phone, String shopId) {
        Request<OnExternalFlowHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/externalFlow";
        r.resultInterfaceType = OnExternalFlowHandler.class;
        r.resultType = String.class;
        if (null != phone) {
            r.params.put("phone", phone);
        }
        if (null != shopId) {
            r.params.put("shopId", shopId);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getActivityVideo, with String data.
     */
    public interface OnGetActivityVideoHandler {
        void onGetActivityVideo(int code, String message, String data);
    }

    /**
     * Six list keys plus acUuid in camel case. classifyVideo and saveVideo use the underscored key
     * ac_uuid, so the key strings are not interchangeable.
     */
    public static Request<OnGetActivityVideoHandler> getActivityVideo(Integer draw, Integer start, Integer length, String columns, String order, String search, String acUuid) {
        Request<OnGetActivityVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getActivityVideo";
        r.resultInterfaceType = OnGetActivityVideoHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        if (null != acUuid) {
            r.params.put("acUuid", acUuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for topActivityVideoByID, with Integer data.
     */
    public interface OnTopActivityVideoByIDHandler {
        void onTopActivityVideoByID(int code, String message, Integer data);
    }

    /**
     * Puts acvid only. unTopActivityVideoByID builds the same params, and the two differ only in
     * url.
     */
    public static Request<OnTopActivityVideoByIDHandler> topActivityVideoByID(String acvid) {
        Request<OnTopActivityVideoByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/topActivityVideoByID";
        r.resultInterfaceType = OnTopActivityVideoByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acvid) {
            r.params.put("acvid", acvid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for unTopActivityVideoByID, with Integer data.
     */
    public interface OnUnTopActivityVideoByIDHandler {
        void onUnTopActivityVideoByID(int code, String message, Integer data);
    }

    /**
     * Same key, acvid, as topActivityVideoByID. Passing the same argument to both yields identical
     * params.
     */
    public static Request<OnUnTopActivityVideoByIDHandler> unTopActivityVideoByID(String acvid) {
        Request<OnUnTopActivityVideoByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/unTopActivityVideoByID";
        r.resultInterfaceType = OnUnTopActivityVideoByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acvid) {
            r.params.put("acvid", acvid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteActivityVideoByID, with Integer data.
     */
    public interface OnDeleteActivityVideoByIDHandler {
        void onDeleteActivityVideoByID(int code, String message, Integer data);
    }

    /**
     * Despite the ActivityVideo name, this puts vuuid rather than acvid.
     */
    public static Request<OnDeleteActivityVideoByIDHandler> deleteActivityVideoByID(String vuuid) {
        Request<OnDeleteActivityVideoByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteActivityVideoByID";
        r.resultInterfaceType = OnDeleteActivityVideoByIDHandler.class;
        r.resultType = Integer.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteActivityVideoByIDs, with Integer data.
     */
    public interface OnDeleteActivityVideoByIDsHandler {
        void onDeleteActivityVideoByIDs(int code, String message, Integer data);
    }

    /**
     * Batch form that passes the String[] under vuuids.
     */
    public static Request<OnDeleteActivityVideoByIDsHandler> deleteActivityVideoByIDs(String[] vuuids) {
        Request<OnDeleteActivityVideoByIDsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteActivityVideoByIDs";
        r.resultInterfaceType = OnDeleteActivityVideoByIDsHandler.class;
        r.resultType = Integer.class;
        if (null != vuuids) {
            r.params.put("vuuids", vuuids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getSlidShowActivity, with String data.
     */
    public interface OnGetSlidShowActivityHandler {
        void onGetSlidShowActivity(int code, String message, String data);
    }

    /**
     * No arguments, so nothing is put into params before fire().
     */
    public static Request<OnGetSlidShowActivityHandler> getSlidShowActivity() {
        Request<OnGetSlidShowActivityHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getSlidShowActivity";
        r.resultInterfaceType = OnGetSlidShowActivityHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for getChannel, with String data.
     */
    public interface OnGetChannelHandler {
        void onGetChannel(int code, String message, String data);
    }

    /**
     * No arguments. The request carries only its url and result types.
     */
    public static Request<OnGetChannelHandler> getChannel() {
        Request<OnGetChannelHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getChannel";
        r.resultInterfaceType = OnGetChannelHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for getActivity, with String data.
     */
    public interface OnGetActivityHandler {
        void onGetActivity(int code, String message, String data);
    }

    /**
     * Six list keys, the same set as getUser and getTags.
     */
    public static Request<OnGetActivityHandler> getActivity(Integer draw, Integer start, Integer length, String columns, String order, String search) {
        Request<OnGetActivityHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getActivity";
        r.resultInterfaceType = OnGetActivityHandler.class;
        r.resultType = String.class;
        if (null != draw) {
            r.params.put("draw", draw);
        }
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != length) {
            r.params.put("length", length);
        }
        if (null != columns) {
            r.params.put("columns", columns);
        }
        if (null != order) {
            r.params.put("order", order);
        }
        if (null != search) {
            r.params.put("search", search);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteActivityByID, with Integer data.
     */
    public interface OnDeleteActivityByIDHandler {
        void onDeleteActivityByID(int code, String message, Integer data);
    }

    /**
     * Puts acuuid. deleteSlidShowActivityByID and addSlidShowActivityByID send the same key and
     * differ only in url.
     */
    public static Request<OnDeleteActivityByIDHandler> deleteActivityByID(String acuuid) {
        Request<OnDeleteActivityByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteActivityByID";
        r.resultInterfaceType = OnDeleteActivityByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acuuid) {
            r.params.put("acuuid", acuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteSlidShowActivityByID, with Integer data.
     */
    public interface OnDeleteSlidShowActivityByIDHandler {
        void onDeleteSlidShowActivityByID(int code, String message, Integer data);
    }

    /**
     * Same params as addSlidShowActivityByID, one String under acuuid.
     */
    public static Request<OnDeleteSlidShowActivityByIDHandler> deleteSlidShowActivityByID(String acuuid) {
        Request<OnDeleteSlidShowActivityByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteSlidShowActivityByID";
        r.resultInterfaceType = OnDeleteSlidShowActivityByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acuuid) {
            r.params.put("acuuid", acuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for addSlidShowActivityByID, with Integer data.
     */
    public interface OnAddSlidShowActivityByIDHandler {
        void onAddSlidShowActivityByID(int code, String message, Integer data);
    }

    /**
     * Puts acuuid only. A null argument fires the request with no params.
     */
    public static Request<OnAddSlidShowActivityByIDHandler> addSlidShowActivityByID(String acuuid) {
        Request<OnAddSlidShowActivityByIDHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/addSlidShowActivityByID";
        r.resultInterfaceType = OnAddSlidShowActivityByIDHandler.class;
        r.resultType = Integer.class;
        if (null != acuuid) {
            r.params.put("acuuid", acuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getActivityById, with String data.
     */
    public interface OnGetActivityByIdHandler {
        void onGetActivityById(int code, String message, String data);
    }

    /**
     * Fetches by acid as a String, the same key deleteAndroidChangelogByID uses at another url.
     */
    public static Request<OnGetActivityByIdHandler> getActivityById(String acid) {
        Request<OnGetActivityByIdHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getActivityById";
        r.resultInterfaceType = OnGetActivityByIdHandler.class;
        r.resultType = String.class;
        if (null != acid) {
            r.params.put("acid", acid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for saveActivity, with Integer data.
     */
    public interface OnSaveActivityHandler {
        void onSaveActivity(int code, String message, Integer data);
    }

    /**
     * Twelve optional fields, each checked on its own. Only the non-null ones reach params, so a
     * call with only ac_title set produces a single entry. ac_is_channel is a String, while
     * ac_order_id, slid_show and th_order_id are Integers.
     */
    public static Request<OnSaveActivityHandler> saveActivity(Integer ac_id, String ac_title, String ac_is_channel, String ac_description, String ac_cover, String ac_rectangle_cover, String ac_web_url, Integer ac_order_id, Integer slid_show, String th_sticker, String th_sticker_preview, Integer th_order_id) {
        Request<OnSaveActivityHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/saveActivity";
        r.resultInterfaceType = OnSaveActivityHandler.class;
        r.resultType = Integer.class;
        // ac_id is put only when supplied. This layer does not require it or treat its absence
        // differently from any other missing field.
        if (null != ac_id) {
            r.params.put("ac_id", ac_id);
        }
        if (null != ac_title) {
            r.params.put("ac_title", ac_title);
        }
        if (null != ac_is_channel) {
            r.params.put("ac_is_channel", ac_is_channel);
        }
        if (null != ac_description) {
            r.params.put("ac_description", ac_description);
        }
        if (null != ac_cover) {
            r.params.put("ac_cover", ac_cover);
        }
        if (null != ac_rectangle_cover) {
            r.params.put("ac_rectangle_cover", ac_rectangle_cover);
        }
        if (null != ac_web_url) {
            r.params.put("ac_web_url", ac_web_url);
        }
        if (null != ac_order_id) {
            r.params.put("ac_order_id", ac_order_id);
        }
        if (null != slid_show) {
            r.params.put("slid_show", slid_show);
        }
        if (null != th_sticker) {
            r.params.put("th_sticker", th_sticker);
        }
        if (null != th_sticker_preview) {
            r.params.put("th_sticker_preview", th_sticker_preview);
        }
        if (null != th_order_id) {
            r.params.put("th_order_id", th_order_id);
        }
        r.fire();
        return r;
    }

    /**
     * The only callback here whose data is a String array, matching String[].class in
     * getAllActivityName.
     */
    public interface OnGetAllActivityNameHandler {
        void onGetAllActivityName(int code, String message, String[] data);
    }

    /**
     * No arguments. The reply is typed as String[] rather than one String.
     */
    public static Request<OnGetAllActivityNameHandler> getAllActivityName() {
        Request<OnGetAllActivityNameHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getAllActivityName";
        r.resultInterfaceType = OnGetAllActivityNameHandler.class;
        r.resultType = String[].class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for saveVideo, with Integer data.
     */
    public interface OnSaveVideoHandler {
        void onSaveVideo(int code, String message, Integer data);
    }

    /**
     * Five String values, with ac_uuid shared with classifyVideo. v_tags_list is one String,
     * passed through as given.
     */
    public static Request<OnSaveVideoHandler> saveVideo(String v_url, String v_cover, String v_description, String v_tags_list, String ac_uuid) {
        Request<OnSaveVideoHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/saveVideo";
        r.resultInterfaceType = OnSaveVideoHandler.class;
        r.resultType = Integer.class;
        if (null != v_url) {
            r.params.put("v_url", v_url);
        }
        if (null != v_cover) {
            r.params.put("v_cover", v_cover);
        }
        if (null != v_description) {
            r.params.put("v_description", v_description);
        }
        if (null != v_tags_list) {
            r.params.put("v_tags_list", v_tags_list);
        }
        if (null != ac_uuid) {
            r.params.put("ac_uuid", ac_uuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getAllPhotoesMsg, with Integer data.
     */
    public interface OnGetAllPhotoesMsgHandler {
        void onGetAllPhotoesMsg(int code, String message, Integer data);
    }

    /**
     * Takes start and queryTotal, both Integers. getAllPhotoesMsg(0, 50) puts both, since zero is
     * non-null.
     */
    public static Request<OnGetAllPhotoesMsgHandler> getAllPhotoesMsg(Integer start, Integer queryTotal) {
        Request<OnGetAllPhotoesMsgHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getAllPhotoesMsg";
        r.resultInterfaceType = OnGetAllPhotoesMsgHandler.class;
        r.resultType = Integer.class;
        if (null != start) {
            r.params.put("start", start);
        }
        if (null != queryTotal) {
            r.params.put("queryTotal", queryTotal);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for passSegment, with Integer data.
     */
    public interface OnPassSegmentHandler {
        void onPassSegment(int code, String message, Integer data);
    }

    /**
     * Puts vsuuid only. deleteSegment builds identical params at a different url.
     */
    public static Request<OnPassSegmentHandler> passSegment(String vsuuid) {
        Request<OnPassSegmentHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/passSegment";
        r.resultInterfaceType = OnPassSegmentHandler.class;
        r.resultType = Integer.class;
        if (null != vsuuid) {
            r.params.put("vsuuid", vsuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for passAllSegments, with Integer data.
     */
    public interface OnPassAllSegmentsHandler {
        void onPassAllSegments(int code, String message, Integer data);
    }

    /**
     * Batch form of passSegment that passes the String[] under vsuuids.
     */
    public static Request<OnPassAllSegmentsHandler> passAllSegments(String[] vsuuids) {
        Request<OnPassAllSegmentsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/passAllSegments";
        r.resultInterfaceType = OnPassAllSegmentsHandler.class;
        r.resultType = Integer.class;
        if (null != vsuuids) {
            r.params.put("vsuuids", vsuuids);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteSegment, with Integer data.
     */
    public interface OnDeleteSegmentHandler {
        void onDeleteSegment(int code, String message, Integer data);
    }

    /**
     * Same single key, vsuuid, as passSegment.
     */
    public static Request<OnDeleteSegmentHandler> deleteSegment(String vsuuid) {
        Request<OnDeleteSegmentHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteSegment";
        r.resultInterfaceType = OnDeleteSegmentHandler.class;
        r.resultType = Integer.class;
        if (null != vsuuid) {
            r.params.put("vsuuid", vsuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for deleteVideoBySegment, with Integer data.
     */
    public interface OnDeleteVideoBySegmentHandler {
        void onDeleteVideoBySegment(int code, String message, Integer data);
    }

    /**
     * Takes both vuuid and vsuuid, each optional. Passing only one of them sends just that key.
     */
    public static Request<OnDeleteVideoBySegmentHandler> deleteVideoBySegment(String vuuid, String vsuuid) {
        Request<OnDeleteVideoBySegmentHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/deleteVideoBySegment";
        r.resultInterfaceType = OnDeleteVideoBySegmentHandler.class;
        r.resultType = Integer.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        if (null != vsuuid) {
            r.params.put("vsuuid", vsuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for updateSegmentIndexForTest, with Integer data.
     */
    public interface OnUpdateSegmentIndexForTestHandler {
        void onUpdateSegmentIndexForTest(int code, String message, Integer data);
    }

    /**
     * Puts vuuid only, the same key deleteActivityVideoByID uses.
     */
    public static Request<OnUpdateSegmentIndexForTestHandler> updateSegmentIndexForTest(String vuuid) {
        Request<OnUpdateSegmentIndexForTestHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/updateSegmentIndexForTest";
        r.resultInterfaceType = OnUpdateSegmentIndexForTestHandler.class;
        r.resultType = Integer.class;
        if (null != vuuid) {
            r.params.put("vuuid", vuuid);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for getRecommendVideoHome, with String data.
     */
    public interface OnGetRecommendVideoHomeHandler {
        void onGetRecommendVideoHome(int code, String message, String data);
    }

    /**
     * No arguments. The reply is a String.
     */
    public static Request<OnGetRecommendVideoHomeHandler> getRecommendVideoHome() {
        Request<OnGetRecommendVideoHomeHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/getRecommendVideoHome";
        r.resultInterfaceType = OnGetRecommendVideoHomeHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for randSegment, with String data.
     */
    public interface OnRandSegmentHandler {
        void onRandSegment(int code, String message, String data);
    }

    /**
     * No arguments, so randSegment() always fires with nothing put into params.
     */
    public static Request<OnRandSegmentHandler> randSegment() {
        Request<OnRandSegmentHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/randSegment";
        r.resultInterfaceType = OnRandSegmentHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countPastWeekAllData. The count comes back as an Integer.
     */
    public interface OnCountPastWeekAllDataHandler {
        void onCountPastWeekAllData(int code, String message, Integer data);
    }

    /**
     * No arguments. The period is fixed by the url rather than by params.
     */
    public static Request<OnCountPastWeekAllDataHandler> countPastWeekAllData() {
        Request<OnCountPastWeekAllDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastWeekAllData";
        r.resultInterfaceType = OnCountPastWeekAllDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countPastMonthAllData, with Integer data.
     */
    public interface OnCountPastMonthAllDataHandler {
        void onCountPastMonthAllData(int code, String message, Integer data);
    }

    /**
     * Month counterpart of countPastWeekAllData. It also sends no params.
     */
    public static Request<OnCountPastMonthAllDataHandler> countPastMonthAllData() {
        Request<OnCountPastMonthAllDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastMonthAllData";
        r.resultInterfaceType = OnCountPastMonthAllDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countDaysAllData, with Integer data.
     */
    public interface OnCountDaysAllDataHandler {
        void onCountDaysAllData(int code, String message, Integer data);
    }

    /**
     * days is the only param. A zero or negative value is still put because only null is skipped.
     */
    public static Request<OnCountDaysAllDataHandler> countDaysAllData(Integer days) {
        Request<OnCountDaysAllDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countDaysAllData";
        r.resultInterfaceType = OnCountDaysAllDataHandler.class;
        r.resultType = Integer.class;
        if (null != days) {
            r.params.put("days", days);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countAllVideoData, with Integer data.
     */
    public interface OnCountAllVideoDataHandler {
        void onCountAllVideoData(int code, String message, Integer data);
    }

    /**
     * Bounds the count with startTime and endTime as plain strings. Neither is checked here, and
     * either may be left out.
     */
    public static Request<OnCountAllVideoDataHandler> countAllVideoData(String startTime, String endTime) {
        Request<OnCountAllVideoDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countAllVideoData";
        r.resultInterfaceType = OnCountAllVideoDataHandler.class;
        r.resultType = Integer.class;
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countPastWeekSoundData, with Integer data.
     */
    public interface OnCountPastWeekSoundDataHandler {
        void onCountPastWeekSoundData(int code, String message, Integer data);
    }

    /**
     * Sound counterpart of countPastWeekAllData, with no params.
     */
    public static Request<OnCountPastWeekSoundDataHandler> countPastWeekSoundData() {
        Request<OnCountPastWeekSoundDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastWeekSoundData";
        r.resultInterfaceType = OnCountPastWeekSoundDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countPastMonthSoundData, with Integer data.
     */
    public interface OnCountPastMonthSoundDataHandler {
        void onCountPastMonthSoundData(int code, String message, Integer data);
    }

    /**
     * No params. Only the url selects the month period.
     */
    public static Request<OnCountPastMonthSoundDataHandler> countPastMonthSoundData() {
        Request<OnCountPastMonthSoundDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastMonthSoundData";
        r.resultInterfaceType = OnCountPastMonthSoundDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countDaysSoundData, with Integer data.
     */
    public interface OnCountDaysSoundDataHandler {
        void onCountDaysSoundData(int code, String message, Integer data);
    }

    /**
     * Puts days under the same key countDaysAllData uses. countDaysSoundData(7) sends days=7.
     */
    public static Request<OnCountDaysSoundDataHandler> countDaysSoundData(Integer days) {
        Request<OnCountDaysSoundDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countDaysSoundData";
        r.resultInterfaceType = OnCountDaysSoundDataHandler.class;
        r.resultType = Integer.class;
        if (null != days) {
            r.params.put("days", days);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countAllSoundUsedTimes, with Integer data.
     */
    public interface OnCountAllSoundUsedTimesHandler {
        void onCountAllSoundUsedTimes(int code, String message, Integer data);
    }

    /**
     * Range call with startTime and endTime, each omitted when null.
     */
    public static Request<OnCountAllSoundUsedTimesHandler> countAllSoundUsedTimes(String startTime, String endTime) {
        Request<OnCountAllSoundUsedTimesHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countAllSoundUsedTimes";
        r.resultInterfaceType = OnCountAllSoundUsedTimesHandler.class;
        r.resultType = Integer.class;
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countPastWeekActivityData, with Integer data.
     */
    public interface OnCountPastWeekActivityDataHandler {
        void onCountPastWeekActivityData(int code, String message, Integer data);
    }

    /**
     * Activity counterpart of countPastWeekAllData, with no params.
     */
    public static Request<OnCountPastWeekActivityDataHandler> countPastWeekActivityData() {
        Request<OnCountPastWeekActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastWeekActivityData";
        r.resultInterfaceType = OnCountPastWeekActivityDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countPastMonthActivityData, with Integer data.
     */
    public interface OnCountPastMonthActivityDataHandler {
        void onCountPastMonthActivityData(int code, String message, Integer data);
    }

    /**
     * No params are put. The url alone distinguishes it from the week variant.
     */
    public static Request<OnCountPastMonthActivityDataHandler> countPastMonthActivityData() {
        Request<OnCountPastMonthActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countPastMonthActivityData";
        r.resultInterfaceType = OnCountPastMonthActivityDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for countDaysActivityData, with Integer data.
     */
    public interface OnCountDaysActivityDataHandler {
        void onCountDaysActivityData(int code, String message, Integer data);
    }

    /**
     * Puts days only. countDaysActivityData(null) fires with no params.
     */
    public static Request<OnCountDaysActivityDataHandler> countDaysActivityData(Integer days) {
        Request<OnCountDaysActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countDaysActivityData";
        r.resultInterfaceType = OnCountDaysActivityDataHandler.class;
        r.resultType = Integer.class;
        if (null != days) {
            r.params.put("days", days);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countAllActivityData, with Integer data.
     */
    public interface OnCountAllActivityDataHandler {
        void onCountAllActivityData(int code, String message, Integer data);
    }

    /**
     * Range call whose keys match countAllVideoData, startTime and endTime.
     */
    public static Request<OnCountAllActivityDataHandler> countAllActivityData(String startTime, String endTime) {
        Request<OnCountAllActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countAllActivityData";
        r.resultInterfaceType = OnCountAllActivityDataHandler.class;
        r.resultType = Integer.class;
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for countThemeVideoData, with Integer data.
     */
    public interface OnCountThemeVideoDataHandler {
        void onCountThemeVideoData(int code, String message, Integer data);
    }

    /**
     * Adds theme to the range keys. Each of the three is tested separately, so any subset can be
     * sent.
     */
    public static Request<OnCountThemeVideoDataHandler> countThemeVideoData(String theme, String startTime, String endTime) {
        Request<OnCountThemeVideoDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/countThemeVideoData";
        r.resultInterfaceType = OnCountThemeVideoDataHandler.class;
        r.resultType = Integer.class;
        if (null != theme) {
            r.params.put("theme", theme);
        }
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for lastWeekData, with Integer data.
     */
    public interface OnLastWeekDataHandler {
        void onLastWeekData(int code, String message, Integer data);
    }

    /**
     * No params. It uses the same handler shape as countPastWeekAllData at a different url.
     */
    public static Request<OnLastWeekDataHandler> lastWeekData() {
        Request<OnLastWeekDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastWeekData";
        r.resultInterfaceType = OnLastWeekDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for lastMonthData, with Integer data.
     */
    public interface OnLastMonthDataHandler {
        void onLastMonthData(int code, String message, Integer data);
    }

    /**
     * No arguments, so only url and result types are set before fire().
     */
    public static Request<OnLastMonthDataHandler> lastMonthData() {
        Request<OnLastMonthDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastMonthData";
        r.resultInterfaceType = OnLastMonthDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for lastDaysData, with Integer data.
     */
    public interface OnLastDaysDataHandler {
        void onLastDaysData(int code, String message, Integer data);
    }

    /**
     * Puts days as given. Zero is non-null and is kept.
     */
    public static Request<OnLastDaysDataHandler> lastDaysData(Integer days) {
        Request<OnLastDaysDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastDaysData";
        r.resultInterfaceType = OnLastDaysDataHandler.class;
        r.resultType = Integer.class;
        if (null != days) {
            r.params.put("days", days);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for lastDataStatistics, with Integer data.
     */
    public interface OnLastDataStatisticsHandler {
        void onLastDataStatistics(int code, String message, Integer data);
    }

    /**
     * Takes startTime and endTime as strings passed through unchanged. Either may be omitted by
     * passing null.
     */
    public static Request<OnLastDataStatisticsHandler> lastDataStatistics(String startTime, String endTime) {
        Request<OnLastDataStatisticsHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastDataStatistics";
        r.resultInterfaceType = OnLastDataStatisticsHandler.class;
        r.resultType = Integer.class;
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for lastWeekActivityData, with Integer data.
     */
    public interface OnLastWeekActivityDataHandler {
        void onLastWeekActivityData(int code, String message, Integer data);
    }

    /**
     * No params are put. The url names the week.
     */
    public static Request<OnLastWeekActivityDataHandler> lastWeekActivityData() {
        Request<OnLastWeekActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastWeekActivityData";
        r.resultInterfaceType = OnLastWeekActivityDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for lastMonthActivityData, with Integer data.
     */
    public interface OnLastMonthActivityDataHandler {
        void onLastMonthActivityData(int code, String message, Integer data);
    }

    /**
     * Month variant with no params, parallel to lastMonthData.
     */
    public static Request<OnLastMonthActivityDataHandler> lastMonthActivityData() {
        Request<OnLastMonthActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastMonthActivityData";
        r.resultInterfaceType = OnLastMonthActivityDataHandler.class;
        r.resultType = Integer.class;
        
        r.fire();
        return r;
    }

    /**
     * Callback for lastDaysActivityData, with Integer data.
     */
    public interface OnLastDaysActivityDataHandler {
        void onLastDaysActivityData(int code, String message, Integer data);
    }

    /**
     * Single optional Integer under days, the same key as lastDaysData.
     */
    public static Request<OnLastDaysActivityDataHandler> lastDaysActivityData(Integer days) {
        Request<OnLastDaysActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastDaysActivityData";
        r.resultInterfaceType = OnLastDaysActivityDataHandler.class;
        r.resultType = Integer.class;
        if (null != days) {
            r.params.put("days", days);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for lastActivityData, with Integer data.
     */
    public interface OnLastActivityDataHandler {
        void onLastActivityData(int code, String message, Integer data);
    }

    /**
     * Range call with startTime and endTime, the same keys as lastDataStatistics.
     */
    public static Request<OnLastActivityDataHandler> lastActivityData(String startTime, String endTime) {
        Request<OnLastActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastActivityData";
        r.resultInterfaceType = OnLastActivityDataHandler.class;
        r.resultType = Integer.class;
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for lastOneActivityData, with Integer data.
     */
    public interface OnLastOneActivityDataHandler {
        void onLastOneActivityData(int code, String message, Integer data);
    }

    /**
     * Takes theme plus the range keys, matching countThemeVideoData's params at a different url.
     */
    public static Request<OnLastOneActivityDataHandler> lastOneActivityData(String theme, String startTime, String endTime) {
        Request<OnLastOneActivityDataHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/lastOneActivityData";
        r.resultInterfaceType = OnLastOneActivityDataHandler.class;
        r.resultType = Integer.class;
        if (null != theme) {
            r.params.put("theme", theme);
        }
        if (null != startTime) {
            r.params.put("startTime", startTime);
        }
        if (null != endTime) {
            r.params.put("endTime", endTime);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for sentNotification, with Integer data. Its message parameter is the reply
     * message, not the one that was sent.
     */
    public interface OnSentNotificationHandler {
        void onSentNotification(int code, String message, Integer data);
    }

    /**
     * The argument named message becomes the params key message. It is unrelated to the String
     * message the handler later receives.
     */
    public static Request<OnSentNotificationHandler> sentNotification(String title, String message, String webUrl) {
        Request<OnSentNotificationHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/sentNotification";
        r.resultInterfaceType = OnSentNotificationHandler.class;
        r.resultType = Integer.class;
        if (null != title) {
            r.params.put("title", title);
        }
        if (null != message) {
            r.params.put("message", message);
        }
        if (null != webUrl) {
            r.params.put("webUrl", webUrl);
        }
        r.fire();
        return r;
    }

    /**
     * Callback for test, with String data.
     */
    public interface OnTestHandler {
        void onTest(int code, String message, String data);
    }

    /**
     * No arguments. It builds and fires a request with only url and result types set.
     */
    public static Request<OnTestHandler> test() {
        Request<OnTestHandler> r = new Request<>();
        r.url = "http://api.example/service/Admin/test";
        r.resultInterfaceType = OnTestHandler.class;
        r.resultType = String.class;
        
        r.fire();
        return r;
    }

}
