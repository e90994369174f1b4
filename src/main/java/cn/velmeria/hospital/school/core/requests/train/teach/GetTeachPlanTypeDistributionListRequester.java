/*
 * Requests teach-plan items as train operation type 302025, filtered by plan, period, student and
 * date range, and parses the reply into a TeacherPlanItem list. The setters fill fields that
 * onPutParams copies into the request. Unlike the paged list request, it sends no data_type,
 * page_index or page_size, so the server gets no paging from this call.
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

public class GetTeachPlanTypeDistributionListRequester extends BaseTrainRequester<List<TeacherPlanItem>> {

    private String ptId;
    private String periodId;
    private String studentId;
    private String beginDt;
    private String endDt;

    public GetTeachPlanTypeDistributionListRequester(OnResultCallback<List<TeacherPlanItem>> callback) {
        super(callback);
    }

    @Override
    protected int getOpType() {
        return 302025;
    }

    @Override
    protected List<TeacherPlanItem> onDumpData(JSONObject jsonObject) throws JSONException {
        // A blank string in "data" yields an empty list instead of reaching getJSONArray, which
        // throws on values that are not arrays. A missing key throws JSONException from getString.
        if (StringUtils.isTrimEmpty(jsonObject.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(jsonObject.getJSONArray("data"), TeacherPlanItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All five keys are written even when unset, with null values for fields whose setters
        // were not called.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("student_id", studentId);
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
