/*
 * Implements PrescriptionDataSource as a thin layer over network requesters. Each method builds a
 * fresh requester bound to the caller's OnResultCallback, copies its arguments onto it through
 * setters and then calls start(). Every method is void, so results and failures reach the caller
 * only through that callback. The class has no fields, so calls share no state and leave nothing
 * behind for later calls. Most arguments pass through unchanged. The exceptions are the
 * picture-list conversion in applyRealName, the fixed role in getPrescripOpenId, and the fixed age
 * unit and converted delivery type in addPrescription.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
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
import cn.velmeria.hospital.school.core.requests.prescription.AuditPrescriptionListGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.ClinicalDiagnosisListGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDDoctorSignSealGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDElectronicSignGetStateRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDPrescriptionNoteSignManualRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDPrescriptionNoteUploadRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDPrescriptionNoteuploadUrlGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDPrescriptionSignUrlGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDRealNameCertificateApplyRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDRealNameVerifyAndRegisterUrlGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDRealNameVerifyStateGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDRealNameVerifyUrlGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.FDDSignSealUploadRequester;
import cn.velmeria.hospital.school.core.requests.prescription.GetInquiryPreOpenIdRequester;
import cn.velmeria.hospital.school.core.requests.prescription.GetInquiryPreRpStateRequester;
import cn.velmeria.hospital.school.core.requests.prescription.GetQuickPreVisitPlanRecordRequest;
import cn.velmeria.hospital.school.core.requests.prescription.MedicineListGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.MedicineUseWayAndFrequencyGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PreProjectAppIdGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PreProjectDetailGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescripApplyAuthRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescripOpenIdGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionAddRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionApproveDoctorInfoRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionApproveRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionApproveStateGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionDetailGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionDoctorGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionLastDiagnosisGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionListGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionMedicineAuthGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.PrescriptionVisitPlanGetRequester;
import cn.velmeria.hospital.school.core.requests.prescription.UpdatePrescriptionOrderStateRequester;
import cn.velmeria.hospital.school.core.requests.prescription.UpdatePrescriptionStateRequester;
import cn.velmeria.hospital.school.data.PrescriptionDataSource;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * Has no fields. Each call allocates its own requester, so one call's parameters never carry over
 * into another call's request.
 */
public class PrescriptionRemoteDataSource implements PrescriptionDataSource {
    @Override
    public void getPrescriptionAppid(String ItemId, String channelNo, OnResultCallback<PreProjectAppIdInfo> callback) {
        // ItemId and channelNo are forwarded exactly as given, with no null or empty checks. The
        // PreProjectAppIdInfo result is delivered through callback.
        PreProjectAppIdGetRequester requester = new PreProjectAppIdGetRequester(callback);
        requester.setItemId(ItemId);
        requester.setChannelNo(channelNo);
        requester.start();
    }

    @Override
    public void getPrescripOpenId(String appId, OnResultCallback<String> callback) {
        PrescripOpenIdGetRequester requester = new PrescripOpenIdGetRequester(callback);
        requester.setAppId(appId);
        // The role is fixed at 1 for every call made through this class, so callers cannot ask for
        // an open id under any other role. A different role would have to be set here.
        requester.setRole(1);
        requester.start();
    }

    @Override
    public void getPrescriptionMedicineAuth(OnResultCallback<Integer> callback) {
        // Takes no arguments, so the request carries only what the requester itself supplies. The
        // Integer result comes back through callback.
        new PrescriptionMedicineAuthGetRequester(callback).start();
    }

    @Override
    public void getElectronicSignState(OnResultCallback<ElectronicSignState> callback) {
        // Same no-argument pattern. The ElectronicSignState reaches the caller only through
        // callback.
        new FDDElectronicSignGetStateRequester(callback).start();
    }

    @Override
    public void getSignPrescriptionNote(String openId, String rpNo, int type, String withReturnUrl, OnResultCallback<String> callback) {
        // All four inputs are set before start(), so the request carries them. withReturnUrl is
        // forwarded unchanged as the return URL, and the resulting String arrives through
        // callback.
        FDDPrescriptionNoteSignManualRequester requester= new FDDPrescriptionNoteSignManualRequester(callback);
        requester.setOpenId(openId);
        requester.setRpNo(rpNo);
        requester.setReturnUrl(withReturnUrl);
        requester.setType(type);
        requester.start();
    }

    @Override
    public void uploadPrescriptionNote(String rpNo, String base64Str, OnResultCallback<Void> callback) {
        // base64Str is handed to the requester's doc-url setter and paired with rpNo. Because the
        // callback type is Void, the caller learns only whether the upload succeeded or failed.
        FDDPrescriptionNoteUploadRequester requester= new FDDPrescriptionNoteUploadRequester(callback);
        requester.setDocUrl(base64Str);
        requester.setRpNo(rpNo);
        requester.start();
    }

    @Override
    public void downLoadPrescriptionNote(String openId, String rpNo, OnResultCallback<String> callback) {
        // Sends openId and rpNo. The String result is passed back through callback.
        FDDPrescriptionNoteuploadUrlGetRequester requester= new FDDPrescriptionNoteuploadUrlGetRequester(callback);
        requester.setOpenId(openId);
        requester.setRpNo(rpNo);
        requester.start();
    }

    @Override
    public void getPrescriptionSign(String openId, String docId, OnResultCallback<String> callback) {
        FDDPrescriptionSignUrlGetRequester requester= new FDDPrescriptionSignUrlGetRequester(callback);
        requester.setOpenId(openId);
        requester.setRpNo(docId);
        requester.start();
    }

    @Override
    public void realNameApply(OnResultCallback<Integer> callback) {
        // No inputs. The Integer result is delivered via callback.
        new FDDRealNameCertificateApplyRequester(callback).start();
    }

    @Override
    public void getRealNameVerifyAndApplyUrl(int from, String withReturnUrl, OnResultCallback<FDDVerifyResult> callback) {
        FDDRealNameVerifyAndRegisterUrlGetRequester requester= new FDDRealNameVerifyAndRegisterUrlGetRequester(callback);
        // The int from is forwarded as the requester's account type, and withReturnUrl as its
        // return URL. Both are set before start().
        requester.setAccountType(from);
        requester.setReturnUrl(withReturnUrl);
        requester.start();
    }

    @Override
    public void getRealNameVerifyUrl(String withReturnUrl, OnResultCallback<FDDVerifyResult> callback) {
        // Only the return URL is sent here. getRealNameVerifyAndApplyUrl also sends an account
        // type. Both deliver an FDDVerifyResult.
        FDDRealNameVerifyUrlGetRequester requester= new FDDRealNameVerifyUrlGetRequester(callback);
        requester.setReturnUrl(withReturnUrl);
        requester.start();
    }

    @Override
    public void getRealNameVerifyState(OnResultCallback<FDDRealNameVerifyState> callback) {
        // No inputs. The FDDRealNameVerifyState comes back through callback.
        new FDDRealNameVerifyStateGetRequester(callback).start();
    }

    @Override
    public void createDoctorSignSeal(OnResultCallback<String> callback) {
        // No inputs. The String result arrives via callback.
        new FDDDoctorSignSealGetRequester(callback).start();
    }

    @Override
    public void getUploadDoctorSignSealUrl(String type, OnResultCallback<String> callback) {
        FDDSignSealUploadRequester requester= new FDDSignSealUploadRequester(callback);
        requester.setImgUrl(type);
        requester.start();
    }

    @Override
    public void getMedicineAuthState(OnResultCallback<PrescriptionApproveState> callback) {
        // No inputs. The PrescriptionApproveState is delivered through callback.
        new PrescriptionApproveStateGetRequester(callback).start();
    }

    @Override
    public void getApplyRealNameDoctorInfo(int doctorId, OnResultCallback<PreApproveDoctorInfo> callback) {
        // doctorId is forwarded as given. The PreApproveDoctorInfo comes back through callback.
        PrescriptionApproveDoctorInfoRequester requester=new PrescriptionApproveDoctorInfoRequester(callback);
        requester.setDoctorId(doctorId);
        requester.start();
    }

    @Override
    public void applyRealName(int doctorId, List<PreDoctorPictureListInfo> pictureList, OnResultCallback<Void> callback) {
        PrescriptionApproveRequester requester = new PrescriptionApproveRequester(callback);
        requester.setDoctorId(doctorId);
        // The picture list goes through createPreRealNameAuthDcotorInfo first, so the requester
        // gets a JSONArray instead of the entity list. For null or empty input, that array is a
        // new empty one rather than null.
        requester.setPictureList(createPreRealNameAuthDcotorInfo(pictureList));
        requester.start();
    }

    /**
     * 创建处方实名认证参数
     */
    private JSONArray createPreRealNameAuthDcotorInfo(List<PreDoctorPictureListInfo> pictureList){
        // For a null or empty pictureList, this method returns the fresh array made here.
        // Otherwise it returns JsonHelper's conversion and leaves this array unused. For example,
        // null or an empty list gives [], while a list of two pictures gives the array JsonHelper
        // builds from those two entries.
        JSONArray array = new JSONArray();
        // The null check comes first, so LibCollections.isNotEmpty is never reached with a null
        // list.
        if (pictureList != null && LibCollections.isNotEmpty(pictureList)){
            return JsonHelper.toJSONArray(pictureList);
        }
        return  array;
    }

    @Override
    public void getMedicineList(String openId, String itemId, String drug, OnResultCallback<List<PreMedicineItem>> callback) {
        // openId, itemId and the drug search text are forwarded unchanged. The matching
        // PreMedicineItem list arrives through callback.
        MedicineListGetRequester requester = new MedicineListGetRequester(callback);
        requester.setOpenId(openId);
        requester.setDrug(drug);
        requester.setItemId(itemId);
        requester.start();
    }

    @Override
    public void addPrescription(String openId, PrescriptionDetails prescriptionDetails, OnResultCallback<AddPrescriptionDetailsRebackInfo> callback) {
        // prescriptionDetails is dereferenced right away with no null check. A null argument
        // throws NullPointerException before start() runs, and no request is sent.
        PrescriptionAddRequester requester = new PrescriptionAddRequester(callback);
        requester.setOpenId(openId);
        // Each field is copied from the details onto the requester with one setter call. A field
        // added to PrescriptionDetails is not sent until a matching setter call is added here.
        requester.setItemId(prescriptionDetails.getItemId());
        requester.setRpType(prescriptionDetails.getRpType());
        requester.setPatientName(prescriptionDetails.getPatientName());
        // The department sent is the doctor's department from the details.
        requester.setDepartment(prescriptionDetails.getDoctorDepartment());
        requester.setAge(prescriptionDetails.getAge());
        // The age unit is always the literal "岁", whatever the details hold. getAge() is therefore
        // always sent paired with that unit.
        requester.setAgeUnit("岁");
        requester.setGender(prescriptionDetails.getGender());
        requester.setIdCard(prescriptionDetails.getIdCard());
        requester.setAdviceDesc(prescriptionDetails.getAdviceDesc());
        requester.setDiseaseList(prescriptionDetails.getDiseaseList());
        // The drug list sent is the details' goods list.
        requester.setDrugList(prescriptionDetails.getGoodsList());
        requester.setFileList(prescriptionDetails.getFileList());
        // The delivery type is turned into an integer by StringUtils.str2Integer before sending.
        // Its result for non-numeric text depends on that helper.
        requester.setDeliveryType(StringUtils.str2Integer(prescriptionDetails.getDeliveryType()));
        requester.setDcTempId(prescriptionDetails.getDcTempId());
        requester.setDealerId(prescriptionDetails.getDealerId());
        requester.setDstoreId(prescriptionDetails.getDstoreId());
        requester.setPatientOpenId(prescriptionDetails.getPatientOpenId());
        requester.setNoticeUrl(prescriptionDetails.getNoticeUrl());
        requester.setPayUrl(prescriptionDetails.getPayUrl());
        requester.setChannelNo(prescriptionDetails.getChannelNo());
        // The inquiry id comes from getInuqiryId, spelled as the getter stands.
        requester.setInquiryId(prescriptionDetails.getInuqiryId());
        requester.setReserved(prescriptionDetails.getReserved());
        // start() is called last, after every field is set, so the request carries the complete
        // prescription. The AddPrescriptionDetailsRebackInfo comes back through callback.
        requester.start();
    }

    @Override
    public void getClinicalDiagnosisList(String openId, String itemId, String disease, OnResultCallback<List<ClinicalDiagnosisItem>> callback) {
        // openId, itemId and the disease search text are forwarded unchanged. The
        // ClinicalDiagnosisItem list arrives through callback.
        ClinicalDiagnosisListGetRequester requester = new ClinicalDiagnosisListGetRequester(callback);
        requester.setOpenId(openId);
        requester.setItemId(itemId);
        requester.setDisease(disease);
        requester.start();
    }

    @Override
    public void prescripAuthApply(String openId, String itemId, OnResultCallback<Void> callback) {
        // itemId and openId are forwarded. The Void callback only signals whether the application
        // succeeded.
        PrescripApplyAuthRequester requester = new PrescripApplyAuthRequester(callback);
        requester.setItemId(itemId);
        requester.setOpenId(openId);
        requester.start();
    }

    @Override
    public void refreshProjectDetail() {

    }

    @Override
    public void getProjectDetail(String openId, String itemId, OnResultCallback<PreProjectDetail> callback) {
        PreProjectDetailGetRequester requester = new PreProjectDetailGetRequester(callback);
        // The itemId argument is sent through the requester's app id setter, together with openId.
        // The PreProjectDetail comes back through callback.
        requester.setAppId(itemId);
        requester.setOpenId(openId);
        requester.start();
    }

    @Override
    public void saveProjectDetails(String openId, PreProjectDetail preProjectDetail) {

    }

    @Override
    public void getPrescriptionList(int type, OnResultCallback<List<PreProjectItem>> callback) {
        // The list type is forwarded unchanged. The PreProjectItem list arrives through callback.
        PrescriptionListGetRequester requester=new PrescriptionListGetRequester(callback);
        requester.setType(type);
        requester.start();
    }

    @Override
    public void getAuditPrescriptionList(int pageIndex, int pageSize, int status, String channelNo, OnResultCallback<List<AuditPreProjectItem>> callback) {
        // pageIndex and pageSize pass through without range checks. The status argument is sent as
        // the requester's type, and channelNo is forwarded unchanged.
        AuditPrescriptionListGetRequester requester = new AuditPrescriptionListGetRequester(callback);
        requester.setChannelNo(channelNo);
        requester.setType(status);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getPrescriptionDetail(String openId, String rpId, OnResultCallback<PreCheckDetails> callback) {
        // rpId and openId identify the prescription. Its PreCheckDetails come back through
        // callback.
        PrescriptionDetailGetRequester requester=new PrescriptionDetailGetRequester(callback);
        requester.setRpId(rpId);
        requester.setOpenId(openId);
        requester.start();
    }

    @Override
    public void getVisitPlant(String openId, String itemId, OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        // openId and itemId are forwarded. The list of visit plan items arrives through callback.
        PrescriptionVisitPlanGetRequester requester=new PrescriptionVisitPlanGetRequester(callback);
        requester.setOpenId(openId);
        requester.setItemId(itemId);
        requester.start();
    }

    @Override
    public void getPreVisitPlantDetailsInfo(int dcTempId, OnResultCallback<DCDutyVisitPlantItem> callback) {

    }

    @Override
    public void getQuickPreVisitPlanRecord(String appId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        // The appId argument is sent through the request's rpId setter. The list of temporary
        // visit plan items arrives through callback.
        GetQuickPreVisitPlanRecordRequest request= new GetQuickPreVisitPlanRecordRequest(callback);
        request.setRpId(appId);
        request.start();
    }

    @Override
    public void savePrescriptionDetail(String rpId, PreCheckDetails preCheckDetails) {

    }

    @Override
    public void refreshPrescriptionDetail() {

    }

    @Override
    public void getDoctorInfo(String openId, String itemId, OnResultCallback<PrescriptionDoctor> callback) {
        // openId and itemId are forwarded. The PrescriptionDoctor comes back through callback.
        PrescriptionDoctorGetRequester requester=new PrescriptionDoctorGetRequester(callback);
        requester.setOpenId(openId);
        requester.setItemId(itemId);
        requester.start();
    }

    @Override
    public void refreshDoctorInfo() {

    }

    @Override
    public void saveDoctorInfo(String openId, PrescriptionDoctor prescriptionDoctor) {

    }

    @Override
    public void updatePrescriptionState(String rpId, String openId, int type, int state, String cancelReason, OnResultCallback<PrescriptionOrderState> callback) {
        // cancelReason travels as the state description, together with the numeric type and state.
        // The updated PrescriptionOrderState arrives through callback.
        UpdatePrescriptionStateRequester requester=new UpdatePrescriptionStateRequester(callback);
        requester.setRpId(rpId);
        requester.setOpenId(openId);
        requester.setStateDesc(cancelReason);
        requester.setState(state);
        requester.setType(type);
        requester.start();
    }

    @Override
    public void updatePrescriptionOrderState(String openId, int orderId, int type, int state, int reason, OnResultCallback<PrescriptionOrderState> callback) {
        // This is the order-level counterpart of updatePrescriptionState. It identifies the order
        // by an int orderId and sends an int reason code instead of rpId and a text reason, and it
        // returns the same result type.
        UpdatePrescriptionOrderStateRequester requester=new UpdatePrescriptionOrderStateRequester(callback);
        requester.setOpenId(openId);
        requester.setOderId(orderId);
        requester.setType(type);
        requester.setState(state);
        requester.setReason(reason);
        requester.start();
    }

    @Override
    public void getLastPrescriptionDiagnosis(String openId, OnResultCallback<PrescriptionDiagnosisState> callback) {
        // Only openId is sent. The PrescriptionDiagnosisState comes back through callback.
        PrescriptionLastDiagnosisGetRequester requester=new PrescriptionLastDiagnosisGetRequester(callback);
        requester.setOpenId(openId);
        requester.start();
    }

    @Override
    public void getInquiryPreOpenIdRequester(String inquiryId, OnResultCallback<PreInquiryPatientInfo> callback) {
        // inquiryId is forwarded unchanged. The PreInquiryPatientInfo for that inquiry arrives
        // through callback.
        GetInquiryPreOpenIdRequester requester=new GetInquiryPreOpenIdRequester(callback);
        requester.setInquiryId(inquiryId);
        requester.start();
    }

    @Override
    public void savePreInquiryPatientInfo(String inquiryId, PreInquiryPatientInfo mPreInquiryPatientInfo) {

    }

    @Override
    public void refreshPreInquiryPatientInfo() {

    }

    @Override
    public void getInquiryPreRpStateRequester(String inquiryId, OnResultCallback<List<PrescriptionDetails>> callback) {
        // inquiryId is forwarded unchanged. The list of PrescriptionDetails arrives through
        // callback.
        GetInquiryPreRpStateRequester requester = new GetInquiryPreRpStateRequester(callback);
        requester.setInquiryId(inquiryId);
        requester.start();
    }

    @Override
    public void getMedicineUseWayAndFrequency(String treeCode, OnResultCallback<UseWayAndFrequency> callback) {
        // The treeCode argument is sent through the requester's item id setter. The
        // UseWayAndFrequency result comes back through callback.
        MedicineUseWayAndFrequencyGetRequester requester = new MedicineUseWayAndFrequencyGetRequester(callback);
        requester.setItemId(treeCode);
        requester.start();
    }
}
