/*
 * Stand-in for the app's REST server and chat server, which are not in the checkout.
 * Seed data: profile code groups, nations, terms, menu layout, store products, notices, FAQ,
 * events, setting defaults and a few users of each gender, so that lists are not empty.
 */
package com.calnelor.go.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import javax.imageio.ImageIO;

final class Seed {
    /** Seeded accounts log in with this password (sent through the app's password encryption). */
    static final String SEED_PASSWORD = "password1234";

    private Seed() {
    }

    /*
     * Code groups, one a line: "code:Name=opt|opt" numbers options 1..n; "code:Name>sub:Name=..;sub:.."
     * nests sub-groups (numbering runs on across them); "id~Name" gives an option its own id.
     */
    private static final String[] CODE_LINES = {
        "body_type:Body type=Slim|Average|Athletic|Curvy",
        "body_advantage_m:Strong points=Broad shoulders|Tall|Fit|Good skin",
        "body_advantage_f:Strong points=Long hair|Slim|Fit|Good skin",
        "drinking_type:Drinking=Never|Sometimes|Often",
        "smoking_type:Smoking=Non-smoker|Smoker",
        "race_type:Race=Asian|White|Black|Hispanic|Other",
        "character_type:Character=Calm|Cheerful|Kind|Honest|Witty|Romantic",
        "religion_type:Religion=None|Christian|Catholic|Buddhist|Other",
        "language_code:Language=ko~Korean|en~English|ja~Japanese|zh~Chinese",
        "hobby:Hobby>hobby_watching:Watching=Movies|Musicals|Exhibitions;hobby_activity:Activity=Hiking|Cooking|Travel;hobby_sport:Sport=Tennis|Golf|Swimming",
        "interest:Interest>interest_normal:General=Fashion|Pets;interest_financial:Finance=Stocks|Real estate;interest_food:Food=Coffee|Wine;interest_art:Art=Painting|Music;interest_book:Books=Novels|Essays;interest_sport:Sport=Football|Baseball;interest_etc:Other=Games|Cars",
        "well:Good at>well_normal:General=Listening|Planning;well_financial:Finance=Saving|Investing;well_food:Food=Baking|Grilling;well_art:Art=Drawing|Singing;well_book:Books=Writing|Reading;well_sport:Sport=Running|Yoga;well_etc:Other=Languages|Driving",
        "charm:Charm>charm_brag:Brag=Smile|Voice|Style;charm_life:Life=Tidy|Punctual|Generous",
        "tendency:Tendency>tendency_normal:Tendency=Introvert|Extrovert|Planner;tendency_life:Life=Morning person|Night owl|Homebody",
        "job:Job>job_company:Company=Office worker|Engineer;job_expert:Professional=Doctor|Teacher|Designer;job_etc:Other=Self-employed|Student",
        "education_level:Education=High school|College|University|Graduate school",
        "education_status:Status=Graduated|Attending|Left",
        "marriage_history:Marriage=Never married|Divorced",
        "children_num:Children=None|One|Two|Three or more",
        "children_with:Living with children=Yes|No",
        "hope_relation_type:Hoped relation=Marriage|Serious dating|Friendship",
        "preferred_match_type:Preferred match=Similar age|Older|Younger",
        "car_have:Car=y~Yes|n~No",
        "car_type:Car type=Sedan|SUV|Coupe|Electric",
        "annual_income:Annual income=Under 30M|30M-50M|50M-100M|Over 100M",
        "property:Property=Under 100M|100M-500M|500M-1B|Over 1B",
        "parents_property:Parents' property=Under 500M|500M-1B|1B-3B|Over 3B",
        "annual_income_currency_code:Currency=KRW~KRW|USD~USD",
        "appeal_photo_tag_m:Appeal tags=Travel|Hobby|Pet|Daily|Work",
        "appeal_photo_tag_f:Appeal tags=Travel|Hobby|Pet|Daily|Work",
        "chat_out_reason_m:Leaving reason=Not my type|No reply|Different interests|Other",
        "chat_out_reason_f:Leaving reason=Not my type|No reply|Different interests|Other",
        "withdraw_reason:Withdraw reason=Found a partner|Not satisfied|Too expensive|Other",
        "complain_profile:Report reason=Fake profile|Offensive photos|Abusive words|Ads or spam|Other",
        "complain_chatroom:Report reason=Abusive words|Sexual harassment|Asking for money|Ads or spam|Other",
        "social_tag:Tags>social_tag_popular:Popular=Coffee|Walk|Movie;social_tag_date:Date=Today|Weekend;social_tag_time:Time=Lunch|Dinner|Night;social_tag_normal:General=Talk|Food|Drinks",
        "location:Location=11~Seoul|26~Busan|28~Incheon|41~Gyeonggi|50~Jeju",
    };

    /** Code groups as the app reads them (codeId, codeName, codeList, nested). */
    static final List<Map<String, Object>> CODES = new ArrayList<>();
    /** group (and sub-group) -> code -> name. */
    static final Map<String, Map<String, String>> NAMES = new HashMap<>();

    static final String[][] NATIONS = {
        {"KR", "Korea", "대한민국", "82"}, {"US", "United States", "United States", "1"},
        {"JP", "Japan", "日本", "81"}, {"CN", "China", "中国", "86"}, {"VN", "Vietnam", "Việt Nam", "84"},
        {"GB", "United Kingdom", "United Kingdom", "44"},
    };

    /** ProfileType sections (code, title) for selectProfileGroupCodeList. */
    static final String[][] SECTIONS = {
        {"nic", "Nickname"}, {"location", "Location"}, {"body", "Body"}, {"favouriteFoodType", "Drinking and smoking"},
        {"raceType", "Race"}, {"characterType", "Character"}, {"religionType", "Religion"}, {"languageCode", "Language"},
        {"hobby", "Hobby"}, {"interest", "Interest"}, {"well", "Good at"}, {"charm", "Charm"}, {"tendency", "Tendency"},
        {"introduce", "Introduction"}, {"photo", "Photo"}, {"identity", "Identity"}, {"job", "Job"},
        {"education", "Education"}, {"marriage", "Marriage"}, {"hopeRelationType", "Hoped relation"},
        {"annualIncome", "Annual income"}, {"property", "Property"}, {"car", "Car"}, {"parentsProperty", "Parents' property"},
        {"age", "Age"},
    };

    /** Section -> the item codes it holds (ProfileType.groupCodeList). */
    static final Map<String, List<String>> SECTION_ITEMS = new LinkedHashMap<>();

    /** Items whose value the app reads back as a JSON array string. */
    static final Set<String> MULTI = new HashSet<>(Arrays.asList("body_advantage_m", "body_advantage_f", "character_type",
            "language_code", "hobby", "interest", "well", "charm", "tendency", "hope_relation_type", "preferred_match_type"));

    /** Sections that go through inspection (ProfileType.isInsp). */
    static final Set<String> INSP_SECTIONS = new HashSet<>(Arrays.asList("nic", "introduce", "photo", "identity", "job",
            "education", "marriage", "hopeRelationType", "annualIncome", "property", "car", "parentsProperty", "age"));

    /** agreeId, agreeType, point, simple text, required; "target" rows are the availablePolicyList. */
    static final String[][] TERMS = {
        {"AGE_19", "target", "Age", "I am 19 or older", "y"},
        {"TERM_SERVICE", "service", "Terms of service", "I agree to the terms of service", "y"},
        {"TERM_PRIVACY", "service", "Privacy policy", "I agree to the collection and use of personal data", "y"},
        {"TERM_LOCATION", "service", "Location terms", "I agree to the location terms", "y"},
        {"TERM_MARKETING", "service", "Marketing", "I agree to receive event news", "n"},
    };

    /** menuId, menuName, moveViewCode, parent menuId ("" for a top item), menuType. */
    static final String[][] MENU = {
        {"main_home", "Home", "UMTC", "", "main"},
        {"tab_today_card", "Today", "UMTC", "main_home", "tab"},
        {"tab_best_card", "Best", "UMBC", "main_home", "tab"},
        {"tab_other_profile", "Profiles", "UMTG", "main_home", "tab"},
        {"tab_eval", "Evaluate", "UEEG", "main_home", "tab"},
        {"main_matching", "Matching", "UMRT", "", "main"},
        {"tab_realtime", "Online now", "UMRT", "main_matching", "tab"},
        {"tab_nearby", "Nearby", "UMNB", "main_matching", "tab"},
        {"main_lounge", "Lounge", "USRL", "", "main"},
        {"tab_lounge", "Lounge", "USRL", "main_lounge", "tab"},
        {"main_lounge_regist", "Write", "USPW", "", "main"},
        {"main_message", "Messages", "UCCL", "", "main"},
        {"tab_message", "Chats", "UCCL", "main_message", "tab"},
        {"tab_receive_like", "Likes", "UCRL", "main_message", "tab"},
        {"tab_interest_user", "Interested", "UCIU", "main_message", "tab"},
        {"tab_after_user", "Passed", "UCAF", "main_message", "tab"},
        {"tab_knock", "Knocks", "UCKC", "main_message", "tab"},
        {"main_feed", "Feed", "USFL", "", "main"},
        {"tab_feed", "Feed", "USFL", "main_feed", "tab"},
        {"tab_interest_feed", "Bookmarks", "USMRI", "main_feed", "tab"},
        {"tab_feed_rcv_reply", "Replies", "UFRR", "main_feed", "tab"},
        {"tab_feed_send_reply", "My replies", "UFSR", "main_feed", "tab"},
        {"main_social", "Social", "USTL", "", "main"},
        {"tab_party", "Party", "USPM", "main_social", "tab"},
        {"tab_story", "Story", "USTL", "main_social", "tab"},
        {"tab_self", "Self intro", "USSL", "main_social", "tab"},
        {"main_eval", "Evaluate", "UEEG", "", "main"},
        {"r_top_menu_notify", "Notifications", "UUNB", "", "top"},
        {"r_top_menu_faq", "FAQ", "UUFAQ", "", "top"},
    };

    /** productId, name, hearts, price, tag, type (1 heart, 2 package). */
    static final String[][] PRODUCTS = {
        {"heart_10", "10 hearts", "10", "1,200", "", "1"},
        {"heart_30", "30 hearts", "30", "3,300", "Popular", "1"},
        {"heart_100", "100 hearts", "100", "9,900", "Best value", "1"},
        {"package_month", "Monthly package", "60", "19,000", "Package", "2"},
    };

    /** title, content, button title, the view code the button opens ("" for no button). */
    static final String[][] NOTICES = {
        {"Welcome", "Thanks for joining. Fill in your profile to get better matches.", "Fill in your profile", "UPMPI"},
        {"Service update", "Chat rooms now show when your message was read.", "", ""},
    };

    /** title, content, running (y/n), the view code the button opens ("" for no button). */
    static final String[][] EVENTS = {
        {"Spring event", "Get 10 bonus hearts when you complete your profile.", "y", ""},
        {"Invite friends", "Invite a friend and both of you get hearts.", "y", "UCIF"},
        {"Winter event", "This event has ended.", "n", ""},
    };

    /** FAQ section title, view code, then question/answer pairs. */
    static final String[][] FAQ = {
        {"Account", "normal", "How do I change my password?", "Open Settings and choose Password.",
            "How do I delete my account?", "Open Settings and choose Delete account."},
        {"Hearts", "UTSI", "What are hearts for?", "Hearts open chats, profiles and extra cards.",
            "Do hearts expire?", "No, hearts do not expire."},
    };

    static final Map<String, String> CFG_DEFAULTS = new HashMap<>();

    static {
        for (String line : CODE_LINES) {
            CODES.add(parseGroup(line));
        }
        Map<String, Object> nation = J.o("codeId", "nation_code", "codeName", "Nationality");
        List<Object> list = new ArrayList<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (String[] n : NATIONS) {
            list.add(J.o("codeId", n[0], "codeName", n[1]));
            names.put(n[0], n[1]);
        }
        nation.put("codeList", list);
        NAMES.put("nation_code", names);
        CODES.add(nation);
        Map<String, Object> height = J.o("codeId", "height", "codeName", "Height");
        List<Object> heights = new ArrayList<>();
        for (int h = 140; h <= 200; h++) heights.add(J.o("codeId", String.valueOf(h), "codeName", h + "cm"));
        height.put("codeList", heights);
        CODES.add(height);

        String[][] items = {
            {"nic", "nic"}, {"location", "location"}, {"body", "height,body_type,body_advantage_m,body_advantage_f"},
            {"favouriteFoodType", "drinking_type,smoking_type"}, {"raceType", "race_type,nation_code"},
            {"characterType", "character_type"}, {"religionType", "religion_type"}, {"languageCode", "language_code"},
            {"hobby", "hobby"}, {"interest", "interest"}, {"well", "well"}, {"charm", "charm"}, {"tendency", "tendency"},
            {"introduce", "introduce"}, {"identity", "name,birth_year,birth_date"},
            {"job", "job,job_company_name,job_company_public,job_company_duty"},
            {"education", "education_level,education_status,education_school_name,education_school_public"},
            {"marriage", "marriage_history,children_num,children_with"},
            {"hopeRelationType", "hope_relation_type,hope_age,preferred_match_type"},
            {"annualIncome", "annual_income_currency_code,annual_income,annual_income_public"},
            {"property", "property_currency_code,property,property_public"},
            {"car", "car_have,car_name,car_type,car_name_public"},
            {"parentsProperty", "parents_property_currency_code,parents_property,parents_public"}, {"age", "age"},
        };
        for (String[] s : items) SECTION_ITEMS.put(s[0], Arrays.asList(s[1].split(",")));

        String[] yes = {"messageNotAllYn:n", "matchNewYn:y", "likeNormalReceiveYn:y", "likeMannerReceiveYn:y",
            "sendLikeOtherViewYn:y", "connectSuccessYn:y", "chatNewMessageYn:y", "chatMessageFgNotibarYn:y",
            "favourHighYn:y", "profileOpenViewYn:y", "profileOpenRequestYn:y", "profileOpenResultYn:y",
            "profileOpenRejectResultYn:y", "serviceYn:y", "noticeEventYn:y",
            "holdServiceAllYn:n", "holdMatchTodayYn:n", "holdMatchBestYn:n", "holdMatchRealtimeYn:n",
            "holdMatchNearbyYn:n", "holdMatchEvalYn:n",
            "bestCardBeauty:y", "bestCardAbility:n", "bestCardInterest:n", "matchLocation:live", "age1:20", "age2:45",
            "distance1:0", "distance2:300", "marriageHistory:0", "religion:0", "nation:0", "race:0",
            "receiveItemLikeNormal:y", "distanceUnit:km", "autoMatchPhotoChangeYn:n", "jobGroup:"};
        for (String kv : yes) {
            int i = kv.indexOf(':');
            CFG_DEFAULTS.put(kv.substring(0, i), kv.substring(i + 1));
        }
    }

    private static Map<String, Object> parseGroup(String line) {
        int gt = line.indexOf('>');
        int eq = line.indexOf('=');
        if (gt > 0 && (eq < 0 || gt < eq)) {
            String[] head = line.substring(0, gt).split(":", 2);
            Map<String, Object> g = J.o("codeId", head[0], "codeName", head[1]);
            Map<String, String> parentNames = new LinkedHashMap<>();
            List<Object> subs = new ArrayList<>();
            int[] next = {1};
            for (String sub : line.substring(gt + 1).split(";")) {
                Map<String, Object> s = options(sub, next);
                @SuppressWarnings("unchecked")
                Map<String, String> sn = NAMES.get((String) s.get("codeId"));
                parentNames.putAll(sn);
                subs.add(s);
            }
            g.put("codeList", subs);
            NAMES.put(head[0], parentNames);
            return g;
        }
        return options(line, new int[]{1});
    }

    private static Map<String, Object> options(String def, int[] next) {
        String[] head = def.substring(0, def.indexOf('=')).split(":", 2);
        Map<String, Object> g = J.o("codeId", head[0], "codeName", head[1]);
        Map<String, String> names = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (String opt : def.substring(def.indexOf('=') + 1).split("\\|")) {
            String id = opt.contains("~") ? opt.substring(0, opt.indexOf('~')) : String.valueOf(next[0]++);
            String name = opt.contains("~") ? opt.substring(opt.indexOf('~') + 1) : opt;
            list.add(J.o("codeId", id, "codeName", name));
            names.put(id, name);
        }
        g.put("codeList", list);
        NAMES.put(head[0], names);
        return g;
    }

    /** A small one-colour PNG, standing in for a photo. */
    static byte[] png(Color c) {
        try {
            BufferedImage img = new BufferedImage(96, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** Seeds a few users of each gender, with profiles, photos and a feed each. */
    static void fill(Store st) {
        String[][] people = {
            {"m", "Minho", "Minho Kim", "1992", "01012340001", "2", "3", "11"},
            {"m", "Jisoo", "Jisoo Lee", "1990", "01012340002", "3", "2", "26"},
            {"m", "Daniel", "Daniel Park", "1995", "01012340003", "1", "5", "41"},
            {"f", "Sora", "Sora Choi", "1994", "01012340004", "5", "1", "11"},
            {"f", "Yuna", "Yuna Jung", "1996", "01012340005", "4", "4", "28"},
            {"f", "Hana", "Hana Yoon", "1993", "01012340006", "2", "3", "50"},
        };
        Color[] colors = {new Color(0x5C8DD6), new Color(0x4CAF50), new Color(0x795548),
            new Color(0xE91E63), new Color(0xFF9800), new Color(0x9C27B0)};
        for (int i = 1; i <= EVENTS.length; i++) {
            st.files.put("event" + i, png(new Color(0x3F51B5 + i * 0x202020)));
            st.fileTypes.put("event" + i, "image/png");
        }
        String enc = st.keys.encrypt(Keys.PASSWORD_ENC_KEY, Keys.PASSWORD_IV, SEED_PASSWORD);
        for (int i = 0; i < people.length; i++) {
            String[] p = people[i];
            Store.User u = new Store.User();
            u.id = st.id();
            u.gender = p[0];
            u.nic = p[1];
            u.name = p[2];
            u.birthYear = p[3];
            u.phone = p[4];
            u.email = p[1].toLowerCase() + "@example.com";
            u.password = enc != null ? enc : SEED_PASSWORD;
            u.hearts = Store.JOIN_HEARTS;
            if (p[1].equals("Daniel")) { // holds the monthly package bought three days ago
                u.packageProductId = "package_month";
                u.packageState = "1";
                u.packageBeginMs = Store.now() - 3L * 86_400_000;
            }
            u.inviteCode = String.format("INV%05d", Integer.parseInt(u.id)); // the app takes 8-character codes
            u.lastSeenMs = Store.now() - i * 60_000L;
            u.values.put("nic", List.of(p[1]));
            u.values.put("job", List.of(p[5]));
            u.values.put("body_type", List.of(p[6]));
            u.values.put("location", List.of(p[7]));
            u.values.put("height", List.of(p[0].equals("m") ? "178" : "164"));
            u.values.put("hobby", List.of("1", "4"));
            u.values.put("character_type", List.of("2", "3"));
            u.values.put("introduce", List.of("Hello, I am " + p[1] + ". Nice to meet you."));
            for (String[] t : TERMS) if (t[4].equals("y")) u.policies.add(t[0]);
            st.addPhoto(u, "main", "", png(colors[i]), "image/png");
            st.addPhoto(u, "appeal", "1", png(colors[i].darker()), "image/png");
            st.users.put(u.id, u);

            Store.Feed f = new Store.Feed();
            f.rno = st.id();
            f.author = u.id;
            f.title = p[1] + "'s day";
            f.content = "Anyone up for " + (i % 2 == 0 ? "coffee" : "a walk") + " this weekend?";
            f.tagIds = i % 2 == 0 ? "1" : "2";
            f.storyYn = i % 3 == 0 ? "y" : "n";
            f.ms = Store.now() - (i + 1) * 3_600_000L;
            st.feeds.put(f.rno, f);
        }
    }
}
