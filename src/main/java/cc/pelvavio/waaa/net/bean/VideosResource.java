/*
 * Links one video uuid to one resource uuid, as a pair of strings.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 视频资源表结构数据
 */
public class VideosResource implements Serializable {
    private static final long serialVersionUID = 1L;
    public String v_uuid;
    public String r_uuid;
}
