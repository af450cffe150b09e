/*
 * Holds one comment on a video, with the commenting user's profile fields copied into the same
 * object instead of nested as a User.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 用户评论短片
 */
public class Comment implements Serializable{
    private static final long serialVersionUID = 1L;
    public Integer c_id;
    public String c_time;
    public String c_content;
    /**
     * Links the comment to its Video by that video's v_uuid.
     */
    public String v_uuid;
    public String u_uuid;

    public String u_nickname;//用户名
    public String u_icon;//用户头像地址

    public Integer u_video_count;
    public Integer u_follow_count;
    public Integer u_followed_count;
    public Integer u_join_video_count;
    public String u_regist_time;
    public String u_signature;

    public Integer u_tag_count;
    public Integer u_notification_count;
}
