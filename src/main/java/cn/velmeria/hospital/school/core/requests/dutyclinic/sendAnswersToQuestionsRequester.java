/*
 * Sends an answer to a question. setqId and setAnswerContent store the question id and text, and
 * onPutParams puts them under q_id and answer.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 对问题进行回答
 */
public class sendAnswersToQuestionsRequester extends BaseApiUrlRequester<Void> {
    private int qId;
    /**
     * This is null until setAnswerContent runs and is put into the map as it stands.
     */
    private String answerContent;
    public sendAnswersToQuestionsRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("q_id",qId);
        params.put("answer",answerContent);
    }

    public void setqId(int qId) {
       this.qId=qId;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent=answerContent;
    }

    /**
     * This is the same code that getTaskId returns as a string.
     */
    @Override
    protected int getOpType() {
        return 100634;
    }

    @Override
    protected String getTaskId() {
        return "100634";
    }

    /**
     * The reply carries no data, so null is returned for Void.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
