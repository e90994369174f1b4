/*
 * Result callback for a request with no response body. Success does nothing, and the listener
 * given to the constructor is only kept in a field.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;

class DCRoomSelfStateCallback extends DefaultResultCallback<Void> {

    final DCRoomActivity.InnerRoomSelfStateListener listener;

    DCRoomSelfStateCallback(DCRoomActivity.InnerRoomSelfStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void result, BaseResult r) {

    }

}
