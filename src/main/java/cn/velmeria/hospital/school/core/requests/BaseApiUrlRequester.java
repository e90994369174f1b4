/*
 * Base for requests sent to AppConfig.getApiUrl(). A subclass supplies onDumpData to turn the JSON
 * response into Data, and start() sends the request through HttpRequester's doPost. HttpRequester
 * calls the protected hooks, which pass every outcome to the one OnResultCallback given at
 * construction.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiUrlRequester<Data> extends HttpRequester {

    /**
     * Set only in the constructor. Every hook dereferences it, so a null listener makes them throw
     * NullPointerException.
     */
    private OnResultCallback<Data> onResultListener;

    public BaseApiUrlRequester(OnResultCallback<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    public OnResultCallback<Data> getOnResultListener() {
        return onResultListener;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getApiUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Only code 0 reaches onDumpData. Any other code, such as 5, goes to onFail unchanged.
        if (result.getCode() == 0) {
            try {
                Data data = onDumpData(response);
                onResultListener.onSuccess(data, result);
            } catch (JSONException e) {
                e.printStackTrace();
                // -3: response could not be parsed
                result.setCode(-3);
                onResultListener.onFail(result);
            }
        } else {
            onResultListener.onFail(result);
        }
    }

    @Override
    protected void onError(BaseResult result) {
        onResultListener.onFail(result);
    }

    @Override
    protected void onFinish() {
        onResultListener.onFinish();
    }

    protected abstract Data onDumpData(JSONObject response) throws JSONException;

    public void start() {
        doPost();
    }
}
