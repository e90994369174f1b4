/*
 * Fetches one page of study progress entries as TrainStudyScheduleItem objects, sending only the
 * page index and the page size. Blank data yields an empty list.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取学习进度
 */

public class GetTrainStudySchedulesRequester extends BaseTrainRequester<List<TrainStudyScheduleItem>> {
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 每页大小
     */
    private int pageSize;

    public GetTrainStudySchedulesRequester(OnResultCallback<List<TrainStudyScheduleItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainStudyScheduleItem> onDumpData(JSONObject jResult) throws JSONException {
        // getString throws JSONException when data is absent. Blank text returns a new empty list.
        // Otherwise data must be a JSON array before it is handed to JsonHelper.toList.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainStudyScheduleItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both values default to 0 when their setters are not called.
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the study progress query.
        return 302023;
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
