/*
 * Implements the rounds data source against the remote side: each data method builds one request
 * object, copies its arguments onto it, and sends it with start() or doPost(). The caller's
 * OnResultCallback is handed to that request, so results come back through the callback rather
 * than as return values. The refresh and save cache hooks have empty bodies here. Real data
 * shaping happens only when an order is submitted, where intention-time strings become a JSON
 * array of cure_dt objects with a year inferred from the device clock, and patient and department
 * lists are flattened into JSON arrays of ids.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.school.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAssociatedMedicalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.rounds.CheckRoundsMedicalRequester;
import cn.velmeria.hospital.school.core.requests.rounds.CorrelationVisitRequester;
import cn.velmeria.hospital.school.core.requests.rounds.FinishOrderVisitRequester;
import cn.velmeria.hospital.school.core.requests.rounds.GetConfigureFileRequester;
import cn.velmeria.hospital.school.core.requests.rounds.GetIntentionTimeConfigRequester;
import cn.velmeria.hospital.school.core.requests.rounds.GetOrderListRequester;
import cn.velmeria.hospital.school.core.requests.rounds.GetRoundsAssociatedMedicalRequester;
import cn.velmeria.hospital.school.core.requests.rounds.MedicalAuxiliaryInspectRequester;
import cn.velmeria.hospital.school.core.requests.rounds.ModifyPatientInfoRequester;
import cn.velmeria.hospital.school.core.requests.rounds.OrderDetailsRequester;
import cn.velmeria.hospital.school.core.requests.rounds.PatientAddRequester;
import cn.velmeria.hospital.school.core.requests.rounds.PatientDeleteRequester;
import cn.velmeria.hospital.school.core.requests.rounds.RoundsDeleteMaterialRequest;
import cn.velmeria.hospital.school.core.requests.rounds.RoundsMedicalDetailsRequester;
import cn.velmeria.hospital.school.core.requests.rounds.RoundsReceiveRequester;
import cn.velmeria.hospital.school.core.requests.rounds.RoundsRefusalRequester;
import cn.velmeria.hospital.school.core.requests.rounds.RoundsUploadFileMaterialRequest;
import cn.velmeria.hospital.school.core.requests.rounds.SubmissionOrderRequester;
import cn.velmeria.hospital.school.core.requests.rounds.UploadFirstJourneyRequester;
import cn.velmeria.hospital.school.core.requests.rounds.WaitRoundsPatientRequeter;
import cn.velmeria.hospital.school.data.RoundsDataSource;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundsRemoteDataSource implements RoundsDataSource {
    private final String TAG = getClass().getSimpleName();
    /**
     * Empty body: the only field this class has is a log tag, so there is nothing to refresh and
     * calling it has no effect.
     */
    @Override
    public void refreshOrderDetailsInfo() {

    }

    /**
     * Builds one JSON object per selected time, in list order, so the array length always equals
     * the list size; a null list throws NullPointerException at the loop.
     */
    public JSONArray intentionTimeJSONArray(List<String> selectedTimes) {
        JSONArray jsonArray = new JSONArray();
        int year;
        // The entries carry no year, so the year is taken from the device clock at call time, and
        // moved to the next year when the entry's month is earlier than the current month.
        Calendar now = Calendar.getInstance();
        // The clock is read once per call, so every entry in one call is resolved against the same
        // year and month.
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare against the 1-based month written
        // in the entry text.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        for (String time : selectedTimes) {
            JSONObject jsonObject = new JSONObject();
            String dayTime;
            // Only entries containing "周" are rewritten to the "星期" form and given a year prefix;
            // these are the only ones that can match the pattern below.
            if (time.contains("周")) {
                time = time.replace("周","星期");
                dayTime = entryYear(time, year, currentMonth) + time;
            } else {
                // An entry without "周" is not parsed at all; an empty string is passed to the
                // converter, and whatever it returns is still stored as that entry's cure_dt.
                dayTime = "";
            }
            // Spaces are stripped because the pattern contains none, so text like "星期一 03月15日
            // 09:00" must become "星期一03月15日09:00" before parsing.
            dayTime = dayTime.replaceAll(" ","");
            // The pattern uses Locale.CHINA, so the "星期" weekday names match whatever the
            // device locale is.
            String time1 = TimeUtils.string2String(dayTime, new SimpleDateFormat("yyyyEEMM月dd日HH:mm", Locale.CHINA));
            try {
                // If put fails, the exception is only printed and the object is still added, so
                // the entry appears in the array without a cure_dt key.
                jsonObject.put("cure_dt", time1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Picks the year for one entry by reading the digits just before the first "月" as a month.
     * Example with current month 5: "星期一03月15日" gives month 3, and 3 < 5 yields year + 1;
     * "星期一05月15日" gives 5, which stays in the current year. A run of digits too long for an int
     * makes parseInt throw NumberFormatException.
     */
    private static int entryYear(String time, int year, int currentMonth) {
        int end = time.indexOf("月");
        int start = end;
        // Walks left over consecutive digits to find where the month number starts; when "月" is
        // absent, end is -1 and the loop does not run.
        while (start > 0 && Character.isDigit(time.charAt(start - 1))) {
            start--;
        }
        // No digits before "月", or no "月" at all, leaves start equal to end, and the current year
        // is used unchanged.
        if (start == end) {
            return year;
        }
        int month = Integer.parseInt(time.substring(start, end));
        // Only a strictly earlier month rolls over, so an entry in the current month keeps the
        // current year even if its day has already passed.
        return month < currentMonth ? year + 1 : year;
    }


    @Override
    public void saveOrderDetailsInfo(int orderId, OrderDetailsInfo OrderDetailsInfo) {

    }

    @Override
    public void refreshPatientDetails() {

    }

    @Override
    public void savePatientDetails(int id, RoundsMedicalDetailsInfo medicalDetailsInfo) {

    }

    /**
     * Returns an empty array for a null list rather than failing, so the request always carries a
     * medical list, possibly empty.
     */
    private JSONArray createPatientList(List<RoundsMedicalDetailsInfo> medicalList){
        if (medicalList == null){
            return new JSONArray();
        }
        JSONArray patientList = new JSONArray();
        for (RoundsMedicalDetailsInfo detailsInfo : medicalList){
            // Only each entry's medical id is sent, in list order; a null element in the list
            // throws NullPointerException here.
            patientList.put(detailsInfo.getMedicalId());
        }
        return patientList;
    }

    /**
     * Copies department ids in order into a JSON array and logs the result under the
     * "tag_appointment" tag; a null list throws, which is why the only caller checks the list
     * first.
     */
    private JSONArray departmentListJsonArray(List<Integer> departmentIdList){
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < departmentIdList.size(); i++) {
            jsonArray.put(departmentIdList.get(i));
        }
        Logger.logD("tag_appointment",
                "RoundsMouldInfoActivity->departmentListJsonArray:" + jsonArray);
        return jsonArray;
    }

    @Override
    public void submitOrder(RoundsAppointmentInfo roundsAppointmentInfo, int orderState, OnResultCallback<OrderInfo> onResultCallback) {
        // Maps the appointment form onto the submission request; orderState is sent as the order
        // type.
        SubmissionOrderRequester requester = new SubmissionOrderRequester(onResultCallback);
        requester.doctorId = roundsAppointmentInfo.getDoctorId();
        requester.orderTitle = roundsAppointmentInfo.getLectureTopics();
        requester.intentionDuration = roundsAppointmentInfo.getLengthTime();
        // The PPT flag goes out as 1 or 0 rather than as a boolean.
        requester.isPpt = roundsAppointmentInfo.isNeedPPT() ? 1 : 0;
        requester.orderType = orderState;
        requester.triageRequire = roundsAppointmentInfo.getRemarks();
        // Intention times are converted as of the moment of submission, so the inferred year
        // depends on the device clock at this call.
        requester.cureDtList = intentionTimeJSONArray(roundsAppointmentInfo.getIntentionTimeList());
        requester.visitAppeal = roundsAppointmentInfo.getAppeal();
        requester.medicalList = createPatientList(roundsAppointmentInfo.getMedicalInfoList());
        // When the department list fails the isNotEmpty check, departmentList is never assigned on
        // the requester at all, rather than being set to an empty array.
        if (LibCollections.isNotEmpty(roundsAppointmentInfo.getDepartmentIdList())){
            requester.departmentList = departmentListJsonArray(roundsAppointmentInfo.getDepartmentIdList());
        }
        // This is sent with doPost, while most other methods here use start.
        requester.doPost();
    }

    @Override
    public void getOrderList(int pageIndex, int pageSize, String orderState, boolean isSame, String keyWords, OnResultCallback<OrderListInfo> onResultCallback) {
        GetOrderListRequester getOrderListRequester = new GetOrderListRequester(onResultCallback);
        getOrderListRequester.setPageindex(pageIndex);
        getOrderListRequester.setPagesize(pageSize);
        getOrderListRequester.setOrderState(orderState);
        // The same-department flag is converted to 1 or 0 before being sent.
        getOrderListRequester.setSameDep(isSame?1:0);
        getOrderListRequester.setKeyWords(keyWords);
        getOrderListRequester.start();
    }

    @Override
    public void getOrderDetails(int orderId, OnResultCallback<OrderDetailsInfo> onResultCallback) {
        OrderDetailsRequester orderDetailsRequester = new OrderDetailsRequester(onResultCallback);
        orderDetailsRequester.setOrderId(orderId);
        orderDetailsRequester.start();
    }

    @Override
    public void getRoundsAssociatedMedical(int medicalId, OnResultCallback<List<RoundsAssociatedMedicalInfo>> onResultCallback) {
        GetRoundsAssociatedMedicalRequester getRoundsAssociatedMedicalRequester = new GetRoundsAssociatedMedicalRequester(onResultCallback);
        getRoundsAssociatedMedicalRequester.setMedicalId(medicalId);
        getRoundsAssociatedMedicalRequester.start();
    }

    @Override
    public void getMedicalAuxiliaryInspect(int medicalId, OnResultCallback<List<AuxiliaryMaterialInfo>> onResultCallback) {
        MedicalAuxiliaryInspectRequester medicalAuxiliaryInspectRequester = new MedicalAuxiliaryInspectRequester(onResultCallback);
        medicalAuxiliaryInspectRequester.setMedicalId(medicalId);
        medicalAuxiliaryInspectRequester.start();
    }

    @Override
    public void addPatientInfo(RoundsMedicalInfo roundsMedicalInfo, OnResultCallback<WaitRoundsPatientInfo> onResultCallback) {
        // Creating a patient attaches it to an order through the order id; the modify request
        // below targets an existing record through its medical id instead. Apart from that, both
        // copy the same patient fields.
        PatientAddRequester patientAddRequester = new PatientAddRequester(onResultCallback);
        patientAddRequester.setOrderId(roundsMedicalInfo.getOrderId());
        patientAddRequester.setAge(roundsMedicalInfo.getPatientNameAge());
        patientAddRequester.setPatientName(roundsMedicalInfo.getPatientName());
        patientAddRequester.setGender(roundsMedicalInfo.getPatientNameSex());
        patientAddRequester.setPatientIllness(roundsMedicalInfo.getPatientIllness());
        patientAddRequester.setMedicalFileList(roundsMedicalInfo.getMedicalFileList());
        patientAddRequester.setAttdocId(roundsMedicalInfo.getAttdocId());
        patientAddRequester.setPhoneNum(roundsMedicalInfo.getPhoneNumber());
        patientAddRequester.setCardNo(roundsMedicalInfo.getCardNumber());
        patientAddRequester.setDiagnose(roundsMedicalInfo.getDiagnosis());
        patientAddRequester.setImportant(roundsMedicalInfo.getImportant());
        patientAddRequester.setHospitalizaId(roundsMedicalInfo.getInHospitalNum());
        // The callback receives the newly added patient as a WaitRoundsPatientInfo.
        patientAddRequester.doPost();
    }

    @Override
    public void modPatientInfo(RoundsMedicalInfo roundsMedicalInfo, OnResultCallback<Void> onResultCallback) {
        // Unlike the add request, this carries no order id; the record is identified only by its
        // medical id.
        ModifyPatientInfoRequester patientInfoRequester = new ModifyPatientInfoRequester(onResultCallback);
        patientInfoRequester.setMedicalId(roundsMedicalInfo.getMedicalId());
        patientInfoRequester.setAge(roundsMedicalInfo.getPatientNameAge());
        patientInfoRequester.setPatientName(roundsMedicalInfo.getPatientName());
        patientInfoRequester.setGender(roundsMedicalInfo.getPatientNameSex());
        patientInfoRequester.setPatientIllness(roundsMedicalInfo.getPatientIllness());
        patientInfoRequester.setAttdocId(roundsMedicalInfo.getAttdocId());
        patientInfoRequester.setPhoneNum(roundsMedicalInfo.getPhoneNumber());
        patientInfoRequester.setCardNo(roundsMedicalInfo.getCardNumber());
        patientInfoRequester.setDiagnose(roundsMedicalInfo.getDiagnosis());
        patientInfoRequester.setImportant(roundsMedicalInfo.getImportant());
        patientInfoRequester.setMedicalFileList(roundsMedicalInfo.getMedicalFileList());
        patientInfoRequester.setHospitalizaId(roundsMedicalInfo.getInHospitalNum());
        patientInfoRequester.doPost();
    }

    @Override
    public void deletePatient(String medicalId, OnResultCallback<Void> onResultCallback) {
        // The medical id is taken as a String here, while most other methods in this class take it
        // as an int.
        PatientDeleteRequester patientDeleteRequester = new PatientDeleteRequester(onResultCallback);
        patientDeleteRequester.setMedicalId(medicalId);
        patientDeleteRequester.start();
    }

    @Override
    public void getPatientDetail(int medicalId, OnResultCallback<RoundsMedicalDetailsInfo> onResultCallback) {
        RoundsMedicalDetailsRequester medicalDetailsRequester = new RoundsMedicalDetailsRequester(onResultCallback);
        medicalDetailsRequester.setMedicalId(medicalId);
        medicalDetailsRequester.start();
    }

    @Override
    public void getWaitRoundsPatients(String keyWords, int pageIndex, int pageSize, int type, OnResultCallback<List<WaitRoundsPatientInfo>> onResultCallback) {
        WaitRoundsPatientRequeter waitRoundsPatientRequeter = new WaitRoundsPatientRequeter(onResultCallback);
        waitRoundsPatientRequeter.setKeyWords(keyWords);
        waitRoundsPatientRequeter.setPageindex(pageIndex);
        waitRoundsPatientRequeter.setPagesize(pageSize);
        waitRoundsPatientRequeter.setDataType(type);
        waitRoundsPatientRequeter.start();
    }

    @Override
    public void checkRoundsMedical(String patientName, String medicalId, int type, String hosName, OnResultCallback<RoundsMedicalDetailsInfo> onResultCallback) {
        CheckRoundsMedicalRequester checkRoundsMedicalRequester = new CheckRoundsMedicalRequester(onResultCallback);
        checkRoundsMedicalRequester.setHospitalName(hosName);
        checkRoundsMedicalRequester.setType(type);
        checkRoundsMedicalRequester.setPatientName(patientName);
        checkRoundsMedicalRequester.setMedicalId(medicalId);
        checkRoundsMedicalRequester.start();
    }


    @Override
    public void updateOrderRelated(int orderId, int medicalId, int actType, OnResultCallback<Void> onResultCallback) {
        CorrelationVisitRequester correlationVisitRequester = new CorrelationVisitRequester(onResultCallback);
        correlationVisitRequester.setActType(actType);
        correlationVisitRequester.setOrderId(orderId);
        correlationVisitRequester.setMedicalId(medicalId);
        correlationVisitRequester.start();
    }

    @Override
    public void finishOrderVisit(int orderId, int statNum, OnResultCallback<Void> onResultCallback) {
        FinishOrderVisitRequester finishOrderVisitRequester = new FinishOrderVisitRequester(onResultCallback);
        finishOrderVisitRequester.setOrderId(orderId);
        finishOrderVisitRequester.setStatNum(statNum);
        finishOrderVisitRequester.start();
    }

    @Override
    public void getConfigureFile(OnResultCallback<List<RoundsAppeal>> onResultCallback) {
        GetConfigureFileRequester getConfigureFileRequester = new GetConfigureFileRequester(onResultCallback);
        getConfigureFileRequester.start();
    }

    @Override
    public void getIntentionTimeConfig(OnResultCallback<List<IntentionTimeInfo>> onResultCallback) {
        GetIntentionTimeConfigRequester intentionTimeConfigRequester = new GetIntentionTimeConfigRequester(onResultCallback);
        intentionTimeConfigRequester.start();
    }

    @Override
    public void deleteMaterial(int auxiliaryId, int tempMaterialId, String materialPic, OnResultCallback<String> onResultCallback) {
        RoundsDeleteMaterialRequest roundsDeleteMaterialRequest = new RoundsDeleteMaterialRequest(onResultCallback);
        roundsDeleteMaterialRequest.setMaterialId(auxiliaryId);
        roundsDeleteMaterialRequest.setMaterialId(tempMaterialId);
        roundsDeleteMaterialRequest.setMaterialPic(materialPic);
        roundsDeleteMaterialRequest.start();
    }

    @Override
    public void receiveRounds(int orderId, String cureDt , OnResultCallback<Void> onResultCallback) {
        RoundsReceiveRequester roundsReceiveRequester = new RoundsReceiveRequester(onResultCallback);
        roundsReceiveRequester.setOrderId(orderId);
        roundsReceiveRequester.setCureDt(cureDt);
        roundsReceiveRequester.doPost();
    }

    @Override
    public void refusalRounds(int orderId, int refusalType, String refusalMessage, OnResultCallback<Void> onResultCallback) {
        RoundsRefusalRequester roundsRefusalRequester = new RoundsRefusalRequester(onResultCallback);
        roundsRefusalRequester.setOrderId(orderId);
        roundsRefusalRequester.setType(refusalType);
        roundsRefusalRequester.setTypeValue(refusalMessage);
        roundsRefusalRequester.start();
    }

    @Override
    public void uploadMaterialConfirm(int auxiliaryId, String materialName, OnResultCallback<String> onResultCallback) {
        RoundsUploadFileMaterialRequest roundsUploadFileMaterialRequest = new RoundsUploadFileMaterialRequest(onResultCallback);
        roundsUploadFileMaterialRequest.setFileName(materialName);
        roundsUploadFileMaterialRequest.setMedicalId(auxiliaryId);
        roundsUploadFileMaterialRequest.start();
    }

    @Override
    public void uploadFirstJourneyConfirm(String materialName, OnResultCallback<FirstJourneyInfo> onResultCallback) {
        UploadFirstJourneyRequester uploadFirstJourneyRequester = new UploadFirstJourneyRequester(onResultCallback);
        uploadFirstJourneyRequester.setFileName(materialName);
        uploadFirstJourneyRequester.start();
    }

}
