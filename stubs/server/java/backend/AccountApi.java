/*
 * Stand-in backend for the app's tests and start command, not part of the app: the account side of the
 * replacement Waaa server (login, register, binding, device info, profile edits, notifications, version
 * check, upload policy, name card).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;

import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.net.bean.Version;

class AccountApi {
    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    Object call(String method, Params p) {
        if (method.equals("thirdPartLogin")) {
            return thirdPartLogin(p.need("thirdPartId"), p.need("type"), p.str("nickname"), p.str("icon"));
        } else if (method.equals("phoneNumRegist")) {
            return phoneNumRegist(p.need("phonenum"), p.need("password"), p.str("nickname"), p.str("registTag"));
        } else if (method.equals("phoneNumLogin")) {
            Store.UserRec u = store.userByPhone(p.need("phonenum"));
            // The password is hashed with the user's uuid as the salt, the same way phoneNumRegist
            // and bindPhoneNum store it. An unknown phone and a wrong password therefore give the
            // same code 1 and message.
            if (u == null || !Store.hash(u.uuid, p.need("password")).equals(u.passwordHash)) {
                throw new ApiException(1, "手机号或密码错误");
            }
            // The last argument is 0 on every path that finds an existing user; only
            // thirdPartLogin and phoneNumRegist pass 1, and only when they have just created the
            // user.
            return store.userBean(u, u.uuid, 0);
        } else if (method.equals("checkPhoneIsBinded")) {
            return store.userByPhone(p.need("phonenum")) == null ? 0 : 1;
        } else if (method.equals("bindPhoneNum")) {
            Store.UserRec u = store.user(p.need("uuuid"));
            Store.UserRec other = store.userByPhone(p.need("phonenum"));
            // Re-binding the number this account already holds passes (other == u). The old phone
            // and password hash are overwritten.
            if (other != null && other != u) {
                throw new ApiException(409, "该手机号已被其他账号绑定");
            }
            u.phone = p.need("phonenum");
            u.passwordHash = Store.hash(u.uuid, p.need("password"));
            return 1;
        } else if (method.equals("updatePhoneInfo")) {
            Store.UserRec u = store.user(p.need("uuuid"));
            u.device = p.str("device");
            u.system = p.str("system");
            u.softwareVersion = p.str("softwareVersion");
            u.pushToken = p.str("pushToken");
            return 1;
        } else if (method.equals("getUser")) {
            return store.userBean(store.user(p.need("uuuid")), p.str("myUuid"), 0);
        } else if (method.equals("editUser")) {
            Store.UserRec u = store.user(p.need("uuuid"));
            String nickname = p.str("nickname"), sex = p.str("sex");
            // Both checks run before any field is written, so a refused edit changes nothing. A
            // field that is absent (null) keeps its stored value, while a nickname of only
            // whitespace is refused.
            if (nickname != null && nickname.trim().isEmpty()) {
                throw new ApiException(1, "昵称不能为空");
            }
            if (sex != null && !sex.equals("male") && !sex.equals("female")) {
                throw new ApiException(1, "性别只能是男或女");
            }
            u.nickname = nickname != null ? nickname : u.nickname;
            u.sex = sex != null ? sex : u.sex;
            u.signature = p.str("signature") != null ? p.str("signature") : u.signature;
            u.icon = p.str("icon") != null ? p.str("icon") : u.icon;
            return store.userBean(u, u.uuid, 0);
        } else if (method.equals("editUserBackgroundImage")) {
            Store.UserRec u = store.user(p.need("uuuid"));
            u.background = p.need("backgroundUrl");
            return store.userBean(u, u.uuid, 0);
        } else if (method.equals("getNotificationCount")) {
            return store.unread(store.user(p.need("uuuid")));
        } else if (method.equals("cleanNotificationCount")) {
            Store.UserRec u = store.user(p.need("uuuid"));
            // Marks everything up to the id just below store.nextNid as read; with nextNid 8,
            // readNid becomes 7.
            u.readNid = store.nextNid - 1;
            return 0;
        } else if (method.equals("getNotificationList")) {
            return notifications(store.user(p.need("uuuid")), p.num("start"), p.num("limit"));
        } else if (method.equals("addNotifications")) {
            // the back office's notification, e.g. a "web" one whose row opens url
            int before = store.notes.size();
            store.notifyUser(store.user(p.need("uuuid")).uuid, p.str("uuuidsend"), p.need("type"),
                    Store.nz(p.str("content")), "", null);
            // If notifyUser added no record, the size is unchanged and an empty string is
            // returned. Otherwise the code takes the record at index `before` as the new one,
            // which holds only if notes are appended at the end. The url is set after the call
            // because notifyUser is given an empty one.
            if (store.notes.size() == before) {
                return "";
            }
            store.notes.get(before).url = Store.nz(p.str("url"));
            return String.valueOf(store.notes.get(before).id);
        } else if (method.equals("getUploadPolicy")) {
            return uploadPolicy(p.need("filename"), Store.nz(p.str("path")));
        } else if (method.equals("getNameCardUrl")) {
            // The URL uses the uuid of the stored record that store.user returns, not the
            // parameter string itself.
            return store.base + "/card/" + store.user(p.need("uuuid")).uuid;
        }
        return WaaaServer.UNKNOWN;
    }

    private Object thirdPartLogin(String id, String type, String nickname, String icon) {
        // Scans every user for this id under the given type key and logs in the first match. The
        // same id under another type is not matched, so it creates a separate user.
        for (Store.UserRec u : store.users) {
            if (id.equals(u.thirdParty.get(type))) {
                return store.userBean(u, u.uuid, 0);
            }
        }
        Store.UserRec u = store.newUser(nickname);
        u.icon = Store.nz(icon);
        u.thirdParty.put(type, id);
        return store.userBean(u, u.uuid, 1);
    }

    private Object phoneNumRegist(String phone, String password, String nickname, String registTag) {
        // A taken number is refused with 409 before any user record is created.
        if (store.userByPhone(phone) != null) {
            throw new ApiException(409, "该手机号已注册");
        }
        Store.UserRec u = store.newUser(nickname);
        u.phone = phone;
        u.passwordHash = Store.hash(u.uuid, password);
        u.registTag = Store.nz(registTag);
        return store.userBean(u, u.uuid, 1);
    }

    /** Newest first (n_id desc), with the sender's profile and the video it is about. */
    private Object notifications(Store.UserRec u, Integer start, Integer limit) {
        List<Store.NoteRec> mine = new ArrayList<Store.NoteRec>();
        // Walking store.notes backwards puts the most recently appended notes first in mine,
        // before Store.below applies start and limit on the id.
        for (int i = store.notes.size() - 1; i >= 0; i--) {
            Store.NoteRec r = store.notes.get(i);
            if (r.to.equals(u.uuid)) {
                mine.add(r);
            }
        }
        List<Notification> out = new ArrayList<Notification>();
        for (Store.NoteRec r : Store.below(mine, n -> n.id, start, limit)) {
            Notification b = new Notification();
            // userOrNull lets a note whose sender is not in the Store still be listed; profile is
            // then given null.
            store.profile(b, store.userOrNull(r.from), u.uuid);
            b.n_id = r.id;
            b.n_time = String.valueOf(r.time);
            b.n_url = r.url;
            b.n_type = r.type;
            b.n_cover = r.cover;
            b.n_content = r.content;
            b.u_uuid = u.uuid;
            b.u_uuid_send = r.from;
            b.v_uuid = r.vuuid;
            Store.VideoRec v = store.videosByUuid.get(r.vuuid);
            // The video is attached only if it is still stored and not deleted. Otherwise video is
            // null while v_uuid still carries the uuid.
            b.video = v == null || v.deleted ? null : store.videoBean(v, u.uuid);
            out.add(b);
        }
        return out;
    }

    /** The JSON text of an upload policy: {"uploadUrl": ".../upload/<path>/<filename>", "fileUrl": ".../files/<path>/<filename>"}. */
    private Object uploadPolicy(String filename, String path) {
        // Leading and trailing slashes are dropped from path: "/clips/" with filename "v.mp4"
        // gives key "clips/v.mp4", so uploadUrl ends in "/upload/clips/v.mp4". An inner "a//b"
        // path, a ".." anywhere in the key (even "x..mp4") or any backslash is refused.
        path = path.replaceAll("^/+|/+$", "");
        String k = path.isEmpty() ? filename : path + "/" + filename;
        if (filename.contains("/") || filename.contains("\\") || k.contains("..") || k.contains("//")
                || k.contains("\\")) {
            throw new ApiException(1, "文件名不合法");
        }
        JsonObject o = new JsonObject();
        o.addProperty("uploadUrl", store.base + "/upload/" + k);
        o.addProperty("fileUrl", store.base + "/files/" + k);
        return o.toString();
    }

    Object checkVersion(Params p) {
        Integer version = p.num("version");
        Version seed = store.seed.version;
        // The seed's fields are copied into a new Version, so setting mustUpgrade never touches
        // the seeded object.
        Version b = new Version();
        b.latestVersion = seed.latestVersion;
        b.versionInfo = seed.versionInfo;
        b.downloadURL = seed.downloadURL;
        b.logHistory = seed.logHistory;
        // A missing version counts as outdated. With minVersion 5, version 4 gives mustUpgrade 1
        // and version 5 gives 0.
        b.mustUpgrade = version == null || version < store.seed.minVersion ? 1 : 0;
        return b;
    }
}
