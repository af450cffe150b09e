/*
 * Holds one notification with the related user's profile fields copied in and a nested Video.
 * n_type is a String, so kinds of notification are told apart by comparing values.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

public class Notification implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer n_id;
    public String n_time;
    public String n_url;
    public String n_type;
    public String n_cover;
    public String n_content;
    public String u_uuid;
    /**
     * Each notification carries two user uuids, u_uuid and u_uuid_send.
     */
    public String u_uuid_send;
    public String v_uuid;
    public String u_nickname;
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_join_video_count;//发布的视频数
    public Integer u_follow_count;//关注数
    public Integer u_followed_count;//被关注数
    public Integer u_video_count;//收藏数
    public Integer u_id;
    public String u_background_url;
    public String u_signature;
    public Integer u_tag_count;
    public String u_regist_time;
    public Integer u_notification_count;
    public Integer u_liked_count;
    
    /**
     * This is a single nested Video, unlike SearchUser and Tag, which hold arrays; it is null
     * until set.
     */
    public Video video;
}
