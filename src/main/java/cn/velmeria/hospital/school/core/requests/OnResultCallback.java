/*
 * Result codes plus success, failure and finish hooks for typed request callers;
 * RESULT_PARSE_FAILED (-3) is the code HttpRequester sets when a body is not JSON.
 */
package cn.velmeria.hospital.school.core.requests;

/**
 * @Description: 请求结果回调接口
 */

public interface OnResultCallback<D> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;
    int RESULT_SERVER_CODE_ERROR = -2;
    int RESULT_PARSE_FAILED = -3;
    int RESULT_AUTH_CODE_ERROR = 1030056;
    int RESULT_DB_EXISTED = 102;

    void onSuccess(D data, BaseResult baseResult);
    void onFail(BaseResult baseResult);
    void onFinish();
}
