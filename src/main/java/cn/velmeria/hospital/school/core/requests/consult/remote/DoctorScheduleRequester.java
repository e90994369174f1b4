/*
 * Fetches a doctor's schedule, filtered by three integer selectors, and maps the reply's "data"
 * object into a DoctorScheduleListInfo for the callback. Every parameter is a primitive int, so
 * all four keys are always sent, and one whose setter was never called goes out as 0. The setters
 * must run before the base class calls onPutParams.
 */
package cn.velmeria.hospital.school.core.requests.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生排班
 */
public class DoctorScheduleRequester extends BaseClientApiRequester<DoctorScheduleListInfo> {
    private int doctorId;
    private int scheduleType;
    private int filterType;
    private int serviceType;

    public DoctorScheduleRequester(OnResultCallback<DoctorScheduleListInfo> callback) {
        super(callback);
    }

    @Override
    protected DoctorScheduleListInfo onDumpData(JSONObject response) throws JSONException {
        // Only the "data" member is mapped; optJSONObject returns null rather than throwing when
        // it is absent or not an object.
        return JsonHelper.toObject(response.optJSONObject("data"), DoctorScheduleListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("schedule_type", scheduleType);
        params.put("filter_type", filterType);
        params.put("service_type", serviceType);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    protected int getOpType() {
        return 100136;
    }
}
