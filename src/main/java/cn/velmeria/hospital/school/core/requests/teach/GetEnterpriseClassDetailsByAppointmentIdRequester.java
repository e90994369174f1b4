/*
 * Requests one TeachClassDetail by appointment: setAppointmentId stores the id, onPutParams sends
 * it as appointment_id, and onDumpData maps the response's data object through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnterpriseClassDetailsByAppointmentIdRequester extends BaseClientApiRequester<TeachClassDetail> {
    private int appointmentId;

    public GetEnterpriseClassDetailsByAppointmentIdRequester(OnResultCallback<TeachClassDetail> callBack){
        super(callBack);
    }

    @Override
    protected TeachClassDetail onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not a JSON object, so an
        // empty or array value fails here instead of yielding null.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"),TeachClassDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Sends the field as it stands when called; if setAppointmentId was never called the key
        // carries 0.
        params.put("appointment_id",appointmentId);
    }


    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100299;
    }

    @Override
    protected String getTaskId() {
        return "100299";
    }
}
