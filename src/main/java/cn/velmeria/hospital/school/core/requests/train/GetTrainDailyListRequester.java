/*
 * Queries one page of daily log items and returns them as TrainDailyItem objects. The query is
 * filtered by plan, rotation record, data type, student and comment status. Setters fill the seven
 * fields, and onPutParams copies every one of them into the request map. onDumpData turns the data
 * array into the list, or returns an empty list when data is blank.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取规培日志列表接口
 */

public class GetTrainDailyListRequester extends BaseTrainRequester<List<TrainDailyItem>> {
    /**
     * 计划ID
     */
    private String ptId;
    /**
     * 轮转记录ID,为空时则查询全部
     */
    private String periodId;
    /**
     * 1：规培日志   2：反馈;	3：教学计划
     */
    private int dataType;
    /**
     * 学生ID(不填写时时查所有计划中学生的）
     */
    private String studentId;
    /**
     * 点评类型：1.全部2.点评3.未点评
     */
    private int isCmt;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 每页大小
     */
    private int pageSize;

    public GetTrainDailyListRequester(OnResultCallback<List<TrainDailyItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainDailyItem> onDumpData(JSONObject jResult) throws JSONException {
        // This uses the same blank-data guard as the other list requesters. Blank text gives an
        // empty list, and anything else must parse as a JSON array or a JSONException is thrown.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainDailyItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        // A null periodId is still put under period_id; the key is not omitted.
        params.put("period_id", periodId);
        // dataType and isCmt are ints that default to 0. If their setters are never called, 0 is
        // sent for both, which is outside the codes listed on those fields.
        params.put("data_type", dataType);
        params.put("student_id", studentId);
        params.put("is_cmt", isCmt);
        // The page index and page size are sent as given. With no setter calls, both are 0.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the daily log list query.
        return 302005;
    }

    /**
     * 设置计划ID
     *
     * @param ptId 计划ID
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    /**
     * 设置轮转记录ID
     *
     * @param periodId 轮转记录ID
     */
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    /**
     * 设置数据类型
     *
     * @param dataType 数据类型
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 设置学生ID
     *
     * @param studentId 学生ID
     */
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * 设置点评类型
     *
     * @param isCmt 点评类型
     */
    public void setIsCmt(int isCmt) {
        this.isCmt = isCmt;
    }

    /**
     * 设置页码
     *
     * @param pageIndex 页码
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 设置每页大小
     *
     * @param pageSize 每页大小
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
