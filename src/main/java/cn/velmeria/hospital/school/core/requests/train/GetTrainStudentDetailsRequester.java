/*
 * Loads one student's details for a given plan and rotation record, and maps the data object to
 * TrainStudent. The three IDs can be set in any order, and all three are put into the parameter
 * map.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取学生信息详情接口
 */

public class GetTrainStudentDetailsRequester extends BaseTrainRequester<TrainStudent> {
    /**
     * 学生ID
     */
    private String studentId;
    /**
     * 轮转ID
     */
    private String ptId;
    /**
     * 周期ID(轮转入科记录ID)
     */
    private String periodId;

    public GetTrainStudentDetailsRequester(OnResultCallback<TrainStudent> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected TrainStudent onDumpData(JSONObject jResult) throws JSONException {
        // This is the same strict object read as in the other detail requesters: missing or
        // non-object data throws JSONException.
        return JsonHelper.toObject(jResult.getJSONObject("data"), TrainStudent.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // student_id, pt_id and period_id are always sent together, and any unset one is put as
        // null.
        params.put("student_id", studentId);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the student detail query.
        return 302009;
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
     * 周期数据ID(轮转记录ID)
     *
     * @param periodId 周期ID
     */
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    /**
     * 设置学生ID
     *
     * @param studentId 学生ID
     */
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
