/*
 * Fetches a configuration list of RoundsAppeal entries without adding any request parameters. The
 * task id is derived from the op type, so the two always carry the same digits.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigureFileRequester extends BaseApiUrlRequester<List<RoundsAppeal>> {

    public GetConfigureFileRequester(OnResultCallback<List<RoundsAppeal>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Concatenating with "" turns 100518 into "100518", so changing getOpType also changes the
        // task id.
        return "" + getOpType();
    }

    @Override
    protected List<RoundsAppeal> onDumpData(JSONObject response) throws JSONException {
        // A data value that is empty after trimming, such as "  ", gives an empty list instead of
        // an attempt to read an array.
        if (StringUtils.isTrimEmpty(response.getString("data"))) {
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"), RoundsAppeal.class);
    }

    /**
     * Adds nothing, so this request carries no parameters of its own.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }

    @Override
    protected int getOpType() {
        return 100518;
    }
}
