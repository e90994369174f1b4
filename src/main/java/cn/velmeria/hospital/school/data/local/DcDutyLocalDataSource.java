/*
 * Fulfils the DcDutyDataSource contract for duty-clinic data with no local storage. Most methods
 * taking an OnResultCallback call onFail(null) at once on the caller's thread.
 * setDCAdviceEditState reports through listener.onError with the result of failResult() instead.
 * refreshDCOrderDetail and saveDCOrderDetail do nothing, so nothing written here can later be read
 * back.
 */
package cn.velmeria.hospital.school.data.local;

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
import cn.velmeria.hospital.school.data.DcDutyDataSource;

import java.util.List;

public class DcDutyLocalDataSource implements DcDutyDataSource {

    @Override
    public void setDCAdviceEditState(int editType, int adviceId, OnResultListener<DCAdviceEditorInfo> listener) {
        // This method uses the OnResultListener style, so the failure goes through onError with a
        // failResult() object rather than a null onFail.
        listener.onError(failResult());
    }

    @Override
    public void setDCOrderTempState(int orderId, int orderState, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void setDCProjectDutyState(int doctorId, int dutyState, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    /**
     * None of the patient or diagnosis fields are validated or kept; no room order is created and
     * no OutpatientReferralCallbackInfo is produced.
     */
    @Override
    public void createDCRoomOrder(int doctorId, int hospitalId, int dutyId, String name, int sex, String idno, String tel, String mcNo, String organName,
                                  String diagName, String content, OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        callback.onFail(null);
    }

    /**
     * No order detail is cached here, so there is nothing to refresh.
     */
    @Override
    public void refreshDCOrderDetail() {

    }

    @Override
    public void getDCOrderDetail(int orderId, OnResultCallback<DCOrderDetailInfo> callback) {
        // Because saveDCOrderDetail below keeps nothing, there is never a stored detail to return;
        // the lookup fails for any orderId.
        callback.onFail(null);
    }

    /**
     * Discards the detail it receives, so a later getDCOrderDetail for the same orderId still
     * fails.
     */
    @Override
    public void saveDCOrderDetail(int orderId, DCOrderDetailInfo data) {

    }

    @Override
    public void getDoctorList(int dutyId, int type, int page, OnResultCallback<List<DCProjectDoctorListInfo>> callback) {
        // Paging arguments such as page are not read, so page 1 and page 5 fail alike.
        callback.onFail(null);
    }

    @Override
    public void getProjectList(int type, String mcTimeFilter, OnResultCallback<List<DCProjectInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDoctorTimeList(int hospitalId, int doctorId, int type, OnResultCallback<List<DCCureTimeInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getPatientList(int doctorId, int dutyType, int mcStatus, int page, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void searchPatientList(int dutyId, int mcStatus, int type, String searchStr, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        // An empty or null searchStr is not checked; the search fails before any matching takes
        // place.
        callback.onFail(null);
    }

    @Override
    public void getPatientInfoByMedicalId(int medicalId, OnResultCallback<DCDutyPatientItemInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void updatePatientDataState(int medicalId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void updateMedicalData(int doctorId, int medicalId, String doctorNotes, int prescriptionType, int followupType, List<DCDutyPrognoteDataInfo> prognote, OnResultCallback<Void> callback) {
        // The notes, prescription and follow-up types and the prognote list are not written
        // anywhere, so the update fails with nothing changed.
        callback.onFail(null);
    }

    @Override
    public void deleteMedicalData(int groupId, int mcId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDCRoomMedicalList(int doctorId, OnResultCallback<List<DCMedicalInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDCDefaultDrugList(OnResultCallback<List<DCDrugInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDCReferralDetail(int collectId, OnResultCallback<DCReferralDetailInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void submitDCReferral(int doctorId, int hospitalId, int id, String name, String mcNo, String idno, int sex, int age, String hisLabelNo, String organCode,
                                 String organName, String examContent, int deliver, int patientAge, String patientMobile, String patientName,
                                 List<DCInspectInfo> orderList, OnResultCallback<Void> callback) {
        // The referral and its orderList are discarded, so no partial submission is recorded
        // locally.
        callback.onFail(null);
    }

    @Override
    public void getDepartmentReferralList(int departmentCode, int hospitalId, int deliverOrg, int page, OnResultCallback<List<OutpatientReferralInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void createDCReferral(int doctorId, int dutyId, int hospitalId, String name, int sex, String idno, String tel, String mcNo, String diagname, String content, int deliverType, int orderType,
                                 String organName, String organCode, List<DCInspectInfo> itemList, String mcStartDt, String orderName, OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void createDCPatient(String name, String idno, int sex, int doctorId, int dutyId, String tel, String weight, OnResultCallback<Void> callback) {
        // No local patient row is created, so later patient lookups here still fail.
        callback.onFail(null);
    }

    @Override
    public void submitDCSuggestion(int collectId, int doctorId, int hospitalId, String name, String mcNo, int sex, int age, String organCode, String organName, String diagCode,
                                   String diagName, String content, List<DCDrugInfo> medicinalList, List<DCInspectInfo> orderList, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDCDefaultInspecList(OnResultCallback<List<DCInspectInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDCSuggestionDetail(int collectId, OnResultCallback<DCSuggestionDetailInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getRoomPatientList(int areaId, OnResultCallback<List<DCDutyRoomPatientItem>> callback) {
        callback.onFail(null);
    }

    @Override
    public void updateRoomPatient(int doctorId, int mcId, String patientName, String mobile, int auditState, int sex, String idno, String weight, List<DCDutyRoomPatientMedical> patientList, OnResultCallback<String> callback) {
        // auditState and the patientList entries are ignored, and the String result the callback
        // expects is never produced.
        callback.onFail(null);
    }

    @Override
    public void updateRoomCallRecording(int doctorId, int dutyType, int mcId, int status, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void sendMsgForIssueAndSuggest(int showType, int mcId, OnResultCallback<Void> callback) {
        // No message is sent or queued locally; the failure is reported at once whatever showType
        // is.
        callback.onFail(null);
    }

    @Override
    public void sendCommendMsg(int isRemind, String config, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitPlantListByProject(int mcId, OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitPlantInfo(int templateId, OnResultCallback<DCDutyVisitPlantItem> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitPlantListByMedical(int mcId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        callback.onFail(null);
    }

    @Override
    public void updateVisitPlants(int rangeType, int mcId, String content, List<DCDutyVisitPlantTempItem> itemList, OnResultCallback<Void> callback) {
        // The plan content and itemList are not stored, so getVisitPlantListByMedical keeps
        // failing for the same mcId.
        callback.onFail(null);
    }

    @Override
    public void getDiseaseListInfo(int doctorId, OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDiseaseInfo(int mcId, OnResultCallback<DCDutyPatientDiseaseItemInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getScreeningPatientList(int dutyId, int patientId, int page, int pageNum, OnResultCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getScreeningPatientDetails(int screeningId, int quesflag, OnResultCallback<DCDutyScreeningPatientItemInfo> callback) {
        // quesflag has no effect here; the details fail for every screeningId.
        callback.onFail(null);
    }

    @Override
    public void getFollowupList(int visitId, OnResultCallback<List<DCFollowUpTemplateInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDifficultProblemsList(int mcId, OnResultCallback<List<DCDutyDifficultProblemsInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void updateAnswersToQuestions(int isUploadAttachment, String mobileAnswer, OnResultCallback<Void> callback) {
        // Answers are not saved and no attachment is uploaded, whatever isUploadAttachment holds.
        callback.onFail(null);
    }

    @Override
    public void getDCProjectDetails(int dutyId, OnResultCallback<DCProjectDetailsInfo> callback) {}
}
