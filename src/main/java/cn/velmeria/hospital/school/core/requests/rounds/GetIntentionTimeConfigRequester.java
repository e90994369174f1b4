/*
 * Fetches the configured intention times for rounds. No parameters are added, and
 * ResultParseUtils.parseList parses the reply into a list of IntentionTimeInfo. The class has no
 * fields, so an instance holds no state between requests.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房意向时间的配置
 */
public class GetIntentionTimeConfigRequester extends BaseApiUrlRequester<List<IntentionTimeInfo>> {
    public GetIntentionTimeConfigRequester(OnResultCallback<List<IntentionTimeInfo>> callback) {
        super(callback);
    }

    /**
     * The whole response is handed to parseList with IntentionTimeInfo as the element class.
     */
    @Override
    protected List<IntentionTimeInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, IntentionTimeInfo.class);
    }

    /**
     * Adds no parameters and leaves the map unchanged.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100514;
    }
}
