package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.school.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.school.core.entity.college.LikeInfo;
import cn.velmeria.hospital.school.core.entity.college.YearInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * Expert college courses. getCourseList and getGuideDataList put their filters before pageNo and
 * pageSize, but getInteractionList puts type and sort after them. submitInteraction takes guideId
 * last, apart from courseId, so adjacent int arguments can be swapped without a compile error.
 */
public interface CollegeDataSource extends BaseDataSource {

    /**
     * 专家院-分类配置信息
     *
     * @param onResultCallback
     */
    void getClassifyConfig(OnResultCallback<List<ClassConfigInfo>> onResultCallback);

    /**
     * 专家院-年份信息
     *
     * @param onResultCallback
     */
    void getYearList(OnResultCallback<List<YearInfo>> onResultCallback);

    /**
     * 专家院-课程列表
     *
     * @param pageNo
     * @param pageSize
     * @param onResultCallback
     */
    void getCourseList(int userId, int year, int projectId, int pageNo, int pageSize, OnResultCallback<List<CourseListInfo>> onResultCallback);

    /**
     * 专家院-课程详情
     *
     * @param courseId
     * @param onResultCallback
     */
    void getCourseDetails(int courseId, OnResultCallback<CourseListInfo> onResultCallback);

    /**
     * 专家院-课程点赞
     *
     * @param courseId
     * @param onResultCallback
     */
    void courseLike(int courseId, OnResultCallback<LikeInfo> onResultCallback);

    /**
     * 专家院-随堂测试获取题目
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @param onResultCallback
     */
    void getGuideDataList(int userId, String startTime, String endTime, int groupType, int pageNo, int pageSize, OnResultCallback<List<GuideDataInfo>> onResultCallback);

    /**
     * 专家院-课程交互
     *
     * @param courseId
     * @param pageNo
     * @param pageSize
     * @param onResultCallback
     */
    void getInteractionList(int courseId, int pageNo, int pageSize, String type, int sort, OnResultCallback<List<InteractionInfo>> onResultCallback);

    /**
     * 专家院-课程交互提交
     *
     * @param courseId
     * @param defriend
     * @param remark
     * @param onResultCallback
     */
    void submitInteraction(int courseId, int defriend, String remark, int guideId, OnResultCallback<Void> onResultCallback);

    /**
     * 专家学院-获取专业列表
     *
     * @param userId
     * @param onResultCallback
     */
    void getDepartmentList(int userId, OnResultCallback<List<DepartmentInfo>> onResultCallback);
}
