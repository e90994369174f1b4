/*
 * Declares a class View with a single showClass callback and a Presenter that adds nothing to
 * IPresenter.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainClassController {
    interface View extends IView {
        void showClass();
    }

    interface Presenter extends IPresenter {

    }
}
