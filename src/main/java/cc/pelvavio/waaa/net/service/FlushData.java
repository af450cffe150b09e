/*
 * Offers one static factory for each server maintenance task. Each factory creates a Request, sets
 * its URL, its handler interface and its result type, copies any non-null arguments into params,
 * calls fire and returns the request. Each factory is paired with a one-method handler interface
 * whose data parameter has the same type as resultType: Integer for most tasks, and String for
 * flushUserJoinVideo, flushRecommendVideo and test. Nothing is shared between calls: each call
 * builds a fresh Request, and fire is called before the request is returned.
 */
package cc.pelvavio.waaa.net.service;

import cn.niven.web4app.Request;

public class FlushData {
    /**
     * This factory has no parameters, so it adds nothing to params; the Integer result comes back
     * through onFlushUserJoinVideoTable.
     */
    public static Request<OnFlushUserJoinVideoTableHandler> flushUserJoinVideoTable() {
        Request<OnFlushUserJoinVideoTableHandler> request = new Request<OnFlushUserJoinVideoTableHandler>();
        request.url = "http://service-host.example/service/FlushData/flushUserJoinVideoTable";
        // resultInterfaceType names the handler interface whose single method carries the code,
        // message and data.
        request.resultInterfaceType = OnFlushUserJoinVideoTableHandler.class;
        request.resultType = Integer.class;
        // fire is the last step, after the url and both types are set, so callers get back a
        // request that has already been fired.
        request.fire();
        return request;
    }

    /**
     * Every handler here has this shape: an int code, a String message, then data typed like the
     * request's resultType.
     */
    public interface OnFlushUserJoinVideoTableHandler {
        public void onFlushUserJoinVideoTable(int code, String message, Integer data);
    }

    /**
     * This differs from flushUserJoinVideoTable only in its URL and result type: here the data
     * arrives as a String instead of an Integer.
     */
    public static Request<OnFlushUserJoinVideoHandler> flushUserJoinVideo() {
        Request<OnFlushUserJoinVideoHandler> request = new Request<OnFlushUserJoinVideoHandler>();
        request.url = "http://service-host.example/service/FlushData/flushUserJoinVideo";
        request.resultInterfaceType = OnFlushUserJoinVideoHandler.class;
        request.resultType = String.class;
        request.fire();
        return request;
    }

    public interface OnFlushUserJoinVideoHandler {
        public void onFlushUserJoinVideo(int code, String message, String data);
    }

    /**
     * limit is optional. A null limit leaves the key out of params, while a value such as 100 is
     * put under limit as the Integer 100.
     */
    public static Request<OnFlushRecommendVideoHandler> flushRecommendVideo(Integer limit) {
        Request<OnFlushRecommendVideoHandler> request = new Request<OnFlushRecommendVideoHandler>();
        request.url = "http://service-host.example/service/FlushData/flushRecommendVideo";
        request.resultInterfaceType = OnFlushRecommendVideoHandler.class;
        // The result type is String here, although flushRecommendUser below takes the same kind of
        // limit and expects an Integer.
        request.resultType = String.class;
        if (limit != null) {
            // The boxed Integer is passed to put as it is, unlike autoAddPlayCount, whose
            // arguments are already Strings.
            request.params.put("limit", limit);
        }
        request.fire();
        return request;
    }

    public interface OnFlushRecommendVideoHandler {
        public void onFlushRecommendVideo(int code, String message, String data);
    }

    /**
     * This follows the same steps as flushRecommendVideo with another URL, but its handler's data
     * is an Integer, so the two handlers cannot be swapped for each other.
     */
    public static Request<OnFlushRecommendUserHandler> flushRecommendUser(Integer limit) {
        Request<OnFlushRecommendUserHandler> request = new Request<OnFlushRecommendUserHandler>();
        request.url = "http://service-host.example/service/FlushData/flushRecommendUser";
        request.resultInterfaceType = OnFlushRecommendUserHandler.class;
        request.resultType = Integer.class;
        if (limit != null) {
            request.params.put("limit", limit);
        }
        request.fire();
        return request;
    }

    public interface OnFlushRecommendUserHandler {
        public void onFlushRecommendUser(int code, String message, Integer data);
    }

    /**
     * This factory takes no arguments; among these no-argument methods, only the URL and the
     * handler type differ.
     */
    public static Request<OnFlushVideoFulltextIndexHandler> flushVideoFulltextIndex() {
        Request<OnFlushVideoFulltextIndexHandler> request = new Request<OnFlushVideoFulltextIndexHandler>();
        request.url = "http://service-host.example/service/FlushData/flushVideoFulltextIndex";
        request.resultInterfaceType = OnFlushVideoFulltextIndexHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushVideoFulltextIndexHandler {
        public void onFlushVideoFulltextIndex(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; onFlushActivityVideoOrderId receives the Integer data.
     */
    public static Request<OnFlushActivityVideoOrderIdHandler> flushActivityVideoOrderId() {
        Request<OnFlushActivityVideoOrderIdHandler> request = new Request<OnFlushActivityVideoOrderIdHandler>();
        request.url = "http://service-host.example/service/FlushData/flushActivityVideoOrderId";
        request.resultInterfaceType = OnFlushActivityVideoOrderIdHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushActivityVideoOrderIdHandler {
        public void onFlushActivityVideoOrderId(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the Integer data goes to onFlushSegmentIndex.
     */
    public static Request<OnFlushSegmentIndexHandler> flushSegmentIndex() {
        Request<OnFlushSegmentIndexHandler> request = new Request<OnFlushSegmentIndexHandler>();
        request.url = "http://service-host.example/service/FlushData/flushSegmentIndex";
        request.resultInterfaceType = OnFlushSegmentIndexHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushSegmentIndexHandler {
        public void onFlushSegmentIndex(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the data reaches onFlushVideoSharedTimes as an Integer.
     */
    public static Request<OnFlushVideoSharedTimesHandler> flushVideoSharedTimes() {
        Request<OnFlushVideoSharedTimesHandler> request = new Request<OnFlushVideoSharedTimesHandler>();
        request.url = "http://service-host.example/service/FlushData/flushVideoSharedTimes";
        request.resultInterfaceType = OnFlushVideoSharedTimesHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushVideoSharedTimesHandler {
        public void onFlushVideoSharedTimes(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the data reaches onFlushVuuidToSegment as an Integer.
     */
    public static Request<OnFlushVuuidToSegmentHandler> flushVuuidToSegment() {
        Request<OnFlushVuuidToSegmentHandler> request = new Request<OnFlushVuuidToSegmentHandler>();
        request.url = "http://service-host.example/service/FlushData/flushVuuidToSegment";
        request.resultInterfaceType = OnFlushVuuidToSegmentHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushVuuidToSegmentHandler {
        public void onFlushVuuidToSegment(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the data reaches onFlushLastVideoData as an Integer.
     */
    public static Request<OnFlushLastVideoDataHandler> flushLastVideoData() {
        Request<OnFlushLastVideoDataHandler> request = new Request<OnFlushLastVideoDataHandler>();
        request.url = "http://service-host.example/service/FlushData/flushLastVideoData";
        request.resultInterfaceType = OnFlushLastVideoDataHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushLastVideoDataHandler {
        public void onFlushLastVideoData(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the data reaches onFlushSoundUsedTimes as an Integer.
     */
    public static Request<OnFlushSoundUsedTimesHandler> flushSoundUsedTimes() {
        Request<OnFlushSoundUsedTimesHandler> request = new Request<OnFlushSoundUsedTimesHandler>();
        request.url = "http://service-host.example/service/FlushData/flushSoundUsedTimes";
        request.resultInterfaceType = OnFlushSoundUsedTimesHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushSoundUsedTimesHandler {
        public void onFlushSoundUsedTimes(int code, String message, Integer data);
    }

    /**
     * Sends no parameters; the data reaches onFlushFollowsVideoData as an Integer.
     */
    public static Request<OnFlushFollowsVideoDataHandler> flushFollowsVideoData() {
        Request<OnFlushFollowsVideoDataHandler> request = new Request<OnFlushFollowsVideoDataHandler>();
        request.url = "http://service-host.example/service/FlushData/flushFollowsVideoData";
        request.resultInterfaceType = OnFlushFollowsVideoDataHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnFlushFollowsVideoDataHandler {
        public void onFlushFollowsVideoData(int code, String message, Integer data);
    }

    /**
     * Unlike autoAddPlayCount, this takes no range or limit; the Integer data goes to
     * onAutoAddLikeCount.
     */
    public static Request<OnAutoAddLikeCountHandler> autoAddLikeCount() {
        Request<OnAutoAddLikeCountHandler> request = new Request<OnAutoAddLikeCountHandler>();
        request.url = "http://service-host.example/service/FlushData/autoAddLikeCount";
        request.resultInterfaceType = OnAutoAddLikeCountHandler.class;
        request.resultType = Integer.class;
        request.fire();
        return request;
    }

    public interface OnAutoAddLikeCountHandler {
        public void onAutoAddLikeCount(int code, String message, Integer data);
    }

    /**
     * min, max and limit are all Strings, not Integers, so callers format numbers themselves. For
     * example, min "10", max "100" and limit "20" go into params under those three keys. Any null
     * one is skipped without affecting the others.
     */
    public static Request<OnAutoAddPlayCountHandler> autoAddPlayCount(String min, String max, String limit) {
        Request<OnAutoAddPlayCountHandler> request = new Request<OnAutoAddPlayCountHandler>();
        request.url = "http://service-host.example/service/FlushData/autoAddPlayCount";
        request.resultInterfaceType = OnAutoAddPlayCountHandler.class;
        request.resultType = Integer.class;
        // Each of the three checks runs on its own, so passing only max gives params with just a
        // max key.
        if (min != null) {
            request.params.put("min", min);
        }
        if (max != null) {
            request.params.put("max", max);
        }
        if (limit != null) {
            request.params.put("limit", limit);
        }
        request.fire();
        return request;
    }

    public interface OnAutoAddPlayCountHandler {
        public void onAutoAddPlayCount(int code, String message, Integer data);
    }

    /**
     * vuuid is optional and is sent as passed; the String data goes to onTest.
     */
    public static Request<OnTestHandler> test(String vuuid) {
        Request<OnTestHandler> request = new Request<OnTestHandler>();
        request.url = "http://service-host.example/service/FlushData/test";
        request.resultInterfaceType = OnTestHandler.class;
        request.resultType = String.class;
        if (vuuid != null) {
            request.params.put("vuuid", vuuid);
        }
        request.fire();
        return request;
    }

    public interface OnTestHandler {
        public void onTest(int code, String message, String data);
    }
}
