/*
 * Builds and fires the version-check request: it sets the URL, the handler interface and Version
 * as the result type, then returns the request to the caller.
 */
package cc.pelvavio.waaa.net.service;

import cc.pelvavio.waaa.net.bean.Version;

import cn.niven.web4app.Request;

public class AndroidUpdate {
    public static Request<OnCheckVersionHandler> checkVersion(Integer version, String registTag) {
        Request<OnCheckVersionHandler> request = new Request<OnCheckVersionHandler>();
        request.url = "http://service-host.example/service/AndroidUpdate/checkVersion";
        request.resultInterfaceType = OnCheckVersionHandler.class;
        request.resultType = Version.class;
        // A null argument is left out of params rather than sent, so the server gets no version
        // key at all in that case.
        if (version != null) {
            request.params.put("version", version);
        }
        if (registTag != null) {
            request.params.put("registTag", registTag);
        }
        // fire is called only after every field and parameter has been set.
        request.fire();
        return request;
    }

    public interface OnCheckVersionHandler {
        public void onCheckVersion(int code, String message, Version data);
    }
}
