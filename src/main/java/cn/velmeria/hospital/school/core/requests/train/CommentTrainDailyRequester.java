/*
 * Submits a comment on one daily log entry, together with the comment text and a score. The entry
 * is identified by its plan ID, rotation-record ID and log ID. Setters fill the five fields and
 * onPutParams copies them into the parameter map. The response is ignored, so the result passed on
 * is null.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 学员进行培训日志点评
 */

public class CommentTrainDailyRequester extends BaseTrainRequester<Void> {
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
    /**
     * 点评内容
     */
    private String cmtDesc;
    /**
     * 分值（1-5）
     */
    private String cmtScore;

    public CommentTrainDailyRequester(OnResultCallback<Void> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected Void onDumpData(JSONObject jResult) throws JSONException {
        // Returns null without reading jResult, so on success the Void callback receives null.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("learn_id", learnId);
        params.put("cmt_desc", cmtDesc);
        // The score is sent as the exact String given to setCmtScore, for example "4". The 1-5
        // range is not enforced in this class.
        params.put("cmt_score", cmtScore);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for submitting a comment. It is distinct from the code
        // of every other requester shown.
        return 302007;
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

    /**
     * 设置点评内容
     *
     * @param cmtDesc 点评内容
     */
    public void setCmtDesc(String cmtDesc) {
        this.cmtDesc = cmtDesc;
    }

    /**
     * 设置分值
     *
     * @param cmtScore 分值（1-5）
     */
    public void setCmtScore(String cmtScore) {
        this.cmtScore = cmtScore;
    }
}
