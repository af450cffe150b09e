/*
 * Holds one sound clip's id, upload time, URL, name and classification as serializable fields.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 剪接音效
 */
public class Sound implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer s_id;
    public String s_upload_time;
    public String s_url;
    public String s_name;
    public String s_classify;
}
