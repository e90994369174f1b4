/*
 * Submits one answer for a course question. Five setters store the student id, answer_dt, list id,
 * question_vid and the answer, and onPutParams sends all five. onDumpData discards the response,
 * which gives a Void result.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseAnswerCommitRequester extends BaseTrainRequester<Void> {

    private String studentId;
    private String answerDt;
    private String listId;
    private String questionVid;
    private String answer;

    public TrainCourseAnswerCommitRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // No formatting happens here: answerDt and answer are sent exactly as set, and any unset
        // field goes in as null.
        params.put("student_id", studentId);
        params.put("answer_dt", answerDt);
        params.put("list_id", listId);
        params.put("question_vid", questionVid);
        params.put("answer", answer);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setQuestionVid(String questionVid) {
        this.questionVid = questionVid;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    protected int getOpType() {
        // Fixed operation code for answer submission, separate from the question-list fetch code
        // 302017.
        return 302018;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // Nothing is parsed from the response, so success yields null.
        return null;
    }
}
