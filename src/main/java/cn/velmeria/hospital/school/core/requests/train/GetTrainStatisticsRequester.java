/*
 * Requests statistics for one training project and rotation record, and maps the response data
 * object to TrainStatistics.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取培养计划统计接口
 */

public class GetTrainStatisticsRequester extends BaseTrainRequester<TrainStatistics> {

    /**
     * 培训项目ID
     */
    private String ptId;
    /**
     * 轮转记录ID
     */
    private String periodId;

    public GetTrainStatisticsRequester(OnResultCallback<TrainStatistics> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected TrainStatistics onDumpData(JSONObject jResult) throws JSONException {
        // There is no blank check. data must be a JSON object, or getJSONObject throws
        // JSONException.
        return JsonHelper.toObject(jResult.getJSONObject("data"), TrainStatistics.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both IDs are Strings, and each is put as null if its setter was not called.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
    }

    @Override
    protected int getOpType() {
        return 302004;
    }

    /**
     * 设置项目ID
     *
     * @param ptId 项目ID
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
}
