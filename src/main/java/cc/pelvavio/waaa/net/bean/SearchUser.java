/*
 * Holds one user match from a search: profile fields, counts as nullable Integers, and an array of
 * that user's videos.
 */
package cc.pelvavio.waaa.net.bean;

import java.io.Serializable;

/**
 * 用户搜索参数，用户搜索时返回的相关用户信息
 */
public class SearchUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String u_uuid;
    public String u_nickname;//用户名
    public String u_icon;//用户头像地址
    public String u_sex;
    public Integer u_followed_count;//粉丝数
    public Integer u_follow_count;//关注数
    public Integer u_join_video_count;//发布视频数
    public Integer u_video_count;//收藏视频数
    public Integer u_tag_count;
    public String u_background_url;
    public String u_signature;
    public Integer u_id;
    public String u_regist_time;
    public Integer u_notification_count;
    public Integer u_liked_count;//点赞数
    /**
     * The array is null until set and may be empty, so check both before indexing.
     */
    public Video[] video;//该用户的视频

    /**
     * This is an Integer rather than a boolean, so null, zero and other values are all possible.
     */
    public Integer isfollowed;
}
