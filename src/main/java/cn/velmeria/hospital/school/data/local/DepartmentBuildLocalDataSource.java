/*
 * Answers each project query and course action by reporting failure at once through the supplied
 * callback, with a null argument. It returns no data and touches no store. Nothing is kept between
 * calls, so the methods can be called in any order, and a reservation or cancellation here changes
 * nothing that a later call sees.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DepartmentBuildDataSource;

import java.util.List;

public class DepartmentBuildLocalDataSource implements DepartmentBuildDataSource {
    @Override
    public void getProjectList(OnResultCallback<List<ProjectListInfo>> onResultCallback) {
        // The failure is delivered on the calling thread before this method returns; a null
        // callback throws NullPointerException here.
        onResultCallback.onFail(null);
    }

    @Override
    public void getProjectDetails(int id,OnResultCallback<ProjectDetailsInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getProjectCourseList(int trainingId,OnResultCallback<List<ProjectCourseTypeInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void cancelCourse(int trainingId, String scheduleTimeId, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void reservationCourse(int trainingId, String scheduleTimeId, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
