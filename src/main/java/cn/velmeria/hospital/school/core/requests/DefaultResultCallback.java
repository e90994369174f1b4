/*
 * Partial OnResultCallback that turns known failure codes into short toasts and leaves onSuccess
 * to subclasses; onFinish does nothing.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.R;

import com.blankj.utilcode.util.ToastUtils;

public abstract class DefaultResultCallback<D> implements OnResultCallback<D> {

    @Override
    public void onFail(BaseResult result) {
        // Codes -1, -2, -3 and 1030056 each show one string resource, and -3 is the code the
        // requester bases set when parsing fails. Any other code shows nothing. A subclass that
        // overrides onFail without calling super loses these toasts.
        switch (result.getCode()) {
            case -1:
                ToastUtils.showShort(R.string.no_network_connection);
                break;
            case -2:
                ToastUtils.showShort(R.string.request_connection_fail);
                break;
            case -3:
                ToastUtils.showShort(R.string.request_parse_fail);
                break;
            case 1030056:
                ToastUtils.showShort(R.string.request_auth_code_error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
    }
}
