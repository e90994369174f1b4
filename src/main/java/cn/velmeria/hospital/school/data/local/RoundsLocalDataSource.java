/*
 * Handles rounds orders, patients and materials by reporting an immediate failure with a null
 * argument through each callback, while the refresh and save methods are empty. No field holds
 * orders or patients. So an order passed to submitOrder never shows up in getOrderList, a patient
 * added through addPatientInfo is not found by getPatientDetail, and saveOrderDetailsInfo or
 * savePatientDetails leave the matching get failing. Failures are delivered synchronously, before
 * the method returns.
 */
package cn.velmeria.hospital.school.data.local;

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
import cn.velmeria.hospital.school.data.RoundsDataSource;

import java.util.List;

public class RoundsLocalDataSource implements RoundsDataSource {
    /**
     * No cached order details exist, so there is nothing to refresh.
     */
    @Override
    public void refreshOrderDetailsInfo() {

    }

    @Override
    public void refreshPatientDetails() {

    }

    /**
     * The appointment and its type are not validated or kept, and no OrderInfo is created.
     */
    @Override
    public void submitOrder(RoundsAppointmentInfo roundsAppointmentInfo, int type,
                            OnResultCallback<OrderInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Paging, keyword, isPayment and userCategoryCode are ignored, so the list request fails for
     * any of them.
     */
    @Override
    public void getOrderList(int pageIndex, int pageSize, String keyword, boolean isPayment,String userCategoryCode,
                             OnResultCallback<OrderListInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getOrderDetails(int orderId, OnResultCallback<OrderDetailsInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The order details are not stored under orderId, so getOrderDetails for that id keeps
     * failing.
     */
    @Override
    public void saveOrderDetailsInfo(int orderId,OrderDetailsInfo orderDetailsInfo) {

    }

    @Override
    public void getRoundsAssociatedMedical(int orderId, OnResultCallback<List<RoundsAssociatedMedicalInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getMedicalAuxiliaryInspect(int orderId, OnResultCallback<List<AuxiliaryMaterialInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * No WaitRoundsPatientInfo is built from the medical info, and the add fails.
     */
    @Override
    public void addPatientInfo(RoundsMedicalInfo roundsMedicalInfo,  OnResultCallback<WaitRoundsPatientInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The modification is not applied to anything, so a later getPatientDetail shows no change and
     * still fails.
     */
    @Override
    public void modPatientInfo(RoundsMedicalInfo roundsMedicalInfo, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * rounds_pids is not parsed, so any value, including an empty string or null, fails alike.
     */
    @Override
    public void deletePatient(String rounds_pids, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getPatientDetail(int rounds_pid, OnResultCallback<RoundsMedicalDetailsInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The details are discarded instead of being kept under rounds_pid.
     */
    @Override
    public void savePatientDetails(int rounds_pid, RoundsMedicalDetailsInfo roundsMedicalDetailsInfo) {

    }

    /**
     * userKey, type and paging are ignored, and no waiting patients are listed.
     */
    @Override
    public void getWaitRoundsPatients(String userKey, int type, int pageIndex, int pageSize,
                                      OnResultCallback<List<WaitRoundsPatientInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * orderType, rounds_id, caseId and msg are not checked, and the check reports failure without
     * a details object.
     */
    @Override
    public void checkRoundsMedical(String orderType, String rounds_id, int caseId, String msg,
                                   OnResultCallback<RoundsMedicalDetailsInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * None of the three ids is linked to another; the update fails.
     */
    @Override
    public void updateOrderRelated(int rounds_id, int userKey, int userId,
                                   OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The visit is not marked finished; rounds_id and caseId are ignored.
     */
    @Override
    public void finishOrderVisit(int rounds_id, int caseId, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * No configuration is read from any source, so the RoundsAppeal list is never produced.
     */
    @Override
    public void getConfigureFile(OnResultCallback<List<RoundsAppeal>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getIntentionTimeConfig(OnResultCallback<List<IntentionTimeInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * type, rounds_id and material_id select no material, so nothing is deleted and failure is
     * reported.
     */
    @Override
    public void deleteMaterial(int type, int rounds_id, String material_id,
                               OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The rounds request is not accepted; roundsId and lettersAppId are ignored.
     */
    @Override
    public void receiveRounds(int roundsId, String lettersAppId, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The refusal is not recorded; roundsType and lettersAppId are ignored.
     */
    @Override
    public void refusalRounds(int roundsId, int roundsType, String lettersAppId,
                              OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * uploadTime is not parsed as a time, and the confirmation fails for any string.
     */
    @Override
    public void uploadMaterialConfirm(int rounds_id, String uploadTime,
                                      OnResultCallback<String> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * lettersAppId is unused, and no FirstJourneyInfo is returned.
     */
    @Override
    public void uploadFirstJourneyConfirm(String lettersAppId, OnResultCallback<FirstJourneyInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
