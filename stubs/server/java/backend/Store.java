/*
 * Stand-in backend for the app's tests and start command, not part of the app: the in-memory data of the
 * replacement Waaa server (users, follows, videos with segments, likes, comments, tags, notifications and the
 * seed data), the joins that turn it into the app's beans, the paging rule and the render stand-in.
 * Callers hold the Store's lock (WaaaServer synchronizes every API call on it).
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.Sound;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.Theme;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Version;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;

class Store {

    /** What seed.json holds: data the app has no way to create. */
    static class Seed {
        Activity[] activities;
        String[] slidShow;
        Theme[] themes;
        Sound[] sounds;
        Tag[] tags;
        Version version;
        Integer minVersion;
        Map<String, String> pages;
    }

    static class UserRec {
        int id;
        String uuid, phone, passwordHash, nickname = "", icon = "", sex = "", signature = "", background = "",
                registTag = "", device, system, softwareVersion, pushToken;
        long registTime;
        int readNid;
        final Map<String, String> thirdParty = new LinkedHashMap<String, String>();
    }

    static class FollowRec {
        int id;
        String from, to;
        long time;
    }

    static class SegRec {
        int id;
        String uuid, author, url, cover, coverColor, description, sfxUrl, audioUrl, keepBgSound, renderedUrl;
        int playTime;
        long renderedTime;
    }

    static class VideoRec {
        int id;
        String uuid, owner, title, description, cover, coverColor, theme, url = "", meta;
        List<String> tags = new ArrayList<String>();
        int isTopic, duration, playCount, shareCount;
        long uploadTime, updateTime, lastRenderTime;
        boolean deleted, renderPending;
        final List<SegRec> segments = new ArrayList<SegRec>();
        final LinkedHashSet<String> likes = new LinkedHashSet<String>();
    }

    static class CommentRec {
        int id;
        String vuuid, author, replyTo, content;
        long time;
        boolean deleted;
    }

    static class NoteRec {
        int id;
        String to, from, type, content, cover, url, vuuid;
        long time;
    }

    static class UserTagRec {
        int seq;
        String user, tag;
        boolean deleted;
    }

    /** Seconds the render stand-in gives each segment in the "merged" video. */
    static final int SEGMENT_SECONDS = 3;
    /** Seconds a render takes: it ends this long after the change that asked for it. */
    static final int RENDER_SECONDS = 5;

    static final Comparator<VideoRec> NEWEST_FIRST = new Comparator<VideoRec>() {
        public int compare(VideoRec a, VideoRec b) {
            return b.id - a.id;
        }
    };

    final String base;
    final File dir;
    final Seed seed;
    final List<UserRec> users = new ArrayList<UserRec>();
    final Map<String, UserRec> usersByUuid = new HashMap<String, UserRec>();
    final List<FollowRec> follows = new ArrayList<FollowRec>();
    final List<VideoRec> videos = new ArrayList<VideoRec>();
    final Map<String, VideoRec> videosByUuid = new HashMap<String, VideoRec>();
    final List<CommentRec> comments = new ArrayList<CommentRec>();
    final List<NoteRec> notes = new ArrayList<NoteRec>();
    final List<UserTagRec> userTags = new ArrayList<UserTagRec>();
    final LinkedHashSet<String> tags = new LinkedHashSet<String>();
    int nextUid = 1, nextVid = 1, nextSid = 1, nextCid = 1, nextNid = 1, nextFid = 1, nextTagSeq = 1;

    Store(String base, File dir, Seed seed) {
        this.base = base;
        this.dir = dir;
        this.seed = seed;
        for (Tag t : seed.tags) {
            tags.add(t.t_tag);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String hash(String uuid, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest((uuid + ":" + password).getBytes(Charset.forName("UTF-8")))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- look-ups

    UserRec user(String uuid) {
        UserRec u = uuid == null ? null : usersByUuid.get(uuid);
        if (u == null) {
            throw new ApiException(404, "用户不存在");
        }
        return u;
    }

    UserRec userOrNull(String uuid) {
        return uuid == null ? null : usersByUuid.get(uuid);
    }

    UserRec userByPhone(String phone) {
        for (UserRec u : users) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    VideoRec video(String vuuid) {
        VideoRec v = vuuid == null ? null : videosByUuid.get(vuuid);
        if (v == null || v.deleted) {
            throw new ApiException(404, "视频不存在");
        }
        return v;
    }

    UserRec newUser(String nickname) {
        UserRec u = new UserRec();
        u.id = nextUid++;
        u.uuid = uuid();
        u.nickname = nickname == null || nickname.trim().isEmpty() ? "用户" + u.id : nickname;
        u.registTime = now();
        users.add(u);
        usersByUuid.put(u.uuid, u);
        return u;
    }

    boolean follows(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        for (FollowRec f : follows) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    List<VideoRec> liveVideos() {
        List<VideoRec> list = new ArrayList<VideoRec>();
        for (VideoRec v : videos) {
            if (!v.deleted) {
                list.add(v);
            }
        }
        Collections.sort(list, NEWEST_FIRST);
        return list;
    }

    boolean hasSegmentOf(VideoRec v, String uuid) {
        for (SegRec s : v.segments) {
            if (uuid != null && uuid.equals(s.author)) {
                return true;
            }
        }
        return false;
    }

    Theme theme(String name) {
        for (Theme t : seed.themes) {
            if (t.th_theme.equals(name)) {
                return t;
            }
        }
        return null;
    }

    Activity activity(String acuuid) {
        for (Activity a : seed.activities) {
            if (a.ac_uuid.equals(acuuid)) {
                return a;
            }
        }
        throw new ApiException(404, "活动不存在");
    }

    List<String> userTagsOf(String uuid) {
        List<String> list = new ArrayList<String>();
        for (UserTagRec r : userTags) {
            if (!r.deleted && r.user.equals(uuid)) {
                list.add(r.tag);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- counts

    int unread(UserRec u) {
        int n = 0;
        for (NoteRec r : notes) {
            if (r.to.equals(u.uuid) && r.id > u.readNid) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the profile fields of u (or of an anonymous user when u is null) on any bean that has them:
     * Video, VideoSegment, Comment, Notification, User, FollowUser and SearchUser all carry a subset.
     */
    void profile(Object bean, UserRec u, String myUuid) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        int videoCount = 0, joinCount = 0, likedCount = 0, followCount = 0, fansCount = 0;
        if (u != null) {
            for (VideoRec v : videos) {
                if (v.deleted) {
                    continue;
                }
                if (v.owner.equals(u.uuid)) {
                    videoCount++;
                    likedCount += v.likes.size();
                } else if (hasSegmentOf(v, u.uuid)) {
                    joinCount++;
                }
            }
            for (FollowRec f : follows) {
                followCount += f.from.equals(u.uuid) ? 1 : 0;
                fansCount += f.to.equals(u.uuid) ? 1 : 0;
            }
        }
        p.put("u_id", u == null ? 0 : u.id);
        p.put("u_uuid", u == null ? "" : u.uuid);
        p.put("u_nickname", u == null ? "" : u.nickname);
        p.put("u_icon", u == null ? "" : u.icon);
        p.put("u_sex", u == null ? "" : u.sex);
        p.put("u_background_url", u == null ? "" : u.background);
        p.put("u_signature", u == null ? "" : u.signature);
        p.put("u_regist_time", u == null ? "0" : String.valueOf(u.registTime));
        p.put("u_video_count", videoCount);
        p.put("u_join_video_count", joinCount);
        p.put("u_follow_count", followCount);
        p.put("u_followed_count", fansCount);
        p.put("u_liked_count", likedCount);
        p.put("u_tag_count", u == null ? 0 : userTagsOf(u.uuid).size());
        p.put("u_notification_count", u == null ? 0 : unread(u));
        p.put("isfollowed", u != null && follows(myUuid, u.uuid) ? 1 : 0);
        for (Map.Entry<String, Object> e : p.entrySet()) {
            try {
                Field f = bean.getClass().getField(e.getKey());
                f.set(bean, e.getValue());
            } catch (NoSuchFieldException ignored) {
                // this bean does not carry the field
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    User userBean(UserRec u, String myUuid, int isfirst) {
        User b = new User();
        profile(b, u, myUuid);
        b.isfirst = isfirst;
        List<String> binded = new ArrayList<String>();
        if (u.phone != null) {
            binded.add("phone");
        }
        binded.addAll(u.thirdParty.keySet());
        b.is_binded = binded.toArray(new String[0]);
        return b;
    }

    Video videoBean(VideoRec v, String myUuid) {
        Video b = new Video();
        profile(b, usersByUuid.get(v.owner), myUuid);
        Theme th = theme(nz(v.theme));
        b.th_sticker = th == null ? "" : th.th_sticker;
        b.th_sticker_preview = th == null ? "" : th.th_sticker_preview;
        b.v_id = v.id;
        b.v_uuid = v.uuid;
        b.u_uuid = v.owner;
        b.v_theme = nz(v.theme);
        b.v_url = v.url;
        b.v_title = nz(v.title);
        b.v_tags = v.tags.toArray(new String[0]);
        b.v_description = nz(v.description);
        b.v_cover = nz(v.cover);
        b.v_cover_theme_color = nz(v.coverColor);
        b.v_location = "";
        b.v_upload_time = String.valueOf(v.uploadTime);
        b.v_update_time = String.valueOf(v.updateTime);
        b.v_last_render_time = String.valueOf(v.lastRenderTime);
        b.v_duration = String.valueOf(v.duration);
        b.v_play_count = String.valueOf(v.playCount);
        b.v_like_count = String.valueOf(v.likes.size());
        b.v_share_count = String.valueOf(v.shareCount);
        b.v_comment_count = String.valueOf(commentCount(v));
        b.v_share_url = base + "/share/" + v.uuid;
        b.v_is_topic = v.isTopic;
        b.v_need_rerender = v.renderPending ? 1 : 0;
        b.v_meta = v.meta;
        b.islike = myUuid != null && v.likes.contains(myUuid) ? 1 : 0;
        // isjoin: myUuid has a segment in someone else's video (the same set getUserJoinedVideos lists).
        b.isjoin = myUuid != null && !myUuid.equals(v.owner) && hasSegmentOf(v, myUuid) ? 1 : 0;
        b.segments = new VideoSegment[v.segments.size()];
        for (int i = 0; i < b.segments.length; i++) {
            b.segments[i] = segmentBean(v, v.segments.get(i), myUuid);
        }
        return b;
    }

    VideoSegment segmentBean(VideoRec v, SegRec s, String myUuid) {
        VideoSegment b = new VideoSegment();
        profile(b, userOrNull(s.author), myUuid);
        b.vs_id = s.id;
        b.v_uuid = v.uuid;
        b.vs_uuid = s.uuid;
        b.vs_url = s.url;
        b.vs_thumb = nz(s.cover);
        b.vs_cover = nz(s.cover);
        b.vs_cover_theme_color = nz(s.coverColor);
        b.vs_description = nz(s.description);
        b.vs_sfx_url = nz(s.sfxUrl);
        b.vs_audio_url = nz(s.audioUrl);
        b.vs_keep_bg_sound = nz(s.keepBgSound);
        b.vs_play_time = s.playTime;
        b.vs_rendered_url = nz(s.renderedUrl);
        b.vs_rendered_time = String.valueOf(s.renderedTime);
        return b;
    }

    List<Video> videoBeans(List<VideoRec> list, String myUuid) {
        List<Video> out = new ArrayList<Video>();
        for (VideoRec v : list) {
            out.add(videoBean(v, myUuid));
        }
        return out;
    }

    int commentCount(VideoRec v) {
        int n = 0;
        for (CommentRec c : comments) {
            if (!c.deleted && c.vuuid.equals(v.uuid)) {
                n++;
            }
        }
        return n;
    }

    Tag tagBean(String tag, String myUuid) {
        Tag b = new Tag();
        b.t_tag = tag;
        b.t_cover = "";
        for (Tag t : seed.tags) {
            if (t.t_tag.equals(tag) && t.t_cover != null) {
                b.t_cover = t.t_cover;
            }
        }
        for (VideoRec v : liveVideos()) {
            if (v.tags.contains(tag) && !nz(v.cover).isEmpty()) {
                b.t_cover = v.cover;
                break;
            }
        }
        b.isadd = myUuid != null && userTagsOf(myUuid).contains(tag) ? 1 : 0;
        b.video = new Video[0];
        return b;
    }

    // ---------------------------------------------------------------- paging

    /**
     * Up to limit items of sorted (already in the list's fixed order) that come strictly after cursor in
     * that order; cursor null = from the top. The cursor may be a deleted item, or one no longer in the
     * list: only its place in the order counts.
     */
    static <T> List<T> after(List<T> sorted, Comparator<? super T> order, T cursor, Integer limit) {
        int max = limit == null || limit < 0 ? 20 : limit;
        List<T> out = new ArrayList<T>();
        for (T t : sorted) {
            if (out.size() >= max) {
                break;
            }
            if (cursor == null || order.compare(t, cursor) > 0) {
                out.add(t);
            }
        }
        return out;
    }

    /** The same for lists ordered by a numeric id descending with that id as cursor (0 or null = top). */
    static <T> List<T> below(List<T> sortedDesc, ToIntFunction<T> id, Integer start, Integer limit) {
        int max = limit == null || limit < 0 ? 20 : limit;
        List<T> out = new ArrayList<T>();
        for (T t : sortedDesc) {
            if (out.size() >= max) {
                break;
            }
            if (start == null || start <= 0 || id.applyAsInt(t) < start) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Pages videos by a v_uuid cursor. An unknown cursor (never issued by this server) gives an empty
     * page rather than repeating the top.
     */
    List<Video> videoPage(List<VideoRec> sorted, Comparator<VideoRec> order, String start, Integer limit,
                          String myUuid) {
        VideoRec cursor = null;
        if (start != null && !start.isEmpty()) {
            cursor = videosByUuid.get(start);
            if (cursor == null) {
                return new ArrayList<Video>();
            }
        }
        return videoBeans(after(sorted, order, cursor, limit), myUuid);
    }

    // ---------------------------------------------------------------- recommendation

    int score(VideoRec v) {
        LinkedHashSet<String> people = new LinkedHashSet<String>();
        for (SegRec s : v.segments) {
            people.add(nz(s.author));
        }
        return v.likes.size() * 2 + commentCount(v) * 2 + v.playCount + (people.size() - 1) * 3;
    }

    /** Recommended order: score (likes, comments, plays, participants) descending, then newest first. */
    final Comparator<VideoRec> recommendOrder = new Comparator<VideoRec>() {
        public int compare(VideoRec a, VideoRec b) {
            int d = score(b) - score(a);
            return d != 0 ? d : b.id - a.id;
        }
    };

    List<VideoRec> recommended() {
        List<VideoRec> list = new ArrayList<VideoRec>();
        for (VideoRec v : liveVideos()) {
            if (!v.url.isEmpty()) {
                list.add(v);
            }
        }
        Collections.sort(list, recommendOrder);
        return list;
    }

    // ---------------------------------------------------------------- notifications

    void notifyUser(String to, String from, String type, String content, String cover, VideoRec v) {
        if (to == null || to.equals(from) || !usersByUuid.containsKey(to)) {
            return;
        }
        NoteRec n = new NoteRec();
        n.id = nextNid++;
        n.to = to;
        n.from = nz(from);
        n.type = type;
        n.content = content;
        n.cover = nz(cover);
        n.url = "";
        n.vuuid = v == null ? "" : v.uuid;
        n.time = now();
        notes.add(n);
    }

    // ---------------------------------------------------------------- render stand-in

    /** A change to the segments: the video needs a new render, which must end strictly after this time. */
    void touch(VideoRec v) {
        v.updateTime = Math.max(now(), v.lastRenderTime + 1);
        v.renderPending = true;
    }

    /**
     * STAND-IN for the original's render worker, which merged all segments (images, sjpg, mp4, voice, sound
     * effects, theme sticker) into one mp4. Nothing is merged here: WaaaServer calls this before every API
     * call, so a created or joined video is "rendered" by the first request RENDER_SECONDS after the change.
     * The "merged" file is a copy, under a new URL, of the first mp4 segment (or of the first segment when
     * none is an mp4); each segment counts SEGMENT_SECONDS, which gives vs_play_time and v_duration.
     * vs_rendered_time is set once per segment; v_last_render_time ends strictly after v_update_time.
     */
    void renderPending() {
        for (VideoRec v : videos) {
            if (!v.renderPending || v.deleted || now() < v.updateTime + RENDER_SECONDS) {
                continue;
            }
            long t = Math.max(now(), v.updateTime + 1);
            SegRec pick = v.segments.get(0);
            int offset = 0;
            for (SegRec s : v.segments) {
                if (s.url.endsWith(".mp4") && !pick.url.endsWith(".mp4")) {
                    pick = s;
                }
                s.playTime = offset;
                offset += SEGMENT_SECONDS;
                s.renderedUrl = s.url;
                if (s.renderedTime == 0) {
                    s.renderedTime = t;
                }
            }
            v.url = copyHosted(pick.url, "render/" + v.uuid + "-" + t);
            v.duration = offset;
            v.lastRenderTime = t;
            if (nz(v.cover).isEmpty()) {
                v.cover = pick.cover;
            }
            v.renderPending = false;
        }
    }

    /** Copies a file this server hosts to a new name (keeping its extension); other URLs are kept. */
    String copyHosted(String url, String name) {
        String prefix = base + "/files/";
        if (!url.startsWith(prefix)) {
            return url;
        }
        File src = new File(dir, url.substring(prefix.length()));
        int dot = url.lastIndexOf('.');
        String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
        File dst = new File(dir, name + ext);
        try {
            dst.getParentFile().mkdirs();
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return url;
        }
        return prefix + name + ext;
    }

    static List<String> list(String[] a) {
        return a == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(a));
    }
}
