/*
 * Loads the details of a single daily log, located by its plan ID, rotation-record ID and log ID,
 * and maps the response data object to a TrainDaily. Unlike the list requesters, it has no
 * fallback for blank data.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取指导日志详情接口
 */

public class GetTrainDailyRequester extends BaseTrainRequester<TrainDaily> {
    /**
     * 计划ID
     */
    private String ptId;
    /**
     * 轮转记录ID
     */
    private String periodId;
    /**
     * 日志ID
     */
    private String learnId;

    public GetTrainDailyRequester(OnResultCallback<TrainDaily> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected TrainDaily onDumpData(JSONObject jResult) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not a JSON object. An
        // empty data string therefore surfaces as an exception rather than as a null or empty
        // result.
        return JsonHelper.toObject(jResult.getJSONObject("data"), TrainDaily.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All three IDs go into the map as Strings, and an unset ID is put as null.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("learn_id", learnId);
    }

    @Override
    protected int getOpType() {
        return 302006;
    }

    /**
     * 设置计划ID
     *
     * @param ptId 计划ID
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    /**
     * 设置轮转记录ID
     *
     * @param periodId 轮转记录ID
     */
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    /**
     * 设置日志ID
     *
     * @param learnId 日志ID
     */
    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }
}
