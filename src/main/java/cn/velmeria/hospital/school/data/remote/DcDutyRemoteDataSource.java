/*
 * Implements DcDutyDataSource by turning each call into one requester object: the method builds a
 * fresh requester around the caller's listener or callback, copies its arguments onto the
 * requester's fields or setters, and fires it, so results reach the caller only through that
 * callback. The class has no fields, so nothing is shared between calls and each requester lives
 * only inside the method that starts it. Arguments must be fully copied before the requester is
 * fired. Private helpers convert entity lists into what the requesters accept: JSONArrays of
 * serialized entities, or a comma-joined string of the checked inspection items.
 */
package cn.velmeria.hospital.school.data.remote;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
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
import cn.velmeria.hospital.school.core.requests.dutyclinic.CreateDCOrderRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.CreateDCPatientRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.CreateDCReferralRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.DeleteMedicalDataRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDefaultDrugRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDefaultInspectRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDifficultProblemsRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDoctorTimeRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDutyRoomPatientListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDutyVisitPlantListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCDutyVisitPlantRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCOrderDetailRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCPatientDiseaseCourseListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectDetailsRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectDoctorListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectFollowupRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectPatientListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectScreeningPatientDetailsRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCProjectScreeningPatientListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCReferralDetailRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDCSuggestionDetailRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDcMedicalListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.GetDepartmentReferralListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SearchDCProjectPatientListRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SendCommonMsgRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SendMsgForIssueAndSuggestRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SetDCAdviceEditStateRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SetDCOrderTempStateRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SetDCProjectDutyStateRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SubmitDCReferralRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.SubmitDCSuggestionRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.UpdateMedicalDataRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.UpdateMedicalDataStateRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.UpdateRoomCallRecordingRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.UpdateRoomPatientRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.UpdateVisitPlantsRequester;
import cn.velmeria.hospital.school.core.requests.dutyclinic.sendAnswersToQuestionsRequester;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.utils.LibCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;


/**
 * Description : 远程数据源
 */
public class DcDutyRemoteDataSource implements DcDutyDataSource {

    @Override
    public void setDCAdviceEditState(int orderId, int adviceEditState, OnResultListener<DCAdviceEditorInfo> listener) {
        // Unlike the other methods in this class, this one is given an OnResultListener rather
        // than an OnResultCallback, and it fires the requester with doPost() instead of start().
        SetDCAdviceEditStateRequester requester = new SetDCAdviceEditStateRequester(listener);
        requester.orderId = orderId;
        requester.editState = adviceEditState;
        requester.doPost();
    }

    @Override
    public void setDCOrderTempState(int orderId, int tempState, OnResultCallback<Void> callback) {
        // The order and temp state are written straight into public requester fields; both must be
        // set before start(), because the requester is fired immediately afterwards.
        SetDCOrderTempStateRequester requester = new SetDCOrderTempStateRequester(callback);
        requester.orderId = orderId;
        requester.tempState = tempState;
        requester.start();
    }

    @Override
    public void setDCProjectDutyState(int itemId, int dutyState, OnResultCallback<Void> callback) {
        // The item id and duty state are passed through unchanged, and the requester is fired
        // right after they are set.
        SetDCProjectDutyStateRequester requester = new SetDCProjectDutyStateRequester(callback);
        requester.itemId = itemId;
        requester.dutyState = dutyState;
        requester.start();
    }

    @Override
    public void createDCRoomOrder(int itemId, int lunchMode, int doctorId, String patientId, int gender, String age, String patientName, String phoneNum, String cardNo, String startTime, String endTime, OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        // All eleven arguments are copied onto public fields before start(). Here age arrives as a
        // String, while submitDCReferral and updateRoomPatient take it as an int, so callers must
        // format it themselves.
        CreateDCOrderRequester requester = new CreateDCOrderRequester(callback);
        requester.itemId = itemId;
        requester.doctorId = doctorId;
        requester.patientName = patientName;
        requester.phoneNum = phoneNum;
        requester.cardNo = cardNo;
        requester.gender = gender;
        requester.age = age;
        requester.patientId = patientId;
        requester.startTime = startTime;
        requester.endTime = endTime;
        requester.lunchMode = lunchMode;
        requester.start();
    }

    @Override
    public void getDCOrderDetail(int orderId, OnResultCallback<DCOrderDetailInfo> callback) {
        // Only the order id is needed; the detail object comes back through the callback.
        GetDCOrderDetailRequester requester = new GetDCOrderDetailRequester(callback);
        requester.orderId = orderId;
        requester.start();
    }

    @Override
    public void getDoctorList(int itemId, int level, int isTerm, OnResultCallback<List<DCProjectDoctorListInfo>> callback) {
        // The parameter names do not match the setters: level goes to setType and isTerm goes to
        // setBusiness, so keep this mapping when changing either side.
        GetDCProjectDoctorListRequester requester = new GetDCProjectDoctorListRequester(callback);
        requester.setItemId(itemId);
        requester.setType(level);
        requester.setBusiness(isTerm);
        requester.start();
    }

    @Override
    public void getProjectList(int level, String disId, OnResultCallback<List<DCProjectInfo>> callback) {
        // level is sent as the type, and disId, a String, is sent through setProjectId, whereas
        // other methods pass project ids as ints.
        GetDCProjectListRequester requester = new GetDCProjectListRequester(callback);
        requester.setType(level);
        requester.setProjectId(disId);
        requester.start();
    }

    @Override
    public void getDoctorTimeList(int itemId, int doctorId, int type, OnResultCallback<List<DCCureTimeInfo>> callback) {
        // Item, doctor and type are all forwarded as given; the returned time slots are delivered
        // as a list through the callback.
        GetDCDoctorTimeRequester requester = new GetDCDoctorTimeRequester(callback);
        requester.setItemId(itemId);
        requester.setDoctorId(doctorId);
        requester.setType(type);
        requester.start();
    }

    @Override
    public void getDCProjectDetails(int itemId, OnResultCallback<DCProjectDetailsInfo> callback) {
        // The item id is what gets sent as the project id for the details lookup.
        GetDCProjectDetailsRequester requester = new GetDCProjectDetailsRequester(callback);
        requester.setProjectId(itemId);
        requester.start();
    }

    @Override
    public void getPatientList(int itemId, int level, int pageIndex, int pageSize, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        // Paging values are forwarded untouched, so the caller decides the page index and size;
        // level becomes the requester's type.
        GetDCProjectPatientListRequester requester = new GetDCProjectPatientListRequester(callback);
        requester.setProjectId(itemId);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.setType(level);
        requester.start();
    }

    @Override
    public void searchPatientList(int projectId, int level, int searchType, String keyWords, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        // level is sent as the patient type here, while getPatientList sends it through setType;
        // searchType and keyWords go through as given.
        SearchDCProjectPatientListRequester requester = new SearchDCProjectPatientListRequester(callback);
        requester.setProjectId(projectId);
        requester.setPatientType(level);
        requester.setSearchType(searchType);
        requester.setKeyWords(keyWords);
        requester.start();
    }


    /**
     * Builds a lookup keyed by medical id. It returns null, not an empty array, when
     * LibCollections.isEmpty reports the list empty. Because SparseArray.put replaces an existing
     * key, duplicate ids keep the later entry: items with medicalId 7, 9 and then 7 again leave
     * two keys, with 7 mapped to the third item.
     */
    private SparseArray<DCDutyPatientItemInfo> createDCDutyPatientDetailsInfos(List<DCDutyPatientItemInfo> patientsList) {
        if(LibCollections.isEmpty(patientsList)) {
            return null;
        }
        SparseArray<DCDutyPatientItemInfo> demoInfos = new SparseArray<>();
        for(DCDutyPatientItemInfo patientItemInfo : patientsList) {
            demoInfos.put(patientItemInfo.getMedicalId(), patientItemInfo);
        }
        return demoInfos;
    }

    @Override
    public void getPatientInfoByMedicalId(int medicalId, OnResultCallback<DCDutyPatientItemInfo> callback) {

    }

    @Override
    public void updatePatientDataState(int medicalId, OnResultCallback<Void> callback) {
        // Only the medical id is sent for the state update.
        UpdateMedicalDataStateRequester requester = new UpdateMedicalDataStateRequester(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void updateMedicalData(int medicalId, int recordId, String recordDt, int recordType, int followupId, List<DCDutyPrognoteDataInfo> fileList, OnResultCallback<Void> callback) {
        // The record fields are copied as given; only the file list needs converting before
        // start().
        UpdateMedicalDataRequester requester = new UpdateMedicalDataRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setRecordId(recordId);
        requester.setRecordDt(recordDt);
        requester.setRecordType(recordType);
        requester.setFollowupId(followupId);
        // A null fileList makes createPrognoteInfos return null, so the requester then receives
        // null rather than an empty array.
        requester.setPrognoteList(createPrognoteInfos(fileList));
        requester.start();
    }

    /**
     * A null list gives null, while an empty list gives an empty JSONArray; callers and the
     * requester can therefore tell "no list" from "empty list". Each entry is serialized with
     * JsonHelper.toJSONObject and added in list order.
     */
    private JSONArray createPrognoteInfos(List<DCDutyPrognoteDataInfo> fileList) {
        if(fileList == null){
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (DCDutyPrognoteDataInfo info : fileList){
            jsonArray.put(JsonHelper.toJSONObject(info));
        }
        return jsonArray;
    }

    @Override
    public void getDiseaseInfo(int medicalId, OnResultCallback<DCDutyPatientDiseaseItemInfo> callback) {

    }

    @Override
    public void deleteMedicalData(int medicalId, int recordId, OnResultCallback<Void> callback) {
        // Both the medical id and the record id identify what is deleted.
        DeleteMedicalDataRequester requester = new DeleteMedicalDataRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setRecordId(recordId);
        requester.start();
    }

    @Override
    public void getDCRoomMedicalList(int orderId, OnResultCallback<List<DCMedicalInfo>> callback) {
        // The order id is written directly to the requester's public field before start().
        GetDcMedicalListRequester requester = new GetDcMedicalListRequester(callback);
        requester.orderId = orderId;
        requester.start();
    }

    @Override
    public void getDCDefaultDrugList(OnResultCallback<List<DCDrugInfo>> callback) {
        // No arguments are needed, so the requester is built and fired in a single expression.
        new GetDCDefaultDrugRequester(callback).start();
    }

    @Override
    public void getDCReferralDetail(int medicalId, OnResultCallback<DCReferralDetailInfo> callback) {
        // The medical id is the only key sent for the referral detail lookup.
        GetDCReferralDetailRequester requester = new GetDCReferralDetailRequester(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void submitDCReferral(int isUpdate, int orderId, int medicalId, String patientId, String patientName, String phoneNum, int gender, int age, String startTime, String endTime, String cardNo, String cureDt, int referral, int receive, String referralDesc, String picList, List<DCInspectInfo> inspectList, OnResultCallback<Void> callback) {
        // Seventeen values are copied onto the requester, and isUpdate is passed through as given.
        // The inspection list is collapsed into a single string first, while picList is already a
        // String and goes through unchanged.
        SubmitDCReferralRequester requester = new SubmitDCReferralRequester(callback);
        requester.orderId = orderId;
        requester.medicalId = medicalId;
        requester.patientName = patientName;
        requester.phoneNum = phoneNum;
        requester.gender = gender;
        requester.age = age;
        requester.cardNo = cardNo;
        requester.cureDt = cureDt;
        requester.referral = referral;
        requester.receive = receive;
        requester.referralDesc = referralDesc;
        // Only the checked inspection items reach the request. For example, checked items A and C
        // with an unchecked B give "A,C", a list with none checked gives "", and a null list gives
        // null.
        requester.inspect = createInspectInfo(inspectList);
        requester.picList = picList;
        requester.patientId = patientId;
        requester.startTime = startTime;
        requester.endTime = endTime;
        requester.isUpdate = isUpdate;
        requester.start();
    }

    @Override
    public void refreshDCOrderDetail() {

    }

    @Override
    public void saveDCOrderDetail(int orderId, DCOrderDetailInfo detailInfo) {

    }

    @Override
    public void getDepartmentReferralList(int projectId, int orderState, int pageIndex, int pageSize, OnResultCallback<List<OutpatientReferralInfo>> callback) {
        // The order state is set after the paging values; since nothing is sent until start(), the
        // order of the setters does not matter.
        GetDepartmentReferralListRequester requester = new GetDepartmentReferralListRequester(callback);
        requester.setProjectId(projectId);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.setOrderState(orderState);
        requester.start();
    }

    @Override
    public void createDCReferral(int lunchMode, int itemId, int doctorId, String patientId, int gender, String age, String patientName, String phoneNum, String cardNo, String cureDt, int referral, int receive, String referralDesc, String picList, List<DCInspectInfo> inspectList, String startTime, String endTime, OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        // Uses the same inspection-string conversion as submitDCReferral. Unlike that method, it
        // sends itemId, doctorId and lunchMode in place of an order id, medical id and isUpdate
        // flag.
        CreateDCReferralRequester requester = new CreateDCReferralRequester(callback);
        requester.patientName = patientName;
        requester.phoneNum = phoneNum;
        requester.cardNo = cardNo;
        requester.cureDt = cureDt;
        requester.referral = referral;
        requester.receive = receive;
        requester.referralDesc = referralDesc;
        requester.inspect = createInspectInfo(inspectList);
        requester.picList = picList;
        requester.itemId = itemId;
        requester.doctorId = doctorId;
        requester.gender = gender;
        requester.age = age;
        requester.patientId = patientId;
        requester.startTime = startTime;
        requester.endTime = endTime;
        requester.lunchMode = lunchMode;
        requester.start();
    }

    @Override
    public void createDCPatient(String patientName, String phoneNum, int medicalId, int orderId, int gender, String age, String picList, OnResultCallback<Void> callback) {
        // The patient fields and the picture list string are copied as given; nothing here is
        // converted before start().
        CreateDCPatientRequester requester = new CreateDCPatientRequester(callback);
        requester.patientName = patientName;
        requester.phoneNum = phoneNum;
        requester.medicalId = medicalId;
        requester.orderId = orderId;
        requester.gender = gender;
        requester.age = age;
        requester.picList = picList;
        requester.start();
    }

    /**
     * Joins the inspect value of every checked item with commas, in list order, and ignores
     * unchecked items. A null list returns null instead of an empty string.
     */
    private String createInspectInfo(List<DCInspectInfo> inspectList) {
        if(inspectList!=null){
            StringBuilder builder = new StringBuilder();
            for (DCInspectInfo info : inspectList){
                if(info.isChecked()){
                    builder.append(info.getInspect());
                    builder.append(",");
                }
            }
            String inspectStr = builder.toString();
            // When no item is checked the builder is empty, and this guard stops substring(0, -1)
            // from throwing. Otherwise the trailing comma left by the loop is removed, so "A,C,"
            // becomes "A,C".
            if(inspectStr.length() > 0){
                inspectStr = inspectStr.substring(0, inspectStr.length()-1);
            }
            // The joined string is logged at debug level before it is returned, for both the empty
            // and non-empty cases.
            Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->submitReferral()->inspectStr:" + inspectStr);
            return inspectStr;
        }
        return null;
    }

    /**
     * Keeps only the checked drugs and serializes them with JsonHelper.toJSONArray. It returns
     * null both for a null list and when no drug is checked. For example, three drugs with one
     * checked give a one-element array, and three with none checked give null. This differs from
     * createInspectInfo, which returns "" when nothing is checked.
     */
    private JSONArray createDCDrugInfo(List<DCDrugInfo> drugInfoList) {
        JSONArray jsonArray = null;
        if (drugInfoList != null){
             List<DCDrugInfo> list =  new ArrayList<>();
            for(DCDrugInfo info : drugInfoList){
                if(info.isChecked()){
                    list.add(info);
                }
            }
            if(LibCollections.isNotEmpty(list)){
                jsonArray = JsonHelper.toJSONArray(list);
            }
        }
        return jsonArray;
    }

    @Override
    public void submitDCSuggestion(int isUpdate, int orderId, int medicalId, String patientName, String phoneNum, int gender, int age, String cardNo, String cureDt, String diseaseName, String diseaseDesc, String picList, List<DCDrugInfo> drugList, List<DCInspectInfo> inspectList, OnResultCallback<Void> callback) {
        // The picture list goes into the requester's pic_list field. The drug list becomes
        // presJsonArray, which may be null, and the inspection list becomes the same comma-joined
        // string that the referral calls use.
        SubmitDCSuggestionRequester requester = new SubmitDCSuggestionRequester(callback);
        requester.orderId = orderId;
        requester.medicalId = medicalId;
        requester.patientName = patientName;
        requester.phoneNum = phoneNum;
        requester.gender = gender;
        requester.age = age;
        requester.cardNo = cardNo;
        requester.cureDt = cureDt;
        requester.diseaseName = diseaseName;
        requester.diseaseDesc = diseaseDesc;
        requester.pic_list = picList;
        requester.inspect = createInspectInfo(inspectList);
        requester.presJsonArray = createDCDrugInfo(drugList);
        requester.isUpdate = isUpdate;
        requester.start();
    }

    @Override
    public void getDCDefaultInspecList(OnResultCallback<List<DCInspectInfo>> callback) {
        // Takes no arguments; the default inspection items come back through the callback, fired
        // from a single expression.
        new GetDCDefaultInspectRequester(callback).start();
    }

    @Override
    public void getDCSuggestionDetail(int medicalId, OnResultCallback<DCSuggestionDetailInfo> callback) {
        // The medical id is the only key sent for the suggestion detail lookup.
        GetDCSuggestionDetailRequester requester = new GetDCSuggestionDetailRequester(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void getRoomPatientList(int orderId, OnResultCallback<List<DCDutyRoomPatientItem>> callback) {
        // Paging is fixed at index 0 and size 0 rather than taken from the caller, so callers have
        // no way to request a particular page of room patients.
        GetDCDutyRoomPatientListRequester requester = new GetDCDutyRoomPatientListRequester(callback);
        requester.setOrderId(orderId);
        requester.setPageIndex(0);
        requester.setPageSize(0);
        requester.start();
    }

    @Override
    public void updateRoomPatient(int orderId, int medicalId, String patientName, String phoneNum, int age, int gender, String cardNo, String cureDt, List<DCDutyRoomPatientMedical> fileList, OnResultCallback<String> callback) {
        // Patient fields go through setters in place of public fields. The file list is converted
        // to JSON before start(), and the String result is delivered through the callback.
        UpdateRoomPatientRequester requester = new UpdateRoomPatientRequester(callback);
        requester.setOrderId(orderId);
        requester.setMedicalId(medicalId);
        requester.setPatientName(patientName);
        requester.setPhoneNum(phoneNum);
        requester.setCardNo(cardNo);
        requester.setCureDt(cureDt);
        requester.setAge(age);
        requester.setGender(gender);
        // A null fileList reaches the requester as null, because createRoomPatientFiles passes
        // null through.
        requester.setFileList(createRoomPatientFiles(fileList));
        requester.start();
    }

    /**
     * Mirrors createPrognoteInfos: it returns null for a null list and an empty JSONArray for an
     * empty one. Each medical record is serialized in order with JsonHelper.toJSONObject.
     */
    private JSONArray createRoomPatientFiles(List<DCDutyRoomPatientMedical> fileList) {
        if (fileList != null) {
            JSONArray jsonArray = new JSONArray();
            for (DCDutyRoomPatientMedical medical : fileList) {
                jsonArray.put(JsonHelper.toJSONObject(medical));
            }
            return jsonArray;
        }
        return null;
    }

    @Override
    public void updateRoomCallRecording(int orderId, int launchUid, int receiveUid, int callState, OnResultCallback<Void> callback) {
        // Both user ids and the call state are forwarded as given; the callback carries no result
        // value.
        UpdateRoomCallRecordingRequester requester = new UpdateRoomCallRecordingRequester(callback);
        requester.setOrderId(orderId);
        requester.setLaunchUid(launchUid);
        requester.setReceiveUid(receiveUid);
        requester.setCallState(callState);
        requester.start();
    }

    @Override
    public void sendMsgForIssueAndSuggest(int medicalId, int type, OnResultCallback<Void> callback) {
        // The medical id and the type are forwarded unchanged.
        SendMsgForIssueAndSuggestRequester requester = new SendMsgForIssueAndSuggestRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setType(type);
        requester.start();
    }

    @Override
    public void sendCommendMsg(int receiverId, String content, OnResultCallback<Void> callback) {
        // Despite the method name, this sends through SendCommonMsgRequester; the receiver id and
        // the content go through as given.
        SendCommonMsgRequester requester = new SendCommonMsgRequester(callback);
        requester.setReceiverId(receiverId);
        requester.setContent(content);
        requester.start();
    }


    @Override
    public void getVisitPlantInfo(int tempId, OnResultCallback<DCDutyVisitPlantItem> callback) {

    }

    @Override
    public void getVisitPlantListByProject(int projectId, OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        // Plans are looked up by project id and returned as DCDutyVisitPlantItem entries.
        GetDCDutyVisitPlantListRequester requester = new GetDCDutyVisitPlantListRequester(callback);
        requester.setProjectId(projectId);
        requester.start();
    }

    @Override
    public void getVisitPlantListByMedical(int medicalId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        // Looking up by medical id returns the template item type, DCDutyVisitPlantTempItem, not
        // the plan items returned by the project lookup.
        GetDCDutyVisitPlantRequester requester = new GetDCDutyVisitPlantRequester(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void updateVisitPlants(int medicalId, int tempId, String delListIds, List<DCDutyVisitPlantTempItem> followupTempList, OnResultCallback<Void> callback) {
        // The ids to delete arrive as one caller-built String and are passed through as is, next
        // to the full template list.
        UpdateVisitPlantsRequester requester = new UpdateVisitPlantsRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setTempId(tempId);
        requester.setDelListIds(delListIds);
        // The template list goes straight to JsonHelper.toJSONArray, without the null check that
        // the private helpers apply before converting.
        requester.setFollowupTempList(JsonHelper.toJSONArray(followupTempList));
        requester.start();
    }

    @Override
    public void getDiseaseListInfo(int medicalId, OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        // The medical id selects the patient whose disease course list is returned.
        GetDCPatientDiseaseCourseListRequester requester = new GetDCPatientDiseaseCourseListRequester(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void getScreeningPatientList(int projectId, int type, int pageIndex, int pageSize, OnResultCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        // The screening list is paged with the caller's index and size, and type is forwarded as
        // given.
        GetDCProjectScreeningPatientListRequester requester = new GetDCProjectScreeningPatientListRequester(callback);
        requester.setProjectId(projectId);
        requester.setType(type);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getScreeningPatientDetails(int patientId, int medicalId, OnResultCallback<DCDutyScreeningPatientItemInfo> callback) {
        // The details lookup sends both the patient id and the medical id; here patientId is an
        // int, unlike the String ids used in the order and referral calls.
        GetDCProjectScreeningPatientDetailsRequester requester = new GetDCProjectScreeningPatientDetailsRequester(callback);
        requester.setPatientId(patientId);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void getFollowupList(int projectId, OnResultCallback<List<DCFollowUpTemplateInfo>> callback) {
        // The project id alone selects the follow-up templates.
        GetDCProjectFollowupRequester requester = new GetDCProjectFollowupRequester(callback);
        requester.setProjectId(projectId);
        requester.start();
    }

    @Override
    public void getDifficultProblemsList(int isAnswer, OnResultCallback<List<DCDutyDifficultProblemsInfo>> callback) {
        // isAnswer is forwarded as an int; the question list comes back through the callback.
        GetDCDifficultProblemsRequester requester = new GetDCDifficultProblemsRequester(callback);
        requester.setIsAnswer(isAnswer);
        requester.start();
    }

    @Override
    public void updateAnswersToQuestions(int questionId, String answerContent, OnResultCallback<Void> callback) {
        // The question id is sent through setqId together with the answer text.
        sendAnswersToQuestionsRequester requester = new sendAnswersToQuestionsRequester(callback);
        requester.setqId(questionId);
        requester.setAnswerContent(answerContent);
        requester.start();
    }

}
