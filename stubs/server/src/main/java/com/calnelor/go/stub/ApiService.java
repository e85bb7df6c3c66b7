/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * Store and hearts (products, heart history, package, Google Play purchase reports), settings
 * (account, match preferences, alarms, service hold, blocking, invites, withdrawal, dormancy)
 * and boards (notices, events, FAQ, notifications, customer questions, reports, blocking users).
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Api;
import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Part;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Notify;
import com.calnelor.go.stub.Store.Question;
import com.calnelor.go.stub.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.*;

/**
 * Wires the store, settings and board endpoints into the given Rest router: register must run once
 * for any of them to answer, and only insertCustomerEmailQuestion is added with pub, all others
 * with priv and read r.user. Each handler reads request fields through r.s or r.i, changes the
 * in-memory User or the shared Store in r.st, and returns a map built with J.o; a refused request
 * throws Fail with a code and message instead. Notices, events, FAQ and products come from the
 * fixed Seed arrays, with dates counted back from the current time. A purchase reported through
 * payment is kept in r.st.purchases under its order id, adds hearts and, for a product of type
 * "2", sets the user's package fields that packageInfo, products and packageState then read.
 */
final class ApiService {
    static final int INVITE_HEARTS = 10;
    static final String[] MESSAGE_FLAGS = {"messageNotAllYn", "matchNewYn", "likeNormalReceiveYn", "likeMannerReceiveYn",
        "sendLikeOtherViewYn", "connectSuccessYn", "chatNewMessageYn", "chatMessageFgNotibarYn", "favourHighYn", "profileOpenViewYn",
        "profileOpenRequestYn", "profileOpenResultYn", "profileOpenRejectResultYn", "serviceYn", "noticeEventYn"};
    static final String[] HOLD_FLAGS = {"holdServiceAllYn", "holdMatchTodayYn", "holdMatchBestYn", "holdMatchRealtimeYn",
        "holdMatchNearbyYn", "holdMatchEvalYn"};
    static final String[] MATCH_FIELDS = {"bestCardBeauty", "bestCardAbility", "bestCardInterest", "matchLocation", "age1", "age2",
        "distance1", "distance2", "marriageHistory", "religion", "nation", "race", "receiveItemLikeNormal"};

    private ApiService() {
    }

    static void register(Rest rest) {
        rest.priv("selectStoreProductList", ApiService::products);
        rest.priv("selectUserHeartHistoryList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object[] h : r.user.heartLog) {
                int change = (Integer) h[3];
                all.add(J.o("indexId", Integer.parseInt((String) h[0]), "updateDate", Store.date((Long) h[1]), "updateDateMs", String.valueOf(h[1]),
                        "useName", h[2], "signType", change >= 0 ? "p" : "m", "heartChangeQty", change, "heartTotalQty", h[4]));
            }
            Map<String, Object> d = J.o("heartQty", String.valueOf(r.user.hearts));
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "list");
            return d;
        });
        rest.priv("selectUserPackageProduct", ApiService::packageInfo);
        rest.priv("updateUserPackageProductCloseConfirm", r -> packageState(r, "4"));
        rest.priv("updateUserPackageProductCancel", r -> packageState(r, "2"));
        rest.priv("updateUserPackageProductDev", r -> {
            if (r.user.packageProductId.isEmpty()) return J.o("updateYn", "n");
            r.user.packageBeginMs = Store.now() - 30L * 86_400_000 + r.i("expireRemainingMin", 1) * 60_000L;
            return J.o("updateYn", "y");
        });
        rest.priv("selectPaymentInfoGoogle", r -> {
            Map<String, String> p = r.st.purchases.get(r.s("storePaymentOrderId"));
            if (p == null || !p.get("userId").equals(r.user.id)) throw new Fail("001800", "The purchase was not found");
            return purchase(p);
        });
        rest.priv("updatePaymentGoogle", ApiService::payment);
        rest.priv("updateConsumePaymentGoogle", r -> {
            Map<String, String> p = r.st.purchases.get(r.s("storePaymentOrderId"));
            if (p == null || !p.get("userId").equals(r.user.id)) throw new Fail("001800", "The purchase was not found");
            p.put("consumptionState", "1");
            p.put("consumptionDateMs", String.valueOf(Store.now()));
            return purchase(p);
        });

        rest.priv("selectUserCfgMainInfo", r -> {
            User u = r.user;
            return J.o("email", u.email, "passwordInputYn", J.yn(!u.password.isEmpty()), "loginSnsType", u.snsType,
                    "locationLiveNationCode", u.nationCode, "phonenoNationCode", u.phoneNationCode, "phonenoNationNo", u.phoneNationNo,
                    "phoneno", u.phone, "autoMatchPhotoChangeYn", u.cfg("autoMatchPhotoChangeYn"), "distanceUnit", u.cfg("distanceUnit"),
                    "appUpdateYn", "n", "reqWithdrawYn", J.yn(u.withdrawState.equals("w")), "reAuthUserId", "");
        });
        rest.priv("updateUserCfgPassword", r -> {
            if (!r.user.password.isEmpty() && !r.user.password.equals(r.s("currentPassword"))) {
                throw new Fail("001009", "The current password is not correct");
            }
            r.user.password = r.s("password");
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserCfgEmail", r -> {
            User other = r.st.userByEmail(r.s("email").trim());
            if (r.s("email").trim().isEmpty() || (other != null && other != r.user)) throw new Fail("001007", "This email is already in use");
            r.user.email = r.s("email").trim();
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserCfgSnsConnect", r -> {
            User other = r.st.userBySns(r.s("loginSnsType"), r.s("loginSnsId"));
            if (other != null && other != r.user) throw new Fail("001007", "This account is linked to another user");
            r.user.snsType = r.s("loginSnsType");
            r.user.snsId = r.s("loginSnsId");
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserCfgDistanceUnit", cfgUpdate("distanceUnit"));
        rest.priv("updateUserCfgAutoMatchPhotoChange", cfgUpdate("autoMatchPhotoChangeYn"));
        rest.priv("updateUserCfgMatch", cfgUpdate(MATCH_FIELDS));
        rest.priv("updateUserCfgMessage", cfgUpdate(MESSAGE_FLAGS));
        rest.priv("updateUserCfgServiceHold", cfgUpdate(HOLD_FLAGS));
        rest.priv("selectUserCfgMessage", r -> cfgSelect(r.user, MESSAGE_FLAGS, true));
        rest.priv("selectUserCfgServiceHold", r -> cfgSelect(r.user, HOLD_FLAGS, true));
        rest.priv("selectUserCfgMatch", r -> {
            Map<String, Object> d = cfgSelect(r.user, MATCH_FIELDS, false);
            for (String k : new String[]{"marriageHistory", "religion", "nation", "race"}) d.put(k, J.num(r.user.cfg(k)));
            d.putAll(J.o("liveAddr", r.st.valueText(r.user, "location"), "interestAddr", r.st.valueText(r.user, "interest_location"),
                    "nationCode", r.user.nationCode, "locationLiveNationCode", r.user.nationCode, "minAge", "19", "maxAge", "70",
                    "minDiffAge", "-20", "maxDiffAge", "20", "distanceUnit", r.user.cfg("distanceUnit"), "ageVisibleYn", "y",
                    "distanceVisibleYn", "y", "preferVisibleYn", "y"));
            return d;
        });
        rest.priv("selectUserBlockPhonenoList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] b : r.user.blockPhones) list.add(J.o("phonenoNationNo", b[0], "phonenoClient", b[1], "phoneno", b[1], "name", b[2]));
            return J.o("blockList", list);
        });
        rest.priv("selectUserBlockPhonenoCount", r -> {
            Map<String, Object> d = blockState(r, "y");
            d.putAll(J.o("phonenoNationCode", r.user.phoneNationCode, "phonenoNationNo", r.user.phoneNationNo, "phoneno", r.user.phone,
                    "blockComment", "Blocked numbers do not see you and you do not see them",
                    "emailDomainBlockCount", String.valueOf(r.user.blockDomains.size())));
            return d;
        });
        rest.priv("updateUserBlockPhoneno", r -> {
            List<String[]> keep = new ArrayList<>();
            for (JsonElement e : array(r.s("blockPhonenos"))) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                keep.add(new String[]{str(o, "phonenoNationNo"), str(o, "phonenoClient").replaceAll("\\D", ""), str(o, "name"), "2"});
            }
            r.user.blockPhones.clear();
            r.user.blockPhones.addAll(keep);
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserBlockPhonenoAll", r -> {
            boolean all = r.s("blockPhonenoType").equals("1");
            if (all) {
                r.user.blockPhones.removeIf(b -> b[3].equals("1"));
                r.user.allPhoneBlockMs = Store.now();
            }
            for (JsonElement e : array(r.s("blockPhonenos"))) {
                String phone = e.getAsString().replaceAll("\\D", "");
                if (phone.isEmpty() || r.user.blockPhones.stream().anyMatch(b -> b[1].equals(phone))) continue;
                r.user.blockPhones.add(new String[]{r.user.phoneNationNo, phone, "", all ? "1" : "2"});
            }
            return blockState(r, "y");
        });
        rest.priv("updateUserBlockPhonenoCancel", r -> {
            r.user.blockPhones.removeIf(b -> b[3].equals("1"));
            r.user.allPhoneBlockMs = 0;
            return blockState(r, "y");
        });
        rest.priv("updateUserBlockPhonenoDev", r -> {
            r.user.allPhoneBlockMs = 0;
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserBlockEmailDomainList", r -> {
            List<Object> list = new ArrayList<>();
            for (String d : r.user.blockDomains) list.add(J.o("emailDomain", d));
            return J.o("updateYn", "y", "blockList", list);
        });
        rest.priv("updateUserBlockEmailDomain", r -> {
            r.user.blockDomains.clear();
            for (JsonElement e : array(r.s("blockEmailDomains"))) {
                String d = e.getAsString().trim().replaceFirst("^.*@", "");
                if (!d.isEmpty()) r.user.blockDomains.add(d);
            }
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserInviteStatus", r -> {
            int invited = 0;
            for (User u : r.st.users.values()) if (u.invitedBy.equals(r.user.id)) invited++;
            return J.o("rewardHeartQty", String.valueOf(INVITE_HEARTS), "inviteCodeUseYn", J.yn(!r.user.invitedBy.isEmpty()),
                    "inviteCodeEnableYn", J.yn(r.user.invitedBy.isEmpty()), "inviteRewardHeartCnt", String.valueOf(invited * INVITE_HEARTS),
                    "inviteCode", r.user.inviteCode, "inviteRewardPeopleCnt", String.valueOf(invited),
                    "shareMessageInfo", J.o("imageUrl", r.st.url(r.base, r.st.mainPhoto(r.user)), "link", r.base + "/invite/" + r.user.inviteCode,
                            "description", "Join with my code " + r.user.inviteCode, "title", "Join me"));
        });
        rest.priv("updateUserInvite", r -> {
            User from = null;
            for (User u : r.st.users.values()) if (u.inviteCode.equalsIgnoreCase(r.s("inviteCode").trim())) from = u;
            if (from == null || from == r.user) throw new Fail("000301", "This invite code is not valid");
            if (!r.user.invitedBy.isEmpty()) throw new Fail("000301", "You already used an invite code");
            r.user.invitedBy = from.id;
            r.st.hearts(r.user, INVITE_HEARTS, "Invite code");
            r.st.hearts(from, INVITE_HEARTS, "Friend invited");
            return J.o("updateYn", "y");
        });
        rest.priv("insertReqUserWithdraw", r -> {
            if (!r.user.password.isEmpty() && !r.user.password.equals(r.s("currentPassword"))) {
                throw new Fail("001009", "The password is not correct");
            }
            r.user.withdrawState = "w";
            r.user.withdrawMs = Store.now();
            return J.o("updateYn", "y");
        });
        rest.priv("updateReqUserWithdrawCancel", r -> {
            r.user.withdrawState = "n";
            r.user.withdrawMs = 0;
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserDormantRestore", r -> {
            r.user.dormantState = "n";
            return J.o("updateYn", "y");
        });

        rest.priv("selectNoticeList", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = Seed.NOTICES.length; i >= 1; i--) list.add(notice(r, i, false));
            return J.o("noticeList", list);
        });
        rest.priv("selectNotice", r -> {
            int i = r.i("noticeRno", 0);
            if (i < 1 || i > Seed.NOTICES.length) throw new Fail("001800", "The notice was not found");
            Map<String, Object> n = notice(r, i, true);
            r.user.checked.put("notice:" + i, Store.now());
            return n;
        });
        rest.priv("selectNoticeCheck", r -> J.o("checkYn", J.yn(r.user.checked.containsKey("notice:" + r.s("noticeRno"))),
                "checkMessageType", "", "checkMessage", ""));
        rest.priv("selectNoticeEventPopup", r -> {
            List<Object> notices = new ArrayList<>(), events = new ArrayList<>();
            if (!r.user.checked.containsKey("popup")) {
                Map<String, Object> n = notice(r, Seed.NOTICES.length, true);
                notices.add(J.o("buttonCase", "1", "noticeRno", n.get("noticeRno"), "buttonList", List.of(J.o("buttonType", "close",
                                "moveViewCode", "", "moveViewCodeRno", "", "buttonTitle", "Close")), "title", n.get("noticeTitle"),
                        "content", n.get("noticeContent"), "contentType", "text", "imageUrl", "", "imageList", List.of(),
                        "createDate", n.get("noticeDate"), "createDateMs", n.get("noticeDateMs")));
                events.add(J.o("moveViewCode", "UUEV", "moveViewCodeRno", "1", "imageUrl", r.base + "/files/event1", "eventRno", "1",
                        "createDate", ApiMatch.today(), "createDateMs", String.valueOf(Store.now())));
                r.user.checked.put("popup", Store.now());
            }
            return J.o("noticeList", notices, "eventList", events);
        });
        rest.priv("selectEventHeaderBanner", r -> J.o("eventRno", "1", "eventBannerImageUrl", r.base + "/files/event1"));
        rest.priv("selectEventList", r -> {
            List<Object> open = new ArrayList<>(), ended = new ArrayList<>();
            for (int i = 0; i < Seed.EVENTS.length; i++) {
                long start = Store.now() - (i + 1) * 7L * 86_400_000, end = Seed.EVENTS[i][2].equals("y") ? start + 60L * 86_400_000 : start + 86_400_000;
                Map<String, Object> e = J.o("eventRno", String.valueOf(i + 1), "eventBannerImageUrl", r.base + "/files/event" + (i + 1),
                        "eventTitle", Seed.EVENTS[i][0], "startDate", Store.date(start), "startDateMs", String.valueOf(start),
                        "endDate", Store.date(end), "endDateMs", String.valueOf(end));
                (Seed.EVENTS[i][2].equals("y") ? open : ended).add(e);
            }
            return J.o("eventList", open, "endedEventList", ended);
        });
        rest.priv("selectEvent", r -> {
            int i = r.i("eventRno", 0);
            if (i < 1 || i > Seed.EVENTS.length) throw new Fail("001800", "The event was not found");
            return J.o("eventRno", String.valueOf(i), "eventContentImageUrl", r.base + "/files/event" + i,
                    "eventContent", Seed.EVENTS[i - 1][1], "moveViewCode", Seed.EVENTS[i - 1][3], "moveViewCodeRno", "",
                    "buttonVisibleYn", J.yn(!Seed.EVENTS[i - 1][3].isEmpty()));
        });
        rest.priv("selectFaqList", r -> {
            List<Object> list = new ArrayList<>();
            int id = 1;
            for (String[] s : Seed.FAQ) {
                List<Object> qna = new ArrayList<>();
                for (int i = 2; i + 1 < s.length; i += 2) qna.add(J.o("qnaId", String.valueOf(id++), "question", s[i], "answer", s[i + 1]));
                list.add(J.o("qnaList", qna, "title", s[0], "viewCode", s[1]));
            }
            return J.o("list", list);
        });
        rest.priv("selectUserNotifyList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Notify n : r.user.notifies) {
                all.add(J.o("indexId", n.id, "notifyType", "1", "messageGroup", n.viewCode, "messageId", n.id, "languageCode", ApiAccount.lang(r),
                        "notifyTitle", n.title, "notifyContent", n.content, "moveViewCode", n.viewCode, "moveViewCodeRno", n.rno,
                        "pushMessageSendFlag", "n", "pushMessageDevice", "", "userCheckDate", n.checkMs == 0 ? "" : Store.date(n.checkMs),
                        "userCheckDateMs", n.checkMs == 0 ? "" : String.valueOf(n.checkMs), "notifyDate", Store.date(n.ms), "notifyDateMs", String.valueOf(n.ms)));
            }
            if (r.s("checkNotifyYn").equals("y")) r.user.checked.put("UUNB", Store.now());
            Map<String, Object> d = J.o();
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "notifyList");
            d.put("readCnt", String.valueOf(d.get("readCnt")));
            return d;
        });
        rest.priv("updateUserNotifyCheck", r -> {
            for (Notify n : r.user.notifies) if (n.id.equals(r.s("indexId")) && n.checkMs == 0) n.checkMs = Store.now();
            return J.o("updateYn", "y", "newMainNotificationYn", J.yn(ApiAccount.newer(r, r.user, "UUNB")));
        });
        rest.priv("updateUserNotifyAllCheck", r -> {
            for (Notify n : r.user.notifies) if (n.checkMs == 0) n.checkMs = Store.now();
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserPushNotifyCheck", r -> {
            List<Object> list = new ArrayList<>();
            String[][] codes = {{"UCCL", "ucclNotifyDateMs"}, {"UCRL", "ucrlNotifyDateMs"}, {"UCIU", "uciuNotifyDateMs"},
                {"UUNV", "uunbNotifyDateMs"}, {"RESTART", "restartNotifyDateMs"}};
            for (String[] c : codes) {
                long latest = 0;
                for (Notify n : r.user.notifies) if (c[0].equals("UUNV") || n.viewCode.equals(c[0])) latest = Math.max(latest, n.ms);
                long given;
                try {
                    given = Long.parseLong(r.s(c[1], "0"));
                } catch (NumberFormatException e) {
                    given = 0;
                }
                list.add(J.o("notifyViewCode", c[0], "notifyDateMs", String.valueOf(latest), "newNotificationYn", J.yn(latest > given)));
            }
            return J.o("notifyMenuList", list);
        });
        rest.priv("selectCustomerQuestionList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Question q : r.st.questions.values()) {
                if (!q.user.equals(r.user.id)) continue;
                all.add(0, J.o("indexId", q.id, "questionId", q.id, "question", q.text, "writeDate", Store.date(q.ms),
                        "writeDateMs", String.valueOf(q.ms), "answerState", q.state.equals("y") ? 2 : 1, "answerCompleteDate", "", "answerCompleteMs", ""));
            }
            Map<String, Object> d = J.o("totalCount", String.valueOf(all.size()));
            J.page(all, r.s("lastIndexId"), r.s("listCnt", "20"), d, "list");
            d.put("readCnt", String.valueOf(d.get("readCnt")));
            return d;
        });
        rest.priv("selectCustomerQuestion", r -> {
            Question q = r.st.questions.get(r.s("questionId"));
            if (q == null || !q.user.equals(r.user.id)) throw new Fail("001800", "The question was not found");
            List<Object> photos = new ArrayList<>(), replies = new ArrayList<>();
            for (String f : q.photoFiles) photos.add(J.o("photoUrl", r.base + "/files/" + f, "tPhotoUrl", r.base + "/files/" + f));
            for (String[] rp : q.replies) {
                long ms = Long.parseLong(rp[3]);
                replies.add(J.o("userSPhotoUrl", rp[1].equals("user") ? r.st.url(r.base, r.st.mainPhoto(r.user)) : "", "replyType", rp[1],
                        "nic", rp[1].equals("user") ? r.user.nic : "Help desk", "replyId", rp[0], "writeDate", Store.date(ms),
                        "writeDateMs", rp[3], "reply", rp[2]));
            }
            return J.o("photoList", photos, "questionId", q.id, "question", q.text, "answerState", q.state.equals("y") ? "2" : "1",
                    "writeDate", Store.date(q.ms), "writeDateMs", String.valueOf(q.ms), "replyList", replies, "questionType", q.type);
        });
        rest.priv("insertCustomerQuestion", r -> {
            if (r.s("question").trim().isEmpty()) throw new Fail("000301", "Write your question first");
            Question q = new Question();
            q.id = r.st.id();
            q.user = r.user.id;
            q.type = r.s("questionType");
            q.text = r.s("question");
            for (Part p : r.files) q.photoFiles.add(r.st.addFile(p.bytes, p.type));
            r.st.questions.put(q.id, q);
            return J.o("updateYn", "y", "updateDateSec", String.valueOf(q.ms / 1000));
        });
        rest.priv("insertCustomerQuestionReply", r -> {
            Question q = r.st.questions.get(r.s("questionId"));
            if (q == null || !q.user.equals(r.user.id)) throw new Fail("001800", "The question was not found");
            q.replies.add(new String[]{r.st.id(), "user", r.s("reply"), String.valueOf(Store.now())});
            return J.o("updateYn", "y");
        });
        rest.pub("insertCustomerEmailQuestion", r -> report(r, "emailQuestion", "question", "email", "appVersion", "osVersion"));
        rest.priv("insertReqComplainProfile", r -> report(r, "complainProfile", "reportUserId", "reportServiceId", "reportReason",
                "reportChatId", "reportReasonChatroom", "userComment"));
        rest.priv("insertReqComplainContent", r -> report(r, "complainContent", "reportUserId", "reportServiceId", "reportServiceRno",
                "reportReason", "userComment"));
        rest.priv("insertBlockUser", r -> {
            User o = r.other("blockUserId");
            if (o == r.user) throw new Fail("000301", "You cannot block yourself");
            r.user.blockedUsers.add(o.id);
            return J.o("updateYn", "y");
        });
        rest.priv("selectBlockUserCount", r -> J.o("blockCount", String.valueOf(r.user.blockedUsers.size()), "blockLimit", "100"));
    }

    /** Stores each listed field the request carries into the user's settings. */
    static Api cfgUpdate(String... keys) {
        return r -> {
            for (String k : keys) if (r.f.containsKey(k)) r.user.cfg.put(k, r.s(k));
            return J.o("updateYn", "y");
        };
    }

    static Map<String, Object> cfgSelect(User u, String[] keys, boolean visible) {
        Map<String, Object> d = J.o();
        for (String k : keys) {
            d.put(k, u.cfg(k));
            if (visible) d.put(k.replaceAll("Yn$", "VisibleYn"), "y");
        }
        return d;
    }

    static Iterable<JsonElement> array(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("000301", "A JSON list was expected");
        }
    }

    static String str(com.google.gson.JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> blockState(Req r, String updated) {
        long possible = r.user.allPhoneBlockMs == 0 ? 0 : r.user.allPhoneBlockMs + 30L * 86_400_000;
        return J.o("updateYn", updated, "blockPossibleTerm", "30", "blockLimit", "1000", "blockCount", String.valueOf(r.user.blockPhones.size()),
                "allBlockDateMs", String.valueOf(r.user.allPhoneBlockMs), "allBlockPossibleDateMs", String.valueOf(possible),
                "allBlockPossibleDateVisibleYn", J.yn(possible > 0), "allBlockPossibleDateYn", J.yn(possible < Store.now()),
                "allBlockButtonEnableYn", J.yn(possible < Store.now()), "blockCancelButtonEnableYn", J.yn(r.user.allPhoneBlockMs > 0));
    }

    private static Map<String, Object> notice(Req r, int i, boolean full) {
        long ms = Store.now() - (Seed.NOTICES.length - i + 1) * 86_400_000L;
        Map<String, Object> n = J.o("noticeRno", String.valueOf(i), "noticeTitle", Seed.NOTICES[i - 1][0], "noticeDate", Store.date(ms),
                "noticeDateMs", String.valueOf(ms), "newYn", J.yn(!r.user.checked.containsKey("notice:" + i)));
        if (full) {
            n.putAll(J.o("contentType", "text", "noticeContent", Seed.NOTICES[i - 1][1], "imageUrl", "", "imageList", List.of(),
                    "buttonVisibleYn", J.yn(!Seed.NOTICES[i - 1][3].isEmpty()), "moveViewCode", Seed.NOTICES[i - 1][3],
                    "buttonTitle", Seed.NOTICES[i - 1][2], "moveViewCodeRno", ""));
        }
        return n;
    }

    private static Object report(Req r, String kind, String... fields) {
        Map<String, String> rep = new LinkedHashMap<>();
        rep.put("kind", kind);
        rep.put("userId", r.user == null ? "" : r.user.id);
        for (String f : fields) if (r.f.containsKey(f)) rep.put(f, r.s(f));
        for (Part p : r.files) rep.put("file" + rep.size(), r.st.addFile(p.bytes, p.type));
        r.st.reports.add(rep);
        return J.o("updateYn", "y", "updateDateSec", String.valueOf(Store.now() / 1000));
    }

    private static Object products(Req r) {
        List<Object> hearts = new ArrayList<>(), packages = new ArrayList<>();
        for (String[] p : Seed.PRODUCTS) {
            if (p[5].equals("1")) {
                hearts.add(J.o("productDesc", p[2] + " hearts", "productId", p[0], "productTagName", p[4],
                        "productHeart", Integer.parseInt(p[2]), "productName", p[1], "productPrice", p[3]));
            } else {
                packages.add(J.o("productId", p[0], "productTagName", p[4], "productTitle1", p[1], "productTitle2", p[2] + " hearts a month",
                        "productName", p[1], "productDesc", p[2] + " hearts and more cards every day", "productDescDetailUrl", detailUrl(r, p),
                        "productDescDetailList", List.of(J.o("title", "Included", "contentList", List.of(p[2] + " hearts", "More cards"))),
                        "productPrice", p[3]));
            }
        }
        boolean has = !r.user.packageProductId.isEmpty();
        return J.o("heartQty", String.valueOf(r.user.hearts), "productList", hearts, "packageEnabledYn", "y",
                "userPackageProductYn", J.yn(has), "packageState", r.user.packageState, "defaultProductId", "heart_30",
                "cancelButtonEnableYn", J.yn(has && r.user.packageState.equals("1")), "closeConfirmButtonEnableYn", J.yn(has && r.user.packageState.equals("3")),
                "packageList", packages);
    }

    private static Object packageInfo(Req r) {
        User u = r.user;
        String[] p = product(u.packageProductId);
        long end = u.packageBeginMs + 30L * 86_400_000;
        return J.o("paymentDateMs", String.valueOf(u.packageBeginMs), "priceInfo", p == null ? "" : p[3], "beginDateMs", String.valueOf(u.packageBeginMs),
                "productId", u.packageProductId, "closeConfirmButtonEnableYn", J.yn(p != null && u.packageState.equals("3")), "connectSuccessYn", "n",
                "productDescDetailUrl", p == null ? "" : detailUrl(r, p), "cancelButtonEnableYn", J.yn(p != null && u.packageState.equals("1")),
                "productDescDetailList", p == null ? List.of() : List.of(J.o("title", "Included", "contentList", List.of(p[2] + " hearts"))),
                "expireDateMs", String.valueOf(p == null ? 0 : end), "packageState", p == null ? null : u.packageState, "productName", p == null ? "" : p[1],
                "extendPeriodType", "month");
    }

    private static Object packageState(Req r, String state) {
        if (r.user.packageProductId.isEmpty()) return J.o("updateYn", "n");
        r.user.packageState = state;
        return J.o("updateYn", "y");
    }

    /** The package's details page (Pages). */
    static String detailUrl(Req r, String[] p) {
        return r.base + "/app/user/publicApi/v1/selectPackageDetailPage?productId=" + p[0];
    }

    static String[] product(String id) {
        for (String[] p : Seed.PRODUCTS) if (p[0].equals(id)) return p;
        return null;
    }

    private static Map<String, Object> purchase(Map<String, String> p) {
        Map<String, Object> d = J.o();
        d.putAll(p);
        d.remove("userId");
        for (String k : new String[]{"paymentDate", "purchaseDate", "consumptionDate"}) {
            long ms = Long.parseLong(p.getOrDefault(k + "Ms", "0"));
            d.put(k, ms == 0 ? "" : Store.date(ms));
        }
        return d;
    }

    /**
     * A Google Play purchase the app reports: hearts are given once per order, and only for a
     * purchase the store reported as done (storeResultCode 0, with a purchase token).
     */
    private static Object payment(Req r) {
        String[] p = product(r.s("productId"));
        String orderId = r.s("storePaymentOrderId");
        if (p == null) throw new Fail("000301", "Unknown product");
        if (orderId.isEmpty() || !r.s("storeResultCode").equals("0") || r.s("storePurchaseToken").isEmpty()) {
            return J.o("productType", p[5], "paymentState", "0", "newHeartGiveYn", "n", "heartGiveYn", "n", "heartQty", String.valueOf(r.user.hearts));
        }
        if (r.st.purchases.containsKey(orderId)) throw new Fail("002202", "This purchase was already processed");
        Map<String, String> rec = new HashMap<>();
        rec.put("userId", r.user.id);
        rec.put("purchaseId", orderId);
        rec.put("productId", p[0]);
        rec.put("heartGiveYn", "y");
        rec.put("consumeUseYn", J.yn(p[5].equals("1")));
        rec.put("paymentState", "1");
        rec.put("purchaseState", "0");
        rec.put("consumptionState", "0");
        rec.put("paymentDateMs", String.valueOf(Store.now()));
        rec.put("purchaseDateMs", String.valueOf(Store.now()));
        rec.put("consumptionDateMs", "0");
        r.st.purchases.put(orderId, rec);
        r.st.hearts(r.user, Integer.parseInt(p[2]), p[1]);
        if (p[5].equals("2")) {
            r.user.packageProductId = p[0];
            r.user.packageState = "1";
            r.user.packageBeginMs = Store.now();
        }
        return J.o("productType", p[5], "purchaseId", orderId, "paymentState", "1", "newHeartGiveYn", "y", "heartGiveYn", "y",
                "heartQty", String.valueOf(r.user.hearts));
    }
}
