/*
 * Fetches appointment statistics for one doctor, narrowed by a filter type and a filter date
 * string, and maps the reply's "data" object into an AppointmentStatisticDataInfo. The date is
 * sent as the caller's string with no format check, and the meaning of the int filter type is not
 * defined here. All three values are read only in onPutParams, so set them before sending.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生的预约统计数据
 */
public class AppointmentStatisticDataRequester extends BaseClientApiRequester<AppointmentStatisticDataInfo> {
    private int doctorId;
    private int filterType;
    private String filterDate;

    public AppointmentStatisticDataRequester(OnResultCallback<AppointmentStatisticDataInfo> callback) {
        super(callback);
    }

    @Override
    protected AppointmentStatisticDataInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject gives null instead of throwing when "data" is missing.
        return JsonHelper.toObject(response.optJSONObject("data"), AppointmentStatisticDataInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("filter_type", filterType);
        params.put("filter_date", filterDate);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFilterDate(String filterDate) {
        this.filterDate = filterDate;
    }

    @Override
    protected int getOpType() {
        return 100024;
    }
}
