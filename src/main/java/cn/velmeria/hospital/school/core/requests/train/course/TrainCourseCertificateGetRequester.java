/*
 * Fetches certificate data for a student. A student id and an integer student type go into the
 * parameter map, and JsonHelper maps the response's data object onto a TrainCourseCertificate.
 */
package cn.velmeria.hospital.school.core.requests.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取证书数据
 */
public class TrainCourseCertificateGetRequester extends BaseTrainRequester<TrainCourseCertificate> {

    private String studentId;
    private int studentType;

    public TrainCourseCertificateGetRequester(OnResultCallback<TrainCourseCertificate> callback) {
        super(callback);
    }

    @Override
    protected TrainCourseCertificate onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException if data is missing or is not an object, so the
        // mapping step only ever receives a JSON object.
        JSONObject data = response.getJSONObject("data");
        return JsonHelper.toObject(data, TrainCourseCertificate.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("student_id", studentId);
        // studentType is a primitive int, so if setStudentType is never called the request sends 0
        // rather than leaving the key out.
        params.put("student_type", studentType);
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    @Override
    protected int getOpType() {
        return 302019;
    }
}
