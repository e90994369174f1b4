/*
 * Answers every college request by calling callback.onFail(null) at once on the caller's thread.
 * This covers course likes, listings, guide data, interactions and academic years. Nothing is
 * cached or read locally, so each caller gets a failure with a null result and must handle that
 * null.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.school.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.school.core.entity.college.LikeInfo;
import cn.velmeria.hospital.school.core.entity.college.YearInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.CollegeDataSource;

import java.util.List;

/**
 * 学院-本地数据源
 *
 * */
public class CollegeLocalDataSource implements CollegeDataSource {
    @Override
    public void courseLike(int Id, OnResultCallback<LikeInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getCourseList(int page, int pageSize, int type, int id, int search, OnResultCallback<List<CourseListInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getCourseDetails(int id, OnResultCallback<CourseListInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDepartmentList(int serviceType, OnResultCallback<List<DepartmentInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getClassifyConfig(OnResultCallback<List<ClassConfigInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getGuideDataList(int initType, String token, String academicYear, int page, int pageSize, int userType, OnResultCallback<List<GuideDataInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getInteractionList(int pageSize, int page, int courseId, String academicYear, int serviceType, OnResultCallback<List<InteractionInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void submitInteraction(int courseId, int serviceType, String content, int userType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getYearList(OnResultCallback<List<YearInfo>> callback) {
        callback.onFail(null);
    }
}
