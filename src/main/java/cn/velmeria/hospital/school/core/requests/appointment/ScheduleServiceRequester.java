/*
 * Fetches the service details of one schedule entry. The only param is the schedule id, sent under
 * the key "scheduing_id" as spelled here, and the reply's "data" object is mapped onto
 * ScheduleOrImageInfo; an unset id goes out as 0.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排班的服务信息
 */
public class ScheduleServiceRequester extends BaseClientApiRequester<ScheduleOrImageInfo> {
    private int scheduingId;

    public ScheduleServiceRequester(OnResultCallback<ScheduleOrImageInfo> callback) {
        super(callback);
    }

    @Override
    protected ScheduleOrImageInfo onDumpData(JSONObject response) throws JSONException {
        // A missing or non-object "data" becomes null from optJSONObject before conversion.
        return JsonHelper.toObject(response.optJSONObject("data"), ScheduleOrImageInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("scheduing_id", scheduingId);
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    @Override
    protected int getOpType() {
        return 100116;
    }
}
