/*
 * Adapts HttpRequester to an OnResultListener: the subclass's onDumpData turns the reply into
 * Data, and success, error and finish all reach the listener, with errors delivered as onResult
 * with null data.
 */
package cn.velmeria.hospital.school.core.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求对象
 */
@Deprecated
public abstract class SimpleHttpRequester<Data> extends HttpRequester {
    private OnResultListener<Data> onResultListener;

    protected abstract Data onDumpData(JSONObject jsonObject) throws JSONException;

    /**
     * The listener is used without null checks in every hook, so it must not be null.
     */
    public SimpleHttpRequester(OnResultListener<Data> onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onSuccess(BaseResult baseResult, JSONObject jsonObject) {
        Data data = null;
        // Parses only for codes 0 and 102 (RESULT_SUCCESS, RESULT_DB_EXISTED); any other code is
        // passed on with null data.
        if (baseResult.getCode() == 0 || baseResult.getCode() == 102) {
            try {
                data = onDumpData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                baseResult.setCode(OnResultListener.RESULT_FAILED);
            }
        }

        onResultListener.onResult(baseResult, data);
    }

    @Override
    protected void onError(BaseResult baseResult) {
        onResultListener.onResult(baseResult, null);
    }

    @Override
    protected void onFinish() {
        onResultListener.onFinish();
    }
}
