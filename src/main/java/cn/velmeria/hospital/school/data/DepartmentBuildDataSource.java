/*
 * Declares project and course operations: listing projects, a project's courses, project details,
 * and cancelling or reserving a course. cancelCourse and reservationCourse take the same
 * (operateType, rootId) arguments and both return Void. Only the method chosen tells them apart.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.user.ProjectCourseTypeInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * getProjectDetails is keyed by scheduleId, whereas getProjectCourseList takes a projectId.
 */
public interface DepartmentBuildDataSource extends BaseDataSource {

    /**
     * 获取项目列表
     * @param onResultCallback
     */
    void getProjectList(OnResultCallback<List<ProjectListInfo>> onResultCallback);

    /**
     * 获取项目课程列表
     * @param projectId
     * @param onResultCallback
     */
    void getProjectCourseList(int projectId, OnResultCallback<List<ProjectCourseTypeInfo>> onResultCallback);

    /**
     * 获取项目详情
     * @param scheduleId
     * @param onResultCallback
     */
    void getProjectDetails(int scheduleId, OnResultCallback<ProjectDetailsInfo> onResultCallback);

    /**
     * 取消课程
     */
    void cancelCourse(int operateType, String rootId, OnResultCallback<Void> onResultCallback);

    /**
     * 预约课程
     */
    void reservationCourse(int operateType, String rootId, OnResultCallback<Void> onResultCallback);

}
