/*
 * Holds a user's profile fields plus isfollowed and f_id as public serializable fields; each
 * numeric field is a boxed Integer, so any of them may be null and must be checked before
 * unboxing.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

public class FollowUser implements Serializable {
    private static final long serialVersionUID = 1L;
    public String u_uuid;
    public String u_nickname;//用户名
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_join_video_count;//发布的视频数
    public Integer u_follow_count;//关注数
    public Integer u_followed_count;//被关注数
    public Integer u_video_count;//收藏数
    public Integer u_id;
    /**
     * This is an Integer rather than a boolean, so null, zero and other values are all possible.
     */
    public Integer isfollowed;
    public String u_background_url;
    public String u_signature;
    public Integer u_tag_count;
    public String u_regist_time;
    public Integer u_notification_count;
    //用户关注某个人。
    public Integer f_id;
    public Integer u_liked_count;
}
