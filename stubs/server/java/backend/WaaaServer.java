/*
 * Stand-in backend for the app's tests and start command, not part of the app: a small working replacement of
 * the Waaa server on 127.0.0.1.
 *   POST /service/Waaa/<method>, POST /service/AndroidUpdate/checkVersion
 *        body = JSON object of the request params; answer {"error": int, "message": string, "result": json}
 *   POST /upload/<path>/<filename>   stores the raw body (the URL getUploadPolicy hands out)
 *   GET  /files/<path>/<filename>    serves uploaded files, rendered videos and the seed's placeholder media
 *   GET  /card/<uuuid>, /share/<vuuid>  the name card page (getNameCardUrl) and a video's share page (v_share_url)
 * Data lives in memory (Store); seed data is read from the class path resource /backend/seed.json.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cc.pelvavio.waaa.net.bean.Video;

public class WaaaServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Object UNKNOWN = new Object();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final File dir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final AccountApi account;
    private final VideoApi video;
    private final SocialApi social;

    private WaaaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        dir = Files.createTempDirectory("waaa-server").toFile();
        store = new Store(baseUrl, dir, loadSeed());
        account = new AccountApi(store);
        video = new VideoApi(store);
        social = new SocialApi(store);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "waaa-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/service/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                service(ex);
            }
        });
        http.createContext("/upload/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                upload(ex);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                file(ex);
            }
        });
        HttpHandler page = new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                page(ex);
            }
        };
        http.createContext("/card/", page);
        http.createContext("/share/", page);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static WaaaServer start(int port) throws IOException {
        WaaaServer s = new WaaaServer(port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the app's system property waaa.server. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        delete(dir);
    }

    public static void main(String[] args) throws Exception {
        final WaaaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                s.stop();
            }
        });
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- API calls

    private void service(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String cls = parts.length == 4 ? parts[2] : "";
        String method = parts.length == 4 ? parts[3] : "";
        JsonObject res = new JsonObject();
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new ApiException(405, "请求方式错误");
            }
            JsonObject body;
            try {
                JsonElement e = JsonParser.parseString(new String(readAll(ex.getRequestBody()), UTF8));
                body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(501, "参数格式错误");
            }
            Params p = new Params(body, gson);
            JsonElement result;
            synchronized (store) {
                store.renderPending();
                Object out = UNKNOWN;
                if (cls.equals("AndroidUpdate") && method.equals("checkVersion")) {
                    out = account.checkVersion(p);
                } else if (cls.equals("Waaa")) {
                    out = account.call(method, p);
                    if (out == UNKNOWN) {
                        out = video.call(method, p);
                    }
                    if (out == UNKNOWN) {
                        out = social.call(method, p);
                    }
                }
                if (out == UNKNOWN) {
                    throw new ApiException(404, "未知的接口:" + cls + "." + method);
                }
                result = gson.toJsonTree(out);
            }
            res.addProperty("error", 0);
            res.add("result", result);
        } catch (ApiException e) {
            res.addProperty("error", e.code);
            res.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res.addProperty("error", 500);
            res.addProperty("message", "服务器错误");
        }
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(res).getBytes(UTF8));
    }

    // ---------------------------------------------------------------- files

    /** The path under the prefix, or null when it is empty or tries to leave the folder. */
    static String key(HttpExchange ex, String prefix) {
        String k = ex.getRequestURI().getPath().substring(prefix.length());
        if (k.isEmpty() || k.contains("..") || k.contains("\\") || k.startsWith("/") || k.endsWith("/")
                || k.contains("//")) {
            return null;
        }
        return k;
    }

    private void upload(HttpExchange ex) throws IOException {
        String k = key(ex, "/upload/");
        byte[] body = readAll(ex.getRequestBody());
        if (k == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 400, "text/plain; charset=UTF-8", "bad upload path".getBytes(UTF8));
            return;
        }
        File f = new File(dir, k);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body);
        send(ex, 200, "text/plain; charset=UTF-8", (baseUrl + "/files/" + k).getBytes(UTF8));
    }

    private void file(HttpExchange ex) throws IOException {
        String k = key(ex, "/files/");
        File f = k == null ? null : new File(dir, k);
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF8));
            return;
        }
        long len = f.length(), from = 0, to = len - 1;
        int status = 200;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches() && len > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain; charset=UTF-8", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        byte[] data = new byte[(int) (to - from + 1)];
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            raf.seek(from);
            raf.readFully(data);
        } finally {
            raf.close();
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, status, contentType(k), data);
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("png") || ext.equals("gif") || ext.equals("webp")) {
            return "image/" + ext;
        } else if (ext.equals("mp4")) {
            return "video/mp4";
        } else if (ext.equals("mp3")) {
            return "audio/mpeg";
        } else if (ext.equals("wav")) {
            return "audio/wav";
        } else if (ext.equals("html")) {
            return "text/html; charset=UTF-8";
        } else if (ext.equals("txt")) {
            return "text/plain; charset=UTF-8";
        } else if (ext.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- name card and share pages

    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(path.indexOf('/', 1) + 1);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>哇啊啊</title></head><body>");
        synchronized (store) {
            if (path.startsWith("/card/") && store.userOrNull(id) != null) {
                Store.UserRec u = store.userOrNull(id);
                h.append("<img src=\"").append(esc(u.icon)).append("\"><h1>").append(esc(u.nickname)).append("</h1><p>")
                        .append(esc(u.signature)).append("</p><ul>");
                for (Store.VideoRec v : store.liveVideos()) {
                    if (v.owner.equals(u.uuid)) {
                        h.append("<li><a href=\"").append(baseUrl).append("/share/").append(v.uuid).append("\">")
                                .append(esc(v.title)).append("</a></li>");
                    }
                }
                h.append("</ul><a href=\"").append(esc(store.seed.version.downloadURL)).append("\">下载哇啊啊</a>");
            } else if (path.startsWith("/share/") && store.videosByUuid.containsKey(id)
                    && !store.videosByUuid.get(id).deleted) {
                Video v = store.videoBean(store.videosByUuid.get(id), null);
                h.append("<h1>").append(esc(v.v_title)).append("</h1><p>").append(esc(v.u_nickname))
                        .append("</p><video controls src=\"").append(esc(v.v_url)).append("\" poster=\"")
                        .append(esc(v.v_cover)).append("\"></video><p>").append(esc(v.v_description)).append("</p>");
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF8));
                return;
            }
        }
        send(ex, 200, "text/html; charset=UTF-8", h.append("</body></html>").toString().getBytes(UTF8));
    }

    static String esc(String s) {
        return Store.nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- seed and its placeholder media

    /**
     * Reads /backend/seed.json. Its media URLs are paths "/files/..."; each gets a generated placeholder
     * file (solid-colour PNG, one-second WAV tone, the seed's own HTML page, else a short text) and is
     * turned into an absolute URL of this server.
     */
    private Store.Seed loadSeed() throws IOException {
        InputStream in = WaaaServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("/backend/seed.json is not on the class path");
        }
        String text = new String(readAll(in), UTF8);
        Store.Seed raw = gson.fromJson(text, Store.Seed.class);
        Matcher m = Pattern.compile("\"(/files/[^\"]+)\"").matcher(text);
        while (m.find()) {
            String path = m.group(1);
            String page = raw.pages == null ? null : raw.pages.get(path);
            File f = new File(dir, path.substring("/files/".length()));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), placeholder(path, page == null ? null : page.replace("\"/files/", "\"" + baseUrl + "/files/")));
        }
        Store.Seed seed = gson.fromJson(text.replace("\"/files/", "\"" + baseUrl + "/files/"), Store.Seed.class);
        java.util.Arrays.sort(seed.activities, new Comparator<cc.pelvavio.waaa.net.bean.Activity>() {
            public int compare(cc.pelvavio.waaa.net.bean.Activity a, cc.pelvavio.waaa.net.bean.Activity b) {
                int d = a.ac_order_id - b.ac_order_id;
                return d != 0 ? d : a.ac_id - b.ac_id;
            }
        });
        return seed;
    }

    static byte[] placeholder(String path, String page) throws IOException {
        int h = path.hashCode();
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            return png(64, 64, h & 0xffffff);
        } else if (path.endsWith(".wav")) {
            return wav(300 + Math.abs(h % 600));
        } else if (page != null) {
            return page.getBytes(UTF8);
        }
        return ("placeholder " + path + "\n").getBytes(UTF8);
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(UTF8));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** One second of an 8 kHz 8-bit mono sine tone. */
    static byte[] wav(int hz) {
        int n = 8000;
        byte[] b = new byte[44 + n];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < 4; i++) {
            System.arraycopy(tags[i].getBytes(UTF8), 0, b, at[i], 4);
        }
        int[][] ints = {{4, 36 + n, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2},
                {34, 8, 2}, {40, n, 4}};
        for (int[] v : ints) {
            for (int i = 0; i < v[2]; i++) {
                b[v[0] + i] = (byte) (v[1] >> (8 * i));
            }
        }
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000.0));
        }
        return b;
    }

    // ---------------------------------------------------------------- plumbing

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(body);
        }
        out.close();
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
