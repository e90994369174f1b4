/*
 * Sends a request that carries a student ID and a begin date and an end date, and returns no
 * result value. Callers set the three fields through the setters before the base requester
 * collects them through onPutParams. The response body is never read, so the callback always
 * receives null.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 修改培训时间
 */

public class ChangeTrainTimeRequester extends BaseTrainRequester<Void> {

    /**
     * 学生ID
     */
    private String studentId;
    /**
     * 开始日期 2020-01-01
     */
    private String beginDt;
    /**
     * 结束日期 2020-02-01
     */
    private String endDt;

    public ChangeTrainTimeRequester(OnResultCallback<Void> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected Void onDumpData(JSONObject jResult) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Each field goes in under its snake_case key. A field whose setter was never called stays
        // null, and that null is what gets put.
        params.put("student_id", studentId);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for this requester. It differs from the code of every
        // other requester in this package.
        return 302010;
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
     * 设置开始日期，yyyy-mm-dd
     *
     * @param beginDt 开始日期 yyyy-mm-dd
     */
    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    /**
     * 设置结束日期，yyyy-mm-dd
     *
     * @param endDt 结束日期 yyyy-mm-dd
     */
    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
