/*
 * Declares the duty-clinic operations: referrals, disease items, difficult problems, call
 * recording, live-room patients, order details, default inspections and drugs, consult patients
 * and their records, screening, follow-up plans, projects, doctors, treatment suggestions, cure
 * times and room orders. Most methods deliver their outcome to an OnResultCallback.
 * setDCAdviceEditState uses OnResultListener instead, so its caller must supply that type. Order
 * details follow the get/refresh/save pattern: getDCOrderDetail takes an orderId, while
 * saveDCOrderDetail stores by doctorId without a callback.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultListener;

import java.util.List;

/**
 * Extends BaseDataSource for lifecycle observation and the shared result factories. Many methods
 * take long runs of same-typed parameters, so argument order must be matched carefully.
 * submitDCReferral and createDCReferral both carry referral data but differ. submit returns Void
 * and includes remindDate and type. create returns OutpatientReferralCallbackInfo and includes
 * patientId and toDeptName.
 */
public interface DcDutyDataSource extends BaseDataSource {

    /**
     * 值班门诊 - 获取
     * 根据科室id 获取转诊单列表
     */
    void getDepartmentReferralList(int deptId, int status, int doctorId, int ageSort, OnResultCallback<List<OutpatientReferralInfo>> onResultCallback);

    /**
     * 值班门诊 - 提交转诊单
     */
    void submitDCReferral(int dcId, int fromDoctorId, int patientGender, String patientName, String patientPhone,
                          String patientAge, int status, int remindDate, String expectAdmissionTime,
                          String diagnosis, String symptom, String history, int type, int toDoctorId,
                          String toDoctorName, String remark, List<DCInspectInfo> inspections,
                          OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取转诊单详情
     */
    void getDCReferralDetail(int id,OnResultCallback<DCReferralDetailInfo> onResultCallback);

    /**
     * Returns a list of DCDutyPatientDiseaseItemInfo for the given id.
     */
    void getDiseaseListInfo(int id,OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> onResultCallback);

    /**
     * Uses the same item type as getDiseaseListInfo but yields a single entry for one id.
     */
    void getDiseaseInfo(int id,OnResultCallback<DCDutyPatientDiseaseItemInfo> onResultCallback);

    /**
     * The patient fields come in a different order from submitDCReferral, with status placed right
     * after patientAge. patientName, patientPhone, expectAdmissionTime, symptom and history are
     * consecutive Strings, so swapping any two compiles silently. Inspections are passed as
     * DCInspectInfo objects, as in submitDCReferral.
     */
    void createDCReferral(int id, int patientId, int patientGender, String patientAge, int status,
                          String patientName, String patientPhone, String expectAdmissionTime,
                          String symptom, String history, int fromDoctorId, int toDoctorId,
                          String toDoctorName, String toDeptName,
                          List<DCInspectInfo> inspections, String diagnosis, String remark,
                          OnResultCallback<OutpatientReferralCallbackInfo> onResultCallback);
    /**
     * 值班门诊
     * 获取值班门诊 - 疑难问题列表
     */
    void getDifficultProblemsList(int doctorId, OnResultCallback<List<DCDutyDifficultProblemsInfo>> onResultCallback);

    /**
     * 值班门诊
     * 录屏接口
     */
    void updateRoomCallRecording(int roomId, int appointmentId, int uploadFileIds, int doctorId, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊
     * 获取值班门诊 - 直播间患者列表
     */
    void getRoomPatientList(int doctorId, OnResultCallback<List<DCDutyRoomPatientItem>> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取订单详情
     */
    void getDCOrderDetail(int orderId, OnResultCallback<DCOrderDetailInfo> onResultCallback);

    /**
     * 值班门诊 - 刷新
     */
    void refreshDCOrderDetail();

    /**
     * 值班门诊 - 保存
     */
    void saveDCOrderDetail(int doctorId, DCOrderDetailInfo info);

    /**
     * 值班门诊 - 获取
     * 获取默认检查
     */
    void getDCDefaultInspecList(OnResultCallback<List<DCInspectInfo>> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取默认处方
     */
    void getDCDefaultDrugList(OnResultCallback<List<DCDrugInfo>> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 修改医嘱编辑状态
     */
    void setDCAdviceEditState(int id, int state, OnResultListener<DCAdviceEditorInfo> onResultListener);

    /**
     * 值班门诊 - 更新
     * 修改值班表
     */
    void setDCOrderTempState(int id, int orderId, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取咨询患者列表
     */
    void getPatientList(int doctorId, int orderNo, int pageNo, int pageSize, OnResultCallback<List<DCDutyPatientItemInfo>> onResultCallback);

    /**
     * 值班门诊 - 查询
     * 查询咨询患者列表
     */
    void searchPatientList(int doctorId, int pageNo, int pageSize, String keyword, OnResultCallback<List<DCDutyPatientItemInfo>> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 修改患者状态
     */
    void updatePatientDataState(int id, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 更新问题答案
     */
    void updateAnswersToQuestions(int medicalId, String answers, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 根据患者id 获取患者病历信息
     */
    void getPatientInfoByMedicalId(int medicalId, OnResultCallback<DCDutyPatientItemInfo> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 根据患者id 获取患者病程
     */
    void getDCRoomMedicalList(int medicalId, OnResultCallback<List<DCMedicalInfo>> onResultCallback);

    /**
     * 值班门诊 - 创建
     * 创建线下患者
     */
    void createDCPatient(String name, String phone, int gender, int age, int type, String idcard, String bornPlace, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 根据患者id 获取患者随访列表
     */
    void getFollowupList(int medicalId, OnResultCallback<List<DCFollowUpTemplateInfo>> onResultCallback);

    /**
     * 值班门诊 - 删除
     * 根据病例id 删除患者病历
     */
    void deleteMedicalData(int id, int medicalId, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 根据患者id 更新患者病历信息
     */
    void updateMedicalData(int id, int area, String content, int expteam, int isled, List<DCDutyPrognoteDataInfo> prognotes, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取预约筛查患者列表
     */
    void getScreeningPatientList(int patientId, int status, int doctorId, int type, OnResultCallback<List<DCDutyScreeningPatientItemInfo>> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取预约筛查患的详情
     */
    void getScreeningPatientDetails(int screeningId, int medicalId, OnResultCallback<DCDutyScreeningPatientItemInfo> onResultCallback);

    /**
     * 值班门诊 - 发送
     * 发送问题和建议消息
     */
    void sendMsgForIssueAndSuggest(int medicalId, int type, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 更新直播间患者
     */
    void updateRoomPatient(int areaId, int id, String diagnoseInfo, String diagnosePrice, int diagLevel, int patientStatus, String patientName, String remark, List<DCDutyRoomPatientMedical> attchments, OnResultCallback<String> callback);

    /**
     * 值班门诊 - 发送
     * 根据科室id 发送科主任消息
     */
    void sendCommendMsg(int id, String content, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 提交修改后的方案
     */
    void submitDCSuggestion(int id, int doctorId, int status, String adjust, String treatDate,
                                                    int payType, int type, String adjustMsg, String content,
                                                    String diagnosis, String symptom, String remark,
                                                    List<DCDrugInfo> drugs, List<DCInspectInfo> inspections,
                                                    OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取项目列表
     */

    void getProjectList(int doctorId, String name, OnResultCallback<List<DCProjectInfo>> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取医生列表
     */

    void getDoctorList(int userId, int pageNo, int pageSize, OnResultCallback<List<DCProjectDoctorListInfo>> onResultCallback);


    /**
     * 值班门诊 - 获取
     * 获取医生随访 模板内容的模板
     */

    void getVisitPlantListByMedical(int userId, OnResultCallback<List<DCDutyVisitPlantTempItem>> onResultCallback);

    /**
     * 值班门诊 - 获取
     * 获取医生随访计划
     */

    void getVisitPlantListByProject(int userId, OnResultCallback<List<DCDutyVisitPlantItem>> onResultCallback);


    /**
     * Returns one DCDutyVisitPlantItem keyed by doctorId. That is the same type
     * getVisitPlantListByProject returns as a list for a userId.
     */
    void getVisitPlantInfo(int doctorId, OnResultCallback<DCDutyVisitPlantItem> onResultCallback);


    /**
     * 值班门诊 - 更新
     * 更新医生随访计划
     */

    void updateVisitPlants(int userId, int plantId, String name, List<DCDutyVisitPlantTempItem> items, OnResultCallback<Void> onResultCallback);

    /**
     * 值班门诊 - 更新
     * 修改值班项目状态
     */
    void setDCProjectDutyState(int id, int state, OnResultCallback<Void> onResultCallback);

    /**
     * Reads one suggestion by id as DCSuggestionDetailInfo, with no paging.
     */
    void getDCSuggestionDetail(int id, OnResultCallback<DCSuggestionDetailInfo> onResultCallback);

    /**
     * Takes three ints: id, type and time. time is an int here and in createDCRoomOrder, while
     * that method's startTime and endTime are Strings.
     */
    void getDoctorTimeList(int id,int type,int time, OnResultCallback<List<DCCureTimeInfo>> onResultCallback);

    /**
     * Loads one project's DCProjectDetailsInfo by id. getProjectList in this interface returns the
     * lighter DCProjectInfo entries.
     */
    void getDCProjectDetails(int id, OnResultCallback<DCProjectDetailsInfo> onResultCallback);

    /**
     * Starts with three int ids (orderId, roomId, projectId), then detailInfo and an int time,
     * then six consecutive Strings from registerInfo to remark. The result uses
     * OutpatientReferralCallbackInfo, the same type createDCReferral returns.
     */
    void createDCRoomOrder(int orderId,int roomId, int projectId,String detailInfo,int time, String registerInfo,
                           String roomTitle,String roomDetail,String startTime,String endTime,String remark, OnResultCallback<OutpatientReferralCallbackInfo> onResultCallback);

}
