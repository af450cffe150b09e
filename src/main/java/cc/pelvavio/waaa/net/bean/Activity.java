/*
 * Holds one activity or channel entry as public serializable fields, each of which may be null;
 * HomeData reuses this type for its slide-show, channel and activity arrays.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 活动或者通道
 */
public class Activity implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer ac_id;
    public String ac_uuid;
    public String ac_cover;
    public String ac_cover_theme_color;
    public String ac_rectangle_cover;
    public String ac_rectangle_cover_theme_color;
    public String ac_description;
    public String ac_web_url;
    public String ac_title;
    /**
     * This flag is a String, not a boolean, so it has to be compared by value.
     */
    public String ac_is_channel;
    public Integer ac_order_id;
    public String th_themes[];//通道的主题列表
}
