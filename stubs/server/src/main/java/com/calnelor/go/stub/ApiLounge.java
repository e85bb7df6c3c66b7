/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * Lounge, feed and story: posts with photos and tags, emoji replies and their likes, bookmarks,
 * requests to open a secret profile ("knocks", see ApiMatch), the lounge filter and the reward
 * for the first post.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Part;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Feed;
import com.calnelor.go.stub.Store.Knock;
import com.calnelor.go.stub.Store.Reply;
import com.calnelor.go.stub.Store.User;
import java.util.*;
import java.util.function.Predicate;

final class ApiLounge {
    static final int FEED_REWARD_HEARTS = 3;

    private ApiLounge() {
    }

    static void register(Rest rest) {
        rest.priv("selectFeedList", r -> feeds(r, f -> true, "feedList", true));
        rest.priv("selectFeed", r -> {
            Feed f = feed(r);
            if (!f.author.equals(r.user.id)) f.hits++;
            return feedView(r, f);
        });
        rest.priv("selectFeedForm", r -> J.o("maxSocialTagCount", "3", "defaultSecretProfileYn", "n", "defaultJobPublicYn", "y",
                "defaultStoryYn", "n", "rewardGoodPolicy", J.o("rewardItemType", "heart", "rewardRequireGoodCount", "10",
                        "rewardQty", "1", "rewardGoodMessage", "Get a heart for 10 good marks")));
        rest.priv("insertFeed", r -> {
            if (r.s("content").trim().isEmpty() && r.s("title").trim().isEmpty()) throw new Fail("001356", "Write something first");
            Feed f = new Feed();
            f.rno = r.st.id();
            f.author = r.user.id;
            f.title = r.s("title");
            f.content = r.s("content");
            f.tagIds = r.s("tagIdList").replaceAll("[\\[\\]\"\\s]", ""); // sent as a JSON array of ids
            f.secretProfileYn = r.s("secretProfileYn", "n");
            f.jobPublicYn = r.s("jobPublicYn", "y");
            f.storyYn = r.s("storyYn", "n");
            for (Part p : r.files) f.photoFiles.add(r.st.addFile(p.bytes, p.type));
            r.st.feeds.put(f.rno, f);
            return J.o("updateYn", "y");
        });
        rest.priv("updateFeed", r -> {
            Feed f = ownFeed(r);
            f.storyYn = r.s("storyYn", f.storyYn);
            return J.o("updateYn", "y");
        });
        rest.priv("deleteFeed", r -> {
            ownFeed(r).deleted = true;
            return J.o("updateYn", "y");
        });
        rest.priv("selectFeedReplyList", r -> {
            Feed f = feed(r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Reply rp : f.replies) all.add(reply(r, f, rp));
            Map<String, Object> d = J.o();
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "replyList");
            return d;
        });
        rest.priv("updateFeedReply", r -> {
            Feed f = feed(r);
            Reply rp = null;
            for (Reply x : f.replies) if (x.user.equals(r.user.id)) rp = x;
            if (rp == null) {
                rp = new Reply();
                rp.rno = r.st.id();
                rp.user = r.user.id;
                f.replies.add(rp);
                if (!f.author.equals(r.user.id)) {
                    r.st.notify(r.st.users.get(f.author), "New reply", r.user.nic + " replied to your post", "UFRR", f.rno);
                }
            }
            rp.type = r.s("replyType", "1");
            rp.ms = Store.now();
            return J.o("updateYn", "y", "replyCount", String.valueOf(f.replies.size()), "replyInfo", reply(r, f, rp));
        });
        rest.priv("updateFeedReplyLike", r -> {
            Feed f = feed(r);
            if (!f.author.equals(r.user.id)) throw new Fail("000301", "Only the writer can like replies");
            for (Reply rp : f.replies) {
                if (!rp.rno.equals(r.s("replyServiceRno"))) continue;
                boolean like = rp.likeBy.isEmpty();
                rp.likeBy = like ? r.user.id : "";
                rp.likeMs = like ? Store.now() : 0;
                return J.o("likeButtonVisibleYn", "y", "likeYn", J.yn(like), "likeDateMs", String.valueOf(rp.likeMs));
            }
            throw new Fail("001800", "The reply was not found");
        });
        rest.priv("updateFeedBookmark", r -> {
            Feed f = feed(r);
            boolean on = r.s("choiceYn").equals("y");
            if (on) r.user.bookmarks.add(f.rno);
            else r.user.bookmarks.remove(f.rno);
            return J.o("updateYn", "y", "choiceYn", J.yn(on));
        });
        rest.priv("selectLoungeList", r -> {
            Map<String, Object> d = feeds(r, f -> inFilter(r, r.st.users.get(f.author)), "feedList", false);
            d.putAll(J.o("profileCompleteYn", ApiAccount.complete(r.user), "selfPhotoInspState", ApiAccount.photoState(r.user, "selfie"),
                    "mainPhotoInspState", ApiAccount.photoState(r.user, "main")));
            return d;
        });
        rest.priv("selectMyLoungeList", r -> feeds(r, f -> f.author.equals(r.user.id), "feedList", false));
        rest.priv("selectMyBookmarkFeedList", r -> feeds(r, f -> r.user.bookmarks.contains(f.rno), "feedList", false));
        rest.priv("selectMySocialPartyBookmarkList", r -> feeds(r, f -> r.user.bookmarks.contains(f.rno), "feedList", false));
        // The posts the member asked to see the writer's profile on.
        rest.priv("selectMySocialPartyReqOpenList", r -> feeds(r, f -> r.st.knocks.stream().anyMatch(k -> k.feedRno.equals(f.rno) && k.from.equals(r.user.id)),
                "partyList", false));
        rest.priv("selectSocialPartyReqOpenList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Knock k : r.st.knocks) {
                if (!k.feedRno.equals(r.s("serviceRno")) || !k.to.equals(r.user.id)) continue;
                User o = r.st.users.get(k.from);
                Map<String, Object> item = r.st.summary(r.base, o);
                item.putAll(J.o("indexId", k.id, "reqUserId", o.id, "serviceId", "USPOA", "serviceRno", k.id, "referServiceRno", k.feedRno,
                        "paymentState", "free", "userHeartQty", r.user.hearts, "heartQty", 0, "choiceState", k.state));
                all.add(0, item);
            }
            Map<String, Object> d = J.o();
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "list");
            return d;
        });
        rest.priv("selectLoungeRewardRegistInfo", r -> {
            boolean wrote = false;
            for (Feed f : r.st.feeds.values()) if (f.author.equals(r.user.id) && !f.deleted) wrote = true;
            String state = r.user.loungeReward ? "9" : wrote ? "3" : "1";
            return J.o("updateYn", J.yn(state.equals("3")), "rewardState", state, "rewardItemType", "heart",
                    "rewardQty", String.valueOf(FEED_REWARD_HEARTS),
                    "rewardTimeRemaining", "0", "rewardMessageInfo", J.o("messageType", "t",
                            "message", state.equals("1") ? "Write a post to get " + FEED_REWARD_HEARTS + " hearts" : "Reward received"));
        });
        rest.priv("updateLoungeRewardRegist", r -> {
            boolean wrote = false;
            for (Feed f : r.st.feeds.values()) if (f.author.equals(r.user.id) && !f.deleted) wrote = true;
            if (!wrote || r.user.loungeReward) return J.o("updateYn", "n");
            r.user.loungeReward = true;
            r.st.hearts(r.user, FEED_REWARD_HEARTS, "First post reward");
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserCfgFilter", r -> {
            String t = r.s("filterType", "lounge") + ":";
            User u = r.user;
            List<Object> grades = new ArrayList<>();
            List<String> checked = Arrays.asList(u.cfg(t + "grades").split(","));
            for (int g = 1; g <= 5; g++) {
                grades.add(J.o("gradeName", "Grade " + g, "checkYn", J.yn(checked.contains(String.valueOf(g))), "gradeCode", String.valueOf(g)));
            }
            return J.o("locationLiveNationCode", u.nationCode, "nationCode", u.nationCode, "age1", u.cfg.getOrDefault(t + "age1", u.cfg("age1")),
                    "age2", u.cfg.getOrDefault(t + "age2", u.cfg("age2")), "distanceUnit", u.cfg("distanceUnit"),
                    "distance1", u.cfg.getOrDefault(t + "distance1", u.cfg("distance1")), "distance2", u.cfg.getOrDefault(t + "distance2", u.cfg("distance2")),
                    "currentAddr", r.st.valueText(u, "location"), "currentLat", "", "currentLong", "", "minAge", "19", "maxAge", "70",
                    "minDiffAge", "-20", "maxDiffAge", "20", "jobGroupVisibleYn", "y", "jobGroup", u.cfg(t + "jobGroup"), "gradeList", grades);
        });
        rest.priv("updateUserCfgFilter", r -> {
            String t = r.s("filterType", "lounge") + ":";
            for (String k : new String[]{"age1", "age2", "distance1", "distance2", "jobGroup"}) {
                if (r.f.containsKey(k)) r.user.cfg.put(t + k, r.s(k));
            }
            return J.o("updateYn", "y");
        });
        rest.priv("selectMyFeedHome", r -> {
            int feeds = 0, replies = 0;
            for (Feed f : r.st.feeds.values()) {
                if (f.deleted) continue;
                if (f.author.equals(r.user.id)) feeds++;
                for (Reply rp : f.replies) if (rp.user.equals(r.user.id)) replies++;
            }
            return J.o("nic", r.user.nic, "mainSPhotoUrl", r.st.url(r.base, r.st.mainPhoto(r.user)),
                    "profileCompleteYn", ApiAccount.complete(r.user), "feedCount", String.valueOf(feeds),
                    "bookmarkCount", String.valueOf(r.user.bookmarks.size()), "replyCount", String.valueOf(replies));
        });
        rest.priv("selectMyStoryList", r -> feeds(r, f -> f.author.equals(r.user.id) && f.storyYn.equals("y"), "feedList", false));
        rest.priv("selectStoryList", r -> feeds(r, f -> f.author.equals(r.s("otherUserId")) && f.storyYn.equals("y"), "feedList", false));
        rest.priv("selectMyStoryFeedList", r -> feeds(r, f -> f.author.equals(r.user.id) && f.storyYn.equals("y"), "feedList", true));
        rest.priv("selectStoryFeedList", r -> feeds(r, f -> f.author.equals(r.s("otherUserId")) && f.storyYn.equals("y"), "feedList", true));
    }

    private static Feed feed(Req r) {
        Feed f = r.st.feeds.get(r.s("serviceRno"));
        if (f == null || f.deleted) throw new Fail("001800", "The post was not found");
        return f;
    }

    private static Feed ownFeed(Req r) {
        Feed f = feed(r);
        if (!f.author.equals(r.user.id)) throw new Fail("000301", "This is not your post");
        return f;
    }

    /**
     * Whether the writer fits the member's lounge filter as selectUserCfgFilter shows it: the age
     * range (the top age, 70, meaning 70 and over) and job verification (1 verified, 2 not).
     */
    static boolean inFilter(Req r, User a) {
        User u = r.user;
        int age = r.st.age(a);
        int age1 = J.num(u.cfg.getOrDefault("lounge:age1", u.cfg("age1"))), age2 = J.num(u.cfg.getOrDefault("lounge:age2", u.cfg("age2")));
        if (age < age1 || (age2 < 70 && age > age2)) return false;
        boolean verified = a.insp.containsKey("job") && (a.insp.get("job").state.equals("12") || a.insp.get("job").state.equals("22"));
        String job = u.cfg("lounge:jobGroup");
        return !(job.equals("1") && !verified) && !(job.equals("2") && verified);
    }

    static int knocksOn(Req r, Feed f) {
        int n = 0;
        for (Knock k : r.st.knocks) if (k.feedRno.equals(f.rno)) n++;
        return n;
    }

    static List<String> tagNames(Feed f) {
        List<String> names = new ArrayList<>();
        for (String t : f.tagIds.split(",")) if (!t.trim().isEmpty()) names.add(Seed.NAMES.get("social_tag").getOrDefault(t.trim(), t.trim()));
        return names;
    }

    /** Newest first, without deleted posts or posts of blocked users; full views or list rows. */
    private static Map<String, Object> feeds(Req r, Predicate<Feed> filter, String key, boolean full) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : r.st.feeds.values()) {
            User a = r.st.users.get(f.author);
            if (f.deleted || a == null || r.user.blockedUsers.contains(a.id) || a.blockedUsers.contains(r.user.id)) continue;
            if (filter.test(f)) list.add(f);
        }
        list.sort((x, y) -> Long.compare(y.ms, x.ms));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Feed f : list) {
            Map<String, Object> item = full ? feedView(r, f) : row(r, f);
            item.put("indexId", Long.parseLong(f.rno));
            all.add(item);
        }
        String last = r.s("lastIndexId");
        // A list opened at a post (firstSearchYn=y) starts with that post itself.
        for (int i = 0; r.s("firstSearchYn").equals("y") && i < all.size(); i++) {
            if (last.equals(String.valueOf(all.get(i).get("indexId")))) {
                last = i == 0 ? "" : String.valueOf(all.get(i - 1).get("indexId"));
                break;
            }
        }
        Map<String, Object> d = J.o();
        J.page(all, last, r.s("listCnt", "15"), d, key);
        return d;
    }

    private static Map<String, Object> row(Req r, Feed f) {
        User a = r.st.users.get(f.author);
        String photo = f.photoFiles.isEmpty() ? r.st.url(r.base, r.st.mainPhoto(a)) : r.base + "/files/" + f.photoFiles.get(0);
        boolean newKnock = false;
        for (Knock k : r.st.knocks) if (k.feedRno.equals(f.rno) && k.state.equals("req")) newKnock = true;
        return J.o("serviceRno", f.rno, "feedType", "1", "tagId", f.tagIds, "storyYn", f.storyYn, "storyVisibleYn", f.storyYn,
                "gender", a.gender, "genderVisibleYn", "y", "replyCount", String.valueOf(f.replies.size()), "tagNameList", tagNames(f),
                "title", f.title, "secretProfileYn", f.secretProfileYn, "tPhotoUrl", photo, "newReqOpenProfileYn", J.yn(newKnock),
                "badContentYn", "n", "inspState", "12", "manyComplainContentYn", "n", "gradeCode", r.st.gradeCode(a),
                "badgeCount", String.valueOf(r.st.badgeCount(a)), "reqOpenProfileState", newKnock ? "req" : "");
    }

    private static Map<String, Object> reply(Req r, Feed f, Reply rp) {
        User u = r.st.users.get(rp.user);
        boolean mine = rp.user.equals(r.user.id);
        return J.o("indexId", rp.rno, "feedServiceRno", f.rno, "replyUserId", u.id, "replyServiceRno", rp.rno,
                "myContentYn", J.yn(f.author.equals(r.user.id)), "sMainPhotoUrl", r.st.url(r.base, r.st.mainPhoto(u)),
                "replyMessage", "", "replyType", rp.type, "replyDateMs", String.valueOf(rp.ms), "userInfo1", r.st.age(u) + "",
                "relativeCharmIndex", r.st.gradeCode(u), "myReplyYn", J.yn(mine), "likeButtonVisibleYn", J.yn(f.author.equals(r.user.id)),
                "likeYn", J.yn(!rp.likeBy.isEmpty()), "likeDateMs", String.valueOf(rp.likeMs), "reqPossibleYn", J.yn(!mine),
                "replyProfileOpenYn", "y", "paymentState", "free", "userHeartQty", String.valueOf(r.user.hearts),
                "replyProfileOpenHeartQty", "0", "replyGender", u.gender);
    }

    private static Map<String, Object> feedView(Req r, Feed f) {
        User a = r.st.users.get(f.author);
        boolean mine = a.id.equals(r.user.id);
        Knock knock = null;
        for (Knock k : r.st.knocks) if (k.feedRno.equals(f.rno) && k.from.equals(r.user.id)) knock = k;
        boolean open = mine || f.secretProfileYn.equals("n") || (knock != null && knock.state.equals("accept"));
        List<String> photos = new ArrayList<>();
        for (String id : f.photoFiles) photos.add(r.base + "/files/" + id);
        List<Object> replies = new ArrayList<>();
        for (Reply rp : f.replies) replies.add(reply(r, f, rp));
        Map<String, Object> s = r.st.summary(r.base, a);
        return J.o("bookmarkButtonInfo", J.o("visibleYn", J.yn(!mine), "enableYn", "y", "choiceYn", J.yn(r.user.bookmarks.contains(f.rno))),
                "profileOpenInfo", J.o("secretProfileYn", f.secretProfileYn, "profileOpenYn", J.yn(open), "paymentState", "free",
                        "profileGender", a.gender, "userHeartQty", r.user.hearts, "profileOpenHeartQty", ApiMatch.KNOCK_HEARTS,
                        "reqPossibleYn", J.yn(!mine && knock == null)),
                "feedInfo", J.o("feedType", "1", "storyYn", f.storyYn, "storyVisibleYn", f.storyYn, "tagId", f.tagIds,
                        "writeDate", Store.date(f.ms), "writeDateMs", String.valueOf(f.ms), "content", f.content,
                        "pPhotoUrl", photos.isEmpty() ? "" : photos.get(0), "serviceRno", f.rno, "photoList", photos, "tagNameList", tagNames(f),
                        "title", f.title, "myContentYn", J.yn(mine), "replyCount", String.valueOf(f.replies.size()),
                        "replyYn", J.yn(replies.stream().anyMatch(x -> "y".equals(((Map<?, ?>) x).get("myReplyYn")))),
                        "hitCount", String.valueOf(f.hits), "badContentYn", "n", "manyComplainContentYn", "n", "myComplainContentYn", "n",
                        "unvisibleType", 0, "inspState", "12", "myFeedBadgeVisibleYn", "n"),
                "profileInfo", J.o("jobName", f.jobPublicYn.equals("y") ? s.get("jobName") : "", "sMainPhotoUrl", open ? s.get("sPhotoUrl") : "",
                        "nic", open ? a.nic : "", "gender", a.gender, "gradeCode", s.get("gradeCode"), "addr", s.get("addr"), "distance", "",
                        "otherUserId", a.id, "age", s.get("age"), "userInfo1", s.get("userInfo1"), "userInfo2", s.get("userInfo2"),
                        "badgeCount", s.get("badgeCount"), "inspCount", s.get("inspCount"), "relativeCharmIndex", s.get("gradeCode"),
                        "jobInspState", a.insp.containsKey("job") ? a.insp.get("job").state : "0", "jobPublicYn", f.jobPublicYn),
                "goodButtonInfo", J.o("visibleYn", "n", "enableYn", "n", "goodCount", "0", "choiceYn", "n"),
                "knockMessageInfo", J.o("userHeartQty", r.user.hearts, "reqOpenProfileHeartQty", ApiMatch.KNOCK_HEARTS, "expireDay", "7",
                        "paymentState", "free", "reqOpenProfileYn", J.yn(knock != null), "newReqOpenProfileYn", J.yn(mine && knocksOn(r, f) > 0),
                        "message", knock == null ? "" : "You knocked on this post", "reqOpenProfileState", knock == null ? "" : knock.state,
                        "reqPossibleYn", J.yn(!mine && knock == null)),
                "replyList", replies);
    }
}
