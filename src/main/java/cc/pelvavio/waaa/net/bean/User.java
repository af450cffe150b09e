/*
 * Holds a user's profile, counts and status flags, plus the latest video's cover and URL and a
 * sticker string, as public serializable fields.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 用户数据结构
 */
public class User implements Serializable{
    private static final long serialVersionUID = 1L;
    public Integer u_id;
    public String u_uuid;
    public String u_nickname;//用户名
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_video_count;
    public Integer u_follow_count;//关注数
    public Integer u_followed_count;//被关注数
    public Integer u_join_video_count;//发布的视频数
    public String u_background_url;
    public String u_signature;
    public Integer u_tag_count;
    public String u_regist_time;
    public Integer u_notification_count;
    /**
     * This flag is a boxed Integer, so it can be null as well as zero.
     */
    public Integer isfirst;
    public String v_th_sticker;
    public String ru_lastest_video_cover;
    public String ru_lastest_video_url;
    public Integer isfollowed;
    /**
     * The array is null until it is filled, so guard against null before reading its length or
     * entries.
     */
    public String[] is_binded;//用户是否绑定了第三方账号,参数为字符串数组
    public Integer u_liked_count;
}
