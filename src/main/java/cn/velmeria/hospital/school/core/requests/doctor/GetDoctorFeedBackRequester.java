/*
 * Fetches the feedback left for one doctor and maps the reply's "data" object into a
 * DoctorFeedBackInfo for the callback. The doctor id is the only parameter and is read when the
 * base class calls onPutParams. setDoctorId must therefore come first, and 0 is sent if it is
 * never called.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生的评价
 */
public class GetDoctorFeedBackRequester extends BaseClientApiRequester<DoctorFeedBackInfo> {
    private int doctorId;

    public GetDoctorFeedBackRequester(OnResultCallback<DoctorFeedBackInfo> callback) {
        super(callback);
    }

    @Override
    protected DoctorFeedBackInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), DoctorFeedBackInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        return 100021;
    }
}
