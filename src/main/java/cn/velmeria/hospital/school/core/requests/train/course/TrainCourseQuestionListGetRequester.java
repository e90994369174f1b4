/*
 * Fetches the question list for a course item. The student id, answer_dt and list id are sent as
 * parameters, and the data field of the response becomes a list of TrainCourseQuestionItem. A
 * blank data value is handled separately from an array, so the caller gets an empty list rather
 * than an error.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainCourseQuestionListGetRequester extends BaseTrainRequester<List<TrainCourseQuestionItem>> {

    private String studentId;
    private String answerDt;
    private String listId;

    public TrainCourseQuestionListGetRequester(OnResultCallback<List<TrainCourseQuestionItem>> callback) {
        super(callback);
    }

    @Override
    protected List<TrainCourseQuestionItem> onDumpData(JSONObject response) throws JSONException {
        // When StringUtils.isTrimEmpty accepts the string read from data, for example when data is
        // "", a fresh list with capacity 0 is returned and no array parsing is attempted.
        // getString still throws JSONException if the data key is absent.
        if (StringUtils.isTrimEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        // Otherwise data has to be a JSON array, or getJSONArray throws JSONException.
        // JsonHelper.toList then maps the array's elements to TrainCourseQuestionItem.
        JSONArray data = response.getJSONArray("data");
        return JsonHelper.toList(data, TrainCourseQuestionItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("student_id", studentId);
        params.put("answer_dt", answerDt);
        params.put("list_id", listId);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setAnswerDt(String answerDt) {
        this.answerDt = answerDt;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected int getOpType() {
        return 302017;
    }
}
