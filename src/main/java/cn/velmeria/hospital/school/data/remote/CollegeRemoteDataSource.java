/*
 * Fetches and posts online-college data: courses, likes, departments, guide documents, year
 * filters and course interaction messages. Each method creates a new requester with the caller's
 * callback, assigns the arguments to its public fields and calls start(). Results come back only
 * through that callback, and nothing is cached between calls. getGuideDataList is the only method
 * that rewrites an argument before sending it.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.school.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.school.core.entity.college.LikeInfo;
import cn.velmeria.hospital.school.core.entity.college.YearInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.college.CourseLikeRequester;
import cn.velmeria.hospital.school.core.requests.college.CourseListRequester;
import cn.velmeria.hospital.school.core.requests.college.DepartmentListRequester;
import cn.velmeria.hospital.school.core.requests.college.GetClassifyConfigRequester;
import cn.velmeria.hospital.school.core.requests.college.GetCourseInfoRequester;
import cn.velmeria.hospital.school.core.requests.college.GetGuideDataRequester;
import cn.velmeria.hospital.school.core.requests.college.GetInteractionListRequester;
import cn.velmeria.hospital.school.core.requests.college.GetYearRequester;
import cn.velmeria.hospital.school.core.requests.college.SubmitContentRequester;
import cn.velmeria.hospital.school.data.CollegeDataSource;

import java.util.List;

public class CollegeRemoteDataSource implements CollegeDataSource {
    @Override
    public void courseLike(int courseId, OnResultCallback<LikeInfo> callback) {
        // Only the course id is sent. Nothing here tracks earlier likes, so each repeated call
        // sends its own request, and the resulting LikeInfo arrives through the callback.
        CourseLikeRequester requester = new CourseLikeRequester(callback);
        requester.courseId = courseId;
        requester.start();
    }

    @Override
    public void getCourseList(int pageIndex, int pageSize, int labelId, int orderType, int moduleType, OnResultCallback<List<CourseListInfo>> callback) {
        // The fields are assigned in a different order from the parameters, which has no effect
        // because they are plain field writes.
        CourseListRequester requester = new CourseListRequester(callback);
        requester.labelId = labelId;
        requester.moduleType = moduleType;
        requester.orderType = orderType;
        requester.pageIndex = pageIndex;
        requester.pageSize = pageSize;
        requester.start();
    }

    @Override
    public void getCourseDetails(int courseId, OnResultCallback<CourseListInfo> callback) {
        GetCourseInfoRequester requester = new GetCourseInfoRequester(callback);
        requester.courseId = courseId;
        requester.start();
    }

    @Override
    public void getDepartmentList(int ownType, OnResultCallback<List<DepartmentInfo>> callback) {
        // ownType is the only filter; the same value also selects guide data in getGuideDataList.
        DepartmentListRequester requester = new DepartmentListRequester(callback);
        requester.ownType = ownType;
        requester.start();
    }

    @Override
    public void getClassifyConfig(OnResultCallback<List<ClassConfigInfo>> callback) {
        // The request takes no parameters, so the requester is started without being kept.
        new GetClassifyConfigRequester(callback).start();
    }

    @Override
    public void getGuideDataList(int departmentId, String diseaseName, String year, int ownType, int pageIndex, int pageSize, OnResultCallback<List<GuideDataInfo>> callback) {
        GetGuideDataRequester requester = new GetGuideDataRequester(callback);
        requester.departmentId = departmentId;
        // Placeholder labels of the filter pickers mean "no filter"
        requester.diseaseName = diseaseName.contains("疾病") ? "" : diseaseName;
        // For example, a year equal to the picker label becomes an empty string, while any year
        // text without that label is sent unchanged.
        requester.year = year.contains("年份") ? "" : year;
        requester.pageIndex = pageIndex;
        requester.ownType = ownType;
        requester.pageSize = pageSize;
        requester.start();
    }

    @Override
    public void getInteractionList(int courseId, int appointmentId, int msgId, String insertDt, int pageSize, OnResultCallback<List<InteractionInfo>> callback) {
        // msgId, insertDt and pageSize pass through unchanged, and nothing here checks that they
        // belong to the given course or appointment.
        GetInteractionListRequester requester = new GetInteractionListRequester(callback);
        requester.courseId = courseId;
        requester.appointmentId = appointmentId;
        requester.msgId = msgId;
        requester.insertDt = insertDt;
        requester.pageSize = pageSize;
        requester.start();
    }

    @Override
    public void submitInteraction(int courseId, int appointmentId, String msgContent, int msgType, OnResultCallback<Void> callback) {
        // The message text is sent as given, with no length or emptiness check on this side.
        SubmitContentRequester requester = new SubmitContentRequester(callback);
        requester.courseId = courseId;
        requester.appointmentId = appointmentId;
        requester.msgContent = msgContent;
        requester.start();
    }

    @Override
    public void getYearList(OnResultCallback<List<YearInfo>> callback) {
        // Loads the year list with no arguments, the same way getClassifyConfig loads its list.
        new GetYearRequester(callback).start();
    }
}
