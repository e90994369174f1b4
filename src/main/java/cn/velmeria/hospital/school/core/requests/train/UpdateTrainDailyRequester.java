/*
 * Sends one daily training record. Ten setters fill the fields, onPutParams writes every one of
 * them into the parameter map, and onDumpData returns the learn_id string found inside the
 * response's data object. Fields that are never set are still written: strings as null, and the
 * int fields operation and learnType as 0.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTrainDailyRequester extends BaseTrainRequester<String> {

    private int operation;
    private String learnId;
    private String studentId;
    private String ptId;
    private String periodId;
    private String placeId;
    private int learnType;
    private String content;
    private String teacherUid;
    private String learnFiles;

    public UpdateTrainDailyRequester(OnResultCallback<String> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // Both lookups use get rather than opt, so a missing data object or a missing learn_id
        // raises JSONException instead of giving null or an empty string.
        return response.getJSONObject("data").getString("learn_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All ten keys are always put, whatever value operation holds. The caller therefore
        // decides which values matter by which setters it calls.
        params.put("operation", operation);
        params.put("learn_id", learnId);
        params.put("student_id", studentId);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("place_id", placeId);
        params.put("learn_type", learnType);
        params.put("content", content);
        params.put("teacher_uid", teacherUid);
        params.put("learn_files", learnFiles);
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setLearnType(int learnType) {
        this.learnType = learnType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public void setLearnFiles(String learnFiles) {
        this.learnFiles = learnFiles;
    }

    @Override
    protected int getOpType() {
        // Fixed operation code, different from the sign-in code 302011 and from the course
        // requesters' codes.
        return 302013;
    }
}
