/*
 * Defines a client for a remote service in which each operation is a static method paired with a
 * nested callback interface. Each method creates a new Request typed by its interface, sets the
 * endpoint URL, the interface class and the class of the expected result, and copies each non-null
 * argument into the request's params map under a key spelled like the argument. It then calls fire
 * and returns that same request. No fields or other state are shared between methods, and methods
 * can be called in any order. Each callback interface declares one method taking an int code, a
 * message string and a result whose type matches the resultType the paired method sets.
 */
package cc.pelvavio.waaa.net.service;

import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.HomeData;
import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.net.bean.SearchUser;
import cc.pelvavio.waaa.net.bean.SoundClass;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.Theme;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;

import cn.niven.web4app.Request;

/**
 * Has no fields. Every endpoint is a nested handler interface followed by a static method whose
 * name matches it without the On prefix and Handler suffix, and that method builds a Request typed
 * to the interface.
 */
public class Waaa
{

/**
* getWeixinSignPackages:获取微信标准包
*/
public interface OnGetWeixinSignPackagesHandler {
/**
 * Callback for getWeixinSignPackages. It receives an int code, a message and a String result;
 * String matches the String.class this method stores as resultType.
 */
void onGetWeixinSignPackages(int reqcode, String reqmsg, String result);
}
/**
 * A null url leaves params empty. Any non-null value, including an empty string, is put under the
 * key "url".
 */
public static Request<OnGetWeixinSignPackagesHandler> getWeixinSignPackages(String url )
		{
// A new Request is made on every call. Nothing from an earlier call is reused by this class, so
// the params filled below start from whatever a new Request holds.
Request<OnGetWeixinSignPackagesHandler> request = new Request<OnGetWeixinSignPackagesHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getWeixinSignPackages";

// resultInterfaceType and resultType are set as a pair. The handler's third parameter is String,
// so resultType is String.class, and changing one without the other leaves them disagreeing.
request.resultInterfaceType = OnGetWeixinSignPackagesHandler.class;
request.resultType = String.class;
// The key "url" is a params entry. It is separate from the request.url field assigned above and
// does not change the endpoint.
if (url != null )
	request.params.put("url", url);
// fire is called only after every params.put. Any key a caller adds to the returned request is
// added after fire has already run.
request.fire();
// Returns the request that was just fired, typed to OnGetWeixinSignPackagesHandler, so the caller
// keeps a reference to it.
return request;
		
		}

/**
* test:测试
*/
public interface OnTestHandler {
/**
 * Callback for test, which carries a String result.
 */
void onTest(int reqcode, String reqmsg, String result);
}
/**
 * Takes no arguments, so no params.put is made. Only the URL and the two type fields are set
 * before firing.
 */
public static Request<OnTestHandler> test()
		{
Request<OnTestHandler> request = new Request<OnTestHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/test";

request.resultInterfaceType = OnTestHandler.class;
request.resultType = String.class;
// With no parameters to copy, fire follows the type fields directly.
request.fire();
return request;
		
		}

/**
* test22:测试
*/
public interface OnTest22Handler {
/**
 * Callback for test22, with the same shape as the test handler but its own method name onTest22.
 */
void onTest22(int reqcode, String reqmsg, String result);
}
/**
 * Has the same parameterless shape as test and differs only in the endpoint path and the handler
 * interface.
 */
public static Request<OnTest22Handler> test22()
		{
Request<OnTest22Handler> request = new Request<OnTest22Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/test22";

request.resultInterfaceType = OnTest22Handler.class;
request.resultType = String.class;
request.fire();
return request;
		
		}

/**
* test11:测试
*/
public interface OnTest11Handler {
/**
 * Callback for test11, with a String result.
 */
void onTest11(int reqcode, String reqmsg, String result);
}
/**
 * Has no arguments. It builds, fires and returns a request for the test11 path exactly as test
 * does for its own path.
 */
public static Request<OnTest11Handler> test11()
		{
Request<OnTest11Handler> request = new Request<OnTest11Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/test11";

request.resultInterfaceType = OnTest11Handler.class;
request.resultType = String.class;
request.fire();
return request;
		
		}

/**
* test122:测试
*/
public interface OnTest122Handler {
/**
 * Callback for test122, with a String result.
 */
void onTest122(int reqcode, String reqmsg, String result);
}
/**
 * Has no arguments. It differs from test, test11 and test22 only in the path and the handler type.
 */
public static Request<OnTest122Handler> test122()
		{
Request<OnTest122Handler> request = new Request<OnTest122Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/test122";

request.resultInterfaceType = OnTest122Handler.class;
request.resultType = String.class;
request.fire();
return request;
		
		}

/**
* getUploadPolicy:获取上传封装参数
*/
public interface OnGetUploadPolicyHandler {
/**
 * Callback for getUploadPolicy, which delivers its result as a String.
 */
void onGetUploadPolicy(int reqcode, String reqmsg, String result);
}
/**
 * filename and path are guarded separately, so either can be omitted. For example,
 * getUploadPolicy("a.mp4", null) sends params with only the key filename.
 */
public static Request<OnGetUploadPolicyHandler> getUploadPolicy(String filename , String path )
		{
Request<OnGetUploadPolicyHandler> request = new Request<OnGetUploadPolicyHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getUploadPolicy";

request.resultInterfaceType = OnGetUploadPolicyHandler.class;
request.resultType = String.class;
if (filename != null )
	request.params.put("filename", filename);
// path goes in only when non-null. An empty string still produces a "path" entry.
if (path != null )
	request.params.put("path", path);
request.fire();
return request;
		
		}

/**
* addPlayCount:增加视频播放数量
*/
public interface OnAddPlayCountHandler {
/**
 * Unlike the String-result handlers above, this one receives an Integer, matching resultType
 * Integer.class in addPlayCount.
 */
void onAddPlayCount(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends at most one key, vuuid. With a null vuuid the request is fired with empty params.
 */
public static Request<OnAddPlayCountHandler> addPlayCount(String vuuid )
		{
Request<OnAddPlayCountHandler> request = new Request<OnAddPlayCountHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/addPlayCount";

request.resultInterfaceType = OnAddPlayCountHandler.class;
// Integer.class pairs with the Integer third parameter of onAddPlayCount.
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* getAllSounds:获取所有音效
*/
public interface OnGetAllSoundsHandler {
/**
 * The result is an array, SoundClass[]. The handler parameter and resultType must both stay array
 * types.
 */
void onGetAllSounds(int reqcode, String reqmsg, SoundClass[] result);
}
/**
 * Takes no arguments. The whole collection is requested with empty params.
 */
public static Request<OnGetAllSoundsHandler> getAllSounds()
		{
Request<OnGetAllSoundsHandler> request = new Request<OnGetAllSoundsHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getAllSounds";

request.resultInterfaceType = OnGetAllSoundsHandler.class;
// This is the array class SoundClass[].class, not SoundClass.class, matching the array parameter
// of onGetAllSounds.
request.resultType = SoundClass[].class;
request.fire();
return request;
		
		}

/**
* genRecommendUsers:生成推荐用户
*/
public interface OnGenRecommendUsersHandler {
/**
 * Receives an array of User objects as its result.
 */
void onGenRecommendUsers(int reqcode, String reqmsg, User[] result);
}
/**
 * Sends only myUuid when it is non-null. Passing null fires the request with no params at all.
 */
public static Request<OnGenRecommendUsersHandler> genRecommendUsers(String myUuid )
		{
Request<OnGenRecommendUsersHandler> request = new Request<OnGenRecommendUsersHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/genRecommendUsers";

request.resultInterfaceType = OnGenRecommendUsersHandler.class;
// User[].class here pairs with the User[] parameter of onGenRecommendUsers.
request.resultType = User[].class;
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* updateUserPhone:手机用户信息
*/
public interface OnUpdateUserPhoneHandler {
/**
 * Callback for updateUserPhone, with a String result.
 */
void onUpdateUserPhone(int reqcode, String reqmsg, String result);
}
/**
 * Takes no arguments, so the request carries no params. Only the endpoint and the result types
 * identify the call.
 */
public static Request<OnUpdateUserPhoneHandler> updateUserPhone()
		{
Request<OnUpdateUserPhoneHandler> request = new Request<OnUpdateUserPhoneHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateUserPhone";

request.resultInterfaceType = OnUpdateUserPhoneHandler.class;
request.resultType = String.class;
request.fire();
return request;
		
		}

/**
* checkVideoUrlIsRight:检查URL
*/
public interface OnCheckVideoUrlIsRightHandler {
/**
 * Callback for checkVideoUrlIsRight, with a String result.
 */
void onCheckVideoUrlIsRight(int reqcode, String reqmsg, String result);
}
/**
 * Puts only vuuid, and only when it is non-null.
 */
public static Request<OnCheckVideoUrlIsRightHandler> checkVideoUrlIsRight(String vuuid )
		{
Request<OnCheckVideoUrlIsRightHandler> request = new Request<OnCheckVideoUrlIsRightHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/checkVideoUrlIsRight";

request.resultInterfaceType = OnCheckVideoUrlIsRightHandler.class;
request.resultType = String.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* addNotifications:添加通知
*/
public interface OnAddNotificationsHandler {
/**
 * Callback for addNotifications, with a String result.
 */
void onAddNotifications(int reqcode, String reqmsg, String result);
}
/**
 * Each of the six arguments is tested on its own, so any subset can be sent. For example, ("u1",
 * "t", null, "u2", "v1", null) yields params with the four keys uuuid, type, uuuidsend and vuuid.
 */
public static Request<OnAddNotificationsHandler> addNotifications(String uuuid , String type , String content , String uuuidsend , String vuuid , String url )
		{
Request<OnAddNotificationsHandler> request = new Request<OnAddNotificationsHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/addNotifications";

request.resultInterfaceType = OnAddNotificationsHandler.class;
request.resultType = String.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (type != null )
	request.params.put("type", type);
if (content != null )
	request.params.put("content", content);
// The key is uuuidsend, all lower case, exactly as the argument is spelled. Renaming the argument
// does not rename the key, because the key is a literal string.
if (uuuidsend != null )
	request.params.put("uuuidsend", uuuidsend);
if (vuuid != null )
	request.params.put("vuuid", vuuid);
// This "url" is a params entry, separate from request.url. Passing it does not redirect the
// request.
if (url != null )
	request.params.put("url", url);
request.fire();
return request;
		
		}

/**
* getNameCardUrl:取得名片地址
*/
public interface OnGetNameCardUrlHandler {
/**
 * Callback for getNameCardUrl, delivering a String.
 */
void onGetNameCardUrl(int reqcode, String reqmsg, String result);
}
/**
 * Sends only uuuid when it is non-null.
 */
public static Request<OnGetNameCardUrlHandler> getNameCardUrl(String uuuid )
		{
Request<OnGetNameCardUrlHandler> request = new Request<OnGetNameCardUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getNameCardUrl";

request.resultInterfaceType = OnGetNameCardUrlHandler.class;
request.resultType = String.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* updateVideoMeta:更新视频的Meta数据
*/
public interface OnUpdateVideoMetaHandler {
/**
 * Callback for updateVideoMeta, with an Integer result.
 */
void onUpdateVideoMeta(int reqcode, String reqmsg, Integer result);
}
/**
 * vuuid and meta are sent independently. A call with only meta set sends just the "meta" key.
 */
public static Request<OnUpdateVideoMetaHandler> updateVideoMeta(String vuuid , String meta )
		{
Request<OnUpdateVideoMetaHandler> request = new Request<OnUpdateVideoMetaHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateVideoMeta";

request.resultInterfaceType = OnUpdateVideoMetaHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
// meta is passed as a String, so any structure inside it must already be encoded by the caller.
if (meta != null )
	request.params.put("meta", meta);
request.fire();
return request;
		
		}

/**
* getVideoMeta:获取视频的Meta数据
*/
public interface OnGetVideoMetaHandler {
/**
 * Callback for getVideoMeta, delivering the stored value as a String.
 */
void onGetVideoMeta(int reqcode, String reqmsg, String result);
}
/**
 * The read counterpart of updateVideoMeta. It takes only vuuid and expects a String rather than an
 * Integer.
 */
public static Request<OnGetVideoMetaHandler> getVideoMeta(String vuuid )
		{
Request<OnGetVideoMetaHandler> request = new Request<OnGetVideoMetaHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideoMeta";

request.resultInterfaceType = OnGetVideoMetaHandler.class;
request.resultType = String.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* getMusicUrlByTag:通过Tag获取音乐地址
*/
public interface OnGetMusicUrlByTagHandler {
/**
 * Callback for getMusicUrlByTag, with a String result.
 */
void onGetMusicUrlByTag(int reqcode, String reqmsg, String result);
}
/**
 * Sends a single "tag" key when tag is non-null.
 */
public static Request<OnGetMusicUrlByTagHandler> getMusicUrlByTag(String tag )
		{
Request<OnGetMusicUrlByTagHandler> request = new Request<OnGetMusicUrlByTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getMusicUrlByTag";

request.resultInterfaceType = OnGetMusicUrlByTagHandler.class;
request.resultType = String.class;
if (tag != null )
	request.params.put("tag", tag);
request.fire();
return request;
		
		}

/**
* updateSegment:mv 更新分段
*/
public interface OnUpdateSegmentHandler {
/**
 * Callback for updateSegment, with an Integer result.
 */
void onUpdateSegment(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends up to four keys. playTime is an Integer, so the params map holds an Integer value next to
 * the Strings.
 */
public static Request<OnUpdateSegmentHandler> updateSegment(String vsuuid , String renderedUrl , String renderedEndUrl , Integer playTime )
		{
Request<OnUpdateSegmentHandler> request = new Request<OnUpdateSegmentHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateSegment";

request.resultInterfaceType = OnUpdateSegmentHandler.class;
request.resultType = Integer.class;
if (vsuuid != null )
	request.params.put("vsuuid", vsuuid);
if (renderedUrl != null )
	request.params.put("renderedUrl", renderedUrl);
if (renderedEndUrl != null )
	request.params.put("renderedEndUrl", renderedEndUrl);
// playTime is put as an Integer object, not converted to text here. Any conversion is left to
// Request.
if (playTime != null )
	request.params.put("playTime", playTime);
request.fire();
return request;
		
		}

/**
* updateSegmentRenderedEndUrl:片段合成下半部分路径
*/
public interface OnUpdateSegmentRenderedEndUrlHandler {
/**
 * Callback for updateSegmentRenderedEndUrl. Unlike updateSegment, its result is a String.
 */
void onUpdateSegmentRenderedEndUrl(int reqcode, String reqmsg, String result);
}
/**
 * Sends the same vsuuid and renderedEndUrl keys that updateSegment can send, but to a separate
 * endpoint that takes only these two.
 */
public static Request<OnUpdateSegmentRenderedEndUrlHandler> updateSegmentRenderedEndUrl(String vsuuid , String renderedEndUrl )
		{
Request<OnUpdateSegmentRenderedEndUrlHandler> request = new Request<OnUpdateSegmentRenderedEndUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateSegmentRenderedEndUrl";

request.resultInterfaceType = OnUpdateSegmentRenderedEndUrlHandler.class;
request.resultType = String.class;
if (vsuuid != null )
	request.params.put("vsuuid", vsuuid);
if (renderedEndUrl != null )
	request.params.put("renderedEndUrl", renderedEndUrl);
request.fire();
return request;
		
		}

/**
* updateSegmentRenderedUrl:更新分段合成后URL
*/
public interface OnUpdateSegmentRenderedUrlHandler {
/**
 * Callback for updateSegmentRenderedUrl, with a String result.
 */
void onUpdateSegmentRenderedUrl(int reqcode, String reqmsg, String result);
}
/**
 * Works like updateSegmentRenderedEndUrl but sends the key renderedUrl.
 */
public static Request<OnUpdateSegmentRenderedUrlHandler> updateSegmentRenderedUrl(String vsuuid , String renderedUrl )
		{
Request<OnUpdateSegmentRenderedUrlHandler> request = new Request<OnUpdateSegmentRenderedUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateSegmentRenderedUrl";

request.resultInterfaceType = OnUpdateSegmentRenderedUrlHandler.class;
request.resultType = String.class;
if (vsuuid != null )
	request.params.put("vsuuid", vsuuid);
if (renderedUrl != null )
	request.params.put("renderedUrl", renderedUrl);
request.fire();
return request;
		
		}

/**
* updateVideoUrlAndDuration:更新视频URL和总时长
*/
public interface OnUpdateVideoUrlAndDurationHandler {
/**
 * Callback for updateVideoUrlAndDuration, with a String result.
 */
void onUpdateVideoUrlAndDuration(int reqcode, String reqmsg, String result);
}
/**
 * duration is an Integer and is put as such. The key for the address is "url", not "videoUrl" as
 * in changeVideoUrl.
 */
public static Request<OnUpdateVideoUrlAndDurationHandler> updateVideoUrlAndDuration(String vuuid , String url , Integer duration )
		{
Request<OnUpdateVideoUrlAndDurationHandler> request = new Request<OnUpdateVideoUrlAndDurationHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateVideoUrlAndDuration";

request.resultInterfaceType = OnUpdateVideoUrlAndDurationHandler.class;
request.resultType = String.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (url != null )
	request.params.put("url", url);
// A null duration omits the key, so a call can send just vuuid and url.
if (duration != null )
	request.params.put("duration", duration);
request.fire();
return request;
		
		}

/**
* updateVideoCoverUrl:更新MV封面图
*/
public interface OnUpdateVideoCoverUrlHandler {
/**
 * Callback for updateVideoCoverUrl, with a String result.
 */
void onUpdateVideoCoverUrl(int reqcode, String reqmsg, String result);
}
/**
 * Uses the key "url" for the cover address. The request field url set below is unaffected.
 */
public static Request<OnUpdateVideoCoverUrlHandler> updateVideoCoverUrl(String vuuid , String url )
		{
Request<OnUpdateVideoCoverUrlHandler> request = new Request<OnUpdateVideoCoverUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateVideoCoverUrl";

request.resultInterfaceType = OnUpdateVideoCoverUrlHandler.class;
request.resultType = String.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (url != null )
	request.params.put("url", url);
request.fire();
return request;
		
		}

/**
* updateVideoUrl:更新MV视频
*/
public interface OnUpdateVideoUrlHandler {
/**
 * Callback for updateVideoUrl, with a String result.
 */
void onUpdateVideoUrl(int reqcode, String reqmsg, String result);
}
/**
 * Sends oldUrl and url as two separate keys. Either one may be left out by passing null.
 */
public static Request<OnUpdateVideoUrlHandler> updateVideoUrl(String vuuid , String oldUrl , String url )
		{
Request<OnUpdateVideoUrlHandler> request = new Request<OnUpdateVideoUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updateVideoUrl";

request.resultInterfaceType = OnUpdateVideoUrlHandler.class;
request.resultType = String.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (oldUrl != null )
	request.params.put("oldUrl", oldUrl);
if (url != null )
	request.params.put("url", url);
request.fire();
return request;
		
		}

/**
* getRecommendTheme:获取推荐主题
*/
public interface OnGetRecommendThemeHandler {
/**
 * Receives an array of Theme.
 */
void onGetRecommendTheme(int reqcode, String reqmsg, Theme[] result);
}
/**
 * Takes no arguments, so the request carries empty params.
 */
public static Request<OnGetRecommendThemeHandler> getRecommendTheme()
		{
Request<OnGetRecommendThemeHandler> request = new Request<OnGetRecommendThemeHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getRecommendTheme";

request.resultInterfaceType = OnGetRecommendThemeHandler.class;
request.resultType = Theme[].class;
request.fire();
return request;
		
		}

/**
* getHomeData2:获取首页的数据
*/
public interface OnGetHomeData2Handler {
/**
 * Callback for getHomeData2, receiving one HomeData object rather than an array.
 */
void onGetHomeData2(int reqcode, String reqmsg, HomeData result);
}
/**
 * Differs from getHomeData by its path and by the optional myUuid key.
 */
public static Request<OnGetHomeData2Handler> getHomeData2(String myUuid )
		{
Request<OnGetHomeData2Handler> request = new Request<OnGetHomeData2Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getHomeData2";

request.resultInterfaceType = OnGetHomeData2Handler.class;
request.resultType = HomeData.class;
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* getRecommendVideoOnHome2:首页视频推荐
*/
public interface OnGetRecommendVideoOnHome2Handler {
/**
 * Callback for getRecommendVideoOnHome2, receiving Video[].
 */
void onGetRecommendVideoOnHome2(int reqcode, String reqmsg, Video[] result);
}
/**
 * start is a String and limit is an Integer. Both go into params unconverted, so the map holds
 * mixed value types.
 */
public static Request<OnGetRecommendVideoOnHome2Handler> getRecommendVideoOnHome2(String myUuid , String start , Integer limit )
		{
Request<OnGetRecommendVideoOnHome2Handler> request = new Request<OnGetRecommendVideoOnHome2Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getRecommendVideoOnHome2";

request.resultInterfaceType = OnGetRecommendVideoOnHome2Handler.class;
request.resultType = Video[].class;
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
// limit is checked for null like the Strings. Passing null omits paging size rather than sending
// zero.
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getHomeData:获取首页的数据
*/
public interface OnGetHomeDataHandler {
/**
 * Callback for getHomeData, with the same HomeData result type as getHomeData2.
 */
void onGetHomeData(int reqcode, String reqmsg, HomeData result);
}
/**
 * Takes no arguments, while getHomeData2 accepts myUuid.
 */
public static Request<OnGetHomeDataHandler> getHomeData()
		{
Request<OnGetHomeDataHandler> request = new Request<OnGetHomeDataHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getHomeData";

request.resultInterfaceType = OnGetHomeDataHandler.class;
request.resultType = HomeData.class;
request.fire();
return request;
		
		}

/**
* getRecommendVideoOnHome:首页视频推荐
*/
public interface OnGetRecommendVideoOnHomeHandler {
/**
 * Callback for getRecommendVideoOnHome, receiving Video[].
 */
void onGetRecommendVideoOnHome(int reqcode, String reqmsg, Video[] result);
}
/**
 * Has the same parameters and key names as getRecommendVideoOnHome2, with myUuid first, then start
 * as a String and limit as an Integer. Only the path and the handler type differ.
 */
public static Request<OnGetRecommendVideoOnHomeHandler> getRecommendVideoOnHome(String myUuid , String start , Integer limit )
		{
Request<OnGetRecommendVideoOnHomeHandler> request = new Request<OnGetRecommendVideoOnHomeHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getRecommendVideoOnHome";

request.resultInterfaceType = OnGetRecommendVideoOnHomeHandler.class;
request.resultType = Video[].class;
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getSlidShowActivity:获取滚动的活动
*/
public interface OnGetSlidShowActivityHandler {
/**
 * Receives an array of Activity objects.
 */
void onGetSlidShowActivity(int reqcode, String reqmsg, Activity[] result);
}
/**
 * Takes no arguments. It fires with empty params.
 */
public static Request<OnGetSlidShowActivityHandler> getSlidShowActivity()
		{
Request<OnGetSlidShowActivityHandler> request = new Request<OnGetSlidShowActivityHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getSlidShowActivity";

request.resultInterfaceType = OnGetSlidShowActivityHandler.class;
request.resultType = Activity[].class;
request.fire();
return request;
		
		}

/**
* getVideoInActivity:获取活动的视频
*/
public interface OnGetVideoInActivityHandler {
/**
 * Callback for getVideoInActivity, receiving Video[].
 */
void onGetVideoInActivity(int reqcode, String reqmsg, Video[] result);
}
/**
 * Argument order is acuuid, start, limit, myUuid, with myUuid last. This differs from
 * getRecommendVideoOnHome, where myUuid comes first, so positional callers must follow this order.
 */
public static Request<OnGetVideoInActivityHandler> getVideoInActivity(String acuuid , String start , Integer limit , String myUuid )
		{
Request<OnGetVideoInActivityHandler> request = new Request<OnGetVideoInActivityHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideoInActivity";

request.resultInterfaceType = OnGetVideoInActivityHandler.class;
request.resultType = Video[].class;
if (acuuid != null )
	request.params.put("acuuid", acuuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* getVideoInChannel:获取频道的视频
*/
public interface OnGetVideoInChannelHandler {
/**
 * Callback for getVideoInChannel, receiving Video[].
 */
void onGetVideoInChannel(int reqcode, String reqmsg, Video[] result);
}
/**
 * Same key names and argument order as getVideoInActivity, including the acuuid key, but sent to
 * the channel path.
 */
public static Request<OnGetVideoInChannelHandler> getVideoInChannel(String acuuid , String start , Integer limit , String myUuid )
		{
Request<OnGetVideoInChannelHandler> request = new Request<OnGetVideoInChannelHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideoInChannel";

request.resultInterfaceType = OnGetVideoInChannelHandler.class;
request.resultType = Video[].class;
if (acuuid != null )
	request.params.put("acuuid", acuuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* getActivity:获取活动
*/
public interface OnGetActivityHandler {
/**
 * Callback for getActivity, receiving Activity[].
 */
void onGetActivity(int reqcode, String reqmsg, Activity[] result);
}
/**
 * Takes only paging arguments. start is a String and limit is an Integer.
 */
public static Request<OnGetActivityHandler> getActivity(String start , Integer limit )
		{
Request<OnGetActivityHandler> request = new Request<OnGetActivityHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getActivity";

request.resultInterfaceType = OnGetActivityHandler.class;
request.resultType = Activity[].class;
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getChannel:获取频道
*/
public interface OnGetChannelHandler {
/**
 * Callback for getChannel. Its result type is Activity[], the same as getActivity.
 */
void onGetChannel(int reqcode, String reqmsg, Activity[] result);
}
/**
 * Same two paging keys as getActivity, sent to a different path. Its resultType is
 * Activity[].class.
 */
public static Request<OnGetChannelHandler> getChannel(String start , Integer limit )
		{
Request<OnGetChannelHandler> request = new Request<OnGetChannelHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getChannel";

request.resultInterfaceType = OnGetChannelHandler.class;
request.resultType = Activity[].class;
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getVideoWithSegments:取得视频的所有合成数据
*/
public interface OnGetVideoWithSegmentsHandler {
/**
 * Callback for getVideoWithSegments, receiving a single Video.
 */
void onGetVideoWithSegments(int reqcode, String reqmsg, Video result);
}
/**
 * Sends vuuid and myUuid, each only when non-null.
 */
public static Request<OnGetVideoWithSegmentsHandler> getVideoWithSegments(String vuuid , String myUuid )
		{
Request<OnGetVideoWithSegmentsHandler> request = new Request<OnGetVideoWithSegmentsHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideoWithSegments";

request.resultInterfaceType = OnGetVideoWithSegmentsHandler.class;
request.resultType = Video.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* getSegmentsByVideo2:根据VUUID找到视频对应的片段
*/
public interface OnGetSegmentsByVideo2Handler {
/**
 * Callback for getSegmentsByVideo2, receiving VideoSegment[].
 */
void onGetSegmentsByVideo2(int reqcode, String reqmsg, VideoSegment[] result);
}
/**
 * Same single vuuid key as getSegmentsByVideo, but sent to the path ending in 2.
 */
public static Request<OnGetSegmentsByVideo2Handler> getSegmentsByVideo2(String vuuid )
		{
Request<OnGetSegmentsByVideo2Handler> request = new Request<OnGetSegmentsByVideo2Handler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getSegmentsByVideo2";

request.resultInterfaceType = OnGetSegmentsByVideo2Handler.class;
request.resultType = VideoSegment[].class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* getSegmentsByUser:根据Uuuid找到用户的所有片段
*/
public interface OnGetSegmentsByUserHandler {
/**
 * Callback for getSegmentsByUser, receiving VideoSegment[].
 */
void onGetSegmentsByUser(int reqcode, String reqmsg, VideoSegment[] result);
}
/**
 * Selects by uuuid instead of vuuid. It is otherwise shaped like getSegmentsByVideo.
 */
public static Request<OnGetSegmentsByUserHandler> getSegmentsByUser(String uuuid )
		{
Request<OnGetSegmentsByUserHandler> request = new Request<OnGetSegmentsByUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getSegmentsByUser";

request.resultInterfaceType = OnGetSegmentsByUserHandler.class;
request.resultType = VideoSegment[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* getSegmentsByVideo:根据VUUID找到视频对应的片段
*/
public interface OnGetSegmentsByVideoHandler {
/**
 * Callback for getSegmentsByVideo, receiving VideoSegment[].
 */
void onGetSegmentsByVideo(int reqcode, String reqmsg, VideoSegment[] result);
}
/**
 * Sends only vuuid. Its result type matches getSegmentsByVideo2.
 */
public static Request<OnGetSegmentsByVideoHandler> getSegmentsByVideo(String vuuid )
		{
Request<OnGetSegmentsByVideoHandler> request = new Request<OnGetSegmentsByVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getSegmentsByVideo";

request.resultInterfaceType = OnGetSegmentsByVideoHandler.class;
request.resultType = VideoSegment[].class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* rerenderUndoVideo:重新合成等待中的视频
*/
public interface OnRerenderUndoVideoHandler {
/**
 * Callback for rerenderUndoVideo, with an Integer result.
 */
void onRerenderUndoVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Takes no arguments, so the request has empty params.
 */
public static Request<OnRerenderUndoVideoHandler> rerenderUndoVideo()
		{
Request<OnRerenderUndoVideoHandler> request = new Request<OnRerenderUndoVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/rerenderUndoVideo";

request.resultInterfaceType = OnRerenderUndoVideoHandler.class;
request.resultType = Integer.class;
request.fire();
return request;
		
		}

/**
* deleteSegmentInVideo:从视频中删除片段
*/
public interface OnDeleteSegmentInVideoHandler {
/**
 * Callback for deleteSegmentInVideo, with an Integer result.
 */
void onDeleteSegmentInVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends up to three keys: vsuuid, vuuid and uuuid. Each is independent, so
 * deleteSegmentInVideo("s1", null, null) sends only vsuuid.
 */
public static Request<OnDeleteSegmentInVideoHandler> deleteSegmentInVideo(String vsuuid , String vuuid , String uuuid )
		{
Request<OnDeleteSegmentInVideoHandler> request = new Request<OnDeleteSegmentInVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteSegmentInVideo";

request.resultInterfaceType = OnDeleteSegmentInVideoHandler.class;
request.resultType = Integer.class;
if (vsuuid != null )
	request.params.put("vsuuid", vsuuid);
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* flushVideoSegmentQueue:清空视频片段队列
*/
public interface OnFlushVideoSegmentQueueHandler {
/**
 * Callback for flushVideoSegmentQueue, with an Integer result.
 */
void onFlushVideoSegmentQueue(int reqcode, String reqmsg, Integer result);
}
/**
 * Takes no arguments. Only the path selects the operation.
 */
public static Request<OnFlushVideoSegmentQueueHandler> flushVideoSegmentQueue()
		{
Request<OnFlushVideoSegmentQueueHandler> request = new Request<OnFlushVideoSegmentQueueHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/flushVideoSegmentQueue";

request.resultInterfaceType = OnFlushVideoSegmentQueueHandler.class;
request.resultType = Integer.class;
request.fire();
return request;
		
		}

/**
* joinSolitaire:加入视频接龙
*/
public interface OnJoinSolitaireHandler {
/**
 * Callback for joinSolitaire, with an Integer result.
 */
void onJoinSolitaire(int reqcode, String reqmsg, Integer result);
}
/**
 * Takes ten String arguments, each put under its own name when non-null. keepBgSound is a String,
 * not a boolean, so the caller supplies its text form.
 */
public static Request<OnJoinSolitaireHandler> joinSolitaire(String vsuuid , String uuuid , String vuuid , String description , String vsurl , String cover , String coverThemeColor , String sfxUrl , String audioUrl , String keepBgSound )
		{
Request<OnJoinSolitaireHandler> request = new Request<OnJoinSolitaireHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/joinSolitaire";

request.resultInterfaceType = OnJoinSolitaireHandler.class;
request.resultType = Integer.class;
if (vsuuid != null )
	request.params.put("vsuuid", vsuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (description != null )
	request.params.put("description", description);
if (vsurl != null )
	request.params.put("vsurl", vsurl);
if (cover != null )
	request.params.put("cover", cover);
if (coverThemeColor != null )
	request.params.put("coverThemeColor", coverThemeColor);
if (sfxUrl != null )
	request.params.put("sfxUrl", sfxUrl);
if (audioUrl != null )
	request.params.put("audioUrl", audioUrl);
// keepBgSound is checked for null only. An empty string is still sent under the key.
if (keepBgSound != null )
	request.params.put("keepBgSound", keepBgSound);
request.fire();
return request;
		
		}

/**
* lockVideo:mv 锁定
*/
public interface OnLockVideoHandler {
/**
 * Callback for lockVideo, with an Integer result.
 */
void onLockVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only vuuid when it is non-null.
 */
public static Request<OnLockVideoHandler> lockVideo(String vuuid )
		{
Request<OnLockVideoHandler> request = new Request<OnLockVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/lockVideo";

request.resultInterfaceType = OnLockVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* uploadVideoSegmentsCreateNewVideo:新片段上传
*/
public interface OnUploadVideoSegmentsCreateNewVideoHandler {
/**
 * Callback for uploadVideoSegmentsCreateNewVideo, receiving the single Video that results.
 */
void onUploadVideoSegmentsCreateNewVideo(int reqcode, String reqmsg, Video result);
}
/**
 * Mixes Strings, two arrays and an Integer. tags is String[] and videoSegment is VideoSegment[],
 * and both are put as whole arrays.
 */
public static Request<OnUploadVideoSegmentsCreateNewVideoHandler> uploadVideoSegmentsCreateNewVideo(String uuuid , String title , String description , String cover , String coverThemeColor , String[] tags , VideoSegment[] videoSegment , Integer isTopic , String vtheme )
		{
Request<OnUploadVideoSegmentsCreateNewVideoHandler> request = new Request<OnUploadVideoSegmentsCreateNewVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/uploadVideoSegmentsCreateNewVideo";

request.resultInterfaceType = OnUploadVideoSegmentsCreateNewVideoHandler.class;
request.resultType = Video.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (title != null )
	request.params.put("title", title);
if (description != null )
	request.params.put("description", description);
if (cover != null )
	request.params.put("cover", cover);
if (coverThemeColor != null )
	request.params.put("coverThemeColor", coverThemeColor);
// A null tags array omits the key, but an empty array is non-null and is still put.
if (tags != null )
	request.params.put("tags", tags);
// The VideoSegment[] goes into params as an object array. How it is serialized is up to Request.
if (videoSegment != null )
	request.params.put("videoSegment", videoSegment);
// isTopic is an Integer and is put unconverted.
if (isTopic != null )
	request.params.put("isTopic", isTopic);
if (vtheme != null )
	request.params.put("vtheme", vtheme);
request.fire();
return request;
		
		}

/**
* refreshTagIndex:刷新标签索引
*/
public interface OnRefreshTagIndexHandler {
/**
 * Callback for refreshTagIndex, with an Integer result.
 */
void onRefreshTagIndex(int reqcode, String reqmsg, Integer result);
}
/**
 * Takes no arguments. It builds a request with empty params.
 */
public static Request<OnRefreshTagIndexHandler> refreshTagIndex()
		{
Request<OnRefreshTagIndexHandler> request = new Request<OnRefreshTagIndexHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/refreshTagIndex";

request.resultInterfaceType = OnRefreshTagIndexHandler.class;
request.resultType = Integer.class;
request.fire();
return request;
		
		}

/**
* refreshUserAndVideoNum:更新用户和视频的粉丝数、播放数等数字
*/
public interface OnRefreshUserAndVideoNumHandler {
/**
 * Callback for refreshUserAndVideoNum, with an Integer result.
 */
void onRefreshUserAndVideoNum(int reqcode, String reqmsg, Integer result);
}
/**
 * Takes no arguments, like refreshTagIndex, and differs only in the path and the handler.
 */
public static Request<OnRefreshUserAndVideoNumHandler> refreshUserAndVideoNum()
		{
Request<OnRefreshUserAndVideoNumHandler> request = new Request<OnRefreshUserAndVideoNumHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/refreshUserAndVideoNum";

request.resultInterfaceType = OnRefreshUserAndVideoNumHandler.class;
request.resultType = Integer.class;
request.fire();
return request;
		
		}

/**
* getVideoByTag:获取tag视频
*/
public interface OnGetVideoByTagHandler {
/**
 * Callback for getVideoByTag, receiving Video[].
 */
void onGetVideoByTag(int reqcode, String reqmsg, Video[] result);
}
/**
 * Here start is an Integer, whereas getRecommendVideoOnHome takes it as a String. Callers must
 * pass the type each method declares.
 */
public static Request<OnGetVideoByTagHandler> getVideoByTag(String tag , String myUuid , Integer start , Integer limit )
		{
Request<OnGetVideoByTagHandler> request = new Request<OnGetVideoByTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideoByTag";

request.resultInterfaceType = OnGetVideoByTagHandler.class;
request.resultType = Video[].class;
if (tag != null )
	request.params.put("tag", tag);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
// start is stored as an Integer in params, not as text.
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getVideosByUuids:获取很多视频
*/
public interface OnGetVideosByUuidsHandler {
/**
 * Callback for getVideosByUuids, receiving Video[].
 */
void onGetVideosByUuids(int reqcode, String reqmsg, Video[] result);
}
/**
 * vuuid is a String[] here, not a single String. The whole array goes under the one key "vuuid".
 */
public static Request<OnGetVideosByUuidsHandler> getVideosByUuids(String[] vuuid , String myUuid )
		{
Request<OnGetVideosByUuidsHandler> request = new Request<OnGetVideosByUuidsHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideosByUuids";

request.resultInterfaceType = OnGetVideosByUuidsHandler.class;
request.resultType = Video[].class;
// A null array omits the key. An empty array is still put.
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* deleteUserTag:删除用户的标签
*/
public interface OnDeleteUserTagHandler {
/**
 * Callback for deleteUserTag, with an Integer result.
 */
void onDeleteUserTag(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid and tag, the same two keys as addUserTag, to the delete path.
 */
public static Request<OnDeleteUserTagHandler> deleteUserTag(String uuuid , String tag )
		{
Request<OnDeleteUserTagHandler> request = new Request<OnDeleteUserTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteUserTag";

request.resultInterfaceType = OnDeleteUserTagHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (tag != null )
	request.params.put("tag", tag);
request.fire();
return request;
		
		}

/**
* addUserTag:添加用户的标签
*/
public interface OnAddUserTagHandler {
/**
 * Callback for addUserTag, with an Integer result.
 */
void onAddUserTag(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid and tag to the add path, mirroring deleteUserTag.
 */
public static Request<OnAddUserTagHandler> addUserTag(String uuuid , String tag )
		{
Request<OnAddUserTagHandler> request = new Request<OnAddUserTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/addUserTag";

request.resultInterfaceType = OnAddUserTagHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (tag != null )
	request.params.put("tag", tag);
request.fire();
return request;
		
		}

/**
* getUserTag:取得用户的标签
*/
public interface OnGetUserTagHandler {
/**
 * Callback for getUserTag, receiving Tag[].
 */
void onGetUserTag(int reqcode, String reqmsg, Tag[] result);
}
/**
 * Sends up to four keys. start is a String and limit is an Integer.
 */
public static Request<OnGetUserTagHandler> getUserTag(String uuuid , String myUuid , String start , Integer limit )
		{
Request<OnGetUserTagHandler> request = new Request<OnGetUserTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getUserTag";

request.resultInterfaceType = OnGetUserTagHandler.class;
request.resultType = Tag[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* searchVideo:搜索视频
*/
public interface OnSearchVideoHandler {
/**
 * Callback for searchVideo, receiving Video[].
 */
void onSearchVideo(int reqcode, String reqmsg, Video[] result);
}
/**
 * The query text goes under the key "search". start is a String and limit is an Integer, as in
 * searchTag and searchUser.
 */
public static Request<OnSearchVideoHandler> searchVideo(String search , String myUuid , String start , Integer limit )
		{
Request<OnSearchVideoHandler> request = new Request<OnSearchVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/searchVideo";

request.resultInterfaceType = OnSearchVideoHandler.class;
request.resultType = Video[].class;
if (search != null )
	request.params.put("search", search);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* searchTag:搜索Tag
*/
public interface OnSearchTagHandler {
/**
 * Callback for searchTag, receiving Tag[].
 */
void onSearchTag(int reqcode, String reqmsg, Tag[] result);
}
/**
 * Has the same four keys and types as searchVideo but expects Tag[].
 */
public static Request<OnSearchTagHandler> searchTag(String search , String myUuid , String start , Integer limit )
		{
Request<OnSearchTagHandler> request = new Request<OnSearchTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/searchTag";

request.resultInterfaceType = OnSearchTagHandler.class;
request.resultType = Tag[].class;
if (search != null )
	request.params.put("search", search);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* searchUser:搜索用户
*/
public interface OnSearchUserHandler {
/**
 * Callback for searchUser. Its result type is SearchUser[], not User[].
 */
void onSearchUser(int reqcode, String reqmsg, SearchUser[] result);
}
/**
 * Has the same keys as searchVideo and searchTag. resultType SearchUser[].class must match the
 * handler's array type.
 */
public static Request<OnSearchUserHandler> searchUser(String search , String myUuid , String start , Integer limit )
		{
Request<OnSearchUserHandler> request = new Request<OnSearchUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/searchUser";

request.resultInterfaceType = OnSearchUserHandler.class;
request.resultType = SearchUser[].class;
if (search != null )
	request.params.put("search", search);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* reportVideo:举报视频
*/
public interface OnReportVideoHandler {
/**
 * Callback for reportVideo, with an Integer result.
 */
void onReportVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends vuuid, uuuid and detail, each only when non-null.
 */
public static Request<OnReportVideoHandler> reportVideo(String vuuid , String uuuid , String detail )
		{
Request<OnReportVideoHandler> request = new Request<OnReportVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/reportVideo";

request.resultInterfaceType = OnReportVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (detail != null )
	request.params.put("detail", detail);
request.fire();
return request;
		
		}

/**
* addFeedback:添加反馈
*/
public interface OnAddFeedbackHandler {
/**
 * Callback for addFeedback, with an Integer result.
 */
void onAddFeedback(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid, detail and otherInfo. Any of them may be omitted by passing null.
 */
public static Request<OnAddFeedbackHandler> addFeedback(String uuuid , String detail , String otherInfo )
		{
Request<OnAddFeedbackHandler> request = new Request<OnAddFeedbackHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/addFeedback";

request.resultInterfaceType = OnAddFeedbackHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (detail != null )
	request.params.put("detail", detail);
if (otherInfo != null )
	request.params.put("otherInfo", otherInfo);
request.fire();
return request;
		
		}

/**
* updatePhoneInfo:更新手机信息
*/
public interface OnUpdatePhoneInfoHandler {
/**
 * Callback for updatePhoneInfo, with an Integer result.
 */
void onUpdatePhoneInfo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends up to five String keys. For example, passing only uuuid and pushToken yields params with
 * those two keys.
 */
public static Request<OnUpdatePhoneInfoHandler> updatePhoneInfo(String uuuid , String device , String system , String softwareVersion , String pushToken )
		{
Request<OnUpdatePhoneInfoHandler> request = new Request<OnUpdatePhoneInfoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/updatePhoneInfo";

request.resultInterfaceType = OnUpdatePhoneInfoHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (device != null )
	request.params.put("device", device);
if (system != null )
	request.params.put("system", system);
if (softwareVersion != null )
	request.params.put("softwareVersion", softwareVersion);
if (pushToken != null )
	request.params.put("pushToken", pushToken);
request.fire();
return request;
		
		}

/**
* changeVideoUrl:修改视频地址
*/
public interface OnChangeVideoUrlHandler {
/**
 * Callback for changeVideoUrl, with an Integer result.
 */
void onChangeVideoUrl(int reqcode, String reqmsg, Integer result);
}
/**
 * Uses the key "videoUrl", not "url" as in updateVideoUrl, so the two endpoints are not
 * interchangeable.
 */
public static Request<OnChangeVideoUrlHandler> changeVideoUrl(String vuuid , String videoUrl )
		{
Request<OnChangeVideoUrlHandler> request = new Request<OnChangeVideoUrlHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/changeVideoUrl";

request.resultInterfaceType = OnChangeVideoUrlHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (videoUrl != null )
	request.params.put("videoUrl", videoUrl);
request.fire();
return request;
		
		}

/**
* deleteVideo:删除视频
*/
public interface OnDeleteVideoHandler {
/**
 * Callback for deleteVideo, with an Integer result.
 */
void onDeleteVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends vuuid and uuuid, each only when non-null.
 */
public static Request<OnDeleteVideoHandler> deleteVideo(String vuuid , String uuuid )
		{
Request<OnDeleteVideoHandler> request = new Request<OnDeleteVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteVideo";

request.resultInterfaceType = OnDeleteVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* uploadVideo:上传视频
*/
public interface OnUploadVideoHandler {
/**
 * Callback for uploadVideo, receiving the single Video that results.
 */
void onUploadVideo(int reqcode, String reqmsg, Video result);
}
/**
 * Takes both uuuid and myUuid as separate keys. tags and segment are String arrays, and isTopic is
 * an Integer.
 */
public static Request<OnUploadVideoHandler> uploadVideo(String uuuid , String myUuid , String videoUrl , String cover , String description , String location , String[] tags , Integer isTopic , String[] segment )
		{
Request<OnUploadVideoHandler> request = new Request<OnUploadVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/uploadVideo";

request.resultInterfaceType = OnUploadVideoHandler.class;
request.resultType = Video.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (videoUrl != null )
	request.params.put("videoUrl", videoUrl);
if (cover != null )
	request.params.put("cover", cover);
if (description != null )
	request.params.put("description", description);
if (location != null )
	request.params.put("location", location);
if (tags != null )
	request.params.put("tags", tags);
if (isTopic != null )
	request.params.put("isTopic", isTopic);
// segment is a String[] here, whereas uploadVideoSegmentsCreateNewVideo sends VideoSegment objects
// under the key "videoSegment".
if (segment != null )
	request.params.put("segment", segment);
request.fire();
return request;
		
		}

/**
* editPassword:修改密码
*/
public interface OnEditPasswordHandler {
/**
 * Callback for editPassword, with an Integer result.
 */
void onEditPassword(int reqcode, String reqmsg, Integer result);
}
public static Request<OnEditPasswordHandler> editPassword(String uuuid , String password )
		{
Request<OnEditPasswordHandler> request = new Request<OnEditPasswordHandler>();
// This URL uses the https scheme, unlike most endpoints in this class. Keep the scheme when
// editing the path.
request.url = "https://waaa.me-v.cn/service/Waaa/editPassword";

request.resultInterfaceType = OnEditPasswordHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (password != null )
	request.params.put("password", password);
request.fire();
return request;
		
		}

/**
* editUserBackgroundImage:编辑背景
*/
public interface OnEditUserBackgroundImageHandler {
/**
 * Callback for editUserBackgroundImage, receiving a User rather than a count.
 */
void onEditUserBackgroundImage(int reqcode, String reqmsg, User result);
}
/**
 * Sends uuuid and backgroundUrl. Its result type is User.class.
 */
public static Request<OnEditUserBackgroundImageHandler> editUserBackgroundImage(String uuuid , String backgroundUrl )
		{
Request<OnEditUserBackgroundImageHandler> request = new Request<OnEditUserBackgroundImageHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/editUserBackgroundImage";

request.resultInterfaceType = OnEditUserBackgroundImageHandler.class;
request.resultType = User.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (backgroundUrl != null )
	request.params.put("backgroundUrl", backgroundUrl);
request.fire();
return request;
		
		}

/**
* editUser:编辑资料
*/
public interface OnEditUserHandler {
/**
 * Callback for editUser, receiving a User.
 */
void onEditUser(int reqcode, String reqmsg, User result);
}
/**
 * Each of the five fields is sent only when non-null. For example, editUser("u1", "n", null, null,
 * null) sends only uuuid and nickname.
 */
public static Request<OnEditUserHandler> editUser(String uuuid , String nickname , String sex , String signature , String icon )
		{
Request<OnEditUserHandler> request = new Request<OnEditUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/editUser";

request.resultInterfaceType = OnEditUserHandler.class;
request.resultType = User.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (nickname != null )
	request.params.put("nickname", nickname);
if (sex != null )
	request.params.put("sex", sex);
if (signature != null )
	request.params.put("signature", signature);
if (icon != null )
	request.params.put("icon", icon);
request.fire();
return request;
		
		}

/**
* likeVideoToggle:取消或赞
*/
public interface OnLikeVideoToggleHandler {
/**
 * Callback for likeVideoToggle, with an Integer result.
 */
void onLikeVideoToggle(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends vuuid and uuuid. It has the same key set as likeVideo, dislikeVideo and isLikeVideo, and
 * differs from them only by path.
 */
public static Request<OnLikeVideoToggleHandler> likeVideoToggle(String vuuid , String uuuid )
		{
Request<OnLikeVideoToggleHandler> request = new Request<OnLikeVideoToggleHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/likeVideoToggle";

request.resultInterfaceType = OnLikeVideoToggleHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* isLikeVideo:是否赞过
*/
public interface OnIsLikeVideoHandler {
/**
 * Callback for isLikeVideo, with an Integer result.
 */
void onIsLikeVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends the same two keys as the other like endpoints, to the isLikeVideo path.
 */
public static Request<OnIsLikeVideoHandler> isLikeVideo(String vuuid , String uuuid )
		{
Request<OnIsLikeVideoHandler> request = new Request<OnIsLikeVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/isLikeVideo";

request.resultInterfaceType = OnIsLikeVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* dislikeVideo:取消赞
*/
public interface OnDislikeVideoHandler {
/**
 * Callback for dislikeVideo, with an Integer result.
 */
void onDislikeVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends vuuid and uuuid to the dislikeVideo path.
 */
public static Request<OnDislikeVideoHandler> dislikeVideo(String vuuid , String uuuid )
		{
Request<OnDislikeVideoHandler> request = new Request<OnDislikeVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/dislikeVideo";

request.resultInterfaceType = OnDislikeVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* likeVideo:赞
*/
public interface OnLikeVideoHandler {
/**
 * Callback for likeVideo, with an Integer result.
 */
void onLikeVideo(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends vuuid and uuuid to the likeVideo path.
 */
public static Request<OnLikeVideoHandler> likeVideo(String vuuid , String uuuid )
		{
Request<OnLikeVideoHandler> request = new Request<OnLikeVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/likeVideo";

request.resultInterfaceType = OnLikeVideoHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* countVideoSharedTimes:视频分享次数
*/
public interface OnCountVideoSharedTimesHandler {
/**
 * Callback for countVideoSharedTimes, with an Integer result.
 */
void onCountVideoSharedTimes(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only vuuid.
 */
public static Request<OnCountVideoSharedTimesHandler> countVideoSharedTimes(String vuuid )
		{
Request<OnCountVideoSharedTimesHandler> request = new Request<OnCountVideoSharedTimesHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/countVideoSharedTimes";

request.resultInterfaceType = OnCountVideoSharedTimesHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
request.fire();
return request;
		
		}

/**
* getUserJoinedVideos:获取用户参与的视频
*/
public interface OnGetUserJoinedVideosHandler {
/**
 * Callback for getUserJoinedVideos, receiving Video[].
 */
void onGetUserJoinedVideos(int reqcode, String reqmsg, Video[] result);
}
/**
 * start is a String here, whereas getVideosByUser takes it as an Integer.
 */
public static Request<OnGetUserJoinedVideosHandler> getUserJoinedVideos(String uuuid , String myUuid , String start , Integer limit )
		{
Request<OnGetUserJoinedVideosHandler> request = new Request<OnGetUserJoinedVideosHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getUserJoinedVideos";

request.resultInterfaceType = OnGetUserJoinedVideosHandler.class;
request.resultType = Video[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getUserVideos:获取用户相关的视频。
*/
public interface OnGetUserVideosHandler {
/**
 * Callback for getUserVideos, receiving Video[].
 */
void onGetUserVideos(int reqcode, String reqmsg, Video[] result);
}
/**
 * Has the same four keys and types as getUserJoinedVideos, sent to the getUserVideos path.
 */
public static Request<OnGetUserVideosHandler> getUserVideos(String uuuid , String myUuid , String start , Integer limit )
		{
Request<OnGetUserVideosHandler> request = new Request<OnGetUserVideosHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getUserVideos";

request.resultInterfaceType = OnGetUserVideosHandler.class;
request.resultType = Video[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getVideosByUser:通过UUUID找到Video
*/
public interface OnGetVideosByUserHandler {
/**
 * Callback for getVideosByUser, receiving Video[].
 */
void onGetVideosByUser(int reqcode, String reqmsg, Video[] result);
}
/**
 * Has the same key names as getUserVideos, but start is an Integer here and is stored unconverted.
 */
public static Request<OnGetVideosByUserHandler> getVideosByUser(String uuuid , String myUuid , Integer start , Integer limit )
		{
Request<OnGetVideosByUserHandler> request = new Request<OnGetVideosByUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideosByUser";

request.resultInterfaceType = OnGetVideosByUserHandler.class;
request.resultType = Video[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getUser:通过UUUID找到User
*/
public interface OnGetUserHandler {
/**
 * Callback for getUser, receiving a single User.
 */
void onGetUser(int reqcode, String reqmsg, User result);
}
/**
 * Sends uuuid and myUuid, each only when non-null.
 */
public static Request<OnGetUserHandler> getUser(String uuuid , String myUuid )
		{
Request<OnGetUserHandler> request = new Request<OnGetUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getUser";

request.resultInterfaceType = OnGetUserHandler.class;
request.resultType = User.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* deleteComment:删除评论
*/
public interface OnDeleteCommentHandler {
/**
 * Callback for deleteComment, with an Integer result.
 */
void onDeleteComment(int reqcode, String reqmsg, Integer result);
}
/**
 * cid is an Integer and is put unconverted. A null cid omits the key.
 */
public static Request<OnDeleteCommentHandler> deleteComment(Integer cid , String uuuid )
		{
Request<OnDeleteCommentHandler> request = new Request<OnDeleteCommentHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteComment";

request.resultInterfaceType = OnDeleteCommentHandler.class;
request.resultType = Integer.class;
if (cid != null )
	request.params.put("cid", cid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* addComment:添加评论
*/
public interface OnAddCommentHandler {
/**
 * Callback for addComment, with an Integer result.
 */
void onAddComment(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends up to four keys. uuuidReplyTo can be null, and the request then carries no reply key.
 */
public static Request<OnAddCommentHandler> addComment(String vuuid , String uuuid , String uuuidReplyTo , String commentText )
		{
Request<OnAddCommentHandler> request = new Request<OnAddCommentHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/addComment";

request.resultInterfaceType = OnAddCommentHandler.class;
request.resultType = Integer.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (uuuidReplyTo != null )
	request.params.put("uuuidReplyTo", uuuidReplyTo);
if (commentText != null )
	request.params.put("commentText", commentText);
request.fire();
return request;
		
		}

/**
* getCommentList:获取评论列表
*/
public interface OnGetCommentListHandler {
/**
 * Callback for getCommentList, receiving Comment[].
 */
void onGetCommentList(int reqcode, String reqmsg, Comment[] result);
}
/**
 * Both start and limit are Integers here.
 */
public static Request<OnGetCommentListHandler> getCommentList(String vuuid , Integer start , Integer limit )
		{
Request<OnGetCommentListHandler> request = new Request<OnGetCommentListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getCommentList";

request.resultInterfaceType = OnGetCommentListHandler.class;
request.resultType = Comment[].class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getVideo:点进去查看视频
*/
public interface OnGetVideoHandler {
/**
 * Callback for getVideo, receiving a single Video.
 */
void onGetVideo(int reqcode, String reqmsg, Video result);
}
/**
 * Sends vuuid and myUuid, like getVideoWithSegments, but to the getVideo path.
 */
public static Request<OnGetVideoHandler> getVideo(String vuuid , String myUuid )
		{
Request<OnGetVideoHandler> request = new Request<OnGetVideoHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getVideo";

request.resultInterfaceType = OnGetVideoHandler.class;
request.resultType = Video.class;
if (vuuid != null )
	request.params.put("vuuid", vuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* cleanNotification:清除通知
*/
public interface OnCleanNotificationHandler {
/**
 * Callback for cleanNotification, with an Integer result.
 */
void onCleanNotification(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only uuuid.
 */
public static Request<OnCleanNotificationHandler> cleanNotification(String uuuid )
		{
Request<OnCleanNotificationHandler> request = new Request<OnCleanNotificationHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/cleanNotification";

request.resultInterfaceType = OnCleanNotificationHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* deleteNotifications:删除通知多个
*/
public interface OnDeleteNotificationsHandler {
/**
 * Callback for deleteNotifications, with an Integer result.
 */
void onDeleteNotifications(int reqcode, String reqmsg, Integer result);
}
/**
 * nids is an Integer[] and goes as one array under the key "nids". deleteNotification takes a
 * single Integer instead.
 */
public static Request<OnDeleteNotificationsHandler> deleteNotifications(Integer[] nids , String uuuid )
		{
Request<OnDeleteNotificationsHandler> request = new Request<OnDeleteNotificationsHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteNotifications";

request.resultInterfaceType = OnDeleteNotificationsHandler.class;
request.resultType = Integer.class;
// A null array omits the key. An empty array is non-null and still goes into params.
if (nids != null )
	request.params.put("nids", nids);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* deleteNotification:删除通知单个
*/
public interface OnDeleteNotificationHandler {
/**
 * Callback for deleteNotification, with an Integer result.
 */
void onDeleteNotification(int reqcode, String reqmsg, Integer result);
}
/**
 * nid is a single Integer, put unconverted.
 */
public static Request<OnDeleteNotificationHandler> deleteNotification(Integer nid , String uuuid )
		{
Request<OnDeleteNotificationHandler> request = new Request<OnDeleteNotificationHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/deleteNotification";

request.resultInterfaceType = OnDeleteNotificationHandler.class;
request.resultType = Integer.class;
if (nid != null )
	request.params.put("nid", nid);
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* cleanNotificationCount:通知数量清0
*/
public interface OnCleanNotificationCountHandler {
/**
 * Callback for cleanNotificationCount, with an Integer result.
 */
void onCleanNotificationCount(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only uuuid, like cleanNotification, but to a separate path.
 */
public static Request<OnCleanNotificationCountHandler> cleanNotificationCount(String uuuid )
		{
Request<OnCleanNotificationCountHandler> request = new Request<OnCleanNotificationCountHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/cleanNotificationCount";

request.resultInterfaceType = OnCleanNotificationCountHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* getNotificationCount:通知数量
*/
public interface OnGetNotificationCountHandler {
/**
 * Callback for getNotificationCount, receiving the count as an Integer.
 */
void onGetNotificationCount(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only uuuid.
 */
public static Request<OnGetNotificationCountHandler> getNotificationCount(String uuuid )
		{
Request<OnGetNotificationCountHandler> request = new Request<OnGetNotificationCountHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getNotificationCount";

request.resultInterfaceType = OnGetNotificationCountHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
request.fire();
return request;
		
		}

/**
* getNotificationList:获取用户通知
*/
public interface OnGetNotificationListHandler {
/**
 * Callback for getNotificationList, receiving Notification[].
 */
void onGetNotificationList(int reqcode, String reqmsg, Notification[] result);
}
/**
 * start and limit are both Integers here.
 */
public static Request<OnGetNotificationListHandler> getNotificationList(String uuuid , Integer start , Integer limit )
		{
Request<OnGetNotificationListHandler> request = new Request<OnGetNotificationListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getNotificationList";

request.resultInterfaceType = OnGetNotificationListHandler.class;
request.resultType = Notification[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getFollowsVideoList:获取关注的人的视频列表
*/
public interface OnGetFollowsVideoListHandler {
/**
 * Callback for getFollowsVideoList, receiving Video[].
 */
void onGetFollowsVideoList(int reqcode, String reqmsg, Video[] result);
}
/**
 * Sends uuuid, myUuid, start as a String and limit as an Integer.
 */
public static Request<OnGetFollowsVideoListHandler> getFollowsVideoList(String uuuid , String myUuid , String start , Integer limit )
		{
Request<OnGetFollowsVideoListHandler> request = new Request<OnGetFollowsVideoListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getFollowsVideoList";

request.resultInterfaceType = OnGetFollowsVideoListHandler.class;
request.resultType = Video[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getDiscoverVideoList:获取发现页面信息
*/
public interface OnGetDiscoverVideoListHandler {
/**
 * Callback for getDiscoverVideoList, receiving Video[].
 */
void onGetDiscoverVideoList(int reqcode, String reqmsg, Video[] result);
}
/**
 * Has the same keys and types as getFollowsVideoList, sent to the discover path.
 */
public static Request<OnGetDiscoverVideoListHandler> getDiscoverVideoList(String uuuid , String myUuid , String start , Integer limit )
		{
Request<OnGetDiscoverVideoListHandler> request = new Request<OnGetDiscoverVideoListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getDiscoverVideoList";

request.resultInterfaceType = OnGetDiscoverVideoListHandler.class;
request.resultType = Video[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getFansList:获取粉丝列表
*/
public interface OnGetFansListHandler {
/**
 * Callback for getFansList, receiving FollowUser[].
 */
void onGetFansList(int reqcode, String reqmsg, FollowUser[] result);
}
/**
 * start is an Integer here.
 */
public static Request<OnGetFansListHandler> getFansList(String uuuid , String myUuid , Integer start , Integer limit )
		{
Request<OnGetFansListHandler> request = new Request<OnGetFansListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getFansList";

request.resultInterfaceType = OnGetFansListHandler.class;
request.resultType = FollowUser[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* getFollowList:获取关注列表
*/
public interface OnGetFollowListHandler {
/**
 * Callback for getFollowList, receiving FollowUser[].
 */
void onGetFollowList(int reqcode, String reqmsg, FollowUser[] result);
}
/**
 * Has the same keys and Integer paging as getFansList, sent to the getFollowList path.
 */
public static Request<OnGetFollowListHandler> getFollowList(String uuuid , String myUuid , Integer start , Integer limit )
		{
Request<OnGetFollowListHandler> request = new Request<OnGetFollowListHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getFollowList";

request.resultInterfaceType = OnGetFollowListHandler.class;
request.resultType = FollowUser[].class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (myUuid != null )
	request.params.put("myUuid", myUuid);
if (start != null )
	request.params.put("start", start);
if (limit != null )
	request.params.put("limit", limit);
request.fire();
return request;
		
		}

/**
* unfollowUser:取消关注
*/
public interface OnUnfollowUserHandler {
/**
 * Callback for unfollowUser, with an Integer result.
 */
void onUnfollowUser(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid and uuuidTo as two separate keys. Swapping the arguments swaps which value goes
 * under which key.
 */
public static Request<OnUnfollowUserHandler> unfollowUser(String uuuid , String uuuidTo )
		{
Request<OnUnfollowUserHandler> request = new Request<OnUnfollowUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/unfollowUser";

request.resultInterfaceType = OnUnfollowUserHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (uuuidTo != null )
	request.params.put("uuuidTo", uuuidTo);
request.fire();
return request;
		
		}

/**
* followUser:关注用户
*/
public interface OnFollowUserHandler {
/**
 * Callback for followUser, with an Integer result.
 */
void onFollowUser(int reqcode, String reqmsg, Integer result);
}
/**
 * Has the same two keys and order as unfollowUser, sent to the followUser path.
 */
public static Request<OnFollowUserHandler> followUser(String uuuid , String uuuidTo )
		{
Request<OnFollowUserHandler> request = new Request<OnFollowUserHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/followUser";

request.resultInterfaceType = OnFollowUserHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (uuuidTo != null )
	request.params.put("uuuidTo", uuuidTo);
request.fire();
return request;
		
		}

/**
* unbindAccount:取消绑定账号
*/
public interface OnUnbindAccountHandler {
/**
 * Callback for unbindAccount, with an Integer result.
 */
void onUnbindAccount(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid and type, each only when non-null.
 */
public static Request<OnUnbindAccountHandler> unbindAccount(String uuuid , String type )
		{
Request<OnUnbindAccountHandler> request = new Request<OnUnbindAccountHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/unbindAccount";

request.resultInterfaceType = OnUnbindAccountHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (type != null )
	request.params.put("type", type);
request.fire();
return request;
		
		}

/**
* bindThirdPartAccount:绑定第三方账号
*/
public interface OnBindThirdPartAccountHandler {
/**
 * Callback for bindThirdPartAccount, with an Integer result.
 */
void onBindThirdPartAccount(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends uuuid, thirdPartId and type under keys spelled as the arguments.
 */
public static Request<OnBindThirdPartAccountHandler> bindThirdPartAccount(String uuuid , String thirdPartId , String type )
		{
Request<OnBindThirdPartAccountHandler> request = new Request<OnBindThirdPartAccountHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/bindThirdPartAccount";

request.resultInterfaceType = OnBindThirdPartAccountHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (thirdPartId != null )
	request.params.put("thirdPartId", thirdPartId);
if (type != null )
	request.params.put("type", type);
request.fire();
return request;
		
		}

/**
* checkPhoneIsBinded:检查手机号是不是已绑定过账号
*/
public interface OnCheckPhoneIsBindedHandler {
/**
 * Callback for checkPhoneIsBinded, with an Integer result.
 */
void onCheckPhoneIsBinded(int reqcode, String reqmsg, Integer result);
}
/**
 * Sends only phonenum.
 */
public static Request<OnCheckPhoneIsBindedHandler> checkPhoneIsBinded(String phonenum )
		{
Request<OnCheckPhoneIsBindedHandler> request = new Request<OnCheckPhoneIsBindedHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/checkPhoneIsBinded";

request.resultInterfaceType = OnCheckPhoneIsBindedHandler.class;
request.resultType = Integer.class;
if (phonenum != null )
	request.params.put("phonenum", phonenum);
request.fire();
return request;
		
		}

/**
* bindPhoneNum:绑定手机和密码
*/
public interface OnBindPhoneNumHandler {
/**
 * Callback for bindPhoneNum, with an Integer result.
 */
void onBindPhoneNum(int reqcode, String reqmsg, Integer result);
}
public static Request<OnBindPhoneNumHandler> bindPhoneNum(String uuuid , String phonenum , String password )
		{
Request<OnBindPhoneNumHandler> request = new Request<OnBindPhoneNumHandler>();
// Uses the https scheme, as editPassword and the phone login and registration endpoints do.
request.url = "https://waaa.me-v.cn/service/Waaa/bindPhoneNum";

request.resultInterfaceType = OnBindPhoneNumHandler.class;
request.resultType = Integer.class;
if (uuuid != null )
	request.params.put("uuuid", uuuid);
if (phonenum != null )
	request.params.put("phonenum", phonenum);
if (password != null )
	request.params.put("password", password);
request.fire();
return request;
		
		}

/**
* getDefaultTag:获取默认Tag
*/
public interface OnGetDefaultTagHandler {
/**
 * Callback for getDefaultTag, receiving Tag[].
 */
void onGetDefaultTag(int reqcode, String reqmsg, Tag[] result);
}
/**
 * Sends only myUuid when it is non-null.
 */
public static Request<OnGetDefaultTagHandler> getDefaultTag(String myUuid )
		{
Request<OnGetDefaultTagHandler> request = new Request<OnGetDefaultTagHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/getDefaultTag";

request.resultInterfaceType = OnGetDefaultTagHandler.class;
request.resultType = Tag[].class;
if (myUuid != null )
	request.params.put("myUuid", myUuid);
request.fire();
return request;
		
		}

/**
* thirdPartLogin:第三方登陆
*/
public interface OnThirdPartLoginHandler {
/**
 * Callback for thirdPartLogin, receiving a User.
 */
void onThirdPartLogin(int reqcode, String reqmsg, User result);
}
/**
 * Sends thirdPartId, type, nickname and icon. Its URL uses the http scheme, unlike the
 * phone-number login methods.
 */
public static Request<OnThirdPartLoginHandler> thirdPartLogin(String thirdPartId , String type , String nickname , String icon )
		{
Request<OnThirdPartLoginHandler> request = new Request<OnThirdPartLoginHandler>();
request.url = "http://waaa.me-v.cn/service/Waaa/thirdPartLogin";

request.resultInterfaceType = OnThirdPartLoginHandler.class;
request.resultType = User.class;
if (thirdPartId != null )
	request.params.put("thirdPartId", thirdPartId);
if (type != null )
	request.params.put("type", type);
if (nickname != null )
	request.params.put("nickname", nickname);
if (icon != null )
	request.params.put("icon", icon);
request.fire();
return request;
		
		}

/**
* phoneNumRegistWithGift:手机登陆-带礼物注册
*/
public interface OnPhoneNumRegistWithGiftHandler {
/**
 * Callback for phoneNumRegistWithGift, receiving a User.
 */
void onPhoneNumRegistWithGift(int reqcode, String reqmsg, User result);
}
/**
 * Sends phonenum, password and nickname. Unlike phoneNumRegist, it has no registTag key.
 */
public static Request<OnPhoneNumRegistWithGiftHandler> phoneNumRegistWithGift(String phonenum , String password , String nickname )
		{
Request<OnPhoneNumRegistWithGiftHandler> request = new Request<OnPhoneNumRegistWithGiftHandler>();
// Uses the https scheme, like the other phone-number endpoints.
request.url = "https://waaa.me-v.cn/service/Waaa/phoneNumRegistWithGift";

request.resultInterfaceType = OnPhoneNumRegistWithGiftHandler.class;
request.resultType = User.class;
if (phonenum != null )
	request.params.put("phonenum", phonenum);
if (password != null )
	request.params.put("password", password);
if (nickname != null )
	request.params.put("nickname", nickname);
request.fire();
return request;
		
		}

/**
* phoneNumRegist:手机登陆-注册
*/
public interface OnPhoneNumRegistHandler {
/**
 * Callback for phoneNumRegist, receiving a User.
 */
void onPhoneNumRegist(int reqcode, String reqmsg, User result);
}
/**
 * Takes the same three keys as phoneNumRegistWithGift plus registTag, each omitted when null.
 */
public static Request<OnPhoneNumRegistHandler> phoneNumRegist(String phonenum , String password , String nickname , String registTag )
		{
Request<OnPhoneNumRegistHandler> request = new Request<OnPhoneNumRegistHandler>();
// Uses the https scheme.
request.url = "https://waaa.me-v.cn/service/Waaa/phoneNumRegist";

request.resultInterfaceType = OnPhoneNumRegistHandler.class;
request.resultType = User.class;
if (phonenum != null )
	request.params.put("phonenum", phonenum);
if (password != null )
	request.params.put("password", password);
if (nickname != null )
	request.params.put("nickname", nickname);
if (registTag != null )
	request.params.put("registTag", registTag);
request.fire();
return request;
		
		}

/**
* phoneNumLogin:手机登陆
*/
public interface OnPhoneNumLoginHandler {
/**
 * Callback for phoneNumLogin, receiving a User.
 */
void onPhoneNumLogin(int reqcode, String reqmsg, User result);
}
/**
 * Sends phonenum and password. A null for either omits that key rather than failing here.
 */
public static Request<OnPhoneNumLoginHandler> phoneNumLogin(String phonenum , String password )
		{
Request<OnPhoneNumLoginHandler> request = new Request<OnPhoneNumLoginHandler>();
// Uses the https scheme, matching phoneNumRegist and bindPhoneNum.
request.url = "https://waaa.me-v.cn/service/Waaa/phoneNumLogin";

request.resultInterfaceType = OnPhoneNumLoginHandler.class;
request.resultType = User.class;
if (phonenum != null )
	request.params.put("phonenum", phonenum);
if (password != null )
	request.params.put("password", password);
request.fire();
return request;
		
		}

}
