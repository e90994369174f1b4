package cn.velmeria.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's records, held in memory: one table of JSON records per name, seeded from
 * the files data/&lt;table&gt;.json (each a JSON array of records). Callers lock the store while
 * they read or change it.
 */
public final class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();

    /**
     * Reads every data/*.json file of dir; a missing dir gives an empty store.
     */
    public static Store load(File dir) throws IOException, JSONException {
        Store store = new Store();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            return store;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - ".json".length());
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<JSONObject> table = store.table(name);
            for (int i = 0; i < array.length(); i++) {
                table.add(array.getJSONObject(i));
            }
        }
        return store;
    }

    /**
     * The live records of a table (created empty when unknown).
     */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        return table;
    }

    public synchronized List<JSONObject> find(String table, Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : table(table)) {
            if (filter.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The first record whose key holds value (compared as text), or null.
     */
    public synchronized JSONObject first(String table, String key, Object value) {
        for (JSONObject record : table(table)) {
            if (record.has(key) && String.valueOf(value).equals(record.opt(key).toString())) {
                return record;
            }
        }
        return null;
    }

    /**
     * Adds a record, giving it the next free number under idKey (one above the largest held).
     */
    public synchronized JSONObject insert(String table, String idKey, JSONObject record) throws JSONException {
        long max = 0;
        for (JSONObject held : table(table)) {
            max = Math.max(max, held.optLong(idKey));
        }
        record.put(idKey, max + 1);
        table(table).add(record);
        return record;
    }

    /**
     * Removes the records the filter accepts; answers how many went.
     */
    public synchronized int delete(String table, Predicate<JSONObject> filter) {
        int before = table(table).size();
        table(table).removeIf(filter);
        return before - table(table).size();
    }

    /**
     * One page of a list: pageIndex counts from 1; a size of 0 or less means the whole list.
     */
    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }
}
