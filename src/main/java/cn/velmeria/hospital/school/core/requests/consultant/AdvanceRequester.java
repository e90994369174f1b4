/*
 * Submits an advance payment for several appointments at once by sending their ids as one JSON
 * array, and maps the reply's "data" object into an AdvanceResultInfo. setAppointmentIdList stores
 * the caller's list itself, and the list is converted only when onPutParams runs.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为一组子订单（预约ID）提交预付
 */
public class AdvanceRequester extends BaseClientApiRequester<AdvanceResultInfo> {
    private List<Integer> appointmentIdList;

    public AdvanceRequester(OnResultCallback<AdvanceResultInfo> callback) {
        super(callback);
    }

    @Override
    protected AdvanceResultInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), AdvanceResultInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Because conversion happens here, any changes the caller makes to the list before the
        // request is built are included.
        params.put("appointment_id_list", JsonHelper.toJSONArray(appointmentIdList));
    }

    public void setAppointmentIdList(List<Integer> appointmentIdList) {
        this.appointmentIdList = appointmentIdList;
    }

    @Override
    protected int getOpType() {
        return 100138;
    }
}
