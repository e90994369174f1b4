/*
 * Adds a text remark to the case of one appointment, tagged with the writer's role. The reply is
 * ignored and callbacks get null as a Void.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加病例备注
 */
public class AddRemarkRequester extends BaseClientApiRequester<Void> {
    private int appointmentId;
    /**
     * 备注人的角色（不覆盖基础参数 user_type）
     */
    private int userType;
    private String remarkDesc;

    public AddRemarkRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        // The field userType is sent under the key "role_type".
        params.put("role_type", userType);
        // remarkDesc goes out as stored, including null or empty text, with no trimming or length
        // check here.
        params.put("remark_desc", remarkDesc);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRemarkDesc(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }

    @Override
    protected int getOpType() {
        return 100119;
    }
}
