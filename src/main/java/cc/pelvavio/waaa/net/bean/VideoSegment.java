/*
 * Holds one segment of a video, with its source, rendered and end URLs, cover, audio and meta
 * strings, followed by a user's profile fields; Video.segments holds an array of these.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

public class VideoSegment implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer vs_id;
    public String v_uuid;
    public String vs_uuid;
    public String vs_url;//原始片段
    public String vs_thumb;
    public String vs_cover;
    public String vs_cover_theme_color;//封面主色调
    /**
     * Apart from vs_id, this is the only Integer among the segment's own fields; vs_rendered_time
     * and the other time values are Strings.
     */
    public Integer vs_play_time;
    public String vs_description;
    public String vs_rendered_url;
    public String vs_meta;
    /**
     * This is kept as a String, not a boolean, so it has to be read by value.
     */
    public String vs_keep_bg_sound;
    public String vs_sfx_url;
    public String vs_audio_url;//配乐
    public String vs_rendered_time;//该片段的最后一次渲染时间
    public String vs_rendered_end_url;

    public String v_recommend_reason;
    public String u_nickname;//用户名
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_join_video_count;//发布的视频数
    public Integer u_follow_count;//关注数
    public Integer u_followed_count;//被关注数
    public Integer u_video_count;//收藏数
    public Integer u_id;
    public Integer isfollowed;
    public String u_background_url;
    public String u_signature;
    public Integer u_tag_count;
    public String u_regist_time;
    public Integer u_notification_count;
    public String u_uuid;
    public Integer u_liked_count;
}
