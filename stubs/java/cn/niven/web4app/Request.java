// Stand-in for web4app's Request (cn.niven.web4app), the client behind every call in
// cc.pelvavio.waaa.net.service: it POSTs params as JSON to url and hands the reply
// {"error": int, "message": string, "result": json} to the handler's single method
// (int code, String message, T data) on the main thread.
package cn.niven.web4app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One call of a service method. The facade sets url, params, resultInterfaceType and resultType, then
 * calls fire(); the caller attaches its handler afterwards with onResult(). The reply is delivered
 * once both the reply and the handler are there, whichever comes second. The handler is held weakly
 * (an Activity handler is not kept alive by a pending call) unless holdListener() pins it.
 * A network or parse failure is delivered as code -1 with "网络连接失败".
 * When the system property "waaa.server" is set (e.g. http://127.0.0.1:8080), it replaces the
 * scheme://host[:port] of url; the path is kept.
 */
public class Request<T> {
    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "web4app-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    public String url;
    public Map<String, Object> params = new HashMap<String, Object>();
    public Class<T> resultInterfaceType;
    public Class<?> resultType;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<T> listener;
    // Strong reference: set by onResult until the current main-thread message ends (so an
    // anonymous handler survives until holdListener() runs), kept for good by holdListener().
    private T heldListener;
    private boolean hold;
    private boolean done;
    private boolean delivered;
    private int code;
    private String message;
    private Object data;

    public void fire() {
        final String target = serverUrl(url);
        final String body = GSON.toJson(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                String resultMessage;
                Object resultData = null;
                try {
                    JsonObject reply = JsonParser.parseString(post(target, body)).getAsJsonObject();
                    resultCode = reply.get("error").getAsInt();
                    JsonElement msg = reply.get("message");
                    resultMessage = msg == null || msg.isJsonNull() ? null : msg.getAsString();
                    if (resultCode == 0) {
                        resultData = GSON.fromJson(reply.get("result"), resultType);
                        if (resultData == null && resultType.isArray()) {
                            resultData = Array.newInstance(resultType.getComponentType(), 0);
                        }
                    }
                } catch (Exception e) {
                    resultCode = -1;
                    resultMessage = "网络连接失败";
                    resultData = null;
                }
                synchronized (Request.this) {
                    code = resultCode;
                    message = resultMessage;
                    data = resultData;
                    done = true;
                }
                deliverIfReady();
            }
        });
    }

    public Request<T> onResult(T handler) {
        synchronized (this) {
            listener = new WeakReference<T>(handler);
            heldListener = handler;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Request.this) {
                    if (!hold) {
                        heldListener = null;
                    }
                }
            }
        });
        deliverIfReady();
        return this;
    }

    public Request<T> holdListener() {
        synchronized (this) {
            hold = true;
        }
        return this;
    }

    private void deliverIfReady() {
        synchronized (this) {
            if (!done || listener == null || delivered) {
                return;
            }
            delivered = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                T handler;
                synchronized (Request.this) {
                    handler = heldListener != null ? heldListener : listener.get();
                }
                if (handler != null) {
                    invoke(handler);
                }
            }
        });
    }

    private void invoke(T handler) {
        for (Method method : resultInterfaceType.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.isSynthetic()) {
                continue;
            }
            try {
                method.invoke(handler, code, message, data);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return;
        }
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("waaa.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }

    private static String post(String target, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
