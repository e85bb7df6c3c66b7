/*
 * Stand-in for the app's REST server and chat server, which are not in the checkout.
 * Small JSON building helpers: answers are plain maps and lists that Gson writes out.
 */
package com.calnelor.go.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class J {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** An object from key, value pairs; a null value leaves its key out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> a(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String yn(boolean b) {
        return b ? "y" : "n";
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    /** One page of a list: items after lastIndexId (the indexId of the last item seen), at most listCnt. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, String lastIndexId, String listCnt, Map<String, Object> into, String listKey) {
        int start = 0;
        if (lastIndexId != null && !lastIndexId.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (lastIndexId.equals(String.valueOf(all.get(i).get("indexId")))) start = i + 1;
            }
        }
        int cnt;
        try {
            cnt = Integer.parseInt(listCnt);
        } catch (NumberFormatException e) {
            cnt = 20;
        }
        List<Map<String, Object>> out = new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(cnt, 1))));
        into.put(listKey, out);
        into.put("readCnt", out.size());
        into.put("readMoreYn", yn(start + out.size() < all.size()));
        return out;
    }
}
