/*
 * Declares the view and presenter contracts for a sign-in history screen; the presenter requests
 * one page of sign records by index and size, and the view receives the student's details and the
 * record list through two separate calls.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainSignInHisController {

    interface View extends IView {
        void showSignInfo(TrainStudent trainStudent);

        void showSignList(List<TrainSignItem> sign);
    }


    interface Presenter extends IPresenter {
        void getSignList(int pageIndex,int pageSize);
    }

}
