/*
 * Stand-in for the app's REST server, which is not in the checkout.
 * HTTP plumbing on the JDK's HttpServer: every POST under .../user/publicApi/v1/<name> and
 * .../user/privateApi/v1/<name> is parsed (form or multipart), checked (Bearer jwtId, reqcheckkey)
 * and answered in the app's envelope, always with HTTP 200. Also serves the stored photos under
 * /files/ and the web pages the app opens (Pages).
 */
package com.calnelor.go.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Rest {
    interface Api {
        Object call(Req r);
    }

    /** An answer with a result code other than success; the app shows msg as a toast. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Part {
        String name, filename, type;
        byte[] bytes;
    }

    static final class Req {
        final Store st;
        final Map<String, String> f = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final Headers headers;
        final String base;
        Store.User user;
        String resultType = "", resultMsg = "";

        Req(Store st, Headers headers, String base) {
            this.st = st;
            this.headers = headers;
            this.base = base;
        }

        String s(String key) {
            String v = f.get(key);
            return v == null ? "" : v;
        }

        String s(String key, String def) {
            String v = f.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user named by a field, or a 000301 answer. */
        Store.User other(String key) {
            Store.User o = st.users.get(s(key));
            if (o == null) throw new Fail("000301", "Unknown user");
            return o;
        }
    }

    private final Map<String, Api> publicApis = new HashMap<>();
    private final Map<String, Api> privateApis = new HashMap<>();
    private final Store st;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private int seq;

    Rest(Store st, int port) throws IOException {
        this.st = st;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        ApiAccount.register(this);
        ApiProfile.register(this);
        ApiMatch.register(this);
        ApiChat.register(this);
        ApiLounge.register(this);
        ApiService.register(this);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    void pub(String name, Api api) {
        publicApis.put(name, api);
    }

    void priv(String name, Api api) {
        privateApis.put(name, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("/files/")) {
                byte[] bytes;
                String type;
                synchronized (st) {
                    bytes = st.files.get(path.substring(7));
                    type = st.fileTypes.get(path.substring(7));
                }
                send(ex, bytes == null ? 404 : 200, type == null ? "text/plain" : type, bytes == null ? new byte[0] : bytes);
                return;
            }
            int pi = path.indexOf("/user/publicApi/v1/");
            int pr = path.indexOf("/user/privateApi/v1/");
            String name = pi >= 0 ? path.substring(pi + 19) : pr >= 0 ? path.substring(pr + 20) : null;
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(st, ex.getRequestHeaders(), base);
            parseQuery(ex.getRequestURI().getRawQuery(), r.f);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
            String page = name == null ? null : Pages.page(st, name, r, ex.getRequestMethod());
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = name == null ? null : pi >= 0 ? publicApis.get(name) : privateApis.get(name);
            if (api == null || !ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer;
            synchronized (st) {
                answer = call(api, r, pr >= 0);
            }
            System.out.println("[stub-rest] " + name + " -> " + answer.get("resultCode"));
            send(ex, 200, "application/json; charset=utf-8", J.json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> call(Api api, Req r, boolean isPrivate) {
        Map<String, Object> env = J.o("reqDate", String.valueOf(Store.now() / 1000), "reqSeq", String.valueOf(++seq),
                "resultCode", "000000", "resultType", "", "resultTitle", "", "resultMsg", "");
        try {
            checkReqKey(r);
            if (isPrivate) r.user = auth(r);
            Object data = api.call(r);
            env.put("data", data == null ? J.o() : data);
            env.put("resultType", r.resultType);
            env.put("resultMsg", r.resultMsg);
        } catch (Fail f) {
            env.put("resultCode", f.code);
            env.put("resultType", f.getMessage() == null ? "" : "t");
            env.put("resultMsg", f.getMessage() == null ? "" : f.getMessage());
        }
        return env;
    }

    /** reqcheckkey carries the app's encryptAES256(epoch seconds); read only when the run gives the key. */
    private void checkReqKey(Req r) {
        if (!st.keys.has(Keys.ENC_KEY) || !st.keys.has(Keys.IV)) return;
        String key = r.headers.getFirst("reqcheckkey");
        String plain = key == null ? null : st.keys.decrypt(Keys.ENC_KEY, Keys.IV, key);
        if (plain == null || !plain.matches("\\d+")) throw new Fail("000301", "reqcheckkey could not be read");
    }

    private Store.User auth(Req r) {
        List<String> values = r.headers.get("Authorization");
        String jwt = null;
        if (values != null) {
            for (String v : values) if (v.startsWith("Bearer ")) jwt = v.substring(7).trim();
        }
        Store.Session s = jwt == null ? null : st.sessions.get(jwt);
        if (s == null) throw new Fail("000201", "Please log in again");
        if (s.expiresMs < Store.now()) throw new Fail("000202", "Session expired");
        Store.User u = st.users.get(s.userId);
        if (u == null) throw new Fail("000201", "Please log in again");
        u.lastSeenMs = Store.now();
        return u;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // One request a connection: the app's client does not retry, so a kept connection
        // that the server side drops would fail the next request.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(String type, byte[] body, Req r) {
        if (body.length == 0 || type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.f);
            return;
        }
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(start, headEnd);
            Part p = new Part();
            p.name = attr(head, "name");
            p.filename = attr(head, "filename");
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, next);
            if (p.filename != null) {
                r.files.add(p);
            } else if (p.name != null) {
                r.f.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }
}
