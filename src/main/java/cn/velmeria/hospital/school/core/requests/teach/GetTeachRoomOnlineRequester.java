/*
 * Fetches the TeachOnlineItem list for one appointment: the setter stores the id, onPutParams
 * sends it as appointment_id, and onDumpData maps the data array through JsonHelper. Unlike the
 * other requesters here it extends BaseApiUrlRequester, with op type and task id both 100610.
 */
package cn.velmeria.hospital.school.core.requests.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTeachRoomOnlineRequester extends BaseApiUrlRequester<List<TeachOnlineItem>> {

    private int appointmentId;

    public GetTeachRoomOnlineRequester(OnResultCallback<List<TeachOnlineItem>> callback) {
        super(callback);
    }

    @Override
    protected List<TeachOnlineItem> onDumpData(JSONObject jsonObject) throws JSONException {
        // Blank data short-circuits to a fresh empty list; a non-blank value that is not an array
        // makes getJSONArray throw JSONException.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            return new ArrayList<>(0);
        } else {
            return JsonHelper.toList(jsonObject.getJSONArray("data"),
                    TeachOnlineItem.class);
        }
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Sends 0 if setAppointmentId was never called.
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100610;
    }

    @Override
    protected String getTaskId() {
        return "100610";
    }
}
