/*
 * Fetches a doctor's appointments for one filter type and date. Five setters store doctor id,
 * filter type, date text, promoter and scheduing type, and onPutParams sends them under the keys
 * doctor_id, filter_type, datetime, promoter and scheduing_type. onDumpData converts the
 * response's data object into a single AppointRelateInfo through JsonHelper, not a list. Set the
 * fields before the parameters are put.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按筛选类型和日期获取医生的预约
 */
public class AppointmentListByDoctorRequester extends BaseClientApiRequester<AppointRelateInfo> {
    private int doctorId;
    private int filterType;
    private String datetime;
    private int promoter;
    private int scheduingType;

    public AppointmentListByDoctorRequester(OnResultCallback<AppointRelateInfo> callback) {
        super(callback);
    }

    @Override
    protected AppointRelateInfo onDumpData(JSONObject response) throws JSONException {
        // When data is missing or is not an object, optJSONObject returns null, and that null is
        // what JsonHelper.toObject receives.
        return JsonHelper.toObject(response.optJSONObject("data"), AppointRelateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The int fields go out as 0 when they were never set.
        params.put("doctor_id", doctorId);
        params.put("filter_type", filterType);
        // An unset datetime is put as null, and the text is sent as given, with no format check.
        params.put("datetime", datetime);
        params.put("promoter", promoter);
        params.put("scheduing_type", scheduingType);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setPromoter(int promoter) {
        this.promoter = promoter;
    }

    public void setScheduingType(int scheduingType) {
        this.scheduingType = scheduingType;
    }

    @Override
    protected int getOpType() {
        return 100117;
    }
}
