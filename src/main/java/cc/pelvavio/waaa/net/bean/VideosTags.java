/*
 * Links one video uuid to one tag name, as two strings.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 视频和标签关键字表结构
 */
public class VideosTags implements Serializable{
    private static final long serialVersionUID = 1L;
    public String v_uuid;
    public String t_tag;
}
