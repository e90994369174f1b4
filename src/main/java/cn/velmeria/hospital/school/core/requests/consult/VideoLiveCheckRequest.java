/*
 * Asks the server about one appointment and hands the "data" object of the reply, mapped to
 * GetOrderInfo, to the callback given at construction. The base class calls onPutParams and
 * onDumpData. setAppointmentId must be called before the request is built, because the id is read
 * only in onPutParams and stays 0 if never set.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入视频房间前检查预约订单
 */
public class VideoLiveCheckRequest extends BaseClientApiRequester<GetOrderInfo> {
    private int appointmentId;

    public VideoLiveCheckRequest(OnResultCallback<GetOrderInfo> callback) {
        super(callback);
    }

    @Override
    protected GetOrderInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), GetOrderInfo.class);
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
        return 100124;
    }
}
