/*
 * Stand-in backend for the app's tests and start command, not part of the app: the social side of the
 * replacement Waaa server (follow, fans, recommended users, user tags, videos by tag, search).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.SearchUser;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;

class SocialApi {
    private final Store store;

    SocialApi(Store store) {
        this.store = store;
    }

    Object call(String method, Params p) {
        String my = p.str("myUuid");
        if (method.equals("followUser")) {
            Store.UserRec from = store.user(p.need("uuuid")), to = store.user(p.need("uuuidTo"));
            if (from == to) {
                throw new ApiException(1, "不能关注自己");
            }
            if (!store.follows(from.uuid, to.uuid)) {
                Store.FollowRec f = new Store.FollowRec();
                f.id = store.nextFid++;
                f.from = from.uuid;
                f.to = to.uuid;
                f.time = Store.now();
                store.follows.add(f);
                store.notifyUser(to.uuid, from.uuid, "follow", "关注了你", "", null);
            }
            return 1; // already following is no error (the client may offer follow on a stale state)
        } else if (method.equals("unfollowUser")) {
            Store.UserRec from = store.user(p.need("uuuid")), to = store.user(p.need("uuuidTo"));
            for (int i = store.follows.size() - 1; i >= 0; i--) {
                if (store.follows.get(i).from.equals(from.uuid) && store.follows.get(i).to.equals(to.uuid)) {
                    store.follows.remove(i);
                }
            }
            return 0; // the follow state after the call, as followUser returns 1
        } else if (method.equals("getFansList") || method.equals("getFollowList")) {
            String uuid = store.user(p.need("uuuid")).uuid;
            boolean fans = method.equals("getFansList");
            List<Store.FollowRec> list = new ArrayList<Store.FollowRec>();
            for (Store.FollowRec f : store.follows) {
                if ((fans ? f.to : f.from).equals(uuid)) {
                    list.add(f);
                }
            }
            Collections.sort(list, new Comparator<Store.FollowRec>() {
                public int compare(Store.FollowRec a, Store.FollowRec b) {
                    return other(b, fans).id - other(a, fans).id;
                }
            });
            List<FollowUser> out = new ArrayList<FollowUser>();
            for (Store.FollowRec f : Store.below(list, f -> other(f, fans).id, p.num("start"), p.num("limit"))) {
                FollowUser b = new FollowUser();
                store.profile(b, other(f, fans), my);
                b.f_id = f.id;
                out.add(b);
            }
            return out;
        } else if (method.equals("genRecommendUsers")) {
            return recommendUsers(my);
        } else if (method.equals("getUserTag")) {
            return userTags(store.user(p.need("uuuid")).uuid, my, p.str("start"), p.num("limit"));
        } else if (method.equals("addUserTag")) {
            String uuid = store.user(p.need("uuuid")).uuid, tag = p.need("tag").trim();
            if (tag.isEmpty()) {
                throw new ApiException(1, "标签不能为空");
            }
            if (store.userTagsOf(uuid).contains(tag)) {
                throw new ApiException(409, "已经添加过了");
            }
            Store.UserTagRec r = new Store.UserTagRec();
            r.seq = store.nextTagSeq++;
            r.user = uuid;
            r.tag = tag;
            store.userTags.add(r);
            store.tags.add(tag);
            return store.userTagsOf(uuid).size();
        } else if (method.equals("deleteUserTag")) {
            String uuid = store.user(p.need("uuuid")).uuid, tag = p.need("tag");
            for (Store.UserTagRec r : store.userTags) {
                if (!r.deleted && r.user.equals(uuid) && r.tag.equals(tag)) {
                    r.deleted = true;
                    return store.userTagsOf(uuid).size();
                }
            }
            throw new ApiException(1, "还没有添加这个标签");
        } else if (method.equals("getVideoByTag")) {
            String tag = p.need("tag");
            List<Store.VideoRec> list = new ArrayList<Store.VideoRec>();
            for (Store.VideoRec v : store.liveVideos()) {
                if (v.tags.contains(tag)) {
                    list.add(v);
                }
            }
            return store.videoBeans(Store.below(list, v -> v.id, p.num("start"), p.num("limit")), my);
        } else if (method.equals("getDefaultTag")) {
            List<String> list = new ArrayList<String>(store.tags);
            Collections.sort(list, Comparator.comparing((String t) -> -popularity(t)));
            List<Tag> out = new ArrayList<Tag>();
            for (String t : list.subList(0, Math.min(20, list.size()))) {
                out.add(store.tagBean(t, my));
            }
            return out;
        } else if (method.equals("searchVideo")) {
            return searchVideo(Store.nz(p.str("search")).trim().toLowerCase(), my, p.str("start"), p.num("limit"));
        } else if (method.equals("searchTag")) {
            String q = Store.nz(p.str("search")).trim().toLowerCase();
            List<String> list = new ArrayList<String>();
            for (String t : store.tags) {
                if (!q.isEmpty() && t.toLowerCase().contains(q)) {
                    list.add(t);
                }
            }
            // exact match first, then the order the tags became known
            Collections.sort(list, Comparator.comparing((String t) -> t.toLowerCase().equals(q) ? 0 : 1));
            String start = p.str("start");
            int from = 0;
            if (start != null && !start.isEmpty()) {
                from = list.indexOf(start) + 1;
                if (from == 0) {
                    return new ArrayList<Tag>();
                }
            }
            List<Tag> out = new ArrayList<Tag>();
            for (int i = from; i < list.size() && out.size() < (p.num("limit") == null ? 20 : p.num("limit")); i++) {
                out.add(store.tagBean(list.get(i), my));
            }
            return out;
        } else if (method.equals("searchUser")) {
            String q = Store.nz(p.str("search")).trim().toLowerCase();
            List<Store.UserRec> list = new ArrayList<Store.UserRec>();
            for (int i = store.users.size() - 1; i >= 0; i--) {
                if (!q.isEmpty() && store.users.get(i).nickname.toLowerCase().contains(q)) {
                    list.add(store.users.get(i));
                }
            }
            String start = p.str("start");
            Store.UserRec cursor = start == null || start.isEmpty() ? null : store.userOrNull(start);
            List<SearchUser> out = new ArrayList<SearchUser>();
            if (cursor == null && start != null && !start.isEmpty()) {
                return out;
            }
            for (Store.UserRec u : Store.below(list, u -> u.id, cursor == null ? null : cursor.id, p.num("limit"))) {
                SearchUser b = new SearchUser();
                store.profile(b, u, my);
                List<Store.VideoRec> own = new ArrayList<Store.VideoRec>();
                for (Store.VideoRec v : store.liveVideos()) {
                    if (v.owner.equals(u.uuid) && own.size() < 3) {
                        own.add(v);
                    }
                }
                b.video = store.videoBeans(own, my).toArray(new Video[0]);
                out.add(b);
            }
            return out;
        }
        return WaaaServer.UNKNOWN;
    }

    /** The user on the other end of a follow: the fan in a fans list, the followed user in a follow list. */
    private Store.UserRec other(Store.FollowRec f, boolean fan) {
        return store.usersByUuid.get(fan ? f.from : f.to);
    }

    private int popularity(String tag) {
        int n = 0;
        for (Store.UserTagRec r : store.userTags) {
            n += !r.deleted && r.tag.equals(tag) ? 1 : 0;
        }
        for (Store.VideoRec v : store.liveVideos()) {
            n += v.tags.contains(tag) ? 1 : 0;
        }
        return n;
    }

    /**
     * Users other than me whom I do not follow and who have a rendered video; most fans first, then the
     * most recent video; with their latest video's cover, url and theme sticker.
     */
    private List<User> recommendUsers(String my) {
        List<Store.VideoRec> latest = new ArrayList<Store.VideoRec>();
        for (Store.UserRec u : store.users) {
            if (u.uuid.equals(my) || store.follows(my, u.uuid)) {
                continue;
            }
            for (Store.VideoRec v : store.liveVideos()) {
                if (v.owner.equals(u.uuid) && !v.url.isEmpty()) {
                    latest.add(v);
                    break;
                }
            }
        }
        Collections.sort(latest, new Comparator<Store.VideoRec>() {
            public int compare(Store.VideoRec a, Store.VideoRec b) {
                int d = fans(b.owner) - fans(a.owner);
                return d != 0 ? d : b.id - a.id;
            }
        });
        List<User> out = new ArrayList<User>();
        for (Store.VideoRec v : latest.subList(0, Math.min(20, latest.size()))) {
            User b = store.userBean(store.usersByUuid.get(v.owner), my, 0);
            b.ru_lastest_video_cover = Store.nz(v.cover);
            b.ru_lastest_video_url = v.url;
            b.v_th_sticker = store.videoBean(v, my).th_sticker;
            out.add(b);
        }
        return out;
    }

    private int fans(String uuid) {
        int n = 0;
        for (Store.FollowRec f : store.follows) {
            n += f.to.equals(uuid) ? 1 : 0;
        }
        return n;
    }

    private List<Video> searchVideo(final String q, String my, String start, Integer limit) {
        if (q.isEmpty()) {
            return new ArrayList<Video>();
        }
        List<Store.VideoRec> list = new ArrayList<Store.VideoRec>();
        for (Store.VideoRec v : store.liveVideos()) {
            StringBuilder text = new StringBuilder();
            text.append(Store.nz(v.title)).append('\n').append(Store.nz(v.description)).append('\n')
                    .append(Store.nz(v.theme)).append('\n').append(store.usersByUuid.get(v.owner).nickname);
            for (String t : v.tags) {
                text.append('\n').append(t);
            }
            if (text.toString().toLowerCase().contains(q)) {
                list.add(v);
            }
        }
        // title matches first, then newest first
        Comparator<Store.VideoRec> order = new Comparator<Store.VideoRec>() {
            public int compare(Store.VideoRec a, Store.VideoRec b) {
                int d = rank(a) - rank(b);
                return d != 0 ? d : b.id - a.id;
            }

            int rank(Store.VideoRec v) {
                return Store.nz(v.title).toLowerCase().contains(q) ? 0 : 1;
            }
        };
        Collections.sort(list, order);
        return store.videoPage(list, order, start, limit, my);
    }

    private List<Tag> userTags(String uuid, String my, String start, Integer limit) {
        int after = 0;
        if (start != null && !start.isEmpty()) {
            after = -1;
            for (Store.UserTagRec r : store.userTags) {
                after = r.user.equals(uuid) && r.tag.equals(start) ? r.seq : after;
            }
            if (after < 0) {
                return new ArrayList<Tag>();
            }
        }
        List<Tag> out = new ArrayList<Tag>();
        for (Store.UserTagRec r : store.userTags) {
            if (out.size() < (limit == null ? 20 : limit) && !r.deleted && r.user.equals(uuid) && r.seq > after) {
                out.add(store.tagBean(r.tag, my));
            }
        }
        return out;
    }
}
