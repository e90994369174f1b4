/*
 * Requests teaching-plan statistics for a student, a project and a rotation record within a date
 * range, and returns them as TrainTeachPlanStatisticItem objects. All five parameters are Strings
 * that the setters store and that are sent as given. List parsing is left to
 * ResultParseUtils.parseList, which receives the whole result object.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStatisticItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取教学计划统计
 */

public class GetTrainTeachPlanStatisticsRequester extends BaseTrainRequester<List<TrainTeachPlanStatisticItem>> {
    /**
     * 学生ID，0查询所有观察人数
     */
    private String studentId;
    /**
     * 培训项目ID
     */
    private String ptId;
    /**
     * 轮转记录ID
     */
    private String periodId;
    /**
     * 开始日期，格式：yyyy-mm-dd
     */
    private String beginDt;
    /**
     * 结束日期，格式：yyyy-mm-dd
     */
    private String endDt;

    public GetTrainTeachPlanStatisticsRequester(OnResultCallback<List<TrainTeachPlanStatisticItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainTeachPlanStatisticItem> onDumpData(JSONObject jResult) throws JSONException {
        // Unlike the requesters with an inline blank check, how empty data is handled here is up
        // to parseList.
        return ResultParseUtils.parseList(jResult, TrainTeachPlanStatisticItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // studentId is a String, so the all-students value described on the field is sent as the
        // text "0", not the int 0.
        params.put("student_id", studentId);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        // The date strings are neither validated nor reordered. "2020-01-01" and "2020-02-01" go
        // out as exactly those texts, even if the end comes before the begin.
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the teaching-plan statistics query.
        return 302025;
    }

    /**
     * 设置学生ID
     *
     * @param studentId 学生ID
     */
    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    /**
     * 设置开始日期
     *
     * @param beginDt 开始日期 yyyy-mm-dd
     */
    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    /**
     * 设置结束日期
     *
     * @param endDt 结束日期  yyyy-mm-dd
     */
    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
