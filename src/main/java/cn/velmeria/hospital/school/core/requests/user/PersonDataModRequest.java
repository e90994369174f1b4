/*
 * Builds an update for one material record: material_id and update_type are always sent, while
 * self_visible and material_name are sent only once their setters have given them a value. The
 * response is ignored, and the op type is fixed.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料：名称或是否仅自己可见，只发送设置过的一项
 */
public class PersonDataModRequest extends BaseClientApiRequester<Void> {
    private int materialId;
    private int updateType;
    /**
     * Declared as a boxed Integer so that null can mean not set; the int setter is the only way to
     * give it a value.
     */
    private Integer selfVisible;
    private String materialName;

    public PersonDataModRequest(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("material_id", materialId);
        params.put("update_type", updateType);
        // Leaves self_visible out entirely when setSelfVisible was never called; if both optional
        // values are set, both keys are sent.
        if (selfVisible != null) {
            params.put("self_visible", selfVisible);
        }
        // Calling setMaterialName(null) has the same effect as never calling it: the key is
        // omitted.
        if (materialName != null) {
            params.put("material_name", materialName);
        }
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * The int argument is autoboxed, so once this setter has run, self_visible is always sent.
     */
    public void setSelfVisible(int selfVisible) {
        this.selfVisible = selfVisible;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    @Override
    protected int getOpType() {
        return 100149;
    }
}
