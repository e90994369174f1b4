/*
 * Loads the details of one course section. The student, course and list ids are put into the
 * parameter map, and JsonHelper maps the response's data object onto TrainCourseSectionDetails.
 * The three setters must be called before the parameters are built, because onPutParams reads the
 * fields as they stand.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 课程章节详情
 */
public class TrainCourseSectionDetailsGetRequester extends BaseTrainRequester<TrainCourseSectionDetails> {

    private String studentId;
    private String courseId;
    private String listId;

    public TrainCourseSectionDetailsGetRequester(OnResultCallback<TrainCourseSectionDetails> callback) {
        super(callback);
    }

    @Override
    protected TrainCourseSectionDetails onDumpData(JSONObject response) throws JSONException {
        // A missing or non-object data field throws JSONException here, before any mapping.
        JSONObject data = response.getJSONObject("data");
        return JsonHelper.toObject(data, TrainCourseSectionDetails.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Unset ids are put as null, in the same order as the fields are declared.
        params.put("student_id", studentId);
        params.put("course_id", courseId);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302016;
    }
}
