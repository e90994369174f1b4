/*
 * Serves training data (projects, trainings, daily reports, teaching plans, students, sign-ins,
 * courses and certificates) through the TrainDataSource interface as one shared instance.
 * getInstance builds that instance on first use, with a local and a remote source. Every interface
 * method then forwards its arguments, in the same order and with the caller's callback, to the
 * remote source. All methods here return void, so results come back only through the
 * OnResultCallback passed in. The repository adds no caching, merging or threading of its own, and
 * destroyInstance drops the instance so the next getInstance starts with new sources.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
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
import cn.velmeria.hospital.school.data.local.TrainLocalDataSource;
import cn.velmeria.hospital.school.data.remote.TrainRemoteDataSource;

import java.util.List;

public class TrainRepository implements TrainDataSource {

    /**
     * Simple class name, used as the prefix for this class's log messages.
     */
    private static final String TAG = TrainRepository.class.getSimpleName();

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully constructed object with its final fields set.
     */
    private static volatile TrainRepository INSTANCE = null;

    /**
     * Both sources are fixed at construction, and only getInstance constructs, so each new
     * instance gets its own new data source objects.
     */
    private final TrainDataSource localDataSource;
    /**
     * Receives every forwarded call below.
     */
    private final TrainDataSource remoteDataSource;

    /**
     * Private so that instances come only from getInstance.
     */
    private TrainRepository(TrainDataSource localDataSource, TrainDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    public static TrainRepository getInstance() {
        // Double-checked locking: once the instance exists, the first test skips the lock. The
        // second test, inside the lock, stops two threads that both saw null from each building an
        // instance.
        if (INSTANCE == null) {
            synchronized (TrainRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrainRepository(new TrainLocalDataSource(),
                            new TrainRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared reference so the next getInstance builds a new repository with new
     * sources. Callers that still hold the old instance keep using it, because nothing here closes
     * its sources.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    @Override
    public void getTrainProjectList(OnResultCallback<List<TrainProjectItem>> callback) {
        remoteDataSource.getTrainProjectList(callback);
    }

    /**
     * page and pageSize are passed through unchecked; this layer applies no range or default.
     */
    @Override
    public void getTrainList(String projectId, int page, int pageSize, OnResultCallback<List<TrainItem>> callback) {
        remoteDataSource.getTrainList(projectId, page, pageSize, callback);
    }

    @Override
    public void getTrainDetails(String projectId, String userTrainId, OnResultCallback<TrainDetails> callback) {
        remoteDataSource.getTrainDetails(projectId, userTrainId, callback);
    }

    /**
     * type, orderBy and status are forwarded as given; this layer attaches no meaning or default
     * to any of them.
     */
    @Override
    public void getTrainDailyList(String projectId, String userTrainId, int type, String orderBy, int page, int pageSize, int status, OnResultCallback<List<TrainDailyItem>> callback) {
        remoteDataSource.getTrainDailyList(projectId, userTrainId, type, orderBy, page, pageSize, status, callback);
    }

    @Override
    public void getTeachPlanList(String projectId, String userTrainId, int type, String teachName, String startDay, String endDay, int page, int pageSize, OnResultCallback<List<TeacherPlanItem>> callback) {
        remoteDataSource.getTeachPlanList(projectId, userTrainId, type, teachName, startDay, endDay, page, pageSize, callback);
    }

    @Override
    public void getTrainDaily(String projectId, String userTrainId, String dailyId, OnResultCallback<TrainDaily> callback) {
        remoteDataSource.getTrainDaily(projectId, userTrainId, dailyId, callback);
    }

    @Override
    public void getTrainStatistics(String projectId, String userTrainId, OnResultCallback<TrainStatistics> callback) {
        remoteDataSource.getTrainStatistics(projectId, userTrainId, callback);
    }

    @Override
    public void getStudentList(String projectId, String userTrainId, int page, int pageSize, int userType, OnResultCallback<List<TrainStudentItem>> callback) {
        remoteDataSource.getStudentList(projectId, userTrainId, page, pageSize, userType, callback);
    }

    @Override
    public void getStudent(String projectId, String userTrainId, String doctorCode, OnResultCallback<TrainStudent> callback) {
        remoteDataSource.getStudent(projectId, userTrainId, doctorCode, callback);
    }

    /**
     * With a Void callback the result carries no value, only whether the request completed.
     */
    @Override
    public void changeStudentTrainTime(String projectId, String userTrainId, String doctorCode, OnResultCallback<Void> callback) {
        remoteDataSource.changeStudentTrainTime(projectId, userTrainId, doctorCode, callback);
    }

    @Override
    public void commentTrainDaily(String projectId, String userTrainId, String dailyId, String score, String content, OnResultCallback<Void> callback) {
        remoteDataSource.commentTrainDaily(projectId, userTrainId, dailyId, score, content, callback);
    }

    @Override
    public void getSignList(String projectId, String userTrainId, String dayOfCycle, OnResultCallback<List<TrainSignItem>> callback) {
        remoteDataSource.getSignList(projectId, userTrainId, dayOfCycle, callback);
    }

    /**
     * Unlike most calls here, signIn takes no projectId; the same SignLocation object and the
     * cycle number go straight to the remote source.
     */
    @Override
    public void signIn(String userTrainId, SignLocation signLocation, int cycle, OnResultCallback<TrainSignResult> callback) {
        remoteDataSource.signIn(userTrainId, signLocation, cycle, callback);
    }

    /**
     * Argument order differs from the read calls, with status and dailyId first. The forward keeps
     * this exact order, so the interface and remote signatures must stay in step with it.
     */
    @Override
    public void updateTrainDaily(int status, String dailyId, String projectId, String userTrainId, String title, String content, int type, String startTime, String endTime, String attachments, OnResultCallback<String> callback) {
        remoteDataSource.updateTrainDaily(status, dailyId, projectId, userTrainId, title, content, type, startTime, endTime, attachments, callback);
    }

    /**
     * hours is an int while startTime is a string; all eleven values reach the remote source
     * exactly as given.
     */
    @Override
    public void updateTeachPlanDaily(int type, String dailyId, String projectId, String userTrainId, String knowledgeName, String startTime, int hours, String mark, String attachments, String userTrainDeptId, String learnFiles, OnResultCallback<Void> callback) {
        remoteDataSource.updateTeachPlanDaily(type, dailyId, projectId, userTrainId, knowledgeName, startTime, hours, mark, attachments, userTrainDeptId, learnFiles, callback);
    }

    @Override
    public void activeCourse(String projectId, OnResultCallback<String> callback) {
        remoteDataSource.activeCourse(projectId, callback);
    }

    /**
     * type is a String here, unlike the int type parameters elsewhere, and it is forwarded without
     * parsing.
     */
    @Override
    public void commitCourseAnswer(String relationId, String questionId, String optionId, String type, String projectId, OnResultCallback<Void> callback) {
        remoteDataSource.commitCourseAnswer(relationId, questionId, optionId, type, projectId, callback);
    }

    @Override
    public void getCourseCertificateList(int page, int pageSize, OnResultCallback<List<TrainCourseCertificateItem>> callback) {
        remoteDataSource.getCourseCertificateList(page, pageSize, callback);
    }

    @Override
    public void getCourseCertificates(String courseId, int orderBy, OnResultCallback<TrainCourseCertificate> callback) {
        remoteDataSource.getCourseCertificates(courseId, orderBy, callback);
    }

    /**
     * Parameter order is userTrainId and then projectId, the reverse of getTrainDetails, so
     * callers must pass them in this order.
     */
    @Override
    public void getCourseDetails(String userTrainId, String projectId, OnResultCallback<TrainCourseDetails> callback) {
        remoteDataSource.getCourseDetails(userTrainId, projectId, callback);
    }

    @Override
    public void getQuestions(String questionSetId, String questionClass, String userTrainId, OnResultCallback<List<TrainCourseQuestionItem>> callback) {
        remoteDataSource.getQuestions(questionSetId, questionClass, userTrainId, callback);
    }

    @Override
    public void getCourseSection(String projectId, String courseId, String sectionId, OnResultCallback<TrainCourseSectionDetails> callback) {
        remoteDataSource.getCourseSection(projectId, courseId, sectionId, callback);
    }

    @Override
    public void commitStudyFinish(String courseId, String sectionId, OnResultCallback<Void> callback) {
        remoteDataSource.commitStudyFinish(courseId, sectionId, callback);
    }

    @Override
    public void getStudyScheduleList(int page, int pageSize, OnResultCallback<List<TrainStudyScheduleItem>> callback) {
        remoteDataSource.getStudyScheduleList(page, pageSize, callback);
    }

    /**
     * Every filter, status included, arrives as a string and is forwarded without conversion.
     */
    @Override
    public void getTrainTeachPlanStatistics(String projectId, String userTrainId, String teaTime, String teaName, String status, OnResultCallback<List<TrainTeachPlanStatisticItem>> callback) {
        remoteDataSource.getTrainTeachPlanStatistics(projectId, userTrainId, teaTime, teaName, status, callback);
    }

    /**
     * Only these two ids are forwarded; unlike most calls here, no projectId is involved.
     */
    @Override
    public void getTrainTeachPlanStudents(String userTrainId, String userTrainDeptId, OnResultCallback<List<TrainTeachPlanStudentItem>> callback) {
        remoteDataSource.getTrainTeachPlanStudents(userTrainId, userTrainDeptId, callback);
    }
}
