/*
 * Fetches one page of students in a training project and rotation record, filtered by evaluation
 * status, and returns them as TrainStudentItem objects. dataType starts at 1, so without a
 * setDataType call the request asks for the first status listed on that field. The paging fields
 * start at 0.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取规培学生列表接口
 */

public class GetTrainStudentListRequester extends BaseTrainRequester<List<TrainStudentItem>> {
    /**
     * 项目ID
     */
    private String ptId;
    /**
     * 轮转入科记录ID
     */
    private String periodId;
    /**
     * 数据类型 1待评价  2已评价
     */
    private int dataType = 1;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 每页大小
     */
    private int pageSize;

    public GetTrainStudentListRequester(OnResultCallback<List<TrainStudentItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainStudentItem> onDumpData(JSONObject jResult) throws JSONException {
        // Blank data returns an empty list. Any other data must be a JSON array, or getJSONArray
        // throws JSONException.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainStudentItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        // dataType is sent as 1 unless it was changed, whereas the paging ints are 0 by default.
        params.put("data_type", dataType);
        params.put("page_index", pageIndex);
        // For example, setPageIndex(2) and setPageSize(20) put page_index=2 and page_size=20.
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 302008;
    }

    /**
     * 设置项目ID
     *
     * @param ptId 项目ID
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    /**
     * 设置入科轮转记录ID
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
        // Any int is accepted. Values other than the two codes listed on the field are passed
        // through unchecked.
        this.dataType = dataType;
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
