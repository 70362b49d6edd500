package parkserver;

// Stands in for the park backend's database: named in-memory tables of JSON records, seeded from
// seed.json ("{root}" in it becomes the server's root), plus the uploaded files and SMS codes.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> sent = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    JsonObject version;
    private int nextId = 1;

    Store(String root) {
        InputStream seedFile = Store.class.getResourceAsStream("seed.json");
        if (seedFile == null) throw new IllegalStateException("parkserver/seed.json is not on the classpath");
        String text = new String(read(seedFile), Api.UTF8).replace("{root}", root);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                rows.add(o);
                if (o.has("id")) {
                    nextId = Math.max(nextId, Math.abs(o.get("id").getAsInt()) + 1);
                }
            }
        }
        version = seed.getAsJsonObject("version");
    }

    synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    synchronized List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (String.valueOf(value).equals(Api.str(o, key))) {
                found.add(o);
            }
        }
        return found;
    }

    synchronized JsonObject find(String table, String key, Object value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", newId());
        }
        table(table).add(row);
        return row;
    }

    synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    synchronized int newId() {
        return nextId++;
    }

    synchronized String putFile(String ext, String type, byte[] bytes) {
        String name = "u/" + newId() + ext;
        files.put(name, bytes);
        fileTypes.put(name, type);
        return name;
    }

    static byte[] read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
