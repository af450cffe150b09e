/*
 * Builds the share-page video lookup: getVideo puts vuuid and myUuid into params, fires the
 * request and returns it, and the Video comes back through OnGetVideoHandler.
 */
package cc.pelvavio.waaa.net.service;

import cc.pelvavio.waaa.net.bean.Video;

import cn.niven.web4app.Request;

/**
 * 分享页面操作接口
 */

public class SharePage {
    public static Request<OnGetVideoHandler> getVideo(String vuuid, String myUuid) {
        Request<OnGetVideoHandler> request = new Request<OnGetVideoHandler>();
        request.url = "http://service-host.example/service/SharePage/getVideo";
        request.resultInterfaceType = OnGetVideoHandler.class;
        request.resultType = Video.class;
        if (vuuid != null) {
            request.params.put("vuuid", vuuid);
        }
        // myUuid is optional; when it is null, only vuuid is placed in params.
        if (myUuid != null) {
            request.params.put("myUuid", myUuid);
        }
        request.fire();
        return request;
    }

    public interface OnGetVideoHandler {
        public void onGetVideo(int code, String message, Video data);
    }
}
