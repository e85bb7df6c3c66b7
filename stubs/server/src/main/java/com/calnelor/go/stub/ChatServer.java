/*
 * Stand-in for the app's chat server, which is not in the checkout.
 * Plain TCP on java.net.ServerSocket, one thread per connection. Each message is one JSON object
 * on one line: the app writes json + "\r\n", and reads this server's lines ending in "\n", each
 * written and flushed at once (the app does not join a message split over two reads).
 * Methods: echo, login (jwtId encrypted with the app's chat jwt key), enterRoom, sendMessage
 * (message encrypted with the room's chatIv; stored in plain text, relayed as sent to everyone
 * in the room, the sender included), exitRoom, logout, getMessageList; pushes paidRoom and
 * closeRoom for the REST calls that pay for or close a room.
 */
package com.calnelor.go.stub;

import com.calnelor.go.stub.Store.Message;
import com.calnelor.go.stub.Store.Room;
import com.calnelor.go.stub.Store.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import javax.crypto.Cipher;

final class ChatServer {
    private final Store st;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    ChatServer(Store st, int port) throws IOException {
        this.st = st;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    c.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-chat-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Conn c : conns) c.close();
    }

    /** Sends to every logged-in connection in the room the message made for its user (null skips it). */
    void push(String chatId, Function<String, Map<String, Object>> messageFor) {
        for (Conn c : conns) {
            if (c.userId == null || !chatId.equals(c.chatId)) continue;
            Map<String, Object> m = messageFor.apply(c.userId);
            if (m != null) c.send(m);
        }
    }

    private final class Conn extends Thread {
        private final Socket socket;
        private final OutputStream out;
        volatile String userId, chatId;

        Conn(Socket socket) throws IOException {
            super("stub-chat-" + socket.getPort());
            setDaemon(true);
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) continue;
                    try {
                        JsonObject msg = JsonParser.parseString(line.trim()).getAsJsonObject();
                        synchronized (st) {
                            handle(msg);
                        }
                    } catch (RuntimeException e) {
                        System.out.println("[stub-chat] dropped a message that is not one the app sends: " + line);
                    }
                }
            } catch (IOException e) {
                // connection closed by the app
            } finally {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        synchronized void send(Map<String, Object> m) {
            try {
                out.write((J.json(m) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private String str(JsonObject m, String key) {
            JsonElement e = m.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        private Map<String, Object> reply(String method, String code, JsonObject m) {
            return J.o("method", method, "resultCode", code, "clientDateMs", str(m, "clientDateMs"), "reqDate", Store.now() / 1000);
        }

        private void handle(JsonObject m) {
            String method = str(m, "method");
            switch (method) {
                case "echo":
                    send(reply("echo", "000000", m));
                    break;
                case "login": {
                    String sent = str(m, "jwtId");
                    String jwt = st.keys.decrypt(Keys.JWT_ENC_KEY, Keys.JWT_IV, sent);
                    Session s = st.sessions.get(jwt != null ? jwt : sent);
                    userId = s == null ? null : s.userId;
                    send(reply("login", userId == null ? "003004" : "000000", m));
                    break;
                }
                case "enterRoom": {
                    Room room = st.rooms.get(str(m, "chatId"));
                    String code = userId == null ? "003001" : room == null || !(room.maker.equals(userId) || room.joiner.equals(userId))
                            ? "003501" : room.closedMs > 0 ? "003011" : "000000";
                    chatId = code.equals("000000") ? room.chatId : null;
                    Map<String, Object> r = reply("enterRoom", code, m);
                    r.put("chatId", str(m, "chatId"));
                    if (room != null) r.put("lastMessageNo", String.valueOf(room.lastNo()));
                    send(r);
                    break;
                }
                case "sendMessage":
                    sendMessage(m);
                    break;
                case "exitRoom": {
                    chatId = null;
                    Map<String, Object> r = reply("exitRoom", "000000", m);
                    r.put("chatId", str(m, "chatId"));
                    send(r);
                    break;
                }
                case "logout":
                    userId = null;
                    chatId = null;
                    send(reply("logout", "000000", m));
                    break;
                case "getMessageList": {
                    Map<String, Object> r = reply("getMessageList", "000000", m);
                    r.put("chatId", str(m, "chatId"));
                    send(r);
                    break;
                }
                default:
                    break;
            }
        }

        private void sendMessage(JsonObject m) {
            Room room = st.rooms.get(str(m, "chatId"));
            String code = userId == null ? "003001" : room == null || !room.chatId.equals(chatId) ? "003002"
                    : room.closedMs > 0 ? "003011" : ApiChat.locked(room, st.users.get(userId)) ? "003503" : "000000";
            if (!code.equals("000000")) {
                Map<String, Object> r = reply("sendMessage", code, m);
                r.put("chatId", str(m, "chatId"));
                send(r);
                return;
            }
            String sent = str(m, "message");
            boolean encrypted = str(m, "encType").equals("1") && !room.chatIv.isEmpty() && st.keys.has(Keys.CHAT_ENC_KEY);
            String plain = encrypted ? Keys.aes(Cipher.DECRYPT_MODE, st.keys.get(Keys.CHAT_ENC_KEY), room.chatIv, sent) : null;
            if (plain == null) {
                encrypted = false;
                plain = sent;
            }
            if (room.paymentState.equals("heartNotPaid")) { // the other member spoke first
                room.paymentState = "free";
                room.heartQty = 0;
            }
            Message msg = new Message();
            msg.no = room.lastNo() + 1;
            msg.from = userId;
            msg.to = room.other(userId);
            msg.text = plain;
            msg.ms = Store.now();
            room.messages.add(msg);
            room.read.put(userId, msg.no);
            Map<String, Object> out = J.o("method", "sendMessage", "resultCode", "000000", "chatId", room.chatId, "messageNo", msg.no,
                    "messageDateMs", String.valueOf(msg.ms), "fromUserId", userId, "clientDateMs", str(m, "clientDateMs"),
                    "message", encrypted ? sent : plain, "encType", encrypted ? "1" : "0", "reqDate", msg.ms / 1000);
            push(room.chatId, uid -> {
                if (!uid.equals(userId)) room.read.merge(uid, msg.no, Math::max);
                return out;
            });
        }
    }
}
