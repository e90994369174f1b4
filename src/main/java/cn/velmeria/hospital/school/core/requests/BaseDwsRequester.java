/*
 * Base for requests to AppConfig.getDwsUrl(). start() sends them through doPost, a subclass's
 * onDumpData parses a code-0 JSON response into Data, and every outcome is forwarded to the
 * OnResultCallback held from construction, which getOnResultListener also exposes.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDwsRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> onResultListener;

    public BaseDwsRequester(OnResultCallback<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    public OnResultCallback<Data> getOnResultListener() {
        return onResultListener;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getDwsUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Code 0 with a parsable body calls onSuccess with the parsed Data. Code 0 with a body
        // that throws JSONException calls onFail with code -3. Any other code calls onFail as
        // received.
        if (result.getCode() == 0) {
            try {
                onResultListener.onSuccess(onDumpData(response), result);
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
        // Connection-level errors bypass parsing and pass the result straight to onFail.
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
