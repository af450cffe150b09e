package cc.pelvavio.waaa.utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one local file with a policy from Waaa.getUploadPolicy: the raw bytes are POSTed to the
 * policy's uploadUrl. Blocks, so it must run off the main thread.
 */
public class UploadUtil {

    /**
     * @return the policy's fileUrl once the server answered 200, otherwise null
     */
    public static String upload(String policyJson, File file) {
        HttpURLConnection conn = null;
        try {
            JSONObject policy = new JSONObject(policyJson);
            conn = (HttpURLConnection) new URL(policy.getString("uploadUrl")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode((int) file.length());

            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();

            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? policy.getString("fileUrl") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
