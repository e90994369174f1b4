/*
 * Fetches the student list of a teaching plan for a project and a rotation record. It returns
 * TrainTeachPlanStudentItem objects parsed by ResultParseUtils.parseList.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取教学计划学生名单
 */

public class GetTrainTeachPlanStudentsRequester extends BaseTrainRequester<List<TrainTeachPlanStudentItem>> {

    /**
     * 培训项目ID
     */
    private String ptId;
    /**
     * 轮转记录ID
     */
    private String periodId;

    public GetTrainTeachPlanStudentsRequester(OnResultCallback<List<TrainTeachPlanStudentItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainTeachPlanStudentItem> onDumpData(JSONObject jResult) throws JSONException {
        // The full result object is handed to the helper, which decides how data is read.
        return ResultParseUtils.parseList(jResult, TrainTeachPlanStudentItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Only these two IDs are sent, and an unset one is put as null.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the teaching-plan student list.
        return 302026;
    }

    /**
     * 设置培训项目ID
     *
     * @param ptId 培训项目ID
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
