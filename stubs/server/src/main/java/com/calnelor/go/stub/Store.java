/*
 * Stand-in for the app's REST server and chat server, which are not in the checkout.
 * The in-memory state both servers share: accounts, sessions, verifications, profiles, photos,
 * likes and views, chat rooms, feeds, boards and the store. Callers lock on the Store instance.
 */
package com.calnelor.go.stub;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {
    static final long TOKEN_TTL_MS = 24L * 3600 * 1000;
    static final int JOIN_HEARTS = 30;

    final Keys keys;
    final AtomicInteger ids = new AtomicInteger(1000);
    final SecureRandom random = new SecureRandom();
    ChatServer chat; // set when the chat server runs, for pushes from REST calls

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, String[]> sms = new HashMap<>();          // phoneReqKey -> nationNo, phone, code
    final Set<String> verifiedPhones = new HashSet<>();           // nationNo|phone|code
    final Map<String, String> lastSmsCode = new HashMap<>();      // phone -> code, for tests
    final Map<String, Map<String, String>> ci = new HashMap<>();  // identityTxSeqNo -> identity
    final Map<String, String> replaceKeys = new HashMap<>();      // replaceKey -> userId
    final List<Like> likes = new ArrayList<>();
    final List<String[]> views = new ArrayList<>();               // id, viewer, viewed, ms
    final Map<String, Integer> scores = new LinkedHashMap<>();    // from>to -> score
    final List<Knock> knocks = new ArrayList<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Feed> feeds = new LinkedHashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();  // complaints, email questions
    final Map<String, Map<String, String>> purchases = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();            // fileId -> image bytes
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<String, Object> introSetting = new HashMap<>();    // intro-check fields the operator set (maintenance, update, guides)

    Store(Keys keys) {
        this.keys = keys;
        Seed.fill(this);
    }

    String id() {
        return String.valueOf(ids.incrementAndGet());
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(ms));
    }

    // ---- accounts and sessions ----

    User userByEmail(String email) {
        for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    User userByPhone(String nationNo, String phone) {
        for (User u : users.values()) if (u.phone.equals(phone) && u.phoneNationNo.equals(nationNo)) return u;
        return null;
    }

    User userBySns(String type, String snsId) {
        for (User u : users.values()) if (u.snsType.equals(type) && u.snsId.equals(snsId) && !snsId.isEmpty()) return u;
        return null;
    }

    Session login(User u) {
        Session s = new Session();
        s.jwtId = token();
        s.privateKey = token();
        s.userId = u.id;
        s.expiresMs = now() + TOKEN_TTL_MS;
        sessions.put(s.jwtId, s);
        u.lastSeenMs = now();
        return s;
    }

    /** The fields every login-style answer carries (LoginResponseModel, SelectAutoLogin, JoinModel.Response). */
    Map<String, Object> loginData(User u, Session s) {
        return J.o("loginType", u.loginType, "userId", u.id, "jwtId", s.jwtId, "privateKey", s.privateKey,
                "nationCode", u.nationCode, "gender", u.gender, "name", u.name, "dormantState", u.dormantState,
                "punishState", "n", "withdrawState", u.withdrawState);
    }

    boolean phoneVerified(String nationNo, String phone, String code) {
        return verifiedPhones.contains(nationNo + "|" + phone + "|" + code);
    }

    // ---- profile helpers ----

    String codeName(String group, String code) {
        Map<String, String> names = Seed.NAMES.get(group);
        String n = names == null ? null : names.get(code);
        return n == null ? code : n;
    }

    /** Display text of a profile item: the code names, comma separated. */
    String valueText(User u, String item) {
        List<String> v = u.values.get(item);
        if (v == null || v.isEmpty()) return "";
        StringBuilder s = new StringBuilder();
        for (String c : v) s.append(s.length() == 0 ? "" : ", ").append(codeName(item, c));
        return s.toString();
    }

    int age(User u) {
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(u.birthYear);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String url(String base, Photo p) {
        return p == null ? "" : base + "/files/" + p.fileId;
    }

    Photo mainPhoto(User u) {
        for (Photo p : u.photos) if (p.category.equals("main")) return p;
        return null;
    }

    String addFile(byte[] bytes, String type) {
        String id = "f" + id();
        files.put(id, bytes);
        fileTypes.put(id, type == null || type.isEmpty() ? "image/jpeg" : type);
        return id;
    }

    Photo addPhoto(User u, String category, String appealTag, byte[] bytes, String type) {
        Photo p = new Photo();
        p.key = id();
        p.category = category;
        p.appealTagId = appealTag == null ? "" : appealTag;
        p.fileId = addFile(bytes, type);
        u.photos.add(p);
        return p;
    }

    String gradeCode(User u) {
        int sum = 0, n = 0;
        for (Map.Entry<String, Integer> e : scores.entrySet()) {
            if (e.getKey().endsWith(">" + u.id)) { sum += e.getValue(); n++; }
        }
        return n == 0 ? "1" : String.valueOf(Math.max(1, Math.min(5, Math.round((float) sum / n))));
    }

    int badgeCount(User u) {
        int n = 0;
        for (Insp i : u.insp.values()) if ("22".equals(i.state) || "12".equals(i.state)) n++;
        return n;
    }

    /** The summary fields most list items share (nic, age, photo, job, place, grade, badges). */
    Map<String, Object> summary(String base, User o) {
        String job = valueText(o, "job");
        String addr = valueText(o, "location");
        return J.o("nic", o.nic, "age", String.valueOf(age(o)), "gender", o.gender, "jobName", job,
                "jobCompanyName", valueText(o, "job_company_name"), "addr", addr,
                "sPhotoUrl", url(base, mainPhoto(o)), "tMainPhotoUrl", url(base, mainPhoto(o)),
                "sMainPhotoUrl", url(base, mainPhoto(o)), "tPhotoUrl", url(base, mainPhoto(o)),
                "photoItemKey", mainPhoto(o) == null ? "" : mainPhoto(o).key, "gradeCode", gradeCode(o),
                "userInfo1", age(o) + (addr.isEmpty() ? "" : " · " + addr), "userInfo2", job,
                "badgeYn", badgeCount(o) > 0 ? "y" : "n", "badgeCount", String.valueOf(badgeCount(o)),
                "inspCount", String.valueOf(o.insp.size()), "expireDay", "7", "photoBlurYn", "n",
                "profileViewMessageInfo", J.o("messageType", "", "message", ""));
    }

    /** Users of the other gender that the viewer may see as cards. */
    List<User> candidates(User me) {
        List<User> out = new ArrayList<>();
        for (User o : users.values()) {
            if (o == me || o.gender.equals(me.gender) || !"n".equals(o.withdrawState)) continue;
            if (me.blockedUsers.contains(o.id) || o.blockedUsers.contains(me.id)) continue;
            if (o.cfg("holdServiceAllYn").equals("y") || blockedByPhone(me, o) || blockedByPhone(o, me)) continue;
            out.add(o);
        }
        return out;
    }

    boolean blockedByPhone(User blocker, User other) {
        for (String[] b : blocker.blockPhones) if (b[1].equals(other.phone)) return true;
        for (String d : blocker.blockDomains) if (other.email.toLowerCase().endsWith("@" + d.toLowerCase())) return true;
        return false;
    }

    void notify(User to, String title, String content, String viewCode, String rno) {
        Notify n = new Notify();
        n.id = id();
        n.title = title;
        n.content = content;
        n.viewCode = viewCode;
        n.rno = rno;
        n.ms = now();
        to.notifies.add(0, n);
    }

    void hearts(User u, int change, String use) {
        u.hearts += change;
        u.heartLog.add(0, new Object[]{id(), now(), use, change, u.hearts});
    }

    Like like(String from, String to) {
        for (Like l : likes) if (l.from.equals(from) && l.to.equals(to)) return l;
        return null;
    }

    Room roomOf(String a, String b) {
        for (Room r : rooms.values()) {
            if ((r.maker.equals(a) && r.joiner.equals(b)) || (r.maker.equals(b) && r.joiner.equals(a))) return r;
        }
        return null;
    }

    /** Opens a chat room between two users once they are connected (mutual like, or an accepted like). */
    Room openRoom(User maker, User joiner, String serviceRno, boolean manner, boolean free) {
        Room r = roomOf(maker.id, joiner.id);
        if (r != null) return r;
        r = new Room();
        r.chatId = id();
        r.maker = maker.id;
        r.joiner = joiner.id;
        r.serviceRno = serviceRno;
        r.manner = manner;
        r.paymentState = free ? "free" : "heartNotPaid";
        r.heartQty = free ? 0 : ApiChat.ROOM_HEARTS;
        r.createdMs = now();
        r.chatIv = keys.has(Keys.CHAT_ENC_KEY) ? token().substring(0, 16) : "";
        rooms.put(r.chatId, r);
        notify(maker, "Connected", joiner.nic + " and you are connected", "UCCL", r.chatId);
        notify(joiner, "Connected", maker.nic + " and you are connected", "UCCL", r.chatId);
        return r;
    }

    // ---- entities ----

    static final class User {
        String id, loginType = "email", email = "", password = "", snsType = "", snsId = "";
        String name = "", gender = "m", birthYear = "1995", birthDate = "0101", nic = "";
        String phoneNationCode = "KR", phoneNationNo = "82", phone = "", nationCode = "KR";
        String pushMessageId = "", inviteCode = "", invitedBy = "";
        String withdrawState = "n", dormantState = "n", packageState = "", packageProductId = "";
        String accountCheck = "";                                // a service-check type the operator set
        int hearts, extraToday, extraBest, extraRealtime;
        long joinMs = now(), lastSeenMs, withdrawMs, allPhoneBlockMs, packageBeginMs;
        long punishReleaseMs;                                    // when the suspension the operator set ends
        boolean loungeReward;
        final Map<String, List<String>> values = new LinkedHashMap<>();
        final Map<String, String> publicYn = new HashMap<>();
        final Map<String, Insp> insp = new LinkedHashMap<>();
        final List<String[]> inspHistory = new ArrayList<>(); // type, value, state, ms
        final List<Photo> photos = new ArrayList<>();
        final Map<String, String> cfg = new HashMap<>();
        final List<String[]> blockPhones = new ArrayList<>();  // nationNo, phone, name, type (1 address book, 2 typed)
        final List<String> blockDomains = new ArrayList<>();
        final Set<String> blockedUsers = new LinkedHashSet<>();
        final Set<String> policies = new LinkedHashSet<>();
        final List<Object[]> heartLog = new ArrayList<>();     // id, ms, use, change, total
        final List<Notify> notifies = new ArrayList<>();
        final Set<String> passed = new LinkedHashSet<>();
        final Set<String> evaluated = new LinkedHashSet<>();
        final Set<String> bookmarks = new LinkedHashSet<>();
        final Map<String, Long> checked = new HashMap<>();       // list view code -> last check ms

        String cfg(String key) {
            String v = cfg.get(key);
            return v != null ? v : Seed.CFG_DEFAULTS.getOrDefault(key, "");
        }
    }

    static final class Session {
        String jwtId, privateKey, userId;
        long expiresMs;
    }

    static final class Photo {
        String key, category, appealTagId = "", inspState = "2", fileId;
    }

    static final class Insp {
        String state = "11", authMethod = "1", userMessage = "", identityTxSeqNo = "";
        long ms = now();
        final List<String> photoKeys = new ArrayList<>();
    }

    static final class Like {
        String id, from, to, serviceId, serviceRno, manner = "n", message = "", state = "sent";
        long ms = now();
    }

    static final class Knock {
        String id, from, to, feedRno, state = "req";
        long ms = now();
    }

    static final class Room {
        String chatId, maker, joiner, serviceRno, chatIv = "", paymentState = "free", closedBy = "", outReason = "";
        boolean manner, rewarded;
        int heartQty = 0;
        long createdMs, paidMs, closedMs, expireSec = 86400;
        final List<Message> messages = new ArrayList<>();
        final Map<String, Integer> read = new HashMap<>(); // userId -> last read messageNo

        String other(String me) {
            return me.equals(maker) ? joiner : maker;
        }

        int lastNo() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).no;
        }
    }

    static final class Message {
        int no;
        String from, to, text;
        long ms;
    }

    static final class Feed {
        String rno, author, title = "", content = "", tagIds = "", secretProfileYn = "n", jobPublicYn = "y", storyYn = "n";
        boolean deleted;
        long ms = now();
        int hits;
        final List<String> photoFiles = new ArrayList<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String rno, user, type, likeBy = "";
        long ms = now(), likeMs;
    }

    static final class Question {
        String id, user, type, text, state = "n";
        long ms = now();
        final List<String> photoFiles = new ArrayList<>();
        final List<String[]> replies = new ArrayList<>(); // id, type(user|admin), text, ms
    }

    static final class Notify {
        String id, title, content, viewCode, rno;
        long ms, checkMs;
    }
}
