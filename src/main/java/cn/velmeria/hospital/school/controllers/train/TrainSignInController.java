/*
 * Declares the view and presenter contracts for a location-based sign-in screen; the presenter
 * fetches the location and submits a sign-in, while the view shows the location, current time,
 * range status, missing-address and permission notices, and the sign-in result.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainSignInController {

    interface View extends IView {
        void showNoPermissionDialog();

        void showLocation(String location);

        void showCurrentTime(String currentTime);

        void showSignRange(boolean canSign);

        void onSignSuccess(TrainSignResult trainSignResult);

        void showIsLoadLocation();

        void showNoSignRangeNote();

        void showNoSignAddress();

    }

    interface Presenter extends IPresenter {
        void getLocation();

        void signIn(boolean canSign);
    }

}
