/*
 * Fetches appointments related to a given appointment under op type 100109 and turns the
 * response's data array into a list of AppointmentItemForRelateInfo. The id comes from
 * setAppointmentId and is read when parameters are filled in. A blank data field is treated as
 * having no related records.
 */
package cn.velmeria.hospital.school.core.requests.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelateRecordRequester extends BaseClientApiRequester<List<AppointmentItemForRelateInfo>> {

    /**
     * Defaults to 0 until setAppointmentId is called.
     */
    private int appointmentId;

    public RelateRecordRequester(OnResultCallback<List<AppointmentItemForRelateInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<AppointmentItemForRelateInfo> onDumpData(JSONObject rspData) throws JSONException {
        // getString throws JSONException if data is absent. When data is present but blank, such
        // as "" or "   ", the response is taken to hold nothing.
        if (StringUtils.isTrimEmpty(rspData.getString("data"))) {
            // Returns an empty list instead of null, so callers can iterate over it without a null
            // check.
            return new ArrayList<>(0);
        }

        // Any non-blank data must be a JSON array, otherwise getJSONArray throws JSONException.
        return JsonHelper.toList(rspData.getJSONArray("data"), AppointmentItemForRelateInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100109;
    }
}
