/*
 * Declares the prescription workflow contract: get, save and refresh groups for patient, doctor,
 * detail and project data, medicine and diagnosis lookups, audit lists and state updates,
 * real-name and electronic-signature steps, visit plans, and creating and listing prescriptions.
 * Every method returns void and reports only through its callback. Many calls identify the doctor
 * by a String doctorId paired with a uin. getRealNameVerifyAndApplyUrl, getApplyRealNameDoctorInfo
 * and applyRealName instead take the doctor id as an int.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDRealNameVerifyState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.school.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDiagnosisState;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.school.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 处方模块数据仓库
 */
public interface PrescriptionDataSource extends BaseDataSource {

    // request save refresh
    void getInquiryPreRpStateRequester(String memberPatientid, OnResultCallback<List<PrescriptionDetails>> callback);

    /**
     * Looks up by an IM patient id, whereas savePreInquiryPatientInfo stores the same
     * PreInquiryPatientInfo type under a prescriptionId.
     */
    void getInquiryPreOpenIdRequester(String imPatientid, OnResultCallback<PreInquiryPatientInfo> callback);

    void refreshPreInquiryPatientInfo();

    void savePreInquiryPatientInfo(String prescriptionId, PreInquiryPatientInfo data);

    /**
     * Delivers a PrescriptionDoctor. saveDoctorInfo below stores that type by doctorId alone,
     * without the uin used here.
     */
    void getDoctorInfo(String doctorId, String uin, OnResultCallback<PrescriptionDoctor> callback);

    void refreshDoctorInfo();

    void saveDoctorInfo(String doctorId, PrescriptionDoctor data);

    void getMedicineAuthState(OnResultCallback<PrescriptionApproveState> callback);

    /**
     * Delivers an Integer, as getPrescriptionMedicineAuth does, so callers interpret a numeric
     * value rather than an entity.
     */
    void realNameApply(OnResultCallback<Integer> callback);

    /**
     * Fetches by doctorId and uin, but savePrescriptionDetail keys the same PreCheckDetails type
     * by prescriptionId.
     */
    void getPrescriptionDetail(String doctorId, String uin, OnResultCallback<PreCheckDetails> callback);

    void refreshPrescriptionDetail();

    void savePrescriptionDetail(String prescriptionId, PreCheckDetails data);

    void getMedicineList(String doctorId, String uin, String region, OnResultCallback<List<PreMedicineItem>> callback);

    void getMedicineUseWayAndFrequency(String dataId, OnResultCallback<UseWayAndFrequency> callback);

    void getClinicalDiagnosisList(String doctorId, String uin, String region, OnResultCallback<List<ClinicalDiagnosisItem>> callback);

    /**
     * Follows the same pairing as getPrescriptionDetail: it fetches by doctorId and uin, while
     * saveProjectDetails stores by prescriptionId.
     */
    void getProjectDetail(String doctorId, String uin, OnResultCallback<PreProjectDetail> callback);

    void refreshProjectDetail();

    void saveProjectDetails(String prescriptionId, PreProjectDetail data);

    void getAuditPrescriptionList(int page, int pageSize, int orderId, String doctorName, OnResultCallback<List<AuditPreProjectItem>> callback);

    /**
     * Takes orderId and prescriptionId as ints and identifies the doctor by a String id plus uin.
     * By contrast, updatePrescriptionOrderState keys by hospitalId and adds status and type.
     */
    void updatePrescriptionState(String doctorId, String uin, int orderId, int prescriptionId, String patientName,
                                 OnResultCallback<PrescriptionOrderState> callback);

    /**
     * Takes the doctor id as an int, while getRealNameVerifyUrl takes it as a String, so callers
     * holding one form must convert for the other.
     */
    void getRealNameVerifyAndApplyUrl(int doctorId, String appid, OnResultCallback<FDDVerifyResult> callback);

    void getRealNameVerifyUrl(String doctorId, OnResultCallback<FDDVerifyResult> callback);

    void getRealNameVerifyState(OnResultCallback<FDDRealNameVerifyState> callback);

    void prescripAuthApply(String doctorId, String uin, OnResultCallback<Void> callback);

    void createDoctorSignSeal(OnResultCallback<String> callback);

    void getUploadDoctorSignSealUrl(String doctorId, OnResultCallback<String> callback);

    void getElectronicSignState(OnResultCallback<ElectronicSignState> callback);

    void getApplyRealNameDoctorInfo(int doctorId, OnResultCallback<PreApproveDoctorInfo> callback);

    void applyRealName(int doctorId, List<PreDoctorPictureListInfo> pictureListInfos, OnResultCallback<Void> callback);

    void getPrescriptionSign(String patientid, String hospitalId, OnResultCallback<String> callback);

    void getVisitPlant(String doctorId, String imPatientId, OnResultCallback<List<DCDutyVisitPlantItem>> callback);

    void getQuickPreVisitPlanRecord(String doctorId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback);

    void getLastPrescriptionDiagnosis(String doctorId, OnResultCallback<PrescriptionDiagnosisState> callback);

    void getPreVisitPlantDetailsInfo(int planId, OnResultCallback<DCDutyVisitPlantItem> callback);

    void getPrescripOpenId(String patientId, OnResultCallback<String> callback);

    /**
     * The date is passed as a String, so its format is agreed between caller and implementation,
     * not checked by this signature.
     */
    void getSignPrescriptionNote(String doctorId, String uin, int prescriptionId, String date, OnResultCallback<String> callback);

    void getPrescriptionMedicineAuth(OnResultCallback<Integer> callback);

    void downLoadPrescriptionNote(String doctorId, String uin, OnResultCallback<String> callback);

    void uploadPrescriptionNote(String doctorId, String uin, OnResultCallback<Void> callback);

    void getPrescriptionAppid(String patientid, String doctorId, OnResultCallback<PreProjectAppIdInfo> callback);

    /**
     * Sends the full PrescriptionDetails entity with a String patientId. The response is a
     * different type, AddPrescriptionDetailsRebackInfo.
     */
    void addPrescription(String patientId, PrescriptionDetails data,
                         OnResultCallback<AddPrescriptionDetailsRebackInfo> callback);

    /**
     * Takes only a page number with no size, unlike getAuditPrescriptionList, which also passes
     * pageSize and filters.
     */
    void getPrescriptionList(int page, OnResultCallback<List<PreProjectItem>> callback);

    /**
     * Status and type are raw ints, so callers must supply the values the implementation expects
     * for each.
     */
    void updatePrescriptionOrderState(String hospitalId, int orderId, int status, int prescriptionId, int type,
                                      OnResultCallback<PrescriptionOrderState> callback);

}
