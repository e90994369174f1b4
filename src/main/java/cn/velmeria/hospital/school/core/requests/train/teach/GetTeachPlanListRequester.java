/*
 * Builds a paged query for teach-plan items as train operation type 302022 and turns the reply
 * into a list of TeacherPlanItem. A caller sets the filters through the setters. The inherited
 * request flow then reads them in onPutParams and later hands the response object to onDumpData.
 * Fields keep their Java defaults until set, so unset strings go out as null and unset ints as 0.
 */
package cn.velmeria.hospital.school.core.requests.train.teach;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTeachPlanListRequester extends BaseTrainRequester<List<TeacherPlanItem>> {

    private String ptId;
    private String periodId;
    private int dataType;
    private String studentId;
    private int pageIndex;
    private int pageSize;
    private String beginDt;
    private String endDt;

    public GetTeachPlanListRequester(OnResultCallback<List<TeacherPlanItem>> callback) {
        super(callback);
    }

    @Override
    protected int getOpType() {
        return 302022;
    }

    @Override
    protected List<TeacherPlanItem> onDumpData(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when the response has no "data" key. A blank string there
        // means no rows and is answered with an empty list, because getJSONArray would throw on a
        // string value.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(jsonObject.getJSONArray("data"), TeacherPlanItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Every filter is written on each call, including ones never set, so the parameter map
        // always holds all eight keys.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("data_type", dataType);
        params.put("student_id", studentId);
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
