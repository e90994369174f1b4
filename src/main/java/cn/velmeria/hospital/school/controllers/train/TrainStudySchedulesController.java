/*
 * Pairs a view and presenter contract for a paged list of study schedule items: the presenter is
 * asked for a page by index and size, and the view gets the page with a refresh flag or an
 * empty-state signal.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.mvp.ILoadingView;
import cn.velmeria.hospital.school.mvp.IPresenter;

import java.util.List;

/**
 * @desc 学习进度
 */
public interface TrainStudySchedulesController {
    interface View extends ILoadingView {
        void setStudyScheduleList(boolean isRefresh, List<TrainStudyScheduleItem> list);

        void showNoDatas();

        void showNoMoreDatas();
    }

    interface Presenter extends IPresenter {
        void getStudyScheduleList(int pageIndex, int pageSize);
    }
}
