/*
 * Older listener with the same result codes minus RESULT_PARSE_FAILED; SimpleHttpRequester
 * delivers both data and errors through onResult and calls onFinish last.
 */
package cn.velmeria.hospital.school.core.requests;

@Deprecated
public interface OnResultListener<Data> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;
    int RESULT_SERVER_CODE_ERROR = -2;
    int RESULT_AUTH_CODE_ERROR = 1030056;
    int RESULT_DB_EXISTED = 102;

    void onResult(BaseResult baseResult, Data data);

    default void onFinish() {

    }

    default void onError(BaseResult baseResult) {
    }
}
