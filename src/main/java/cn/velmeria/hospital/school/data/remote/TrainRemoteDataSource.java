/*
 * Implements TrainDataSource by turning each data call into a single requester object. Every
 * method builds the requester that matches the call, passing the caller's OnResultCallback to its
 * constructor. It then copies the method's arguments into that requester through setters and calls
 * start() as the last step. No method returns a value, so results and failures reach the caller
 * only through that callback. Each call creates a new requester and the class keeps no state, so
 * separate calls share nothing here.
 */
package cn.velmeria.hospital.school.data.remote;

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
import cn.velmeria.hospital.school.core.requests.train.ChangeTrainTimeRequester;
import cn.velmeria.hospital.school.core.requests.train.CommentTrainDailyRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainCourseCertificateListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainDailyListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainDailyRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainDetailsRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainProjectListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainSignListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainStatisticsRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainStudentDetailsRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainStudentListRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainStudySchedulesRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainTeachPlanStatisticsRequester;
import cn.velmeria.hospital.school.core.requests.train.GetTrainTeachPlanStudentsRequester;
import cn.velmeria.hospital.school.core.requests.train.SignInTrainRequester;
import cn.velmeria.hospital.school.core.requests.train.UpdateTrainDailyRequester;
import cn.velmeria.hospital.school.core.requests.train.course.StudyFinishCommitRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseActiveRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseAnswerCommitRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseCertificateGetRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseDetailsGetRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseQuestionListGetRequester;
import cn.velmeria.hospital.school.core.requests.train.course.TrainCourseSectionDetailsGetRequester;
import cn.velmeria.hospital.school.core.requests.train.teach.GetTeachPlanListRequester;
import cn.velmeria.hospital.school.core.requests.train.teach.UpdateTeachPlanRequester;
import cn.velmeria.hospital.school.data.TrainDataSource;

import java.util.List;

/**
 * Declares no fields. All per-call data lives on the requester built inside each method and is
 * dropped from this class once start() is called.
 */
public class TrainRemoteDataSource implements TrainDataSource {


    /**
     * The only call with no arguments besides the callback, so the requester is started as soon as
     * it is built.
     */
    @Override
    public void getTrainProjectList(OnResultCallback<List<TrainProjectItem>> callback) {
        new GetTrainProjectListRequester(callback).start();
    }

    /**
     * Returns a paged list of trains filtered by ptId. pageIndex and pageSize are forwarded
     * unchanged, with no range check here, so zero or negative values reach the requester as
     * given.
     */
    @Override
    public void getTrainList(String ptId, int pageIndex, int pageSize, OnResultCallback<List<TrainItem>> callback) {
        GetTrainListRequester requester = new GetTrainListRequester(callback);
        requester.setPtId(ptId);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * Looks up one train by the pair of ptId and periodId. Both are forwarded without a null
     * check.
     */
    @Override
    public void getTrainDetails(String ptId, String periodId, OnResultCallback<TrainDetails> callback) {
        GetTrainDetailsRequester requester = new GetTrainDetailsRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.start();
    }

    /**
     * Has the widest filter set of the list calls here. All seven values are copied one-to-one
     * into same-named setters. The ints dataType and isCmt are passed without validation, and
     * studentId may be null because nothing here checks it.
     */
    @Override
    public void getTrainDailyList(String ptId, String periodId, int dataType, String studentId, int isCmt, int pageIndex, int pageSize, OnResultCallback<List<TrainDailyItem>> callback) {
        GetTrainDailyListRequester requester = new GetTrainDailyListRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setDataType(dataType);
        requester.setStudentId(studentId);
        requester.setIsCmt(isCmt);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * Takes the same filters as getTrainDailyList, except that the isCmt flag is replaced by a
     * beginDt/endDt pair. The dates are plain strings passed verbatim, so their format is up to
     * the caller.
     */
    @Override
    public void getTeachPlanList(String ptId, String periodId, int dataType, String studentId, String beginDt, String endDt, int pageIndex, int pageSize, OnResultCallback<List<TeacherPlanItem>> callback) {
        GetTeachPlanListRequester requester = new GetTeachPlanListRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setDataType(dataType);
        requester.setStudentId(studentId);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * Fetches one daily entry, addressed by learnId together with ptId and periodId.
     */
    @Override
    public void getTrainDaily(String ptId, String periodId, String learnId, OnResultCallback<TrainDaily> callback) {
        GetTrainDailyRequester requester = new GetTrainDailyRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setLearnId(learnId);
        requester.start();
    }

    /**
     * Uses the same ptId/periodId key as getTrainDetails but returns a TrainStatistics result
     * instead.
     */
    @Override
    public void getTrainStatistics(String ptId, String periodId, OnResultCallback<TrainStatistics> callback) {
        GetTrainStatisticsRequester requester = new GetTrainStatisticsRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.start();
    }

    /**
     * Paged student list filtered by ptId, periodId and dataType. Unlike getTrainDailyList, it has
     * no studentId or isCmt filter.
     */
    @Override
    public void getStudentList(String ptId, String periodId, int dataType, int pageIndex, int pageSize, OnResultCallback<List<TrainStudentItem>> callback) {
        GetTrainStudentListRequester requester = new GetTrainStudentListRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setDataType(dataType);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * studentId comes first in this signature, ahead of ptId and periodId. Callers must keep that
     * order, because all three are Strings and a swap would still compile.
     */
    @Override
    public void getStudent(String studentId, String ptId, String periodId, OnResultCallback<TrainStudent> callback) {
        GetTrainStudentDetailsRequester requester = new GetTrainStudentDetailsRequester(callback);
        requester.setStudentId(studentId);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.start();
    }

    /**
     * Write call with a Void callback, so success carries no payload. beginDt and endDt are
     * forwarded without checking that the begin date precedes the end date.
     */
    @Override
    public void changeStudentTrainTime(String studentId, String beginDt, String endDt, OnResultCallback<Void> callback) {
        ChangeTrainTimeRequester requester = new ChangeTrainTimeRequester(callback);
        requester.setStudentId(studentId);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.start();
    }

    /**
     * cmtScore is a String, not a number, and is passed on unparsed. Any numeric check has to
     * happen before this call.
     */
    @Override
    public void commentTrainDaily(String ptId, String periodId, String learnId, String cmtDesc, String cmtScore, OnResultCallback<Void> callback) {
        CommentTrainDailyRequester requester = new CommentTrainDailyRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setLearnId(learnId);
        requester.setCmtDesc(cmtDesc);
        requester.setCmtScore(cmtScore);
        requester.start();
    }

    /**
     * Lists sign records for one placeId within the beginDt to endDt range, forwarded as given.
     */
    @Override
    public void getSignList(String placeId, String beginDt, String endDt, OnResultCallback<List<TrainSignItem>> callback) {
        GetTrainSignListRequester requester = new GetTrainSignListRequester(callback);
        requester.setPlaceId(placeId);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.start();
    }

    /**
     * The int parameter named type is stored through setClockState. The SignLocation object is
     * handed to the requester as the same reference, not rebuilt here.
     */
    @Override
    public void signIn(String placeId, SignLocation signLocation, int type, OnResultCallback<TrainSignResult> callback) {
        SignInTrainRequester requester = new SignInTrainRequester(callback);
        requester.setPlaceId(placeId);
        requester.setSignLocation(signLocation);
        requester.setClockState(type);
        requester.start();
    }

    /**
     * Ten arguments are each routed to a same-named setter. Two exceptions: uid goes to
     * setTeacherUid, and placeId comes before periodId in the signature although periodId is set
     * first. Because all of these are Strings, a caller that swaps two positions still compiles
     * but sends wrong data. The result is a String rather than Void.
     */
    @Override
    public void updateTrainDaily(int operation, String learnId, String studentId, String ptId, String placeId, String periodId, int learnType, String content, String uid, String learnFiles, OnResultCallback<String> callback) {
        UpdateTrainDailyRequester requester = new UpdateTrainDailyRequester(callback);
        requester.setOperation(operation);
        requester.setLearnId(learnId);
        requester.setStudentId(studentId);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setPlaceId(placeId);
        requester.setLearnType(learnType);
        requester.setContent(content);
        requester.setTeacherUid(uid);
        requester.setLearnFiles(learnFiles);
        requester.start();
    }

    /**
     * Mirrors updateTrainDaily, but the uid argument is replaced by a beginDt/endDt range and the
     * callback is Void. placeId again precedes periodId in the signature, so callers must match
     * the signature, not the setter order.
     */
    @Override
    public void updateTeachPlanDaily(int operation, String learnId, String studentId, String ptId, String placeId, String periodId, int learnType, String content, String beginDt, String endDt, String learnFiles, OnResultCallback<Void> callback) {
        UpdateTeachPlanRequester requester = new UpdateTeachPlanRequester(callback);
        requester.setOperation(operation);
        requester.setLearnId(learnId);
        requester.setStudentId(studentId);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setPlaceId(placeId);
        requester.setLearnType(learnType);
        requester.setContent(content);
        requester.setLearnFiles(learnFiles);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.start();
    }

    /**
     * The code argument is passed to setActivateCode. Activation answers with a String result.
     */
    @Override
    public void activeCourse(String code, OnResultCallback<String> callback) {
        TrainCourseActiveRequester requester = new TrainCourseActiveRequester(callback);
        requester.setActivateCode(code);
        requester.start();
    }

    /**
     * A submitted answer is identified by studentId, answerDt, questionVid and listId. answerDt
     * and listId are the same pair getQuestions uses to fetch the questions being answered.
     * Completion is reported through a Void callback.
     */
    @Override
    public void commitCourseAnswer(String studentId, String answerDt, String questionVid, String listId, String answer, OnResultCallback<Void> callback) {
        TrainCourseAnswerCommitRequester requester = new TrainCourseAnswerCommitRequester(callback);
        requester.setStudentId(studentId);
        requester.setAnswerDt(answerDt);
        requester.setAnswer(answer);
        requester.setQuestionVid(questionVid);
        requester.setListId(listId);
        requester.setAnswer(answer);
        requester.start();
    }

    /**
     * Takes only paging values, with no student or course id, unlike getCourseCertificates below.
     */
    @Override
    public void getCourseCertificateList(int pageIndex, int pageSize, OnResultCallback<List<TrainCourseCertificateItem>> callback) {
        GetTrainCourseCertificateListRequester requester = new GetTrainCourseCertificateListRequester(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * Fetches certificates for one studentId, with studentType forwarded as a plain int.
     */
    @Override
    public void getCourseCertificates(String studentId, int studentType, OnResultCallback<TrainCourseCertificate> callback) {
        TrainCourseCertificateGetRequester requester = new TrainCourseCertificateGetRequester(callback);
        requester.setStudentId(studentId);
        requester.setStudentType(studentType);
        requester.start();
    }

    /**
     * A course is addressed by studentId plus courseId. getCourseSection narrows the same pair
     * further with a listId.
     */
    @Override
    public void getCourseDetails(String studentId, String courseId, OnResultCallback<TrainCourseDetails> callback) {
        TrainCourseDetailsGetRequester requester = new TrainCourseDetailsGetRequester(callback);
        requester.setStudentId(studentId);
        requester.setCourseId(courseId);
        requester.start();
    }

    /**
     * Questions are keyed by studentId, answerDt and listId. Send the same answerDt and listId
     * later to commitCourseAnswer so the answers line up with these questions.
     */
    @Override
    public void getQuestions(String studentId, String answerDt, String listId, OnResultCallback<List<TrainCourseQuestionItem>> callback) {
        TrainCourseQuestionListGetRequester requester = new TrainCourseQuestionListGetRequester(callback);
        requester.setStudentId(studentId);
        requester.setAnswerDt(answerDt);
        requester.setListId(listId);
        requester.start();
    }

    /**
     * Adds listId to the studentId/courseId pair used by getCourseDetails to select one section.
     */
    @Override
    public void getCourseSection(String studentId, String courseId, String listId, OnResultCallback<TrainCourseSectionDetails> callback) {
        TrainCourseSectionDetailsGetRequester requester = new TrainCourseSectionDetailsGetRequester(callback);
        requester.setStudentId(studentId);
        requester.setCourseId(courseId);
        requester.setListId(listId);
        requester.start();
    }

    /**
     * Marks a section as finished using the same studentId/listId pair that getCourseSection
     * takes. The callback is Void.
     */
    @Override
    public void commitStudyFinish(String studentId, String listId, OnResultCallback<Void> callback) {
        StudyFinishCommitRequester requester = new StudyFinishCommitRequester(callback);
        requester.setStudentId(studentId);
        requester.setListId(listId);
        requester.start();
    }

    /**
     * Paged study schedule list. Like getCourseCertificateList, it takes no id, only pageIndex and
     * pageSize.
     */
    @Override
    public void getStudyScheduleList(int pageIndex, int pageSize, OnResultCallback<List<TrainStudyScheduleItem>> callback) {
        GetTrainStudySchedulesRequester requester = new GetTrainStudySchedulesRequester(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    /**
     * Teach plan statistics for one studentId within ptId and periodId, bounded by the
     * beginDt/endDt strings. The result is a list rather than the single TrainStatistics object
     * that getTrainStatistics returns.
     */
    @Override
    public void getTrainTeachPlanStatistics(String studentId, String ptId, String periodId, String beginDt, String endDt, OnResultCallback<List<TrainTeachPlanStatisticItem>> callback) {
        GetTrainTeachPlanStatisticsRequester requester = new GetTrainTeachPlanStatisticsRequester(callback);
        requester.setStudentId(studentId);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.start();
    }

    /**
     * Lists teach plan students for a ptId/periodId pair. Unlike getStudentList, it has no paging
     * or dataType filter.
     */
    @Override
    public void getTrainTeachPlanStudents(String ptId, String periodId, OnResultCallback<List<TrainTeachPlanStudentItem>> callback) {
        GetTrainTeachPlanStudentsRequester requester = new GetTrainTeachPlanStudentsRequester(callback);
        requester.setPtId(ptId);
        requester.setPeriodId(periodId);
        requester.start();
    }

}
