package cn.velmeria.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One server operation: reads the call's parameters, works on the records and answers the JSON
 * the app's requester reads ({@link Call#ok()} or {@link Call#fail(int, String)} plus its data).
 */
public interface Operation {
    JSONObject run(Call call) throws JSONException;
}
