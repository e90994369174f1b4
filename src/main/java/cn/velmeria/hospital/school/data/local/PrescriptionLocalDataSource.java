/*
 * Covers the prescription workflow, from app and open ids through electronic signing and seals,
 * real-name checks, medicine and diagnosis lookups, prescriptions and their audit, visit plans and
 * order state. It fails each request at once through its callback with a null argument. Its
 * refresh and save methods are empty and the class has no fields, so nothing written through
 * saveDoctorInfo, saveProjectDetails, savePrescriptionDetail or savePreInquiryPatientInfo can be
 * read back through the matching get. No value obtained from one method here can feed another,
 * since none is ever produced.
 */
package cn.velmeria.hospital.school.data.local;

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
import cn.velmeria.hospital.school.data.PrescriptionDataSource;

import java.util.List;

public class PrescriptionLocalDataSource implements PrescriptionDataSource {
    /**
     * doctorId and hospitalId are not read, and the app id request fails for any pair, including
     * nulls.
     */
    @Override
    public void getPrescriptionAppid(String doctorId, String hospitalId, OnResultCallback<PreProjectAppIdInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getPrescripOpenId(String patientId, OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * No authorization level is produced; the Integer result never arrives and the failure carries
     * null.
     */
    @Override
    public void getPrescriptionMedicineAuth(OnResultCallback<Integer> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getElectronicSignState(OnResultCallback<ElectronicSignState> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * sealStyle and position are ignored, so no note is built for signing.
     */
    @Override
    public void getSignPrescriptionNote(String patientId, String rpid, int sealStyle, String position,
                                        OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The file at filePath is not opened or read, and the upload reports failure without touching
     * the file system.
     */
    @Override
    public void uploadPrescriptionNote(String patientId, String filePath, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Nothing is fetched from url and no local path is returned.
     */
    @Override
    public void downLoadPrescriptionNote(String patientId, String url, OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getPrescriptionSign(String patientId, String rpId, OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void realNameApply(OnResultCallback<Integer> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * dispatchType and projectData are not interpreted, and every combination fails.
     */
    @Override
    public void getRealNameVerifyAndApplyUrl(int dispatchType, String projectData,
                                             OnResultCallback<FDDVerifyResult> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getRealNameVerifyUrl(String projectData, OnResultCallback<FDDVerifyResult> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getRealNameVerifyState(OnResultCallback<FDDRealNameVerifyState> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * No seal is created and no identifier is returned.
     */
    @Override
    public void createDoctorSignSeal(OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * signPath is neither checked for existence nor uploaded.
     */
    @Override
    public void getUploadDoctorSignSealUrl(String signPath, OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getMedicineAuthState(OnResultCallback<PrescriptionApproveState> onResultCallback) {
        onResultCallback.onFail(null);

    }

    @Override
    public void getApplyRealNameDoctorInfo(int userId,
                                           OnResultCallback<PreApproveDoctorInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The picture list is not iterated, so an empty or null list fails the same as a full one.
     */
    @Override
    public void applyRealName(int userId, List<PreDoctorPictureListInfo> uploadUrl,
                              OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getMedicineList(String keywords, String hospitalId, String type,
                                OnResultCallback<List<PreMedicineItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The prescription rp is not validated or stored, so a later getPrescriptionDetail for it
     * still fails.
     */
    @Override
    public void addPrescription(String doctorId, PrescriptionDetails rp,
                                OnResultCallback<AddPrescriptionDetailsRebackInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Keywords, hospital and type are not used to filter, so no diagnosis list is produced.
     */
    @Override
    public void getClinicalDiagnosisList(String keywords, String hospitalId, String type,
                                         OnResultCallback<List<ClinicalDiagnosisItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * There is no cached prescription doctor, so refreshing changes nothing.
     */
    @Override
    public void refreshDoctorInfo() {

    }

    @Override
    public void getDoctorInfo(String openId, String appId, OnResultCallback<PrescriptionDoctor> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The doctor record keyed by openId is discarded, so getDoctorInfo with the same openId still
     * fails.
     */
    @Override
    public void saveDoctorInfo(String openId, PrescriptionDoctor doctorInfo) {

    }

    @Override
    public void prescripAuthApply(String openId, String appId, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }



    @Override
    public void refreshProjectDetail() {

    }

    @Override
    public void getProjectDetail(String hospitalId, String lettersAppId, OnResultCallback<PreProjectDetail> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The project detail is dropped rather than kept under hospitalId, so getProjectDetail keeps
     * failing.
     */
    @Override
    public void saveProjectDetails(String hospitalId, PreProjectDetail preProjectDetail) {

    }

    /**
     * Only a page index is taken, and any value, including 0 or a negative number, fails.
     */
    @Override
    public void getPrescriptionList(int pageIndex, OnResultCallback<List<PreProjectItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * auditState, paging and keyword are all ignored, so no list is filtered.
     */
    @Override
    public void getAuditPrescriptionList(int auditState, int pageIndex, int pageSize, String keyword,
                                         OnResultCallback<List<AuditPreProjectItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void refreshPrescriptionDetail() {

    }

    @Override
    public void getPrescriptionDetail(String hospitalId, String prescriptionId, OnResultCallback<PreCheckDetails> onResultCallback){
        onResultCallback.onFail(null);
    }

    /**
     * The detail is discarded, so getPrescriptionDetail for the same prescriptionId fails
     * regardless.
     */
    @Override
    public void savePrescriptionDetail(String prescriptionId, PreCheckDetails preCheckDetails) {

    }

    /**
     * The callback parameter has a different name here but receives the same null failure;
     * doctorId and time are not parsed.
     */
    @Override
    public void getVisitPlant(String doctorId, String time, OnResultCallback<List<DCDutyVisitPlantItem>> listOnResultCallback) {
        listOnResultCallback.onFail(null);
    }

    @Override
    public void getPreVisitPlantDetailsInfo(int planId, OnResultCallback<DCDutyVisitPlantItem> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * hospitalId is not used, and no quick plan records are returned.
     */
    @Override
    public void getQuickPreVisitPlanRecord(String hospitalId, OnResultCallback<List<DCDutyVisitPlantTempItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }





    /**
     * None of the five inputs changes any state, and the update fails at once without an order
     * state object.
     */
    @Override
    public void updatePrescriptionState(String prescriptionId, String patientId, int pollingId,
                                        int isMultipoint, String channel, OnResultCallback<PrescriptionOrderState> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * out_trade_no and the source, order, delivery and open-from codes are not read, so no order
     * state is returned.
     */
    @Override
    public void updatePrescriptionOrderState(String out_trade_no, int source, int orderState, int deliveryType,
                                             int openFrom, OnResultCallback<PrescriptionOrderState> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getLastPrescriptionDiagnosis(String patientId,
                                             OnResultCallback<PrescriptionDiagnosisState> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void refreshPreInquiryPatientInfo() {

    }

    /**
     * No patient info is looked up for patientId, and the neighbouring refresh and save methods
     * keep nothing either.
     */
    @Override
    public void getInquiryPreOpenIdRequester(String patientId, OnResultCallback<PreInquiryPatientInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getInquiryPreRpStateRequester(String patientId, OnResultCallback<List<PrescriptionDetails>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The inquiry patient info is discarded, so getInquiryPreOpenIdRequester still fails for that
     * patient.
     */
    @Override
    public void savePreInquiryPatientInfo(String patientId, PreInquiryPatientInfo preInquiryPatientInfo) {

    }

    /**
     * medicineId is not used, and no usage or frequency data is produced.
     */
    @Override
    public void getMedicineUseWayAndFrequency(String medicineId,
                                              OnResultCallback<UseWayAndFrequency> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
