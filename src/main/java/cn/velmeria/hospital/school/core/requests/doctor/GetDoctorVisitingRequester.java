/*
 * Asks the server for one doctor's visiting schedule and returns it as a list of
 * DoctorVisitingItem. The caller builds it with a callback, calls setDoctorId, then starts it
 * through BaseClientApiRequester. The class itself only fills the parameter map, hands the
 * response to the list parser and names a fixed operation code.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生的出诊信息
 */
public class GetDoctorVisitingRequester extends BaseClientApiRequester<List<DoctorVisitingItem>> {
    /**
     * Stays at the int default 0 when setDoctorId is never called, and 0 is then sent as
     * doctor_id.
     */
    private int doctorId;

    public GetDoctorVisitingRequester(OnResultCallback<List<DoctorVisitingItem>> callback) {
        super(callback);
    }

    @Override
    protected List<DoctorVisitingItem> onDumpData(JSONObject response) throws JSONException {
        // The element class is passed so that the shared parser builds DoctorVisitingItem objects
        // from the response.
        return ResultParseUtils.parseList(response, DoctorVisitingItem.class);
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
        return 100022;
    }
}
