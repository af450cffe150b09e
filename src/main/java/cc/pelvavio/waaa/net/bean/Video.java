/*
 * Holds one video's data, its uploader's profile fields copied alongside, several Integer flags
 * and a VideoSegment array; HomeData, SearchUser, Tag, Notification and SharePage.getVideo all
 * carry this type.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 短片的数据接口
 */
public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    public String th_sticker;
    public String th_sticker_preview;
    public Integer v_id;
    public String v_uuid;
    public String u_uuid;//用户uuid
    public String v_theme;//主题
    public String v_url;
    public String v_title;
    /**
     * Tags come as a String array, which is null until it is set.
     */
    public String[] v_tags;
    public String v_description;
    public String v_cover;
    public String v_location;
    public String v_recommend_reason;
    public String v_upload_time;
    /**
     * The play, like, share and comment counts are Strings, not Integers, so parse them before
     * doing arithmetic or numeric comparisons.
     */
    public String v_play_count;
    public String v_like_count;
    public String v_share_count;
    public String v_share_url;
    public Integer v_is_topic;
    public String v_duration;
    /**
     * This is a boxed Integer, so null and zero are different values.
     */
    public Integer v_need_rerender;//是否需要重新渲染
    public String v_last_render_time;
    public String v_update_time;
    public String v_cover_theme_color;
    public String v_comment_count;

    public String u_nickname;//用户名
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_follow_count;//关注数
    public Integer u_followed_count;//被关注数
    public Integer u_video_count;//收藏数
    public Integer u_id;
    public Integer isfollowed;
    public String u_background_url;
    public String u_signature;
    public Integer u_tag_count;
    public Integer u_notification_count;
    public String u_regist_time;
    public Integer islike;//判断是否喜欢
    public Integer isjoin;
    /**
     * Each element is a VideoSegment, which carries its own copy of the user profile fields.
     */
    public VideoSegment[] segments;//视频片段数据
    public Integer u_liked_count;
    public String v_meta;
}
