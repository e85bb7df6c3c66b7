/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * My profile: values and their public flags, interview, photos, and the verification
 * ("inspection") of profile sections. There is no human inspector: a section is approved at
 * once, or left waiting for a document when files are sent with it.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Part;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Insp;
import com.calnelor.go.stub.Store.Photo;
import com.calnelor.go.stub.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Registers the profile handlers on Rest by endpoint name; each handler reads request fields
 * through r.s, changes the signed-in user's in-memory Store records and answers with a J.o map.
 * Values sent in any of several wire forms pass through putValues into per-item string lists, and
 * wireValue turns them back into a JSON array text or a single string. Photo handlers reorder,
 * recategorise or drop entries in the user's photo list, where a deleted approved main photo can
 * become the backup that the main-photo change swaps back. A verification request stores values
 * and certificate photos on the section's Insp, sets its state from the section kind, a matching
 * telecom identity or any sent files, and adds a [type, text, state, ms] row to the front of the
 * history.
 */
final class ApiProfile {
    static final Set<String> ADVANCE = Set.of("annualIncome", "property", "car", "parentsProperty");
    static final Map<String, String> BADGES = Map.of("job", "job", "annualIncome", "annual_income",
            "property", "property", "parentsProperty", "parents_property");
    /** Verification states that wait for the (absent) inspector, which the editor lists as messages. */
    static final Set<String> WAITING = Set.of("11", "21");
    static final String[] INTERVIEW = {"introduce", "hobby", "interest", "well", "tendency", "charm"};
    /** Free-text items: Android's "[text]" list form is one value, commas and all. */
    static final Set<String> TEXT = Set.of("nic", "introduce", "name", "job_company_name", "job_company_duty",
            "education_school_name", "car_name");

    private ApiProfile() {
    }

    static void register(Rest rest) {
        rest.priv("selectUserProfileEdit", ApiProfile::profileEdit);
        rest.priv("selectUserProfileList", r -> {
            List<Object> list = new ArrayList<>();
            for (String g : r.s("groupCodes").split(",")) {
                for (String item : itemsOf(g.trim())) {
                    if (r.user.values.containsKey(item)) {
                        list.add(J.o("codeId", item, "name", nameOf(item), "profileValues", wireValue(r.user, item)));
                    }
                }
            }
            return J.o("profileEditState", "y", "list", list);
        });
        rest.priv("selectUserProfileStatus", r -> J.o("profileCompleteYn", ApiAccount.complete(r.user), "profileEditState", "y"));
        rest.priv("updateUserProfile", r -> {
            String raw = r.s("profileValues");
            if (!raw.trim().startsWith("{")) raw = URLDecoder.decode(raw, StandardCharsets.UTF_8);
            putValues(r.user, raw);
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserProfilePublicYn", r -> {
            r.user.publicYn.put(r.s("groupCode"), r.s("publicYn", "y"));
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserInterviewEdit", r -> {
            List<Object> list = new ArrayList<>();
            for (String code : INTERVIEW) {
                List<String> names = new ArrayList<>();
                for (String c : r.user.values.getOrDefault(code, List.of())) names.add(code.equals("introduce") ? c : r.st.codeName(code, c));
                list.add(J.o("interviewCode", code, "interviewValues", names));
            }
            return J.o("interviewList", list, "profileEditState", "y");
        });
        rest.priv("selectMyProfileView", r -> ApiMatch.profileView(r, r.user, r.user));
        rest.priv("selectUserProfilePhoto", ApiProfile::photos);
        rest.priv("insertUserProfilePhoto", r -> {
            String category = r.s("photoCategory", "main");
            if (r.files.isEmpty()) throw new Fail("000301", "No photo was sent");
            if (!category.equals("appeal")) r.user.photos.removeIf(p -> p.category.equals(category));
            Set<Object> added = new HashSet<>();
            for (Part f : r.files) added.add(r.st.addPhoto(r.user, category, r.s("appealTagId"), f.bytes, f.type).key);
            // the photos just added come first, as the app takes the first one for the one it sent
            List<Object> list = photoList(r, category);
            list.sort(Comparator.comparing(p -> !added.contains(((Map<?, ?>) p).get("photoItemKey"))));
            return J.o("updateYn", "y", "photoList", list);
        });
        rest.priv("deleteUserProfilePhoto", r -> {
            Photo p = photo(r.user, r.s("photoItemKey"));
            // an approved main photo is kept as the one backup, which the app offers to restore
            if (p.category.equals("main") && p.inspState.equals("2") && backup(r.user) == null) p.category = "backup";
            else r.user.photos.remove(p);
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserProfileMainPhotoChange", r -> {
            // the backup becomes the main photo again, and the main photo it replaces the backup
            Photo main = r.st.mainPhoto(r.user);
            Photo next = backup(r.user);
            if (next != null) {
                next.category = "main";
                if (main != null) main.category = "backup";
                r.user.photos.remove(next);
                r.user.photos.add(0, next);
            }
            return J.o("updateYn", J.yn(next != null), "photoList", photoList(r, "main"));
        });
        rest.priv("updateUserProfileAppealPhotoTag", r -> {
            photo(r.user, r.s("photoItemKey")).appealTagId = r.s("appealTagId");
            return J.o("updateYn", "y");
        });
        rest.priv("updateUserProfileAppealPhotoSort", r -> {
            List<String> order = Arrays.asList(r.s("photoItemKeys").split(","));
            r.user.photos.sort(Comparator.comparingInt(p -> order.contains(p.key) ? order.indexOf(p.key) : -1));
            return J.o("updateYn", "y");
        });
        rest.priv("selectUserInspInfo", ApiProfile::inspInfo);
        rest.priv("selectUserInspHistory", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] h : r.user.inspHistory) {
                if (!r.s("inspTypeCode").isEmpty() && !h[0].equals(r.s("inspTypeCode"))) continue;
                long ms = Long.parseLong(h[3]);
                list.add(J.o("inspTypeCode", h[0], "inspValue", h[1], "subInspValue", "", "inspDate", Store.date(ms),
                        "inspDateMs", h[3], "inspState", h[2], "inspStateName", stateName(h[2])));
            }
            return J.o("inspUserHistoryList", list);
        });
        rest.priv("updateReqUserInsp", ApiProfile::requestInsp);
        rest.priv("updateReqUserInspSub", r -> {
            putValues(r.user, r.s("profileValues"));
            return J.o("updateYn", "y");
        });
        rest.priv("deleteUserInsp", r -> {
            String type = r.s("inspTypeCode");
            Insp i = r.user.insp.remove(type);
            if (i != null) r.user.photos.removeIf(p -> i.photoKeys.contains(p.key));
            for (String item : itemsOf(type)) r.user.values.remove(item);
            r.user.inspHistory.add(0, new String[]{type, "", "25", String.valueOf(Store.now())});
            return J.o("updateYn", J.yn(i != null));
        });
    }

    static List<String> itemsOf(String section) {
        return Seed.SECTION_ITEMS.getOrDefault(section, List.of(section));
    }

    static String nameOf(String code) {
        for (Map<String, Object> g : Seed.CODES) if (g.get("codeId").equals(code)) return (String) g.get("codeName");
        for (String[] s : Seed.SECTIONS) if (s[0].equals(code)) return s[1];
        return code;
    }

    /** A value as the app reads it back: a JSON array string for multi-choice items, else the one value. */
    static String wireValue(User u, String item) {
        List<String> v = u.values.getOrDefault(item, List.of());
        if (Seed.MULTI.contains(item)) return J.json(v);
        return v.isEmpty() ? "" : v.get(0);
    }

    /**
     * Stores {"item":[values]}; a value may also be a plain string, the text of a JSON array, or the
     * "[a, b]" text Android's JSONObject.put(name, ArrayList) writes.
     */
    static void putValues(User u, String json) {
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("000301", "profileValues is not a JSON object");
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            List<String> values = new ArrayList<>();
            JsonElement v = e.getValue();
            // the registration wizard sends each value as the text of a JSON array: "[\"a\",\"b\"]"
            if (v.isJsonPrimitive() && v.getAsString().startsWith("[\"")) {
                try {
                    v = JsonParser.parseString(v.getAsString());
                } catch (RuntimeException notJson) {
                    // kept as text
                }
            }
            if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) values.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            } else if (v.isJsonPrimitive()) {
                String s = v.getAsString();
                String inner = s.startsWith("[") && s.endsWith("]") ? s.substring(1, s.length() - 1).trim() : null;
                if (inner == null) {
                    values.add(s);
                } else if (inner.startsWith("{") || TEXT.contains(e.getKey())) {
                    values.add(inner);
                } else {
                    for (String x : inner.split(",\\s*")) if (!x.isEmpty()) values.add(x);
                }
            }
            u.values.put(e.getKey(), values);
            if (e.getKey().equals("nic") && !values.isEmpty()) u.nic = values.get(0);
        }
    }

    static String stateName(String state) {
        switch (state) {
            case "12": return "Approved";
            case "21": return "Waiting for review";
            case "22": return "Verified";
            case "25": return "Deleted";
            default: return "Waiting";
        }
    }

    static Photo photo(User u, String key) {
        for (Photo p : u.photos) if (p.key.equals(key)) return p;
        throw new Fail("000301", "No such photo");
    }

    static Photo backup(User u) {
        for (Photo p : u.photos) if (p.category.equals("backup")) return p;
        return null;
    }

    /** The photos of a category; the main photos include the backup, marked mainPhotoBackup "1". */
    static List<Object> photoList(Req r, String category) {
        List<Object> list = new ArrayList<>();
        for (Photo p : r.user.photos) {
            boolean backup = category.equals("main") && p.category.equals("backup");
            if (!p.category.equals(category) && !backup) continue;
            String url = r.st.url(r.base, p);
            list.add(J.o("photoCategory", category, "mainPhotoBackup", backup ? "1" : "", "appealTagId", p.appealTagId,
                    "appealTagIdName", p.appealTagId.isEmpty() ? "" : r.st.codeName("appeal_photo_tag_" + r.user.gender, p.appealTagId),
                    "inspState", p.inspState, "photoItemKey", p.key, "pPhotoUrl", url, "tPhotoUrl", url, "sPhotoUrl", url));
        }
        return list;
    }

    private static Object photos(Req r) {
        List<Object> info = new ArrayList<>();
        for (String c : new String[]{"main", "selfie", "appeal"}) {
            Map<String, Integer> tags = new LinkedHashMap<>();
            int n = 0;
            for (Photo p : r.user.photos) {
                if (!p.category.equals(c)) continue;
                n++;
                if (!p.appealTagId.isEmpty()) tags.merge(p.appealTagId, 1, Integer::sum);
            }
            List<Object> tagList = new ArrayList<>();
            tags.forEach((k, v) -> tagList.add(J.o("appealTagId", k, "photoCount", String.valueOf(v))));
            info.add(J.o("photoCategory", c, "photoCount", String.valueOf(n), "appealTagIdList", tagList));
        }
        return J.o("photoEditState", "y", "photoInfoList", info, "mainPhotoList", photoList(r, "main"),
                "selfiePhotoList", photoList(r, "selfie"), "appealPhotoList", photoList(r, "appeal"), "adVideoUrl", "");
    }

    /** Badges of approved job and money sections. */
    static List<Object> badges(User u) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Insp> e : u.insp.entrySet()) {
            String type = BADGES.get(e.getKey());
            if (type == null || !(e.getValue().state.equals("12") || e.getValue().state.equals("22"))) continue;
            list.add(J.o("badgeType", type, "badgeID", type, "badgeId", type, "badgeName", nameOf(e.getKey()),
                    "badgeDesc", "Verified " + nameOf(e.getKey()).toLowerCase(), "badgeNationCode", u.nationCode, "badgeGuideVisibleYn", "y"));
        }
        return list;
    }

    private static Object profileEdit(Req r) {
        User u = r.user;
        List<Object> profileList = new ArrayList<>(), inspList = new ArrayList<>(), advance = new ArrayList<>();
        for (String[] s : Seed.SECTIONS) {
            String section = s[0];
            if (section.equals("photo")) continue;
            StringBuilder text = new StringBuilder();
            for (String item : itemsOf(section)) {
                String t = item.endsWith("_public") ? "" : r.st.valueText(u, item);
                if (!t.isEmpty()) text.append(text.length() == 0 ? "" : " / ").append(t);
            }
            if (section.equals("identity")) text.append(u.name).append(" / ").append(u.birthYear);
            if (section.equals("age")) text.append(r.st.age(u));
            Insp i = u.insp.get(section);
            // on a verification row profileCategory names a sub-item whose title the row takes
            Map<String, Object> row = J.o("profileCategory", Seed.INSP_SECTIONS.contains(section) ? "" : section, "inspTypeCode", section, "profileValue", text.toString(),
                    "inspValue", text.toString(), "subProfileValue", "", "subInspValue", "", "editableYn", "y",
                    "certBadgeVisibleState", BADGES.containsKey(section) ? (i != null && i.state.equals("12") ? 2 : 1) : 0,
                    "inspState", i == null ? (text.length() == 0 ? "0" : "12") : i.state, "inspDate", i == null ? "" : Store.date(i.ms),
                    "authRequestState", "n", "authMethod", i == null ? "" : i.authMethod, "userMessage", i == null ? "" : i.userMessage,
                    "changeCount", "0");
            if (!Seed.INSP_SECTIONS.contains(section)) profileList.add(row);
            else if (ADVANCE.contains(section)) advance.add(row);
            else inspList.add(row);
        }
        Map<String, Object> basic = J.o("nic", u.nic, "nicChangeableYn", "y", "gradeCode", r.st.gradeCode(u), "inspStateInfo", "",
                "mainTPhotoUrl", r.st.url(r.base, r.st.mainPhoto(u)), "profileEditState", "y");
        return J.o("basicInfo", basic, "badgeList", badges(u), "inspInfoList", inspList, "profileList", profileList,
                "advanceInspInfoList", advance);
    }

    private static Object inspInfo(Req r) {
        User u = r.user;
        String type = r.s("inspTypeCode");
        Insp i = u.insp.get(type);
        List<Object> values = new ArrayList<>();
        for (String item : itemsOf(type)) {
            if (u.values.containsKey(item)) {
                values.add(J.o("codeId", item, "codeName", nameOf(item), "name", nameOf(item), "profileValues", wireValue(u, item)));
            }
        }
        List<Object> photos = new ArrayList<>();
        if (i != null) {
            for (Photo p : u.photos) {
                if (i.photoKeys.contains(p.key)) {
                    photos.add(J.o("photoItemKey", p.key, "pPhotoUrl", r.st.url(r.base, p), "tPhotoUrl", r.st.url(r.base, p)));
                }
            }
        }
        List<Object> currencies = new ArrayList<>();
        for (String[] n : new String[][]{{"KRW", "₩", "KRW", "KR", "Korea"}, {"USD", "$", "USD", "US", "United States"}}) {
            currencies.add(J.o("currencyCode", n[0], "currencySymbol", n[1], "currencyText", n[2], "nationCode", n[3],
                    "nationNm", n[4], "nationNmEn", n[4], "choiceYn", J.yn(n[3].equals(u.nationCode))));
        }
        List<Object> badge = badges(u);
        return J.o("photoList", photos,
                "userInfo", J.o("punishState", "n", "gender", u.gender, "withdrawState", u.withdrawState, "profileEditState", "y",
                        "locationLiveNationCode", u.nationCode, "languageCode", ApiAccount.lang(r), "nationCode", u.nationCode,
                        "dormantState", u.dormantState),
                "inspInfo", J.o("inspDate", i == null ? "" : Store.date(i.ms), "inspDateMs", i == null ? "0" : String.valueOf(i.ms),
                        "inspState", i == null ? (values.isEmpty() ? "0" : "12") : i.state, "changeCount", "0",
                        "authMethod", i == null ? "1" : i.authMethod, "userMessage", i == null ? "" : i.userMessage,
                        "authRequestState", "n", "fileUploadPossibleYn", "y"),
                "profileValueList", values, "currencyList", currencies,
                "messageInfoList", i == null || !WAITING.contains(i.state) ? List.of() : List.of(J.o("messageType", "", "inspState", i.state,
                        "subInspState", "", "message", nameOf(type) + ": " + stateName(i.state), "rejectComment", "")),
                "badgeInfo", badge.isEmpty() ? null : badge.get(0));
    }

    private static Object requestInsp(Req r) {
        User u = r.user;
        String type = r.s("inspTypeCode");
        if (!r.s("profileValues").isEmpty()) putValues(u, r.s("profileValues"));
        Insp i = u.insp.computeIfAbsent(type, k -> new Insp());
        i.authMethod = r.s("authMethod", "1");
        i.userMessage = r.s("userMessage");
        i.identityTxSeqNo = r.s("identityTxSeqNo");
        i.ms = Store.now();
        for (String key : r.s("delPhotoItemKey").split(",")) {
            if (i.photoKeys.remove(key)) u.photos.removeIf(p -> p.key.equals(key));
        }
        for (Part f : r.files) i.photoKeys.add(r.st.addPhoto(u, "certificates", "", f.bytes, f.type).key);
        boolean byTelecom = i.authMethod.equals("2") && r.st.ci.containsKey(i.identityTxSeqNo);
        i.state = !Seed.INSP_SECTIONS.contains(type) ? "12" : byTelecom ? "22" : r.files.isEmpty() ? "12" : "21";
        StringBuilder text = new StringBuilder();
        for (String item : itemsOf(type)) text.append(text.length() == 0 ? "" : " / ").append(r.st.valueText(u, item));
        u.inspHistory.add(0, new String[]{type, text.toString(), i.state, String.valueOf(i.ms)});
        return J.o("updateYn", "y");
    }
}
