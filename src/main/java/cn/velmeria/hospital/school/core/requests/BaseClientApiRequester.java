/*
 * Base for requests to AppConfig.getClientApiUrl(). start() posts through HttpRequester's doPost,
 * and a subclass's onDumpData turns a code-0 JSON response into Data. The success, error and
 * finish hooks then forward to the OnResultCallback passed to the constructor.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseClientApiRequester<Data> extends HttpRequester {

    private OnResultCallback<Data> onResultListener;

    public BaseClientApiRequester(OnResultCallback<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    public OnResultCallback<Data> getOnResultListener() {
        return onResultListener;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected void onSuccess(BaseResult result, JSONObject response) {
        // Only code 0 is parsed. If parsing throws, the same result object has its code
        // overwritten, so a response with code 0 reaches onFail as -3 and onSuccess is not called
        // for it.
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
