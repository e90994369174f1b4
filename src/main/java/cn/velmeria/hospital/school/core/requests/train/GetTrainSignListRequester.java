/*
 * Retrieves sign-in records for one place within a date-time window and returns them as
 * TrainSignItem objects. Setters store the place ID and the begin and end strings, which are sent
 * unchanged. No parsing or validation of the date strings happens in this class.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取签到记录接口
 */

public class GetTrainSignListRequester extends BaseTrainRequester<List<TrainSignItem>> {
    /**
     * 轮转地点ID
     */
    private String placeId;
    /**
     * 开始日期 2020-01-05 12:00:00
     */
    private String beginDt;
    /**
     * 结束日期 2020-01-05 13:00:00
     */
    private String endDt;

    public GetTrainSignListRequester(OnResultCallback<List<TrainSignItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainSignItem> onDumpData(JSONObject jResult) throws JSONException {
        // An empty or whitespace-only data value gives an empty list. Otherwise data is read as a
        // JSON array, and any other type throws JSONException.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainSignItem.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("place_id", placeId);
        // The dates go out as the exact strings passed in, for example "2020-01-01" or "2020-01-01
        // 08:00:00". Nothing here checks that beginDt comes before endDt.
        params.put("begin_dt", beginDt);
        params.put("end_dt", endDt);
    }

    @Override
    protected int getOpType() {
        // This is the fixed operation code for the sign-in record query.
        return 302012;
    }

    /**
     * 设置轮转地点ID
     *
     * @param placeId 轮转地点ID
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * 设置开始日期
     *
     * @param beginDt 开始日期 2020-01-01 08:00:00 时分秒可有可无
     */
    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    /**
     * 设置结束日期
     *
     * @param endDt 结束日期 2020-01-01 18:00:00 时分秒可有可无
     */
    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
