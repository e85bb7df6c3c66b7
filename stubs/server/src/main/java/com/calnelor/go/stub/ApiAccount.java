/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * Start-up, metadata, menus and service checks; terms; SMS and identity checks; join, login,
 * auto-login and account recovery.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Session;
import com.calnelor.go.stub.Store.User;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers request handlers on Rest by operation name, some through rest.pub and some through
 * rest.priv, whose handlers read the member from r.user. Each handler reads parameters from Req,
 * reads or changes the shared Store, and answers with maps built by J.o, or throws Fail with a
 * code. SMS requests store a key and code, and confirming them records the verified phone that
 * join and the phone lookups then require. Recovery hands out a replace key that a reset removes
 * on use, and auto-login drops the old session before issuing a new one.
 */
final class ApiAccount {
    private ApiAccount() {
    }

    static void register(Rest rest) {
        rest.pub("selectIntroCheck", ApiAccount::introCheck);
        rest.pub("selectCurrentMetadataVersion", r -> J.o("languageCode", lang(r), "version", 2.0));
        rest.pub("selectProfileCodeList", ApiAccount::codeList);
        rest.pub("selectProfileGroupCodeList", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] s : Seed.SECTIONS) list.add(J.o("codeId", s[0], "codeName", s[1]));
            return J.o("readCnt", list.size(), "readMoreYn", "n", "list", list);
        });
        rest.pub("selectCommNationCodeList", r -> J.o("readCnt", Seed.NATIONS.length, "readMoreYn", "n", "list", nations()));
        rest.priv("selectMenuLayout", r -> menu(r, r.user));
        rest.pub("selectServiceStopCheck", r -> J.o("menuVersion", "ver2", "checkType", "success"));
        rest.priv("selectServiceCheck", r -> serviceCheck(r, r.user));
        rest.priv("selectLeftMenuLayout", r -> {
            User u = r.user;
            return J.o("nic", u.nic, "heartQty", String.valueOf(u.hearts), "inspTCoount", u.insp.size(),
                    "profileCompleteYn", complete(u), "gradeCode", r.st.gradeCode(u), "mainSPhotoUrl", r.st.url(r.base, r.st.mainPhoto(u)),
                    "matchFilterMenuVisibleYn", "y", "jobName", r.st.valueText(u, "job"), "inspCount", r.st.badgeCount(u));
        });
        rest.priv("selectUserInfo", r -> {
            User u = r.user;
            return J.o("nationCode", u.nationCode, "userId", u.id, "nic", u.nic, "gender", u.gender, "dormantState", u.dormantState,
                    "punishState", "n", "withdrawState", u.withdrawState, "profileCompleteYn", complete(u),
                    "selfPhotoInspState", photoState(u, "selfie"), "mainPhotoInspState", photoState(u, "main"), "heartQty", String.valueOf(u.hearts));
        });
        rest.priv("updateFcmId", r -> {
            r.user.pushMessageId = r.s("pushMessageId");
            return J.o("updateYn", "y");
        });

        rest.pub("selectCfgServicePolicyList", r -> J.o("servicePolicyList", terms(r, null, "service"), "ipBaseNationCode", "KR",
                "availablePolicyList", terms(r, null, "target")));
        rest.pub("selectCfgServicePolicySimpleList", r -> J.o("policyList", terms(r, null, null)));
        rest.priv("selectUserServicePolicyCheck", r -> {
            List<Object> missing = terms(r, r.user, null);
            return J.o("policyList", missing, "policyCheckState", missing.isEmpty() ? "y" : "n");
        });
        rest.priv("updateUserServicePolicyReAgree", r -> {
            r.user.policies.addAll(agreeIds(r.s("policyAgree")));
            return J.o("reAgreeYn", "y");
        });

        rest.pub("selectReqUserPhoneCheck", ApiAccount::smsRequest);
        rest.pub("selectResUserPhoneCheck", ApiAccount::smsConfirm);
        rest.pub("selectCheckExistsUserInfo", ApiAccount::existsUser);
        rest.pub("selectExistUserEmail", r -> J.o("existsEmailYn", J.yn(r.st.userByEmail(r.s("email")) != null)));
        rest.pub("insertEmailUserInfo", r -> join(r, false));
        rest.pub("insertSnsUserInfo", r -> join(r, true));
        rest.pub("selectEmailUserLogin", r -> {
            User u = r.st.userByEmail(r.s("email").trim());
            if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) {
                throw new Fail("001006", "The email or password is not correct");
            }
            return loginAnswer(r, u);
        });
        rest.pub("selectSnsUserLogin", r -> {
            User u = r.st.userBySns(r.s("loginSnsType"), r.s("loginSnsId"));
            if (u == null) throw new Fail("001104", null);
            return loginAnswer(r, u);
        });
        rest.pub("selectAutoLogin", r -> {
            Session s = r.st.sessions.get(r.s("jwtId"));
            User u = s == null ? null : r.st.users.get(s.userId);
            if (u == null || !s.privateKey.equals(r.s("privateKey")) || !s.userId.equals(r.s("userId"))) {
                throw new Fail("001103", null);
            }
            r.st.sessions.remove(s.jwtId);
            return loginAnswer(r, u);
        });
        rest.priv("updateLogout", r -> {
            r.st.sessions.values().removeIf(s -> s.userId.equals(r.user.id));
            return J.o("updateYn", "y");
        });

        rest.pub("selectFindEmail", r -> {
            User u = phoneUser(r);
            return J.o("email", u.email, "name", u.name, "replaceKey", replaceKey(r, u));
        });
        rest.pub("selectFindPassword", r -> {
            User u = phoneUser(r);
            if (!u.email.equalsIgnoreCase(r.s("email").trim())) throw new Fail("001205", "No account matches this email");
            return J.o("findUserYn", "y", "replaceKey", replaceKey(r, u), "dormantState", u.dormantState);
        });
        rest.pub("updatePhonenoViaResetPassword", r -> {
            User u = byReplaceKey(r);
            u.password = r.s("password");
            return r.st.loginData(u, r.st.login(u));
        });
        rest.pub("selectIdentityFindEmailPassword", r -> {
            User u = ciUser(r);
            return J.o("email", u.email, "name", u.name, "replaceKey", replaceKey(r, u), "dormantState", u.dormantState, "moveViewCode", "ULFEP-2");
        });
        rest.pub("updateIdentityViaResetPassword", r -> {
            User u = byReplaceKey(r);
            u.password = r.s("password");
            return r.st.loginData(u, r.st.login(u));
        });
        rest.pub("updateIdentityViaResetSnsConnection", r -> {
            User u = byReplaceKey(r);
            u.snsType = r.s("loginSnsType");
            u.snsId = r.s("loginSnsId");
            u.loginType = "sns";
            return r.st.loginData(u, r.st.login(u));
        });
    }

    static String lang(Req r) {
        String l = r.headers.getFirst("languageCode");
        return l == null || l.isEmpty() ? "ko" : l;
    }

    private static Object introCheck(Req r) {
        List<String> ports = new ArrayList<>();
        if (r.st.chat != null) ports.add(String.valueOf(r.st.chat.port()));
        Map<String, Object> answer = J.o("appVersion", r.s("appVersion"), "title", "", "content", "", "timeRemaining", 0, "tIpYn", "n",
                "joinAuthType", "sms", "ipBaseNationCode", "KR", "customerHelpEmail", "help@example.com",
                "customerHelpDeskText", "Weekdays 10:00-18:00", "googleStore", "", "introduceMinCharNum", "20",
                "profilePhotoPolicy", J.o("minHeightSize", "460", "minWidthSize", "368", "minSizeMessage", "The photo is too small",
                        "webpConversionBaseSize", "200", "webpQty", "90"),
                "connectionPolicy", J.o("likeExpireDay", "7"),
                "chatPolicy", J.o("portList", ports, "fgNotibarEnableYn", "y", "fgNotibarChatRoomCount", "3"),
                "adVideoUrl", "", "repeatAdVideoCount", "1", "appAuthGuideViewVisibleYn", "n", "appIntroGuideViewVisibleYn", "n",
                "logoBottomMessage", "");
        answer.putAll(r.st.introSetting);
        return answer;
    }

    private static Object codeList(Req r) {
        Set<String> wanted = new HashSet<>();
        for (String g : r.s("groupCodes").split(",")) if (!g.trim().isEmpty()) wanted.add(g.trim());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : Seed.CODES) if (wanted.isEmpty() || wanted.contains(g.get("codeId"))) list.add(g);
        return J.o("readCnt", list.size(), "readMoreYn", "n", "list", list);
    }

    static List<Object> nations() {
        List<Object> list = new ArrayList<>();
        for (String[] n : Seed.NATIONS) {
            list.add(J.o("nationCode", n[0], "nationNameEn", n[1], "nativeNationName", n[2], "nationNo", Integer.parseInt(n[3])));
        }
        return list;
    }

    static Map<String, Object> nation(String code) {
        for (String[] n : Seed.NATIONS) {
            if (n[0].equals(code) || n[3].equals(code)) {
                return J.o("nationCode", n[0], "nationNameEn", n[1], "nativeNationName", n[2], "nationNo", Integer.parseInt(n[3]));
            }
        }
        return nation("KR");
    }

    static String complete(User u) {
        return J.yn(!u.nic.isEmpty() && u.values.containsKey("introduce") && !u.photos.isEmpty());
    }

    static String photoState(User u, String category) {
        for (Store.Photo p : u.photos) if (p.category.equals(category)) return p.inspState;
        return "0";
    }

    /** The menu items, with badges from the user's unread likes, messages and notifications. */
    static List<Object> menuList(Req r, User u) {
        Map<String, Boolean> news = new HashMap<>();
        news.put("UCRL", newer(r, u, "UCRL"));
        news.put("UCCL", newer(r, u, "UCCL"));
        news.put("UUNB", newer(r, u, "UUNB"));
        List<Object> top = new ArrayList<>();
        Map<String, List<Object>> tabs = new HashMap<>();
        for (String[] m : Seed.MENU) {
            boolean isNew = news.getOrDefault(m[2], false);
            Map<String, Object> item = J.o("menuId", m[0], "menuName", m[1], "moveViewCode", m[2], "menuType", m[4],
                    "visible", J.yn(!u.cfg("menu:" + m[0]).equals("n")), "disable", "n", "newNotificationYn", J.yn(isNew));
            if (m[3].isEmpty()) {
                List<Object> children = new ArrayList<>();
                tabs.put(m[0], children);
                item.put("tabMenuList", children);
                top.add(item);
            } else {
                tabs.get(m[3]).add(item);
                if (isNew) ((Map<String, Object>) top.get(top.size() - 1)).put("newNotificationYn", "y");
            }
        }
        return top;
    }

    /** Whether something for this list view code arrived after the user last read it. */
    static boolean newer(Req r, User u, String viewCode) {
        long seen = u.checked.getOrDefault(viewCode, 0L);
        if (viewCode.equals("UCRL")) {
            for (Store.Like l : r.st.likes) if (l.to.equals(u.id) && l.ms > seen) return true;
            return false;
        }
        if (viewCode.equals("UCCL")) {
            for (Store.Room room : r.st.rooms.values()) {
                if (!room.maker.equals(u.id) && !room.joiner.equals(u.id)) continue;
                if (room.read.getOrDefault(u.id, 0) < room.lastNo()) return true;
            }
            return false;
        }
        for (Store.Notify n : u.notifies) if (n.checkMs == 0) return true;
        return false;
    }

    static Object menu(Req r, User u) {
        return J.o("menuVersion", "ver2", "checkType", checkType(u), "list", menuList(r, u),
                "interestUserPolicy", J.o("rcvListVisibleYn", "y", "sendListVisibleYn", "y", "rcvTopComment", "People who rated you highly",
                        "sendTopComment", "People you rated highly"),
                "knockUserPolicy", J.o("knockRcvListVisibleYn", "y", "knockSendListVisibleYn", "y", "knockRcvTopComment", "Knocks you received",
                        "knockSendTopComment", "Knocks you sent"),
                "favourPolicy", J.o("profileCloseNscoreBarPopupYn", "n"), "startIntroMessage", "", "certNationType", "1");
    }

    static String checkType(User u) {
        if (!u.accountCheck.isEmpty()) return u.accountCheck;
        if (u.withdrawState.equals("w")) return "waitWithdraw";
        if (u.dormantState.equals("y")) return "dormant";
        for (String[] t : Seed.TERMS) if (t[4].equals("y") && !u.policies.contains(t[0])) return "servicePolicy";
        return "success";
    }

    private static Object serviceCheck(Req r, User u) {
        long end = u.withdrawMs + 7L * 24 * 3600 * 1000;
        return J.o("checkType", checkType(u), "reAuthUserId", "", "waitWithdrawDate", u.withdrawMs == 0 ? "" : Store.date(end),
                "waitWithdrawDateMs", String.valueOf(u.withdrawMs == 0 ? 0 : end), "punishReleaseDateMs", String.valueOf(u.punishReleaseMs),
                "list", menuList(r, u), "phonenoNationCode", u.phoneNationCode, "phonenoNationNo", u.phoneNationNo,
                "phoneno", u.phone, "nationCode", u.nationCode);
    }

    /** The terms; for a user, only the required ones not yet agreed; type picks target or service rows. */
    static List<Object> terms(Req r, User u, String type) {
        List<Object> list = new ArrayList<>();
        for (String[] t : Seed.TERMS) {
            if (type != null && !t[1].equals(type)) continue;
            if (u != null && (t[4].equals("n") || u.policies.contains(t[0]))) continue;
            list.add(J.o("agreeId", t[0], "existsAgreeId", u == null ? null : "", "agreeType", t[1], "agreeContentPoint", t[2],
                    "agreeContentSimple", t[3], "agreeContentUrl", r.base + "/app/user/publicApi/v1/selectTermsPage?agreeId=" + t[0], "requiredFlag", t[4]));
        }
        return list;
    }

    /** policyAgree arrives as Java toString text, "[{agreeId=A}, {agreeId=B}]", or as JSON. */
    static List<String> agreeIds(String raw) {
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("agreeId\"?\\s*[=:]\\s*\"?([^,}\"]+)").matcher(raw);
        while (m.find()) ids.add(m.group(1).trim());
        return ids;
    }

    private static Object smsRequest(Req r) {
        String phone = r.s("phoneno").replaceAll("\\D", "");
        if (phone.length() < 6) throw new Fail("000301", "Check the phone number");
        int key = Integer.parseInt(r.st.id());
        String code = r.st.digits(4);
        r.st.sms.put(key, new String[]{r.s("phonenoNationNo"), phone, code, r.s("authReasonType"), r.s("userId")});
        r.st.lastSmsCode.put(phone, code);
        System.out.println("[stub-rest] SMS code for " + phone + ": " + code);
        r.resultType = "t";
        r.resultMsg = "SMS code: " + code;
        return J.o("phoneReqKey", key, "expireDate", Store.date(Store.now() + 180_000));
    }

    private static Object smsConfirm(Req r) {
        String[] sent = r.st.sms.get(r.i("phoneReqKey", -1));
        String phone = r.s("phoneno").replaceAll("\\D", "");
        if (sent == null || !sent[1].equals(phone) || !sent[2].equals(r.s("phoneAuthCode").trim())) {
            r.resultType = "t";
            r.resultMsg = "The code does not match";
            return J.o("phoneAuthYn", "n");
        }
        r.st.verifiedPhones.add(sent[0] + "|" + phone + "|" + sent[2]);
        User u = r.st.users.get(sent[4]);
        if ("info_change".equals(sent[3]) && u != null) {
            u.phone = phone;
            u.phoneNationNo = sent[0];
            u.phoneNationCode = r.s("phonenoNationCode", u.phoneNationCode);
        }
        return J.o("phoneAuthYn", "y");
    }

    private static Object existsUser(Req r) {
        User u;
        Map<String, Object> ciInfo = null;
        if (r.s("authType").equals("ci")) {
            Map<String, String> c = r.st.ci.get(r.s("identityTxSeqNo"));
            if (c == null) throw new Fail("000301", "The identity check was not found");
            u = r.st.userByPhone(c.get("nationNo"), c.get("phone"));
            ciInfo = J.o("identityTxSeqNo", r.s("identityTxSeqNo"), "gender", c.get("gender"), "name", c.get("name"),
                    "phonenoNationNo", Integer.parseInt(c.get("nationNo")), "phoneno", c.get("phone"), "birthYear", c.get("birthYear"),
                    "birthDate", c.get("birthDate"), "nationInfo", nation(c.get("nationCode")));
        } else {
            String phone = r.s("phoneno").replaceAll("\\D", "");
            if (!r.st.phoneVerified(r.s("phonenoNationNo"), phone, r.s("phoneAuthCode").trim())) {
                throw new Fail("000301", "The phone number is not verified");
            }
            u = r.st.userByPhone(r.s("phonenoNationNo"), phone);
        }
        return J.o("moveViewCode", u == null ? "" : u.loginType.equals("sns") ? "UJEU-3" : "UJEU-1", "existUserYn", J.yn(u != null),
                "existUserInfo", u == null ? J.o() : J.o("dormantState", u.dormantState, "dormantDate", "", "punishState", "n",
                        "punishReleaseDate", "", "loginType", u.loginType, "loginSnsType", u.snsType, "email", u.email),
                "ciUserInfo", ciInfo);
    }

    private static Object join(Req r, boolean sns) {
        User u = new User();
        u.email = r.s("email").trim();
        if (!sns && (u.email.isEmpty() || r.st.userByEmail(u.email) != null)) throw new Fail("001007", "This email is already in use");
        if (sns && r.st.userBySns(r.s("loginSnsType"), r.s("loginSnsId")) != null) throw new Fail("001007", "This account already exists");
        u.name = r.s("name");
        u.gender = r.s("gender", "m");
        u.birthYear = r.s("birthYear", "1995");
        u.birthDate = r.s("birthDate", "0101");
        u.phone = r.s("phoneno").replaceAll("\\D", "");
        u.phoneNationNo = r.s("phonenoNationNo", "82");
        u.phoneNationCode = r.s("phonenoNationCode", "KR");
        if (r.s("authType").equals("ci")) {
            Map<String, String> c = r.st.ci.get(r.s("identityTxSeqNo"));
            if (c == null) throw new Fail("000301", "The identity check was not found");
            u.name = c.get("name");
            u.gender = c.get("gender");
            u.birthYear = c.get("birthYear");
            u.birthDate = c.get("birthDate");
            u.phone = c.get("phone");
            u.phoneNationNo = c.get("nationNo");
        } else if (!r.st.phoneVerified(u.phoneNationNo, u.phone, r.s("phoneAuthCode").trim())) {
            throw new Fail("000301", "The phone number is not verified");
        }
        if (r.st.userByPhone(u.phoneNationNo, u.phone) != null) throw new Fail("001008", "This phone number already has an account");
        u.id = r.st.id();
        u.nationCode = r.s("nationCode", "KR");
        u.loginType = sns ? "sns" : "email";
        u.password = sns ? "" : r.s("password");
        u.snsType = sns ? r.s("loginSnsType") : "";
        u.snsId = sns ? r.s("loginSnsId") : "";
        u.pushMessageId = r.s("pushMessageId");
        u.inviteCode = String.format("INV%05d", Integer.parseInt(u.id)); // the app takes 8-character codes
        u.policies.addAll(agreeIds(r.s("policyAgree")));
        r.st.users.put(u.id, u);
        r.st.hearts(u, Store.JOIN_HEARTS, "Welcome hearts");
        Session s = r.st.login(u);
        return J.o("loginType", u.loginType, "userId", u.id, "jwtId", s.jwtId, "privateKey", s.privateKey);
    }

    private static Object loginAnswer(Req r, User u) {
        if (!r.s("pushMessageId").isEmpty()) u.pushMessageId = r.s("pushMessageId");
        return r.st.loginData(u, r.st.login(u));
    }

    private static User phoneUser(Req r) {
        String phone = r.s("phoneno").replaceAll("\\D", "");
        if (!r.st.phoneVerified(r.s("phonenoNationNo"), phone, r.s("phoneAuthCode").trim())) {
            throw new Fail("000301", "The phone number is not verified");
        }
        User u = r.st.userByPhone(r.s("phonenoNationNo"), phone);
        if (u == null) throw new Fail("001205", "No account uses this phone number");
        return u;
    }

    private static User ciUser(Req r) {
        Map<String, String> c = r.st.ci.get(r.s("identityTxSeqNo"));
        User u = c == null ? null : r.st.userByPhone(c.get("nationNo"), c.get("phone"));
        if (u == null) throw new Fail("001205", "No account matches this identity");
        return u;
    }

    private static String replaceKey(Req r, User u) {
        String key = r.st.token();
        r.st.replaceKeys.put(key, u.id);
        return key;
    }

    private static User byReplaceKey(Req r) {
        String id = r.st.replaceKeys.remove(r.s("replaceKey"));
        User u = id == null ? null : r.st.users.get(id);
        if (u == null) throw new Fail("000301", "The reset request has expired");
        return u;
    }
}
