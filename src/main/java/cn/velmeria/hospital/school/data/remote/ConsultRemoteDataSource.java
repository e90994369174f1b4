/*
 * Implements the consultation data source as a thin adapter over remote requesters for appointment
 * lists, single appointments, patients, diagnoses, remarks, materials and statistics. Each
 * fetching or acting method creates a new requester around the caller's callback, copies its
 * arguments in through setters, sometimes adds fixed values, and fires it with start() or
 * doPost(). The outcome arrives later, and only through that callback. The save and refresh
 * members have empty bodies, so nothing fetched is kept here and repeated gets each build a fresh
 * request. With no fields, the methods share no state and need no call order.
 */
package cn.velmeria.hospital.school.data.remote;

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
import cn.velmeria.hospital.school.core.requests.appointment.AppointmentByIdRequester;
import cn.velmeria.hospital.school.core.requests.appointment.AppointmentListByDoctorRequester;
import cn.velmeria.hospital.school.core.requests.appointment.AppointmentOrderRequester;
import cn.velmeria.hospital.school.core.requests.appointment.AuxiliaryMaterialRequester;
import cn.velmeria.hospital.school.core.requests.appointment.DeleteConsultPicRequester;
import cn.velmeria.hospital.school.core.requests.appointment.DeleteMaterialRequest;
import cn.velmeria.hospital.school.core.requests.appointment.FinishAppointRequester;
import cn.velmeria.hospital.school.core.requests.appointment.GetAssessInfoRequester;
import cn.velmeria.hospital.school.core.requests.appointment.LaunchConsultRequester;
import cn.velmeria.hospital.school.core.requests.appointment.ScheduleAppointmentRequester;
import cn.velmeria.hospital.school.core.requests.appointment.ScheduleServiceRequester;
import cn.velmeria.hospital.school.core.requests.appointment.ScreenAppointmentRequester;
import cn.velmeria.hospital.school.core.requests.appointment.UserRecordRequester;
import cn.velmeria.hospital.school.core.requests.config.PatientBaseRequester;
import cn.velmeria.hospital.school.core.requests.consult.AddRemarkRequester;
import cn.velmeria.hospital.school.core.requests.consult.CaseRemarkRequester;
import cn.velmeria.hospital.school.core.requests.consult.UploadMaterialMakeSureRequest;
import cn.velmeria.hospital.school.core.requests.consult.UploadMaterialRequest;
import cn.velmeria.hospital.school.core.requests.consult.record.BindRecordRequest;
import cn.velmeria.hospital.school.core.requests.consult.record.DoctorDiagnosisRequester;
import cn.velmeria.hospital.school.core.requests.consult.record.IssueDIagnosisRequester;
import cn.velmeria.hospital.school.core.requests.consult.record.RelateRecordRequester;
import cn.velmeria.hospital.school.core.requests.doctor.AppointmentStatisticDataRequester;
import cn.velmeria.hospital.school.core.requests.im.GetChatGroupListRequester;
import cn.velmeria.hospital.school.data.ConsultDataSource;

import java.util.List;

/**
 * {@link ConsultDataSource} 的远程实现
 */
public class ConsultRemoteDataSource implements ConsultDataSource {

    /**
     * Forwards eleven filter and paging arguments one-for-one to a screening requester. statNum
     * and receiveStatNum arrive as Strings and are passed on without parsing, and keyWords is
     * passed as given.
     */
    @Override
    public void getAppointmentList(int doctorId, int promoter, int scheduingType, int serviceType, String statNum,
                                   String receiveStatNum, int recure, String keyWords, int symbol, int pageSize,
                                   int sameDep, OnResultCallback<List<AppointmentItemInfo>> callback) {
        ScreenAppointmentRequester requester = new ScreenAppointmentRequester(callback);
        requester.setDoctorId(doctorId);
        // isSale is not a parameter: every request built by this method carries the fixed value 0.
        requester.setIsSale(0);
        requester.setPromoter(promoter);
        requester.setScheduingType(scheduingType);
        requester.setServiceType(serviceType);
        requester.setStatNum(statNum);
        requester.setReceiveStatNum(receiveStatNum);
        requester.setRecure(recure);
        requester.setKeyWords(keyWords);
        requester.setSymbol(symbol);
        requester.setPageSize(pageSize);
        requester.setSameDep(sameDep);
        requester.doPost();
    }

    /**
     * Empty, as are all save and refresh members in this class; no appointment data is held here
     * to refresh.
     */
    @Override
    public void refreshAppointment() {
    }

    @Override
    public void saveAppointment(int pageIndex, AppointmentInfo appointmentInfo) {
    }

    @Override
    public void getAppointmentIMList(String status, int mode, int groupMarkId, String groupDt, int pageSize,
                                     int orderType, String groupKey, OnResultCallback<ChatGroupList> callback) {
        // The chat-group filters and page size are set through setters, and the request is then
        // fired once with doPost().
        GetChatGroupListRequester requester = new GetChatGroupListRequester(callback);
        requester.setStatus(status);
        requester.setMode(mode);
        requester.setPageSize(pageSize);
        requester.setOrderType(orderType);
        requester.setGroupDt(groupDt);
        requester.setGroupMarkId(groupMarkId);
        requester.doPost();
    }

    @Override
    public void createNewConsult(FormForConsult formForConsult, OnResultCallback<LaunchConsultInfo> callback) {
        LaunchConsultRequester requester = new LaunchConsultRequester(callback);
        // The whole form object is handed over as it is; this method reads none of its fields.
        requester.setFormForConsult(formForConsult);
        requester.start();
    }

    @Override
    public void bindRecord(int appointmentId, String relationIds, OnResultCallback<String> callback) {
        BindRecordRequest requester = new BindRecordRequest(callback);
        // relationIds is a single String passed through unparsed, and the callback receives a
        // String result.
        requester.setAppointmentId(appointmentId);
        requester.setRelationIds(relationIds);
        requester.start();
    }

    @Override
    public void getAppointmentListByPatientId(int userNumId, int symbol, int pageSize,
                                              OnResultCallback<List<AppointmentItemForSelectInfo>> callback) {
        UserRecordRequester requester = new UserRecordRequester(callback);
        requester.setUserNumId(userNumId);
        // userType is fixed to 1 for lookups by patient id, so the caller can't change it; only
        // the id, symbol and page size vary.
        requester.setUserType(1);
        requester.setSymbol(symbol);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getScheduleAppointIDs(int scheduingId, int symbol, int pageSize,
                                      OnResultCallback<List<Integer>> callback) {
        ScheduleAppointmentRequester requester = new ScheduleAppointmentRequester(callback);
        // Delivers a list of Integer values for the given schedule through the callback; symbol
        // and pageSize are passed as given.
        requester.setScheduingId(scheduingId);
        requester.setSymbol(symbol);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getAppointmentInfo(int appointmentId, OnResultCallback<AppointmentInfo> callback) {
        // A single appointment is fetched by id with doPost(), while the patient lookup below uses
        // start().
        AppointmentByIdRequester requester = new AppointmentByIdRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.doPost();
    }

    @Override
    public void getPatientInfo(int appointmentId, OnResultCallback<PatientInfo> callback) {
        PatientBaseRequester requester = new PatientBaseRequester(callback);
        // As in the common source's function-list call, the token is the literal "0", and only the
        // appointment id comes from the caller.
        requester.setToken("0");
        requester.setAppointmentId(appointmentId);
        requester.start();
    }

    /**
     * No-op: the patient info is not stored, so a later getPatientInfo issues a new request.
     */
    @Override
    public void savePatientInfo(int appointmentId, PatientInfo patientInfo) {
    }

    @Override
    public void refreshPatientInfo() {
    }

    @Override
    public void getAppointmentStatisticsData(int doctorId, int filterType, String filterDate,
                                             OnResultCallback<AppointmentStatisticDataInfo> callback) {
        AppointmentStatisticDataRequester requester = new AppointmentStatisticDataRequester(callback);
        // filterDate stays a String; no date parsing or format check is done at this layer.
        requester.setDoctorId(doctorId);
        requester.setFilterType(filterType);
        requester.setFilterDate(filterDate);
        requester.start();
    }

    @Override
    public void getAppointmentListByFilterAndDate(int doctorId, int filterType, String datetime, int promoter,
                                                  int scheduingType, OnResultCallback<AppointRelateInfo> callback) {
        // Takes the same doctorId and filterType as the statistics call, plus datetime, promoter
        // and scheduling type. The result is one AppointRelateInfo rather than a list.
        AppointmentListByDoctorRequester requester = new AppointmentListByDoctorRequester(callback);
        requester.setDoctorId(doctorId);
        requester.setFilterType(filterType);
        requester.setDatetime(datetime);
        requester.setPromoter(promoter);
        requester.setScheduingType(scheduingType);
        requester.start();
    }

    @Override
    public void getAppointmentOrder(int appointmentId, OnResultCallback<AppointmentOrderInfo> callback) {
        // The order is looked up by appointment id alone, with start().
        AppointmentOrderRequester requester = new AppointmentOrderRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.start();
    }

    @Override
    public void refreshAppointmentOrderInfo() {
    }

    @Override
    public void saveAppointmentOrder(int appointmentId, AppointmentOrderInfo appoOrderInfo) {
    }

    @Override
    public void getRelateAppointmentList(int appointmentId, OnResultCallback<List<AppointmentItemForRelateInfo>> callback) {
        // These three lookups by appointment id (related records, doctor diagnosis, case remarks)
        // each set only the id and use doPost().
        RelateRecordRequester requester = new RelateRecordRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.doPost();
    }

    @Override
    public void getDoctorDiagnosis(int appointmentId, OnResultCallback<DoctorDiagnosisInfo> callback) {
        DoctorDiagnosisRequester requester = new DoctorDiagnosisRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.doPost();
    }

    @Override
    public void getCaseRemarks(int appointmentId, OnResultCallback<List<CaseRemarkInfo>> callback) {
        CaseRemarkRequester requester = new CaseRemarkRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.doPost();
    }

    @Override
    public void addNewRemark(int appointmentId, int roleId, String remark, OnResultCallback<Void> callback) {
        AddRemarkRequester requester = new AddRemarkRequester(callback);
        requester.setAppointmentId(appointmentId);
        // roleId is sent as the requester's userType; the name changes but the value is passed
        // unchanged.
        requester.setUserType(roleId);
        requester.setRemarkDesc(remark);
        requester.doPost();
    }

    @Override
    public void getAuxiliaryAssistExamine(int appointmentId, OnResultCallback<AuxiliaryMaterialResult> callback) {
        // The auxiliary exam material is fetched by appointment id, and its save and refresh
        // counterparts below do nothing.
        AuxiliaryMaterialRequester requester = new AuxiliaryMaterialRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.doPost();
    }

    @Override
    public void refreshAuxiliaryAssistExamine() {
    }

    @Override
    public void saveAuxiliaryAssistExamine(int appointmentId, AuxiliaryMaterialResult auxiliaryMaterialResult) {
    }

    @Override
    public void deleteConsultPic(int appointmentId, String picturePath, OnResultCallback<Void> callback) {
        // The picture path is stored as the requester's diagnosisPicture, next to the appointment
        // id.
        DeleteConsultPicRequester requester = new DeleteConsultPicRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.setDiagnosisPicture(picturePath);
        requester.start();
    }

    @Override
    public void deleteMaterial(int appointmentId, int materialId, String materialPic,
                               OnResultCallback<String> callback) {
        // The material to delete is named by its id and its picture, together with the
        // appointment; the callback receives a String.
        DeleteMaterialRequest request = new DeleteMaterialRequest(callback);
        request.setAppointmentId(appointmentId);
        request.setMaterialId(materialId);
        request.setMaterialPic(materialPic);
        request.doPost();
    }

    @Override
    public void finishAppoint(int appointmentId, int statNum, OnResultCallback<Integer> callback) {
        // statNum is an int here, unlike the String statNum filter of getAppointmentList, and the
        // callback receives an Integer.
        FinishAppointRequester requester = new FinishAppointRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.setStatNum(statNum);
        requester.start();
    }

    @Override
    public void getAssessInfo(int orderId, int attDocId, OnResultCallback<AssessInfo> callback) {
        // The lookup uses the order id and the attending doctor id, not the appointment id.
        GetAssessInfoRequester requester = new GetAssessInfoRequester(callback);
        requester.setOrderId(orderId);
        requester.setAttDocId(attDocId);
        requester.start();
    }

    @Override
    public void getScheduleService(int scheduingId, OnResultCallback<ScheduleOrImageInfo> callback) {
        // The schedule's service or image info is fetched by scheduling id with doPost().
        ScheduleServiceRequester requester = new ScheduleServiceRequester(callback);
        requester.setScheduingId(scheduingId);
        requester.doPost();
    }

    @Override
    public void issueDiagnosis(int appointmentId, int doctorId, String recureDt,
                               List<UploadDiagnosisInfo> uploadDiagnosisInfoList, OnResultCallback<Void> callback) {
        // The diagnosis list reference is handed over as it is, with no copy or check, so an empty
        // list is passed like any other; recureDt stays a String.
        IssueDIagnosisRequester requester = new IssueDIagnosisRequester(callback);
        requester.setAppointmentId(appointmentId);
        requester.setDoctorId(doctorId);
        requester.setRecureDt(recureDt);
        requester.setDiagnosisInfoList(uploadDiagnosisInfoList);
        requester.start();
    }

    @Override
    public void uploadMaterialConfirm(int userId, int appointmentId, String materialPic, int uploadType,
                                      int checkState, OnResultCallback<Integer> callback) {
        // Userid, appointment, picture, upload type and check state are all passed unchanged, and
        // the callback receives an Integer.
        UploadMaterialMakeSureRequest request = new UploadMaterialMakeSureRequest(callback);
        request.setAppointmentId(appointmentId);
        request.setMaterialPic(materialPic);
        request.setUserId(userId);
        request.setUploadType(uploadType);
        request.setCheckState(checkState);
        request.start();
    }

    @Override
    public void uploadMaterial(int appointmentId, int materialId, String materialPic, String materialDt, int recureNum,
                               int docUserId, OnResultCallback<String> callback) {
        // Six values go to the upload requester unchanged: recureNum and docUserId are ints, while
        // materialDt stays a String. The callback receives a String.
        UploadMaterialRequest request = new UploadMaterialRequest(callback);
        request.setAppointmentId(appointmentId);
        request.setMaterialId(materialId);
        request.setMaterialDt(materialDt);
        request.setRecureNum(recureNum);
        request.setMaterialPic(materialPic);
        request.setDocUserId(docUserId);
        request.start();
    }
}
