/*
 * Fetches one DoctorBaseInfo for a single doctor id through BaseClientApiRequester. The id is set
 * first, goes out as doctor_id, and the object is built from the response's "data" member.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未入驻医生的详情
 */
public class GetNoEnteringDoctorDetailRequester extends BaseClientApiRequester<DoctorBaseInfo> {
    /**
     * 未入驻医生的ID（负数），原样发送
     */
    private int doctorId;

    public GetNoEnteringDoctorDetailRequester(OnResultCallback<DoctorBaseInfo> callback) {
        super(callback);
    }

    @Override
    protected DoctorBaseInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject yields null instead of throwing when "data" is missing or is not a JSON
        // object, so JsonHelper.toObject can be handed null here.
        return JsonHelper.toObject(response.optJSONObject("data"), DoctorBaseInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // No sign check is made on the id, so a positive or a zero id is forwarded just the same.
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 100016;
    }
}
