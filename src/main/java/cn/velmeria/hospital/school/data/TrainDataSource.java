/*
 * Declares the asynchronous operations for training data: training lists and details, teaching
 * plans, sign-in, courses with sections, questions and certificates, students, statistics and
 * daily records. Every method returns void and hands its outcome to an OnResultCallback typed by
 * the expected result, so callers get data through the callback rather than a return value. The
 * interface extends BaseDataSource, and each implementation decides where the data comes from and
 * when the callback fires.
 */
package cn.velmeria.hospital.school.data;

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

import java.util.List;

public interface TrainDataSource extends BaseDataSource {
    /**
     * The list comes back through the callback. Only a page number is passed, with no page size,
     * so the size of each batch is fixed by the implementation.
     */
    void getTrainList(String patientId, int type, int page, OnResultCallback<List<TrainItem>> callback);

    void getTrainDetails(String trainId, String projectId, OnResultCallback<TrainDetails> callback);

    void getTrainProjectList(OnResultCallback<List<TrainProjectItem>> callback);

    /**
     * The time window is passed as two strings, startTime and endTime. The signature does not
     * enforce their format, so caller and implementation must agree on it.
     */
    void getTrainTeachPlanStatistics(String trainId, String planId, String userId, String startTime, String endTime, OnResultCallback<List<TrainTeachPlanStatisticItem>> callback);

    void getTrainTeachPlanStudents(String trainId, String planId, OnResultCallback<List<TrainTeachPlanStudentItem>> callback);

    /**
     * Unlike getTrainList, this listing takes both page and pageSize. It also takes a search key
     * and a time window given as strings.
     */
    void getTeachPlanList(String trainId, String projectId, int type, String key, String startTime, String endTime, int page, int pageSize, OnResultCallback<List<TeacherPlanItem>> callback);

    /**
     * The record is identified by the int dailyId, while every other identifier is a String. File,
     * audio and video attachments are passed as path strings. Success carries no payload because
     * the callback is typed Void.
     */
    void updateTeachPlanDaily(int dailyId, String trainId, String studentId, String teachPlanId, String content, String summary, int type, String tag, String filePath, String audioPath, String videoPath, OnResultCallback<Void> callback);

    /**
     * The outcome comes back as a TrainSignResult object rather than Void, so a caller gets data
     * back from a sign-in.
     */
    void signIn(String trainId, SignLocation location, int type, OnResultCallback<TrainSignResult> callback);

    void getSignList(String trainId, String projectId, String date, OnResultCallback<List<TrainSignItem>> callback);

    void getCourseDetails(String studentId, String courseId, OnResultCallback<TrainCourseDetails> callback);

    void getCourseCertificates(String studentId, int type, OnResultCallback<TrainCourseCertificate> callback);

    void getCourseSection(String courseId, String sectionId, String studentId, OnResultCallback<TrainCourseSectionDetails> callback);

    void getQuestions(String type, String questionId, String studentId, OnResultCallback<List<TrainCourseQuestionItem>> callback);

    /**
     * Void-typed callbacks like this one only signal success or failure; there is no value to
     * read.
     */
    void commitStudyFinish(String id, String studentId, OnResultCallback<Void> callback);

    void commitCourseAnswer(String id, String studentId, String questionId, String answerId, String duration, OnResultCallback<Void> callback);

    void getCourseCertificateList(int pageSize, int page, OnResultCallback<List<TrainCourseCertificateItem>> callback);

    void getStudyScheduleList(int pageSize, int page, OnResultCallback<List<TrainStudyScheduleItem>> callback);

    void activeCourse(String userId, OnResultCallback<String> callback);

    void getStudentList(String trainId, String trainProjectId, int page, int pageSize, int type, OnResultCallback<List<TrainStudentItem>> callback);

    void getTrainStatistics(String trainId, String trainProjectId, OnResultCallback<TrainStatistics> callback);

    /**
     * Looks up a single student. Here type is a String, while most other methods in this interface
     * take type as an int.
     */
    void getStudent(String id, String type, String phone, OnResultCallback<TrainStudent> callback);

    void changeStudentTrainTime(String trainId, String studentId, String trainTime, OnResultCallback<Void> callback);

    void getTrainDailyList(String trainId, String trainProjectId, int stage, String date, int type, int page, int pageSize, OnResultCallback<List<TrainDailyItem>> callback);

    void getTrainDaily(String trainId, String trainProjectId, String studentId, OnResultCallback<TrainDaily> callback);

    void commentTrainDaily(String id, String trainId, String comment, String studentId, String teacherId, OnResultCallback<Void> callback);

    /**
     * Unlike updateTeachPlanDaily, which completes with Void, this update delivers a String on
     * success. Its id and templateId are ints among String fields.
     */
    void updateTrainDaily(int id, String trainId, String trainProjectId, String position, String context, String result, int templateId, String photo, String audio, String video,OnResultCallback<String> callback);
}
