/*
 * Sends a teach-plan change as train operation type 302021, with the action given by the int
 * passed to setOperation. A caller fills the fields through the setters before the request runs,
 * and onPutParams then copies all eleven values into the parameter map. Unset ints go out as 0 and
 * unset strings as null.
 */
package cn.velmeria.hospital.school.core.requests.train.teach;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTeachPlanRequester extends BaseTrainRequester<Void> {

    private String learnId;
    private String studentIds;
    private String ptId;
    private String periodId;
    private String placeId;
    private int learnType;
    private String content;
    private String learnFiles;
    private String beginDt;
    private String endDt;
    private int operation;

    public UpdateTeachPlanRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected int getOpType() {
        return 302021;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // No field of the response is read, so the callback's success value is always null.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // operation and learn_type both default to 0 when their setters are skipped, and that 0 is
        // sent like any other value.
        params.put("operation", operation);
        params.put("learn_id", learnId);
        params.put("student_ids", studentIds);
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("place_id", placeId);
        params.put("learn_type", learnType);
        // The content field travels under the key teacher_content, not content.
        params.put("teacher_content", content);
        params.put("learn_files", learnFiles);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    /**
     * Despite the singular name, the value is stored in studentIds and sent as student_ids, so the
     * one string passed here is the whole student_ids value.
     */
    public void setStudentId(String studentId) {
        this.studentIds = studentId;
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

    public void setLearnFiles(String learnFiles) {
        this.learnFiles = learnFiles;
    }
}
