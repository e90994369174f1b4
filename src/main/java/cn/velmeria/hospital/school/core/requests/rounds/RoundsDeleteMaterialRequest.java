/*
 * Deletes one material from a rounds medical record. materialId and materialPic are sent, and the
 * reply's "data" value is returned as text.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除查房病历的一份资料
 */
public class RoundsDeleteMaterialRequest extends BaseApiUrlRequester<String> {
    private int materialId;
    /**
     * Sent alongside materialId exactly as given, and null if the setter is not called.
     */
    private String materialPic;

    public RoundsDeleteMaterialRequest(OnResultCallback<String> callback) {
        super(callback);
    }

    /**
     * optString does not throw when "data" is absent, and it converts a non-string value such as a
     * number to its text form.
     */
    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("material_id", materialId);
        params.put("material_pic", materialPic);
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    @Override
    protected int getOpType() {
        return 100516;
    }
}
