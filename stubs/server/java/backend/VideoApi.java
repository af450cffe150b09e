/*
 * Stand-in backend for the app's tests and start command, not part of the app: the video side of the
 * replacement Waaa server (home data, activities and channels, feeds, video detail, creating and joining
 * solitaire videos, segments, likes, plays, shares, comments, themes and sounds).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.bean.HomeData;
import cc.pelvavio.waaa.net.bean.Sound;
import cc.pelvavio.waaa.net.bean.SoundClass;
import cc.pelvavio.waaa.net.bean.Theme;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;

class VideoApi {
    private final Store store;

    VideoApi(Store store) {
        this.store = store;
    }

    Object call(String method, Params p) {
        String my = p.str("myUuid");
        if (method.equals("getHomeData2")) {
            return homeData(my);
        } else if (method.equals("getHomeData")) {
            return homeData(null);
        } else if (method.equals("getRecommendVideoOnHome2") || method.equals("getRecommendVideoOnHome")) {
            return store.videoPage(store.recommended(), store.recommendOrder, p.str("start"), p.num("limit"), my);
        } else if (method.equals("getActivity")) {
            return activities("0", p.str("start"), p.num("limit"));
        } else if (method.equals("getChannel")) {
            return activities("1", p.str("start"), p.num("limit"));
        } else if (method.equals("getVideoInActivity") || method.equals("getVideoInChannel")) {
            Activity a = store.activity(p.need("acuuid"));
            List<String> themes = new ArrayList<String>();
            themes.add(a.ac_title);
            if (method.equals("getVideoInChannel") && a.th_themes != null) {
                themes.addAll(Arrays.asList(a.th_themes));
            }
            List<Store.VideoRec> list = new ArrayList<Store.VideoRec>();
            for (Store.VideoRec v : store.liveVideos()) {
                if (themes.contains(Store.nz(v.theme))) {
                    list.add(v);
                }
            }
            return page(list, p, my);
        } else if (method.equals("getDiscoverVideoList")) {
            return page(store.liveVideos(), p, my);
        } else if (method.equals("getFollowsVideoList")) {
            String uuid = store.user(p.need("uuuid")).uuid;
            List<Store.VideoRec> list = new ArrayList<Store.VideoRec>();
            for (Store.VideoRec v : store.liveVideos()) {
                if (store.follows(uuid, v.owner)) {
                    list.add(v);
                }
            }
            return page(list, p, my);
        } else if (method.equals("getUserVideos") || method.equals("getVideosByUser")
                || method.equals("getUserJoinedVideos")) {
            String uuid = store.user(p.need("uuuid")).uuid;
            boolean joined = method.equals("getUserJoinedVideos");
            List<Store.VideoRec> list = new ArrayList<Store.VideoRec>();
            for (Store.VideoRec v : store.liveVideos()) {
                if (joined ? !v.owner.equals(uuid) && store.hasSegmentOf(v, uuid) : v.owner.equals(uuid)) {
                    list.add(v);
                }
            }
            if (method.equals("getVideosByUser")) {
                return store.videoBeans(Store.below(list, v -> v.id, p.num("start"), p.num("limit")), my);
            }
            return page(list, p, my);
        } else if (method.equals("getVideoWithSegments")) {
            return store.videoBean(store.video(p.need("vuuid")), my);
        } else if (method.equals("getVideosByUuids")) {
            List<Video> out = new ArrayList<Video>();
            for (String id : Store.list(p.array("vuuid", String[].class))) {
                Store.VideoRec v = store.videosByUuid.get(id);
                if (v != null && !v.deleted) {
                    out.add(store.videoBean(v, my));
                }
            }
            return out;
        } else if (method.equals("uploadVideoSegmentsCreateNewVideo")) {
            return create(p);
        } else if (method.equals("joinSolitaire")) {
            return join(p);
        } else if (method.equals("deleteVideo")) {
            Store.VideoRec v = store.video(p.need("vuuid"));
            if (!v.owner.equals(p.need("uuuid"))) {
                throw new ApiException(403, "无权删除");
            }
            v.deleted = true;
            return 1;
        } else if (method.equals("deleteSegmentInVideo")) {
            Store.VideoRec v = store.video(p.need("vuuid"));
            if (!v.owner.equals(p.need("uuuid"))) {
                throw new ApiException(403, "无权删除");
            }
            Store.SegRec hit = null;
            for (Store.SegRec s : v.segments) {
                hit = s.uuid.equals(p.need("vsuuid")) ? s : hit;
            }
            if (hit == null) {
                throw new ApiException(404, "片段不存在");
            }
            if (v.segments.size() == 1) {
                throw new ApiException(1, "至少要保留一个片段");
            }
            v.segments.remove(hit);
            store.touch(v);
            return v.segments.size();
        } else if (method.equals("addPlayCount")) {
            return ++store.video(p.need("vuuid")).playCount;
        } else if (method.equals("countVideoSharedTimes")) {
            return ++store.video(p.need("vuuid")).shareCount;
        } else if (method.equals("likeVideo")) {
            Store.VideoRec v = store.video(p.need("vuuid"));
            Store.UserRec u = store.user(p.need("uuuid"));
            if (!v.likes.add(u.uuid)) {
                throw new ApiException(409, "已经赞过了");
            }
            store.notifyUser(v.owner, u.uuid, "like", "赞了你的视频", v.cover, v);
            return v.likes.size();
        } else if (method.equals("dislikeVideo")) {
            Store.VideoRec v = store.video(p.need("vuuid"));
            if (!v.likes.remove(p.need("uuuid"))) {
                throw new ApiException(1, "还没有赞过");
            }
            return v.likes.size();
        } else if (method.equals("getCommentList")) {
            Store.VideoRec v = store.video(p.need("vuuid"));
            List<Store.CommentRec> list = new ArrayList<Store.CommentRec>();
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                Store.CommentRec c = store.comments.get(i);
                if (!c.deleted && c.vuuid.equals(v.uuid)) {
                    list.add(c);
                }
            }
            List<Comment> out = new ArrayList<Comment>();
            for (Store.CommentRec c : Store.below(list, c -> c.id, p.num("start"), p.num("limit"))) {
                Comment b = new Comment();
                store.profile(b, store.userOrNull(c.author), null);
                b.c_id = c.id;
                b.c_time = String.valueOf(c.time);
                b.c_content = c.content;
                b.v_uuid = c.vuuid;
                out.add(b);
            }
            return out;
        } else if (method.equals("addComment")) {
            return addComment(store.video(p.need("vuuid")), p.str("uuuid"), p.str("uuuidReplyTo"),
                    Store.nz(p.str("commentText")).trim());
        } else if (method.equals("deleteComment")) {
            Integer cid = p.num("cid");
            String uuid = p.need("uuuid");
            for (Store.CommentRec c : store.comments) {
                if (cid != null && c.id == cid && !c.deleted) {
                    Store.VideoRec v = store.videosByUuid.get(c.vuuid);
                    if (!uuid.equals(c.author) && !uuid.equals(v.owner)) {
                        throw new ApiException(403, "无权删除");
                    }
                    c.deleted = true;
                    return store.commentCount(v);
                }
            }
            throw new ApiException(404, "评论不存在");
        } else if (method.equals("getRecommendTheme")) {
            List<Theme> list = new ArrayList<Theme>(Arrays.asList(store.seed.themes));
            list.sort(Comparator.comparing((Theme t) -> t.th_order_id));
            return list;
        } else if (method.equals("getAllSounds")) {
            Map<String, List<Sound>> byClass = new LinkedHashMap<String, List<Sound>>();
            for (Sound s : store.seed.sounds) {
                if (!byClass.containsKey(s.s_classify)) {
                    byClass.put(s.s_classify, new ArrayList<Sound>());
                }
                byClass.get(s.s_classify).add(s);
            }
            List<SoundClass> out = new ArrayList<SoundClass>();
            for (Map.Entry<String, List<Sound>> e : byClass.entrySet()) {
                SoundClass c = new SoundClass();
                c.name = e.getKey();
                c.list = e.getValue().toArray(new Sound[0]);
                out.add(c);
            }
            return out;
        }
        return WaaaServer.UNKNOWN;
    }

    /** A v_uuid-cursor page of a newest-first list. */
    private List<Video> page(List<Store.VideoRec> newestFirst, Params p, String my) {
        return store.videoPage(newestFirst, Store.NEWEST_FIRST, p.str("start"), p.num("limit"), my);
    }

    private HomeData homeData(String my) {
        HomeData h = new HomeData();
        List<Activity> slides = new ArrayList<Activity>();
        for (String id : store.seed.slidShow) {
            slides.add(store.activity(id));
        }
        h.slidShow = slides.toArray(new Activity[0]);
        h.activity = activities("0", null, 4).toArray(new Activity[0]);
        h.channel = activities("1", null, 6).toArray(new Activity[0]);
        h.recommendVideo = store.videoBeans(Store.after(store.recommended(), store.recommendOrder, null, 6), my)
                .toArray(new Video[0]);
        return h;
    }

    /** Activities ("0") or channels ("1") in ac_order_id, ac_id order, after the ac_uuid cursor. */
    private List<Activity> activities(String channel, String start, Integer limit) {
        List<Activity> list = new ArrayList<Activity>();
        for (Activity a : store.seed.activities) {
            if (a.ac_is_channel.equals(channel)) {
                list.add(a);
            }
        }
        Activity cursor = start == null || start.isEmpty() ? null : store.activity(start);
        return Store.after(list, new Comparator<Activity>() {
            public int compare(Activity a, Activity b) {
                int d = a.ac_order_id - b.ac_order_id;
                return d != 0 ? d : a.ac_id - b.ac_id;
            }
        }, cursor, limit);
    }

    private Store.SegRec segment(String vsuuid, String author, String url, String cover, String color,
                                 String description, String sfx, String audio, String keepBg) {
        if (url == null || url.isEmpty()) {
            throw new ApiException(502, "缺少参数vsurl");
        }
        Store.SegRec s = new Store.SegRec();
        s.id = store.nextSid++;
        s.uuid = vsuuid == null || vsuuid.isEmpty() ? Store.uuid() : vsuuid;
        s.author = Store.nz(author);
        s.url = url;
        s.cover = Store.nz(cover);
        s.coverColor = Store.nz(color);
        s.description = Store.nz(description);
        s.sfxUrl = Store.nz(sfx);
        s.audioUrl = Store.nz(audio);
        s.keepBgSound = Store.nz(keepBg);
        return s;
    }

    private Video create(Params p) {
        Store.UserRec u = store.user(p.need("uuuid"));
        VideoSegment[] segs = p.array("videoSegment", VideoSegment[].class);
        if (segs == null || segs.length == 0) {
            throw new ApiException(1, "至少需要一个片段");
        }
        Store.VideoRec v = new Store.VideoRec();
        for (VideoSegment b : segs) {
            v.segments.add(segment(b.vs_uuid, u.uuid, b.vs_url, b.vs_cover, b.vs_cover_theme_color,
                    b.vs_description, b.vs_sfx_url, b.vs_audio_url, b.vs_keep_bg_sound));
        }
        v.id = store.nextVid++;
        v.uuid = Store.uuid();
        v.owner = u.uuid;
        v.title = Store.nz(p.str("title"));
        v.description = Store.nz(p.str("description"));
        v.cover = p.str("cover") == null || p.str("cover").isEmpty() ? v.segments.get(0).cover : p.str("cover");
        v.coverColor = Store.nz(p.str("coverThemeColor"));
        v.theme = Store.nz(p.str("vtheme"));
        v.tags = Store.list(p.array("tags", String[].class));
        v.isTopic = p.num("isTopic") != null && p.num("isTopic") == 1 ? 1 : 0;
        v.uploadTime = Store.now();
        v.updateTime = v.uploadTime;
        v.renderPending = true;
        store.tags.addAll(v.tags);
        store.videos.add(v);
        store.videosByUuid.put(v.uuid, v);
        return store.videoBean(v, u.uuid);
    }

    private Integer join(Params p) {
        Store.VideoRec v = store.video(p.need("vuuid"));
        if (v.isTopic != 1) {
            throw new ApiException(1, "这个视频不能接龙");
        }
        Store.UserRec u = p.str("uuuid") == null ? null : store.user(p.str("uuuid"));
        Store.SegRec s = segment(p.str("vsuuid"), u == null ? "" : u.uuid, p.str("vsurl"), p.str("cover"),
                p.str("coverThemeColor"), p.str("description"), p.str("sfxUrl"), p.str("audioUrl"),
                p.str("keepBgSound"));
        v.segments.add(s);
        store.touch(v);
        store.notifyUser(v.owner, s.author, "solitaire", "接龙了你的视频", s.cover, v);
        return v.segments.size();
    }

    private Integer addComment(Store.VideoRec v, String uuuid, String replyTo, String text) {
        if (text.isEmpty()) {
            throw new ApiException(1, "评论不能为空哦");
        }
        double len = 0;
        for (char c : text.toCharArray()) {
            len += c < 128 ? 0.5 : 1;
        }
        if (len > 140) {
            throw new ApiException(1, "不能超过140个字符哦");
        }
        Store.UserRec u = uuuid == null ? null : store.user(uuuid);
        Store.CommentRec c = new Store.CommentRec();
        c.id = store.nextCid++;
        c.vuuid = v.uuid;
        c.author = u == null ? "" : u.uuid;
        c.replyTo = replyTo;
        c.content = text;
        c.time = Store.now();
        store.comments.add(c);
        store.notifyUser(v.owner, c.author, "comment", text, v.cover, v);
        if (replyTo != null && !replyTo.equals(v.owner)) {
            store.notifyUser(replyTo, c.author, "comment", text, v.cover, v);
        }
        return c.id;
    }
}
