/*
 * Fetches one page of training plan items for a project ID and returns them as TrainItem objects.
 * Parsing is delegated to ResultParseUtils.parseList instead of the inline blank check that other
 * list requesters use. How empty data is handled therefore depends on that helper.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取培养计划列表接口
 */

public class GetTrainListRequester extends BaseTrainRequester<List<TrainItem>> {
    /**
     * 轮转项目ID
     */
    private String ptId;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 每页大小
     */
    private int pageSize;

    public GetTrainListRequester(OnResultCallback<List<TrainItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainItem> onDumpData(JSONObject jResult) throws JSONException {
        // The whole result object, not just its data field, is passed to the helper together with
        // the element class.
        return ResultParseUtils.parseList(jResult, TrainItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pt_id", ptId);
        // pageIndex and pageSize both default to 0 when their setters are skipped.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        return 302002;
    }

    /**
     * 设置培训项目ID
     *
     * @param ptId 项目ID
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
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
