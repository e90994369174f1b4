/*
 * Lists the remarks recorded on one appointment's case, sending only the appointment id and
 * parsing the whole response into CaseRemarkInfo items.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.hospital.school.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取病例备注列表
 */
public class CaseRemarkRequester extends BaseClientApiRequester<List<CaseRemarkInfo>> {
    private int appointmentId;

    public CaseRemarkRequester(OnResultCallback<List<CaseRemarkInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<CaseRemarkInfo> onDumpData(JSONObject response) throws JSONException {
        // The full response is passed in, leaving ResultParseUtils to find the list inside it.
        return ResultParseUtils.parseList(response, CaseRemarkInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // No paging values are sent, so a single request covers whatever the server returns for
        // the appointment.
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100120;
    }
}
