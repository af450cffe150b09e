/*
 * Builds one request for the external-flow callback with orderId and flag, fires it and returns
 * it. The result arrives as a String through OnExternalFlowCallbackHandler.
 */
package cc.pelvavio.waaa.net.service;

import cn.niven.web4app.Request;

/**
 * 外部流数据请求回调服务
 */

public class ExternalFlow {
    public static Request<OnExternalFlowCallbackHandler> externalFlowCallback(String orderId, String flag) {
        Request<OnExternalFlowCallbackHandler> request = new Request<OnExternalFlowCallbackHandler>();
        request.url = "http://service-host.example/service/ExternalFlow/externalFlowCallback";
        request.resultInterfaceType = OnExternalFlowCallbackHandler.class;
        // String here matches the type of the data parameter in onExternalFlowCallback.
        request.resultType = String.class;
        // Each argument is checked on its own, so a null orderId or flag just leaves that key out
        // of params.
        if (orderId != null) {
            request.params.put("orderId", orderId);
        }
        if (flag != null) {
            request.params.put("flag", flag);
        }
        request.fire();
        return request;
    }

    public interface OnExternalFlowCallbackHandler {
        public void onExternalFlowCallback(int code, String message, String data);
    }
}
