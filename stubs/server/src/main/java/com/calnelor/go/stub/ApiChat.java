/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * The REST side of chat: room list, room details, message history (stored in plain text),
 * heart payment to open a room, closing a room and the reward for an unanswered paid room.
 * Payment and closing are pushed to the room's chat connections (ChatServer).
 *
 * Rooms open when two users connect. A room from a mutual like or a manner like is free; a room
 * from an accepted normal like asks the liker (the maker) for hearts before the first message,
 * unless the other user speaks first.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Rest.Fail;
import com.calnelor.go.stub.Rest.Req;
import com.calnelor.go.stub.Store.Message;
import com.calnelor.go.stub.Store.Room;
import com.calnelor.go.stub.Store.User;
import java.util.*;

final class ApiChat {
    static final int ROOM_HEARTS = 5;

    private ApiChat() {
    }

    static void register(Rest rest) {
        rest.priv("selectChatRoomList", r -> {
            List<Room> mine = new ArrayList<>();
            for (Room room : r.st.rooms.values()) {
                if (member(room, r.user) && !room.closedBy.equals(r.user.id)) mine.add(room);
            }
            mine.sort((a, b) -> Long.compare(lastMs(b), lastMs(a)));
            List<Object> list = new ArrayList<>();
            for (Room room : mine) {
                User o = r.st.users.get(room.other(r.user.id));
                Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
                list.add(J.o("chatId", room.chatId, "chatState", room.closedMs > 0 ? "4" : "2", "otherUserId", o.id,
                        "chatRoomOutYn", J.yn(room.closedMs > 0), "photoDimYn", J.yn(room.closedMs > 0),
                        "sPhotoUrl", r.st.url(r.base, r.st.mainPhoto(o)), "paymentState", payment(room, r.user), "nic", o.nic,
                        "heartQty", String.valueOf(room.heartQty), "chatRoomLockYn", J.yn(locked(room, r.user)),
                        "lastMessageNo", String.valueOf(room.lastNo()), "lastMessage", last == null ? "" : last.text,
                        "newMessageYn", J.yn(room.read.getOrDefault(r.user.id, 0) < room.lastNo()), "serviceId", "UCCL",
                        "serviceRno", room.serviceRno, "lastMessageDateMs", lastMs(room)));
            }
            if (r.s("checkNotifyYn").equals("y")) r.user.checked.put("UCCL", Store.now());
            return J.o("userHeartQty", String.valueOf(r.user.hearts), "list", list);
        });
        rest.priv("selectChatRoom", r -> roomData(r, room(r)));
        rest.priv("selectChatMessageList", r -> {
            Room room = room(r);
            int last = r.i("lastIndexId", -1);
            int cnt = Math.max(1, r.i("listCnt", 50));
            boolean desc = r.s("orderType").equals("desc");
            List<Message> picked = new ArrayList<>();
            List<Message> source = new ArrayList<>(room.messages);
            if (desc) Collections.reverse(source);
            int more = 0;
            for (Message m : source) {
                boolean after = last < 0 || (desc ? m.no < last : m.no > last);
                if (!after) continue;
                if (picked.size() < cnt) picked.add(m);
                else more++;
            }
            List<Object> list = new ArrayList<>();
            for (Message m : picked) {
                list.add(J.o("messageDateMs", String.valueOf(m.ms), "messageNo", String.valueOf(m.no), "fromUserId", m.from,
                        "toUserId", m.to, "message", m.text));
            }
            room.read.merge(r.user.id, room.lastNo(), Math::max);
            return J.o("readCnt", String.valueOf(list.size()), "readMoreYn", J.yn(more > 0), "lastMessageNo", String.valueOf(room.lastNo()),
                    "messageList", list);
        });
        rest.priv("updateChatRoomHeartPayment", r -> {
            Room room = room(r);
            if (!payment(room, r.user).equals("heartNotPaid") || room.closedMs > 0) throw new Fail("003503", "The chat room has changed");
            ApiMatch.pay(r, room.heartQty, "Chat with " + r.st.users.get(room.other(r.user.id)).nic);
            room.paymentState = "heartPaid";
            room.paidMs = Store.now();
            if (r.st.chat != null) {
                r.st.chat.push(room.chatId, uid -> J.o("method", "paidRoom", "resultCode", "000000", "chatId", room.chatId,
                        "makeUserId", r.user.id, "moveViewCode", uid.equals(r.user.id) ? "UCCR-3" : "UCCR-4",
                        "chatExpireSec", String.valueOf(expireSec(room)), "reqDate", Store.now() / 1000));
            }
            return J.o("paymentYn", "y", "chatExpireSec", String.valueOf(expireSec(room)), "rewardItemType", "heart",
                    "rewardHeartQty", String.valueOf(room.heartQty));
        });
        rest.priv("updateChatRoomHeartReward", r -> {
            Room room = room(r);
            if (!rewardable(room, r.user)) return J.o("rewardYn", "n");
            room.rewarded = true;
            r.st.hearts(r.user, room.heartQty, "Unanswered chat refund");
            return J.o("rewardYn", "y");
        });
        rest.priv("updateChatRoomClose", r -> {
            Room room = room(r);
            if (room.closedMs == 0) {
                room.closedBy = r.user.id;
                room.closedMs = Store.now();
                room.outReason = r.s("chatRoomOutReason");
                User other = r.st.users.get(room.other(r.user.id));
                if (r.st.chat != null) {
                    r.st.chat.push(room.chatId, uid -> uid.equals(r.user.id) ? null : J.o("method", "closeRoom", "resultCode", "000000",
                            "chatId", room.chatId, "closeUserId", r.user.id, "moveViewCode", moveViewCode(room, other),
                            "chatRoomOutReason", room.outReason, "rewardHeartYn", J.yn(rewardable(room, other)),
                            "rewardHeartQty", String.valueOf(room.heartQty), "rewardItemType", "heart", "reqDate", Store.now() / 1000));
                }
            }
            return J.o("chatRoomOutYn", "y");
        });
    }

    static boolean member(Room room, User u) {
        return room.maker.equals(u.id) || room.joiner.equals(u.id);
    }

    private static Room room(Req r) {
        Room room = r.st.rooms.get(r.s("chatId"));
        if (room == null || !member(room, r.user)) throw new Fail("003501", "The chat room does not exist");
        return room;
    }

    static long lastMs(Room room) {
        return room.messages.isEmpty() ? room.createdMs : room.messages.get(room.messages.size() - 1).ms;
    }

    /** The maker of an unpaid room pays; the other member sees it as free. */
    static String payment(Room room, User u) {
        if (room.paymentState.equals("heartNotPaid") && !room.maker.equals(u.id)) return "free";
        return room.paymentState;
    }

    static boolean locked(Room room, User u) {
        return payment(room, u).equals("heartNotPaid");
    }

    static long expireSec(Room room) {
        return room.paidMs == 0 ? 0 : Math.max(0, room.expireSec - (Store.now() - room.paidMs) / 1000);
    }

    /** Whether someone (other than the payer) answered since the room was paid. */
    static boolean answered(Room room) {
        for (Message m : room.messages) if (m.ms >= room.paidMs && !m.from.equals(room.maker)) return true;
        return false;
    }

    /** The payer gets the hearts back when the other member closes a paid room without answering. */
    static boolean rewardable(Room room, User u) {
        return room.paymentState.equals("heartPaid") && room.closedMs > 0 && !room.closedBy.equals(u.id)
                && room.maker.equals(u.id) && !answered(room) && !room.rewarded;
    }

    static String moveViewCode(Room room, User u) {
        if (room.closedMs > 0) {
            if (rewardable(room, u)) return "UCCR-5";
            return room.closedBy.equals(u.id) ? "UCCR-7" : "UCCR-9";
        }
        if (room.paymentState.equals("heartPaid") && !answered(room)) return room.maker.equals(u.id) ? "UCCR-3" : "UCCR-4";
        if (locked(room, u)) return "UCCR-0";
        return room.manner ? "UCCR-2" : "UCCR-1";
    }

    private static Object roomData(Req r, Room room) {
        User me = r.user, o = r.st.users.get(room.other(me.id));
        int mine = 0, theirs = 0;
        for (Message m : room.messages) {
            if (m.from.equals(room.maker)) mine++;
            else theirs++;
        }
        return J.o("chatState", room.closedMs > 0 ? "4" : "2", "chatMakerUserYn", J.yn(room.maker.equals(me.id)),
                "chatMakeDate", Store.date(room.createdMs), "chatExpireSec", String.valueOf(expireSec(room)),
                "nic", me.nic, "sPhotoUrl", r.st.url(r.base, r.st.mainPhoto(me)), "userHeartQty", String.valueOf(me.hearts),
                "heartQty", String.valueOf(room.heartQty), "chatRoomLockYn", J.yn(locked(room, me)), "paymentState", payment(room, me),
                "chatRoomOutYn", J.yn(room.closedMs > 0), "photoDimYn", J.yn(room.closedMs > 0), "serviceRno", room.serviceRno,
                "otherUserId", o.id, "chatMakeUserMessageCnt", String.valueOf(mine), "chatJoinUserMessageCnt", String.valueOf(theirs),
                "moveViewCode", moveViewCode(room, me), "serviceId", "UCCL", "otherNic", o.nic,
                "otherSPhotoUrl", r.st.url(r.base, r.st.mainPhoto(o)), "otherTPhotoUrl", r.st.url(r.base, r.st.mainPhoto(o)),
                "rewardHeartQty", String.valueOf(room.heartQty), "rewardHeartYn", J.yn(rewardable(room, me)),
                "chatRoomOutDate", room.closedMs == 0 ? "" : String.valueOf(room.closedMs), "chatRoomCloseDate", String.valueOf(room.closedMs),
                "mannerLikeYn", J.yn(room.manner), "likePaymentState", "free", "chatRoomOutReason", room.outReason,
                "rewardItemType", "heart", "chatIv", room.chatIv,
                "startMessage", locked(room, me) ? "Send " + room.heartQty + " hearts to start the chat" : "",
                "startComment", locked(room, me) ? "You get them back if " + o.nic + " does not answer" : "");
    }
}
