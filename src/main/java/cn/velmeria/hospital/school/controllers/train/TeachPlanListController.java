/*
 * Teaching plan lists, in which the Presenter is given its context through setTrainDetails,
 * setTrainDetailStudentId and setTrainDt. It then requests students, paged plans and the plan-type
 * distribution. The View shows each of these results and is told to refresh or that loading has
 * finished.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStatisticItem;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TeachPlanListController {
    interface View extends IView {
        void showTeachPlanStudents(List<TrainTeachPlanStudentItem> studentItems);
        void showTeachPlanList(List<TeacherPlanItem> itemList, BaseResult baseResult);
        void showTeachPlanTypeDistributionList(List<TrainTeachPlanStatisticItem> typeItemList);
        void refresh();
        void onTrainDailyItemsFinish();
    }

    interface Presenter extends IPresenter {
        void getTrainTeachPlanStudents();
        /**
         * pageIndex picks the page of plans. showTeachPlanList receives that page along with its
         * BaseResult.
         */
        void getTeachPlanList(int userId, int teachPlanType, int pageIndex);
        void getTeachPlanTypeDistributionList(String startDt, String endDt, String id);
        void setTrainDetails(TrainDetails details);
        void setTrainDetailStudentId(String id);
        void setTrainDt(String startDt, String endDt);
    }
}
