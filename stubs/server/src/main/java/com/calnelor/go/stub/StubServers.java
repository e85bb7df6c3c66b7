/*
 * Stand-in for the app's REST server and chat server, which are not in the checkout.
 * Starts both on 127.0.0.1 over one shared in-memory state:
 *   java -cp stub-server.jar:gson.jar com.calnelor.go.stub.StubServers [restPort] [chatPort] [--dev]
 * (defaults 8088 and 8080; port 0 takes any free port; --dev reads the *_DEV keys), or from a
 * test in the same JVM: StubServers.start(restPort, chatPort, keys), then baseUrl() and close().
 */
package com.calnelor.go.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class StubServers implements AutoCloseable {
    public static final int DEFAULT_REST_PORT = 8088;
    public static final int DEFAULT_CHAT_PORT = 8080;
    public static final String HOST = "127.0.0.1";

    private final Store store;
    private final Rest rest;
    private final ChatServer chat;

    private StubServers(int restPort, int chatPort, Keys keys) throws IOException {
        store = new Store(keys);
        chat = new ChatServer(store, chatPort);
        store.chat = chat;
        try {
            rest = new Rest(store, restPort);
        } catch (IOException e) {
            chat.close();
            throw e;
        }
    }

    /** Starts both servers; keys gives the app's key strings by their environment names (see Keys). */
    public static StubServers start(int restPort, int chatPort, Keys keys) throws IOException {
        return new StubServers(restPort, chatPort, keys);
    }

    /** Starts both servers with the keys from this process's environment (CONST_ENC_KEY, ...). */
    public static StubServers start(int restPort, int chatPort) throws IOException {
        return start(restPort, chatPort, Keys.env(false));
    }

    /** The REST base URL the app's Retrofit builders take, e.g. http://127.0.0.1:8088/app/ */
    public String baseUrl() {
        return "http://" + HOST + ":" + rest.port() + "/app/";
    }

    public String host() {
        return HOST;
    }

    public int restPort() {
        return rest.port();
    }

    public int chatPort() {
        return chat.port();
    }

    /** The last SMS code made for this phone number (digits only), or null. */
    public String smsCode(String phoneno) {
        synchronized (store) {
            return store.lastSmsCode.get(phoneno.replaceAll("\\D", ""));
        }
    }

    /**
     * Sets one field of the intro-check answer the way the service operator would (checkType "1"
     * maintenance, "2" forced update, title, content, timeRemaining, the guide flags, joinAuthType
     * ...); a null value drops the setting.
     */
    public void introSetting(String field, Object value) {
        synchronized (store) {
            if (value == null) store.introSetting.remove(field);
            else store.introSetting.put(field, value);
        }
    }

    /**
     * Puts a member into an account state the service operator (or the server's own jobs) sets:
     * "dormant", or a service-check type such as authReqPhone, punishState4 or userReduplication;
     * "" clears the service-check type.
     */
    public void accountState(String email, String state) {
        accountState(email, state, 0);
    }

    /** The same, for a suspension (punishState2, 3, 4) that ends at untilMs. */
    public void accountState(String email, String state, long untilMs) {
        synchronized (store) {
            Store.User u = store.userByEmail(email);
            if (state.equals("dormant")) u.dormantState = "y";
            else u.accountCheck = state;
            u.punishReleaseMs = untilMs;
        }
    }

    /**
     * Shows or hides one menu item (e.g. "tab_today_card") for a member, as the service operator
     * chooses each member's menu.
     */
    public void menuVisible(String email, String menuId, boolean visible) {
        synchronized (store) {
            store.userByEmail(email).cfg.put("menu:" + menuId, visible ? "y" : "n");
        }
    }

    @Override
    public void close() {
        rest.close();
        chat.close();
    }

    public static void main(String[] args) throws Exception {
        List<String> ports = new ArrayList<>();
        boolean dev = false;
        for (String a : args) {
            if (a.equals("--dev")) dev = true;
            else ports.add(a);
        }
        int restPort = ports.size() > 0 ? Integer.parseInt(ports.get(0)) : DEFAULT_REST_PORT;
        int chatPort = ports.size() > 1 ? Integer.parseInt(ports.get(1)) : DEFAULT_CHAT_PORT;
        Keys keys = Keys.env(dev);
        StubServers s = start(restPort, chatPort, keys);
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        System.out.println("REST " + s.baseUrl() + "  chat " + HOST + ":" + s.chatPort()
                + "  keys " + (keys.has(Keys.ENC_KEY) ? "from the environment" : "none given")
                + "  seeded users log in with password " + Seed.SEED_PASSWORD);
        new CountDownLatch(1).await();
    }
}
