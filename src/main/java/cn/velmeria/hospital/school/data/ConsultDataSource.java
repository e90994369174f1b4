/*
 * Declares consultation operations: open and finished consultation lists, patient details, upload
 * catalogs and material files, orders, assessments, schedules, remarks, diagnoses, statistics and
 * chat groups. Four datasets (appointment info, patient info, the auxiliary material catalog and
 * appointment orders) each pair a callback getter with callback-less save and refresh methods.
 * saveAppointment and saveAppointmentOrder also take an int clearFlag. The save methods are keyed
 * by userId or doctorId, while getPatientInfo and getAppointmentOrder take an appointId. Material
 * upload is split into uploadMaterial, which returns a String, and uploadMaterialConfirm, which
 * takes the fileId, path and size and returns an Integer.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.school.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.school.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.school.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.school.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.school.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * Identity is passed explicitly on each call as doctorId or userId, not held by the data source.
 * Argument order is not uniform. getAppointmentListByFilterAndDate puts date and appointId between
 * pageNo and pageSize. Because these are ints, a misordered call still compiles.
 */
public interface ConsultDataSource extends BaseDataSource {

    /**
     * 查询未完成会诊
     */
    void getAppointmentList(int doctorId, int pageNo, int pageSize, int orderId, String startDate, String endDate, int patientType,
                            String keyword, int sortType, int consultFilterId, int departmentFilterId, OnResultCallback<List<AppointmentItemInfo>> onResultCallback);

    /**
     * Takes only a patient's userId and paging, with none of getAppointmentList's filters. Results
     * are the lighter AppointmentItemForSelectInfo items.
     */
    void getAppointmentListByPatientId(int userId, int pageNo, int pageSize, OnResultCallback<List<AppointmentItemForSelectInfo>> onResultCallback);

    /**
     * 刷新预约订单数据
     */
    void refreshAppointment();

    /**
     * 保存预约订单信息
     */
    void saveAppointment(int clearFlag, AppointmentInfo info);

    /**
     * 获取预约订单信息
     */
    void getAppointmentInfo(int userId, OnResultCallback<AppointmentInfo> onResultCallback);

    /**
     * 查询已完成会诊
     */
    void getAppointmentListByFilterAndDate(int doctorId, int pageNo, String date, int appointId, int pageSize, OnResultCallback<AppointRelateInfo> onResultCallback);

    /**
     * 查询已关联病历
     */
    void getRelateAppointmentList(int doctorId, OnResultCallback<List<AppointmentItemForRelateInfo>> onResultCallback);

    /**
     * 保存就诊人信息
     */
    void savePatientInfo(int userId, PatientInfo patientInfo);

    /**
     * 获取就诊人信息
     */
    void getPatientInfo(int appointId, OnResultCallback<PatientInfo> onResultCallback);

    /**
     * 刷新就诊人信息
     */
    void refreshPatientInfo();

    /**
     * 获取上传资料目录
     */
    void getAuxiliaryAssistExamine(int appointId, OnResultCallback<AuxiliaryMaterialResult> onResultCallback);

    /**
     * 保存甑选资料目录
     */
    void saveAuxiliaryAssistExamine(int doctorId, AuxiliaryMaterialResult info);

    /**
     * 刷新甑选资料目录
     */
    void refreshAuxiliaryAssistExamine();

    /**
     * 上传专家门诊资料
     */
    void uploadMaterial(int appointId, int fileType, String fileName, String localPath, int fileSize, int doctorId, OnResultCallback<String> onResultCallback);

    /**
     * 资料上传确认
     */
    void uploadMaterialConfirm(int appointId, int fileId, String path, int fileSize, int doctorId, OnResultCallback<Integer> onResultCallback);

    /**
     * 资料删除
     */
    void deleteMaterial(int appointId, int fileId, String fileName, OnResultCallback<String> onResultCallback);

    /**
     * 创建订单
     */
    void createNewConsult(FormForConsult formForConsult, OnResultCallback<LaunchConsultInfo> onResultCallback);

    /**
     * 获取关联订单
     */
    void getAppointmentOrder(int appointId, OnResultCallback<AppointmentOrderInfo> onResultCallback);

    /**
     * 刷新关联订单数据
     */
    void refreshAppointmentOrderInfo();

    /**
     * 保存关联订单
     */
    void saveAppointmentOrder(int clearFlag, AppointmentOrderInfo info);

    /**
     * 获取评估信息
     */
    void getAssessInfo(int appointId, int doctorId, OnResultCallback<AssessInfo> onResultCallback);

    /**
     * 排班图像服务——》排班、初诊、复诊、病例编号
     */
    void getScheduleService(int doctorId, OnResultCallback<ScheduleOrImageInfo> onResultCallback);

    /**
     * 排班、图像服务态
     */
    void getScheduleAppointIDs(int userId, int type, int orderType, OnResultCallback<List<Integer>> onResultCallback);

    /**
     * 新建备注
     */
    void addNewRemark(int appointId, int doctorId, String content, OnResultCallback<Void> onResultCallback);

    /**
     * 获取会诊的备注列表
     */
    void getCaseRemarks(int appointId, OnResultCallback<List<CaseRemarkInfo>> onResultCallback);

    /**
     * 绑定病历
     */
    void bindRecord(int userId, String caseId, OnResultCallback<String> onResultCallback);

    /**
     * 获取推会诊结论
     */
    void getDoctorDiagnosis(int userId, OnResultCallback<DoctorDiagnosisInfo> onResultCallback);

    /**
     * 发布诊疗意见
     */
    void issueDiagnosis(int userId, int adviceNo, String advice, List<UploadDiagnosisInfo> infos, OnResultCallback<Void> onResultCallback);

    /**
     * 结束会诊
     */
    void finishAppoint(int userId, int appointId, OnResultCallback<Integer> onResultCallback);

    /**
     * year is an int but month is a String. The result arrives as a single
     * AppointmentStatisticDataInfo.
     */
    void getAppointmentStatisticsData(int userId, int year, String month, OnResultCallback<AppointmentStatisticDataInfo> onResultCallback);

    /**
     * pageSize comes before pageNo here, the reverse of most paged calls in this interface.
     * groupType and filter are Strings, while appointId and patientId are ints. The result is one
     * ChatGroupList, not a List.
     */
    void getAppointmentIMList(String keyword, int pageSize, int pageNo, String groupType, int appointId, int patientId, String filter, OnResultCallback<ChatGroupList> onResultCallback);

    /**
     * 删除图片
     */
    void deleteConsultPic(int userId, String url, OnResultCallback<Void> onResultCallback);

}
