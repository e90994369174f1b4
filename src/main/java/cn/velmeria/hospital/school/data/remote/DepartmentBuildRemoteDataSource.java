/*
 * Serves the project and course operations of DepartmentBuildDataSource by building one requester
 * per call, copying the arguments onto its public fields and sending it. The class holds no state,
 * so each call is independent. Results reach the caller only through the OnResultCallback given to
 * the requester's constructor. Cancelling a course calls start(), while the other four operations
 * call doPost().
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.user.CancelReservationCourseRequester;
import cn.velmeria.hospital.school.core.requests.user.GetProjectCourseListRequester;
import cn.velmeria.hospital.school.core.requests.user.GetProjectListRequester;
import cn.velmeria.hospital.school.core.requests.user.ProjectDetailsRequester;
import cn.velmeria.hospital.school.core.requests.user.ReservationCourseRequester;
import cn.velmeria.hospital.school.data.DepartmentBuildDataSource;

import java.util.List;

public class DepartmentBuildRemoteDataSource implements DepartmentBuildDataSource {

    @Override
    public void cancelCourse(int courseId, String appointTime, OnResultCallback<Void> callback) {
        // The fields are assigned before start() so the requester carries courseId and appointTime
        // when it is sent. appointTime is passed through as the caller's string without any
        // parsing.
        CancelReservationCourseRequester requester = new CancelReservationCourseRequester(callback);
        requester.courseId = courseId;
        requester.appointTime = appointTime;
        requester.start();
    }

    @Override
    public void getProjectCourseList(int stageId, OnResultCallback<List<ProjectCourseTypeInfo>> callback) {
        GetProjectCourseListRequester requester = new GetProjectCourseListRequester(callback);
        requester.stageId = stageId;
        requester.doPost();
    }

    @Override
    public void getProjectList(OnResultCallback<List<ProjectListInfo>> callback) {
        // No parameters are set: the project list request carries nothing beyond the callback.
        GetProjectListRequester requester = new GetProjectListRequester(callback);
        requester.doPost();
    }

    @Override
    public void reservationCourse(int courseId, String appointTime, OnResultCallback<Void> callback) {
        ReservationCourseRequester requester = new ReservationCourseRequester(callback);
        requester.courseId = courseId;
        requester.appointTime = appointTime;
        requester.doPost();
    }

    @Override
    public void getProjectDetails(int itemId, OnResultCallback<ProjectDetailsInfo> callback) {
        ProjectDetailsRequester requester = new ProjectDetailsRequester(callback);
        requester.itemId = itemId;
        requester.doPost();
    }
}
