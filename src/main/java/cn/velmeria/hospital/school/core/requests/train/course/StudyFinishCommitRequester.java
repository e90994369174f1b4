/*
 * Reports that a student finished a study item. The student id and list id, set beforehand, go
 * into the parameter map, and the response is not parsed, so the result type is Void.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyFinishCommitRequester extends BaseTrainRequester<Void> {

    private String studentId;
    private String listId;

    public StudyFinishCommitRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both values are sent exactly as set; an unset one goes in as null.
        params.put("student_id", studentId);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302020;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The response body is never read, and null is the only Void value, so a successful result
        // carries no payload.
        return null;
    }
}
