/*
 * Provides course, department, guide, interaction and year data through one lazily created
 * CollegeDataSource instance that forwards each call unchanged to a CollegeRemoteDataSource.
 * Nothing is cached here, so every request reaches the remote source and its callback goes
 * straight back to the caller. getInstance builds the instance on first use, and destroyInstance
 * discards it so the next call builds a new one.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.school.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.school.core.entity.college.LikeInfo;
import cn.velmeria.hospital.school.core.entity.college.YearInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.CollegeDataSource;
import cn.velmeria.hospital.school.data.local.CollegeLocalDataSource;
import cn.velmeria.hospital.school.data.remote.CollegeRemoteDataSource;

import java.util.List;

/**
 * 课程信息数据存取中心.
 */

public class CollegeRepository implements CollegeDataSource {

    private static final String TAG = CollegeRepository.class.getSimpleName();

    private CollegeDataSource localDataSource;
    /**
     * Receives every call in this class; it changes only when destroyInstance and a later
     * getInstance build a new repository.
     */
    private CollegeDataSource remoteDataSource;

    /**
     * volatile pairs with the locked re-check in getInstance so other threads never see a
     * half-built repository.
     */
    private volatile static CollegeRepository INSTANCE;

    private CollegeRepository(CollegeDataSource localDataSource,
                              CollegeDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The lock and second null check stop two threads that both saw null from each building a
     * repository.
     */
    public static CollegeRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (CollegeRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CollegeRepository(new CollegeLocalDataSource(),
                            new CollegeRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only clears the reference; code already holding the old instance keeps using it, and the
     * next getInstance call builds a new one.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    @Override
    public void courseLike(int courseId, OnResultCallback<LikeInfo> callback) {
        remoteDataSource.courseLike(courseId, callback);
    }

    /**
     * All five filters are ints forwarded in the order received, so callers must match this order
     * exactly; the compiler will not catch swapped values.
     */
    @Override
    public void getCourseList(int orderType, int result, int reqType, int userage, int userId, OnResultCallback<List<CourseListInfo>> callback) {
        remoteDataSource.getCourseList(orderType, result, reqType, userage, userId, callback);
    }

    @Override
    public void getCourseDetails(int courseId, OnResultCallback<CourseListInfo> callback) {
        remoteDataSource.getCourseDetails(courseId, callback);
    }

    @Override
    public void getDepartmentList(int publicKey, OnResultCallback<List<DepartmentInfo>> callback) {
        remoteDataSource.getDepartmentList(publicKey, callback);
    }

    @Override
    public void getClassifyConfig(OnResultCallback<List<ClassConfigInfo>> callback) {
        remoteDataSource.getClassifyConfig(callback);
    }

    /**
     * Forwards userId with codeType, sdkVersion, netType, iphoneType and debugType in the order
     * received.
     */
    @Override
    public void getGuideDataList(int userId, String codeType, String sdkVersion, int netType, int iphoneType, int debugType, OnResultCallback<List<GuideDataInfo>> callback) {
        remoteDataSource.getGuideDataList(userId, codeType, sdkVersion, netType, iphoneType, debugType,  callback);
    }

    @Override
    public void getInteractionList(int userId, int publicKey, int result, String mobileNo, int type, OnResultCallback<List<InteractionInfo>> callback) {
        remoteDataSource.getInteractionList(userId, publicKey, result, mobileNo, type, callback);
    }

    /**
     * The callback carries no data; completion is reported only through success, failure and
     * onFinish.
     */
    @Override
    public void submitInteraction(int courseId, int userId, String content, int type, OnResultCallback<Void> callback) {
        remoteDataSource.submitInteraction(courseId, userId, content, type, callback);
    }

    @Override
    public void getYearList(OnResultCallback<List<YearInfo>> callback) {
        remoteDataSource.getYearList(callback);
    }
}
