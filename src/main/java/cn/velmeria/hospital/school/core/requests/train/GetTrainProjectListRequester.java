/*
 * Fetches the list of training projects without sending any request parameters. It returns them as
 * TrainProjectItem objects, or an empty list when data is blank.
 */
package cn.velmeria.hospital.school.core.requests.train;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.school.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 获取项目列表
 */

public class GetTrainProjectListRequester extends BaseTrainRequester<List<TrainProjectItem>> {

    public GetTrainProjectListRequester(OnResultCallback<List<TrainProjectItem>> resultCallback) {
        super(resultCallback);
    }

    @Override
    protected List<TrainProjectItem> onDumpData(JSONObject jResult) throws JSONException {
        // Blank data such as "" returns a new zero-capacity list. Any other data must be a JSON
        // array, or getJSONArray throws JSONException.
        if (StringUtils.isTrimEmpty(jResult.getString("data")))
            return new ArrayList<>(0);
        else
            return JsonHelper.toList(jResult.getJSONArray("data"), TrainProjectItem.class);
    }

    /**
     * Puts no entries, so this request carries no parameters of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 302001;
    }
}
