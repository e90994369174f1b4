/*
 * Loads a course's details for one student. The student and course ids, set through setters, are
 * sent as parameters, and JsonHelper turns the data object of the response into
 * TrainCourseDetails.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseDetailsGetRequester extends BaseTrainRequester<TrainCourseDetails> {

    private String studentId;
    private String courseId;

    public TrainCourseDetailsGetRequester(OnResultCallback<TrainCourseDetails> callback) {
        super(callback);
    }

    @Override
    protected TrainCourseDetails onDumpData(JSONObject response) throws JSONException {
        // Here data must be an object; a missing or non-object value throws JSONException.
        JSONObject data = response.getJSONObject("data");
        return JsonHelper.toObject(data, TrainCourseDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both ids are plain strings put as they stand; an unset one is put as null.
        params.put("student_id", studentId);
        params.put("course_id", courseId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected int getOpType() {
        return 302015;
    }
}
