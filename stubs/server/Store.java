/*
 * The servers' stand-in store (not the app's code): tables of JSON rows in memory, empty at each
 * start and each test but for seed.json beside this file, the reference data that no screen of
 * the app creates. seed.json holds one object per part, each of tables (name -> rows).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Store {

    private static final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    /** Uploaded files by the name they are served under. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Store() {
    }

    static synchronized void reset() {
        tables.clear();
        files.clear();
        // Ids go on across resets, so that a user of one test is not taken for one of another
        // (the chat server and the app's own process keep theirs).
        ids.compareAndSet(0, 1000);
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
            for (Iterator<String> parts = seed.keys(); parts.hasNext(); ) {
                JSONObject part = seed.getJSONObject(parts.next());
                for (Iterator<String> names = part.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = part.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table(name).add(rows.getJSONObject(i));
                    }
                }
            }
            for (JSONObject user : table("users")) {
                Xmpp.addUser(Xmpp.account(user.get("id")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/seed.json", e);
        }
    }

    /** A fresh number, above every seeded id. */
    public static int nextId() {
        return ids.incrementAndGet();
    }

    /** The table's rows, oldest first; a table nothing wrote yet is empty. */
    public static List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>());
    }

    /** Adds the row, giving it a new "id" when it has none; returns it. */
    public static JSONObject insert(String table, JSONObject row) throws Exception {
        if (!row.has("id")) {
            row.put("id", String.valueOf(nextId()));
        }
        table(table).add(row);
        return row;
    }

    /** The first row whose key holds the value (compared as text), or null. */
    public static JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.optString(key, null))) {
                return row;
            }
        }
        return null;
    }

    /** The rows that pass the test, oldest first. */
    public static List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Page p (from 1) of n rows, or all of them when n is not above 0. */
    public static List<JSONObject> page(List<JSONObject> rows, int p, int n) {
        if (n <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), Math.max(0, p - 1) * n);
        return rows.subList(from, Math.min(rows.size(), from + n));
    }
}
