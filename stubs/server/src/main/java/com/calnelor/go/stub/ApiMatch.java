/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * Matching cards (today, best, online now, evaluation, profile lists, passed users), other
 * users' profiles, and connections: likes, pass, accept, reject, scores, interest, knocks and
 * "who viewed me". Cards are computed from the other users of the other gender.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Knock;
import com.calnelor.go.stub.Store.Like;
import com.calnelor.go.stub.Store.Photo;
import com.calnelor.go.stub.Store.Room;
import com.calnelor.go.stub.Store.User;
import java.util.*;

final class ApiMatch {
    static final int ADD_CARD_HEARTS = 3;
    static final int MANNER_LIKE_HEARTS = 5;
    static final int KNOCK_HEARTS = 3;
    static final int MONEY_VIEW_HEARTS = 2;

    private ApiMatch() {
    }

    static void register(Rest rest) {
        rest.priv("selectMatchTodayCardList", r -> cardList(r, "UMTC", "holdMatchTodayYn", 3 + r.user.extraToday));
        rest.priv("selectMatchBestCardList", r -> cardList(r, "UMBC", "holdMatchBestYn", 2 + r.user.extraBest));
        rest.priv("updateAddMatchTodayCard", r -> {
            pay(r, ADD_CARD_HEARTS, "More today cards");
            r.user.extraToday += 2;
            return J.o("updateYn", "y");
        });
        rest.priv("updateAddMatchBestCard", r -> {
            pay(r, ADD_CARD_HEARTS, "More best cards");
            r.user.extraBest += 2;
            return J.o("updateYn", "y");
        });
        rest.priv("selectMatchOtherProfileList", r -> {
            List<Object> list = new ArrayList<>();
            for (User o : cards(r, "holdMatchTodayYn", 3 + r.user.extraToday, false)) {
                Map<String, Object> v = profileView(r, r.user, o);
                v.putAll(J.o("indexId", o.id, "serviceId", "UMTG", "serviceRno", o.id, "matchUserId", o.id, "storyYn", storyYn(r, o)));
                list.add(v);
            }
            Map<String, Object> d = status(r);
            d.putAll(J.o("matchDate", today(), "nextMatchTime", nextMatch(), "userHeartQty", r.user.hearts, "sampleMatchYn", "n",
                    "readCnt", String.valueOf(list.size()), "readMoreYn", "n", "messageInfo", J.o("message", ""), "matchList", list));
            return d;
        });
        rest.priv("selectMatchRealtimeCardList", r -> {
            List<User> users = cards(r, "holdMatchRealtimeYn", 5 + r.user.extraRealtime, false);
            users.sort((a, b) -> Long.compare(b.lastSeenMs, a.lastSeenMs));
            Map<String, Object> d = status(r);
            d.putAll(J.o("matchDate", today(), "addCardPeople", 3, "messageInfo", J.o("message", ""), "nextMatchTime", nextMatch(),
                    "matchList", pageCards(r, users, "UMRT"), "userHeartQty", r.user.hearts, "addCardHeartQty", ADD_CARD_HEARTS,
                    "sampleMatchYn", "n"));
            return d;
        });
        rest.priv("updateAddMatchRealtimeCard", r -> {
            pay(r, ADD_CARD_HEARTS, "More online cards");
            r.user.extraRealtime += 3;
            return J.o("updateYn", "y");
        });
        rest.priv("updatePassMatchRealtimeCard", r -> {
            r.user.passed.add(r.other("otherUserId").id);
            return J.o("updateYn", "y");
        });
        rest.priv("selectMatchEvalCardList", r -> {
            List<User> users = new ArrayList<>();
            for (User o : r.st.candidates(r.user)) {
                if (!r.user.evaluated.contains(o.id) && !o.cfg("holdMatchEvalYn").equals("y")) users.add(o);
            }
            Map<String, Object> d = status(r);
            d.putAll(J.o("matchDate", today(), "messageInfo", J.o("message", "Rate profiles to earn hearts"), "nextMatchTime", nextMatch(),
                    "rewardHeartQty", "1", "allEvalCardCount", String.valueOf(users.size() + r.user.evaluated.size()),
                    "evalCardCount", String.valueOf(r.user.evaluated.size()), "matchList", pageCards(r, users, "UEEG"), "sampleMatchYn", "n"));
            return d;
        });
        rest.priv("updateMatchEvalCard", r -> {
            User o = r.other("otherUserId");
            if (r.user.evaluated.add(o.id)) {
                r.st.scores.put(r.user.id + ">" + o.id, Math.max(1, Math.min(5, r.i("choice", 6) / 2)));
                r.st.hearts(r.user, 1, "Profile rating reward");
            }
            int all = r.user.evaluated.size();
            for (User x : r.st.candidates(r.user)) if (!r.user.evaluated.contains(x.id)) all++;
            return J.o("messageInfo", J.o("message", "You got 1 heart"), "rewardHeartQty", "1", "allEvalCardCount", String.valueOf(all),
                    "evalCardCount", String.valueOf(r.user.evaluated.size()), "updateYn", "y");
        });
        rest.priv("updateOpenProfileCheck", r -> {
            view(r, r.other("otherUserId"));
            return J.o("updateYn", "y");
        });
        rest.priv("selectOtherProfileView", r -> {
            User o = r.other("otherUserId");
            view(r, o);
            return profileView(r, r.user, o);
        });
        rest.priv("updateReqProfileViewMoney", r -> {
            User o = r.other("otherUserId");
            if (!r.user.cfg("moneyView:" + o.id).equals("y")) {
                pay(r, MONEY_VIEW_HEARTS, "Income view of " + o.nic);
                r.user.cfg.put("moneyView:" + o.id, "y");
            }
            return J.o("updateYn", "y");
        });
        rest.priv("selectAfterMatchCardList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            List<String> ids = new ArrayList<>(r.user.passed);
            Collections.reverse(ids);
            for (String id : ids) {
                User o = r.st.users.get(id);
                if (o == null) continue;
                Map<String, Object> s = r.st.summary(r.base, o);
                all.add(J.o("serviceId", "UCAF", "indexId", o.id, "serviceRno", o.id, "matchUserId", o.id, "photoItemKey", s.get("photoItemKey"),
                        "sMainPhotoUrl", s.get("sPhotoUrl"), "nic", o.nic, "expireDay", "7", "referServiceId", "UMTC",
                        "profileViewMessageInfo", s.get("profileViewMessageInfo")));
            }
            Map<String, Object> d = J.o();
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "matchList");
            return d;
        });

        rest.priv("insertConnectLike", ApiMatch::like);
        rest.priv("insertConnectPass", r -> {
            r.user.passed.add(r.other("otherUserId").id);
            return J.o("updateYn", "y");
        });
        rest.priv("updateConnectAccept", r -> {
            User o = r.other("otherUserId");
            Like l = r.st.like(o.id, r.user.id);
            if (l == null) throw new Fail("001800", "The like was not found");
            l.state = "accepted";
            r.st.openRoom(o, r.user, l.id, l.manner.equals("y"), l.manner.equals("y"));
            return J.o("updateYn", "y", "connectInfo", connectInfo(r, o, true));
        });
        rest.priv("updateConnectReject", r -> {
            User o = r.other("otherUserId");
            Like l = r.st.like(o.id, r.user.id);
            if (l == null) throw new Fail("001800", "The like was not found");
            l.state = "rejected";
            r.user.passed.add(o.id);
            return J.o("updateYn", "y");
        });
        rest.priv("insertConnectProfileScore", r -> {
            User o = r.other("otherUserId");
            int score = Math.max(1, Math.min(5, r.i("evalScore", 6) / 2)); // the app sends half stars, 1..10
            r.st.scores.put(r.user.id + ">" + o.id, score);
            if (score >= 4) r.st.notify(o, "High score", r.user.nic + " rated you highly", "UCIU", r.user.id);
            return J.o("updateYn", "y");
        });
        rest.priv("selectConnectLikeList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = r.st.likes.size() - 1; i >= 0; i--) {
                Like l = r.st.likes.get(i);
                User o = r.st.users.get(l.from);
                if (!l.to.equals(r.user.id) || !l.state.equals("sent") || o == null) continue;
                Map<String, Object> item = r.st.summary(r.base, o);
                item.putAll(J.o("indexId", l.id, "otherUserId", o.id, "serviceId", "UCRL", "serviceRno", l.id, "referServiceRno", l.serviceRno,
                        "mannerLikeYn", l.manner, "paymentState", "free", "heartQty", 0, "referServiceId", l.serviceId,
                        "referServiceTitle", l.message));
                all.add(item);
            }
            if (r.s("checkNotifyYn").equals("y")) r.user.checked.put("UCRL", Store.now());
            Map<String, Object> d = J.o("userHeartQty", r.user.hearts);
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "list");
            return d;
        });
        rest.priv("selectConnectInterestUserList", r -> {
            List<Map<String, Object>> rcv = new ArrayList<>(), send = new ArrayList<>();
            for (Map.Entry<String, Integer> e : r.st.scores.entrySet()) {
                if (e.getValue() < 4) continue;
                String[] ft = e.getKey().split(">");
                boolean toMe = ft[1].equals(r.user.id);
                User o = r.st.users.get(toMe ? ft[0] : ft[1]);
                if (o == null || !(toMe || ft[0].equals(r.user.id))) continue;
                Map<String, Object> s = r.st.summary(r.base, o);
                Map<String, Object> item = J.o("indexId", o.id, "rcvType", "2", "openUserProfileViewCount", "", "serviceId", "UCIU",
                        "otherUserId", o.id, "serviceRno", o.id, "sPhotoUrl", s.get("sPhotoUrl"), "photoItemKey", s.get("photoItemKey"),
                        "photoBlurYn", "n", "expireDay", "7", "nic", o.nic, "referServiceId", "UCPVU",
                        "profileViewMessageInfo", s.get("profileViewMessageInfo"));
                (toMe ? rcv : send).add(0, item);
            }
            Map<String, Object> viewed = viewedMeRow(r);
            if (viewed != null) rcv.add(0, viewed);
            if (r.s("checkNotifyYn").equals("y")) r.user.checked.put("UCIU", Store.now());
            Map<String, Object> d = J.o(), a = J.o(), b = J.o();
            J.page(rcv, r.s("rcvLastIndexId"), r.s("rcvListCnt", "20"), a, "list");
            J.page(send, r.s("sendLastIndexId"), r.s("sendListCnt", "20"), b, "list");
            d.putAll(J.o("rcvReadCnt", String.valueOf(a.get("readCnt")), "rcvReadMoreYn", a.get("readMoreYn"), "rcvFavourUserList", a.get("list"),
                    "sendReadCnt", String.valueOf(b.get("readCnt")), "sendReadMoreYn", b.get("readMoreYn"), "sendFavourUserList", b.get("list")));
            return d;
        });
        rest.priv("selectKnockUserList", r -> {
            List<Map<String, Object>> rcv = new ArrayList<>(), send = new ArrayList<>();
            for (Knock k : r.st.knocks) {
                boolean toMe = k.to.equals(r.user.id);
                if (!toMe && !k.from.equals(r.user.id)) continue;
                User o = r.st.users.get(toMe ? k.from : k.to);
                if (o == null) continue;
                Map<String, Object> s = r.st.summary(r.base, o);
                (toMe ? rcv : send).add(0, J.o("indexId", k.id, "rcvType", "2", "openUserProfileViewCount", "", "serviceId", "UCKC", "otherUserId", o.id,
                        "serviceRno", k.feedRno, "reqServiceRno", k.id, "sPhotoUrl", s.get("sPhotoUrl"), "expireDay", "7", "nic", o.nic,
                        "referServiceId", "lounge", "profileViewMessageInfo", s.get("profileViewMessageInfo"), "photoBlurYn", "n",
                        "paymentState", "free", "userHeartQty", String.valueOf(r.user.hearts), "heartQty", "0", "choiceState", k.state,
                        "lockIconType", k.state));
            }
            Map<String, Object> viewed = viewedMeRow(r);
            if (viewed != null) rcv.add(0, viewed);
            if (r.s("checkNotifyYn").equals("y")) r.user.checked.put("UCKC", Store.now());
            Map<String, Object> a = J.o(), b = J.o();
            J.page(rcv, r.s("rcvLastIndexId"), r.s("rcvListCnt", "20"), a, "list");
            J.page(send, r.s("sendLastIndexId"), r.s("sendListCnt", "20"), b, "list");
            return J.o("rcvReadCnt", String.valueOf(a.get("readCnt")), "rcvReadMoreYn", a.get("readMoreYn"), "rcvUserList", a.get("list"),
                    "sendReadCnt", String.valueOf(b.get("readCnt")), "sendReadMoreYn", b.get("readMoreYn"), "sendUserList", b.get("list"));
        });
        rest.priv("selectOpenProfileList", r -> {
            Map<String, Integer> counts = new HashMap<>();
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = r.st.views.size() - 1; i >= 0; i--) {
                String[] v = r.st.views.get(i);
                if (!v[2].equals(r.user.id)) continue;
                if (counts.merge(v[1], 1, Integer::sum) > 1) continue;
                User o = r.st.users.get(v[1]);
                if (o == null) continue;
                Map<String, Object> item = r.st.summary(r.base, o);
                item.putAll(J.o("indexId", v[0], "photoBlurReleaseType", "", "openServiceId", "UCPVU", "serviceId", "UCPO", "serviceRno", v[0],
                        "openUserId", o.id, "openServiceRno", v[0], "paymentState", "free", "profileViewYn", "y",
                        "userHeartQty", String.valueOf(r.user.hearts), "heartQty", "0"));
                all.add(item);
            }
            for (Map<String, Object> item : all) {
                item.put("openUserProfileViewCountText", "Viewed " + counts.get((String) item.get("openUserId")) + " times");
            }
            Map<String, Object> d = J.o("totalCnt", all.size());
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "list");
            return d;
        });
        rest.priv("insertKnock", r -> {
            Store.Feed f = r.st.feeds.get(r.s("serviceRno"));
            if (f == null || f.deleted) throw new Fail("001800", "The post was not found");
            if (f.author.equals(r.user.id)) throw new Fail("000301", "This is your own post");
            for (Knock k : r.st.knocks) {
                if (k.from.equals(r.user.id) && k.feedRno.equals(f.rno)) return J.o("updateYn", "n");
            }
            pay(r, KNOCK_HEARTS, "Knock");
            Knock k = new Knock();
            k.id = r.st.id();
            k.from = r.user.id;
            k.to = f.author;
            k.feedRno = f.rno;
            r.st.knocks.add(k);
            r.st.notify(r.st.users.get(f.author), "Knock", r.user.nic + " wants to see your profile", "UCKC", k.id);
            return J.o("updateYn", "y");
        });
        rest.priv("updateKnockChoiceYn", r -> {
            for (Knock k : r.st.knocks) {
                if (k.to.equals(r.user.id) && k.from.equals(r.s("reqUserId")) && k.feedRno.equals(r.s("serviceRno"))) {
                    k.state = r.s("choiceYn").equals("y") ? "accept" : "reject";
                    r.st.notify(r.st.users.get(k.from), "Knock answered", r.user.nic + " answered your knock", "UCKC", k.id);
                    return J.o("choiceYn", r.s("choiceYn"), "updateYn", "y");
                }
            }
            throw new Fail("001800", "The knock was not found");
        });
    }

    static void pay(Req r, int hearts, String use) {
        if (r.user.hearts < hearts) throw new Fail("000400", "Not enough hearts");
        r.st.hearts(r.user, -hearts, use);
    }

    static String today() {
        return Store.date(Store.now()).substring(0, 10);
    }

    /** Seconds left until the next match time (tomorrow noon); the app counts down from it. */
    static String nextMatch() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return String.valueOf((c.getTimeInMillis() - Store.now()) / 1000);
    }

    static Map<String, Object> status(Req r) {
        return J.o("profileCompleteYn", ApiAccount.complete(r.user), "selfPhotoInspState", ApiAccount.photoState(r.user, "selfie"),
                "mainPhotoInspState", ApiAccount.photoState(r.user, "main"), "userAllServiceStop", "n", "userPartServiceStop", "n",
                "openProfileCheckApiYn", "y");
    }

    static String storyYn(Req r, User o) {
        for (Store.Feed f : r.st.feeds.values()) if (f.author.equals(o.id) && !f.deleted && f.storyYn.equals("y")) return "y";
        return "n";
    }

    /** Candidates not passed, not already liked, not holding this list; the day's order is stable. */
    static List<User> cards(Req r, String hold, int max, boolean byLikes) {
        List<User> out = new ArrayList<>();
        for (User o : r.st.candidates(r.user)) {
            if (r.user.passed.contains(o.id) || r.st.like(r.user.id, o.id) != null || o.cfg(hold).equals("y")) continue;
            out.add(o);
        }
        long day = Store.now() / 86_400_000L;
        out.sort(Comparator.comparingInt(o -> Objects.hash(day, r.user.id, o.id)));
        if (byLikes) out.sort(Comparator.comparingInt(o -> -likesTo(r, o)));
        return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
    }

    static int likesTo(Req r, User o) {
        int n = 0;
        for (Like l : r.st.likes) if (l.to.equals(o.id)) n++;
        return n;
    }

    private static Object cardList(Req r, String serviceId, String hold, int max) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (User o : cards(r, hold, max, serviceId.equals("UMBC"))) {
            Map<String, Object> s = r.st.summary(r.base, o);
            List<Object> photos = new ArrayList<>();
            for (Photo p : o.photos) if (!p.category.equals("certificates") && !p.category.equals("selfie")) photos.add(r.st.url(r.base, p));
            s.putAll(J.o("indexId", o.id, "appPhotoBlurUnlockYn", "y", "distance", "", "expireDay", 1, "photoList", photos,
                    "matchUserId", o.id, "serviceId", serviceId, "serviceRno", o.id, "addUserInfo", new ArrayList<>()));
            all.add(s);
        }
        Map<String, Object> d = status(r);
        d.putAll(J.o("matchDate", today(), "addCardPeople", "2", "messageInfo", J.o("message", ""), "nextMatchTime", nextMatch(),
                "userHeartQty", r.user.hearts, "addCardHeartQty", ADD_CARD_HEARTS, "tooltipNewBestCardYn", "n", "tooltipNewBestCardMessage", "",
                "noticeOpenInfo", J.o("noticeOpenYn", "n"), "noticeOpenInfo2", J.o("noticeOpenYn", "n")));
        J.page(all, r.s("lastIndexId"), r.s("listCnt", "50"), d, "matchList");
        d.put("readCnt", String.valueOf(d.get("readCnt")));
        return d;
    }

    /** Cards with one page per photo, as the online-now and evaluation lists show them. */
    private static List<Object> pageCards(Req r, List<User> users, String serviceId) {
        List<Object> list = new ArrayList<>();
        for (User o : users) {
            List<Object> pages = new ArrayList<>();
            for (Photo p : o.photos) {
                if (p.category.equals("certificates")) continue;
                pages.add(J.o("photoUrl", r.st.url(r.base, p), "profileList", pages.isEmpty() ? profileRows(r, o) : new ArrayList<>(),
                        "interviewList", pages.isEmpty() ? o.values.getOrDefault("introduce", List.of()) : new ArrayList<>()));
            }
            list.add(J.o("badgeList", ApiProfile.badges(o), "expireDay", 1, "matchUserId", o.id, "nic", o.nic + ", " + r.st.age(o),
                    "pageList", pages, "serviceId", serviceId, "serviceRno", o.id));
        }
        return list;
    }

    private static List<Object> profileRows(Req r, User o) {
        List<Object> rows = new ArrayList<>();
        for (String[] s : Seed.SECTIONS) {
            if (s[0].equals("photo") || s[0].equals("identity")) continue;
            if ("n".equals(o.publicYn.get(s[0]))) continue;
            StringBuilder text = new StringBuilder();
            for (String item : ApiProfile.itemsOf(s[0])) {
                String t = r.st.valueText(o, item);
                if (!t.isEmpty()) text.append(text.length() == 0 ? "" : " / ").append(t);
            }
            if (text.length() == 0) continue;
            Store.Insp i = o.insp.get(s[0]);
            boolean money = ApiProfile.ADVANCE.contains(s[0]) && !s[0].equals("car");
            boolean masked = money && !r.user.cfg("moneyView:" + o.id).equals("y") && r.user != o;
            rows.add(J.o("profileCategory", s[0], "profileValue", masked ? "***" : text.toString(), "subProfileValue", "",
                    "inspState", i == null ? "12" : i.state, "certBadgeVisibleState", i != null && i.state.equals("12") && ApiProfile.BADGES.containsKey(s[0]) ? 2 : 0,
                    "moneyMaskingYn", J.yn(masked), "currencyText", money ? "KRW" : "", "moneyUpDownText", "", "currencySymbol", money ? "₩" : "",
                    "userHeartQty", r.user.hearts, "moneyViewHeartQty", MONEY_VIEW_HEARTS, "profileDescription", ""));
        }
        return rows;
    }

    /**
     * The received row (rcvType "1") that stands for everyone who viewed my profile: the latest
     * viewer's photo and how many others there are; it opens selectOpenProfileList. null when
     * nobody did.
     */
    static Map<String, Object> viewedMeRow(Req r) {
        Set<String> viewers = new LinkedHashSet<>();
        for (int i = r.st.views.size() - 1; i >= 0; i--) {
            String[] v = r.st.views.get(i);
            if (v[2].equals(r.user.id) && r.st.users.containsKey(v[1])) viewers.add(v[1]);
        }
        if (viewers.isEmpty()) return null;
        Map<String, Object> s = r.st.summary(r.base, r.st.users.get(viewers.iterator().next()));
        return J.o("indexId", "viewed", "rcvType", "1", "openUserProfileViewCount", String.valueOf(viewers.size() - 1), "serviceId", "UCPO",
                "otherUserId", "", "serviceRno", r.user.id, "reqServiceRno", "viewed", "sPhotoUrl", s.get("sPhotoUrl"),
                "photoItemKey", s.get("photoItemKey"), "photoBlurYn", "n", "expireDay", "", "nic", "", "referServiceId", "UCPO",
                "profileViewMessageInfo", s.get("profileViewMessageInfo"));
    }

    static void view(Req r, User o) {
        if (o == r.user) return;
        r.st.views.add(new String[]{r.st.id(), r.user.id, o.id, String.valueOf(Store.now())});
    }

    static Map<String, Object> connectInfo(Req r, User o, boolean connected) {
        return J.o("connectYn", J.yn(connected), "myTMainPhotoUrl", r.st.url(r.base, r.st.mainPhoto(r.user)),
                "otherTMainPhotoUrl", r.st.url(r.base, r.st.mainPhoto(o)));
    }

    /** A profile as another user (me) sees it: photos, items, interview, like state and buttons. */
    static Map<String, Object> profileView(Req r, User me, User o) {
        List<Object> photos = new ArrayList<>();
        for (Photo p : o.photos) {
            if (p.category.equals("certificates") || p.category.equals("selfie")) continue;
            photos.add(J.o("photoUrl", r.st.url(r.base, p), "photoItemKey", Integer.parseInt(p.key), "appealTagId", p.appealTagId,
                    "appealTagName", p.appealTagId.isEmpty() ? "" : r.st.codeName("appeal_photo_tag_" + o.gender, p.appealTagId),
                    "photoCategory", p.category));
        }
        List<Object> interview = new ArrayList<>();
        for (String code : ApiProfile.INTERVIEW) {
            for (String v : o.values.getOrDefault(code, List.of())) {
                interview.add(J.o("interviewCode", code, "interviewValue", code.equals("introduce") ? v : r.st.codeName(code, v),
                        "elementType", "text", "appealTagId", "", "appealTagName", "", "photoUrl", ""));
            }
        }
        Like mine = r.st.like(me.id, o.id), theirs = r.st.like(o.id, me.id);
        Room room = r.st.roomOf(me.id, o.id);
        Integer myScore = r.st.scores.get(me.id + ">" + o.id), theirScore = r.st.scores.get(o.id + ">" + me.id);
        List<Object> buttons = new ArrayList<>();
        String buttonCase;
        Knock knock = null;
        for (Knock k : r.st.knocks) {
            if (k.from.equals(o.id) && k.to.equals(me.id) && k.feedRno.equals(r.s("serviceRno")) && k.state.equals("req")) knock = k;
        }
        if (me == o || room != null) {
            buttonCase = "none";
        } else if (knock != null && (r.s("serviceId").equals("UCKC") || r.s("serviceId").equals("lounge"))) {
            // opened from my knock list, or from the requests on my lounge post
            buttonCase = "knock";
            buttons.add(button(r, "openProfileReject", 0));
            buttons.add(button(r, "openProfileAccept", 0));
        } else if (theirs != null && theirs.state.equals("sent")) {
            buttonCase = "receive";
            buttons.add(button(r, "reject", 0));
            buttons.add(button(r, "accept", 0));
        } else if (mine != null) {
            buttonCase = "send";
        } else {
            buttonCase = "normal";
            buttons.add(button(r, "pass", 0));
            buttons.add(button(r, "like", 0));
            buttons.add(button(r, "like_m", MANNER_LIKE_HEARTS));
        }
        Like shown = theirs != null ? theirs : mine;
        Photo main = r.st.mainPhoto(o);
        return J.o("favourInfo", J.o("score", myScore == null ? "0" : String.valueOf(myScore * 2), "scoreBarVisibleYn", J.yn(me != o),
                        "giveScoreEnableYn", J.yn(myScore == null && me != o), "rcvHighScoreYn", J.yn(theirScore != null && theirScore >= 4),
                        "giveHeartPolicyYn", "n", "tooltipFavourYn", "n", "tooltipFavourMessage", ""),
                "photoListResult", photos, "profileList", profileRows(r, o), "interviewList", interview,
                "messageInfo", J.o("iconType", shown == null ? "none" : shown.manner.equals("y") ? "redHeart" : "yellowStar",
                        "message", shown == null ? "" : shown == theirs ? o.nic + " likes you" : "You liked " + o.nic,
                        "mannerLikeYn", shown == null ? "n" : shown.manner, "likeMessageYn", J.yn(shown != null && !shown.message.isEmpty()),
                        "likeMessage", shown == null ? "" : shown.message, "otherNic", o.nic,
                        "otherSPhotoUrl", r.st.url(r.base, main), "connectYn", J.yn(room != null)),
                "buttonCase", buttonCase, "badgeList", ApiProfile.badges(o), "buttonList", buttons,
                "basicInfo", J.o("jobName", r.st.valueText(o, "job"), "nic", o.nic, "selfPhotoInspState", ApiAccount.photoState(o, "selfie"),
                        "mainPhotoUrl", r.st.url(r.base, main), "mainTPhotoUrl", r.st.url(r.base, main),
                        "morePhotoCount", Math.max(0, photos.size() - 1), "age", String.valueOf(r.st.age(o)), "gender", o.gender,
                        "appealPhotoTagGroupCode", "appeal_photo_tag_" + o.gender),
                "targetUserId", o.id, "targetServiceRno", shown == null ? o.id : shown.id);
    }

    private static Map<String, Object> button(Req r, String type, int hearts) {
        return J.o("buttonType", type, "buttonVisibleYn", "y", "paymentState", hearts > 0 ? "heartNotPaid" : "free",
                "payHeartQty", hearts, "userItemQty", 0, "userHeartQty", r.user.hearts, "dialogOpenYn", "n", "dialogType", "",
                "receiveItemLikeNormal", r.user.cfg("receiveItemLikeNormal"));
    }

    private static Object like(Req r) {
        User o = r.other("otherUserId");
        if (o == r.user) throw new Fail("000301", "You cannot like yourself");
        if (r.st.like(r.user.id, o.id) != null) throw new Fail("001800", "You already liked " + o.nic);
        boolean manner = r.s("mannerLikeYn").equals("y");
        if (manner) pay(r, MANNER_LIKE_HEARTS, "Manner like to " + o.nic);
        Like l = new Like();
        l.id = r.st.id();
        l.from = r.user.id;
        l.to = o.id;
        l.serviceId = r.s("serviceId");
        l.serviceRno = r.s("serviceRno");
        l.manner = J.yn(manner);
        l.message = r.s("likeMessage");
        r.st.likes.add(l);
        Like back = r.st.like(o.id, r.user.id);
        boolean connected = back != null && !back.state.equals("rejected");
        if (connected) {
            l.state = "accepted";
            back.state = "accepted";
            r.st.openRoom(o, r.user, l.id, manner || back.manner.equals("y"), true);
        } else {
            r.st.notify(o, manner ? "Manner like" : "Like", r.user.nic + " likes you", "UCRL", l.id);
        }
        return J.o("updateYn", "y", "connectInfo", connectInfo(r, o, connected));
    }
}
