/*
 * Looks up the price settings of one schedule entry by its id and maps the reply's "data" object
 * into a SchedulePaymentInfo for the callback. The id is read only in onPutParams, so
 * setScheduingId must be called first; otherwise 0 is sent. ModifySchedulePaymentRequester sends
 * its changes under the same scheduing_id key.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排班价格
 */
public class GetSchedulePaymentRequester extends BaseClientApiRequester<SchedulePaymentInfo> {
    private int scheduingId;

    public GetSchedulePaymentRequester(OnResultCallback<SchedulePaymentInfo> callback) {
        super(callback);
    }

    @Override
    protected SchedulePaymentInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), SchedulePaymentInfo.class);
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
        return 100142;
    }
}
