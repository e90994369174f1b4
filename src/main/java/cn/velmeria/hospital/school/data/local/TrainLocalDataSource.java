/*
 * Gives TrainDataSource a local implementation in which every method has an empty body. No
 * argument is read, nothing is stored, and no method of any callback is ever invoked. A caller
 * routed here therefore receives no answer at all, whereas TeachLocalDataSource fails at once.
 * Queries, writes such as updateTrainDaily, commentTrainDaily and signIn, and the course study
 * calls all behave the same way, so results from this source never reach the code waiting on these
 * callbacks.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.train.SignLocation;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.school.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStatisticItem;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;

import java.util.List;

public class TrainLocalDataSource implements TrainDataSource {
    /**
     * The keyword, doctor id and type filters are ignored, and the list callback is not called, so
     * not even an empty list is delivered.
     */
    @Override
    public void getTrainList(String keyword, int doctorId, int type, OnResultCallback<List<TrainItem>> callback) {

    }

    @Override
    public void getTrainProjectList(OnResultCallback<List<TrainProjectItem>> callback) {

    }

    /**
     * The train and student ids are not read, and no TrainDetails object is produced.
     */
    @Override
    public void getTrainDetails(String trainId, String studentId, OnResultCallback<TrainDetails> callback) {

    }

    @Override
    public void getTrainStatistics(String trainId, String studentId, OnResultCallback<TrainStatistics> callback) {

    }

    /**
     * The date, state, page and size arguments are unused here, so no paging or range rules apply
     * to them.
     */
    @Override
    public void getTrainDailyList(String trainId, String studentId, int doctorId, String date, int state, int page, int size, OnResultCallback<List<TrainDailyItem>> callback) {

    }

    @Override
    public void getTrainDaily(String trainId, String studentId, String date, OnResultCallback<TrainDaily> callback) {

    }

    /**
     * Nothing is written, and no result string comes back through the callback for the daily
     * entry.
     */
    @Override
    public void updateTrainDaily(int doctorId, String trainId, String studentId, String dailyId, String date, String content, int result, String video, String voice, String image, OnResultCallback<String> callback) {

    }

    /**
     * The reply and discuss texts are dropped, and the Void callback is never invoked.
     */
    @Override
    public void commentTrainDaily(String trainId, String dailyId, String studentId, String reply, String discuss, OnResultCallback<Void> callback) {

    }

    /**
     * The date range, department and paging arguments are all ignored.
     */
    @Override
    public void getTeachPlanList(String trainId, String studentId, int doctorId, String startDate, String endDate, String deptId, int pageIndex, int pageSize, OnResultCallback<List<TeacherPlanItem>> callback) {

    }

    @Override
    public void getTrainTeachPlanStatistics(String trainId, String startDate, String endDate, String teachId, String deptId, OnResultCallback<List<TrainTeachPlanStatisticItem>> callback) {

    }

    @Override
    public void getTrainTeachPlanStudents(String trainId, String planId, OnResultCallback<List<TrainTeachPlanStudentItem>> callback) {

    }

    /**
     * The media path strings and result code are not stored, so a later getTrainDaily or plan
     * query here still returns nothing.
     */
    @Override
    public void updateTeachPlanDaily(int doctorId, String trainId, String studentId, String planId, String courseId, String content, int result, String remark, String videoPath, String voicePath, String imagePath, OnResultCallback<Void> callback) {

    }

    @Override
    public void getStudentList(String trainId, String keyword, int doctorId, int page, int size, OnResultCallback<List<TrainStudentItem>> callback) {

    }

    @Override
    public void getStudent(String trainId, String studentId, String signCode, OnResultCallback<TrainStudent> callback) {

    }

    /**
     * The student's start time is not changed anywhere, and no completion is reported.
     */
    @Override
    public void changeStudentTrainTime(String trainId, String studentId, String startTime, OnResultCallback<Void> callback) {

    }

    /**
     * The sign-in is not recorded: the location and sign state are dropped, and no TrainSignResult
     * is produced.
     */
    @Override
    public void signIn(String signCode, SignLocation locationInfo, int signState, OnResultCallback<TrainSignResult> callback) {

    }

    @Override
    public void getSignList(String trainId, String studentId, String date, OnResultCallback<List<TrainSignItem>> callback) {

    }

    @Override
    public void getCourseDetails(String trainId, String studentId, OnResultCallback<TrainCourseDetails> callback) {

    }

    /**
     * No section details are looked up for the course, section and student ids.
     */
    @Override
    public void getCourseSection(String courseId, String sectionId, String studentId, OnResultCallback<TrainCourseSectionDetails> callback) {

    }

    @Override
    public void getQuestions(String courseId, String sectionId, String studentId, OnResultCallback<List<TrainCourseQuestionItem>> callback) {

    }

    /**
     * Answers are not kept, so nothing committed here shows up in a later getQuestions.
     */
    @Override
    public void commitCourseAnswer(String courseId, String sectionId, String questionId, String answer, String studentId, OnResultCallback<Void> callback) {

    }

    @Override
    public void activeCourse(String courseId, OnResultCallback<String> callback) {

    }

    @Override
    public void commitStudyFinish(String courseId, String studentId, OnResultCallback<Void> callback) {

    }

    /**
     * This method takes an int student id, unlike the String ids used elsewhere in this interface,
     * but reads neither it nor the page.
     */
    @Override
    public void getCourseCertificateList(int studentId, int page, OnResultCallback<List<TrainCourseCertificateItem>> callback) {

    }

    @Override
    public void getCourseCertificates(String id, int studentId, OnResultCallback<TrainCourseCertificate> callback) {

    }

    /**
     * Like every other method here, it returns without touching the callback.
     */
    @Override
    public void getStudyScheduleList(int userId, int type, OnResultCallback<List<TrainStudyScheduleItem>> callback) {

    }
}
