/*
 * Deletes one personal data item through the client API. The only parameter is material_id, which
 * the caller sets on the public field before the request runs. No data is returned.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 删除个人资料库<br>
 */
public class DeletePersonalDataRequester extends BaseClientApiRequester<Void> {

    /**
     * An int field, so if it is never assigned the request sends material_id 0.
     */
    public int materialId;// 个人资料ID

    public DeletePersonalDataRequester(OnResultCallback<Void> callback ) {
        super(callback );
    }

    @Override
    protected String getTaskId() {
        // The task ID is the op type rendered as text.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("material_id", materialId);
    }

    @Override
    protected int getOpType() {
        return 100281;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // The response is ignored and null is returned for the Void result.
        return null;
    }
}
