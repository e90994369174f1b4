/*
 * Loads one training plan's details for a given rotation-record ID and plan ID, and maps the
 * response data object to TrainDetails.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取培养计划详情接口
 */

public class GetTrainDetailsRequester extends BaseTrainRequester<TrainDetails> {
    /**
     * 轮转记录ID
     */
    private String periodId;
    /**
     * 计划ID
     */
    private String ptId;

    public GetTrainDetailsRequester(OnResultCallback<TrainDetails> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected TrainDetails onDumpData(JSONObject jResult) throws JSONException {
        // data must be a JSON object. If it is missing or of another type, getJSONObject throws
        // JSONException, which propagates out of onDumpData.
        return JsonHelper.toObject(jResult.getJSONObject("data"), TrainDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // These two IDs are the only parameters sent. A field that was never set is put as null.
        params.put("period_id", periodId);
        params.put("pt_id", ptId);
    }

    @Override
    protected int getOpType() {
        return 302003;
    }

    /**
     * 设置周期ID
     *
     * @param periodId 轮转记录ID
     */
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    /**
     * 设置计划ID
     *
     * @param ptId 计划ID
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
    }
}
