/*
 * Declares the rounds consultation contract: adding, modifying and deleting patients, paged order
 * and waiting-patient lists, order and patient details, submitting and updating orders, receiving
 * or refusing rounds, auxiliary materials and first-journey confirmation. It also has get, save
 * and refresh groups for order and patient details. Every method returns void and reports only
 * through an OnResultCallback.
 */
package cn.velmeria.hospital.school.data;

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

import java.util.List;

/**
 * @Description 检查会诊模块数据仓库
 */
public interface RoundsDataSource extends BaseDataSource {

    void addPatientInfo(RoundsMedicalInfo data, OnResultCallback<WaitRoundsPatientInfo> callback);

    /**
     * Paging here uses page alone, whereas getWaitRoundsPatients passes both page and size.
     */
    void getOrderList(int status, int page, String keyword, boolean isTemp, String doctorId,
                      OnResultCallback<OrderListInfo> callback);

    void getOrderDetails(int orderId, OnResultCallback<OrderDetailsInfo> callback);

    void getPatientDetail(int orderId, OnResultCallback<RoundsMedicalDetailsInfo> callback);

    /**
     * Sends the appointment entity with a separate int userId, and the created order comes back as
     * OrderInfo.
     */
    void submitOrder(RoundsAppointmentInfo appointment, int userId, OnResultCallback<OrderInfo> callback);

    void updateOrderRelated(int orderId, int type, int relatedState, OnResultCallback<Void> callback);

    void getIntentionTimeConfig(OnResultCallback<List<IntentionTimeInfo>> callback);

    void getRoundsAssociatedMedical(int orderId, OnResultCallback<List<RoundsAssociatedMedicalInfo>> callback);

    void modPatientInfo(RoundsMedicalInfo info, OnResultCallback<Void> callback);

    void getConfigureFile(OnResultCallback<List<RoundsAppeal>> callback);

    /**
     * Takes only a String type and a callback, with no patient or order id.
     */
    void deletePatient(String type, OnResultCallback<Void> callback);

    void getWaitRoundsPatients(String code, int page, int size, int rgsrMode, OnResultCallback<List<WaitRoundsPatientInfo>> callback);

    void checkRoundsMedical(String code, String hospitalCode, int type, String doctorId, OnResultCallback<RoundsMedicalDetailsInfo> callback);

    void receiveRounds(int roundsId, String remark, OnResultCallback<Void> callback);

    /**
     * Unlike receiveRounds, this also takes a teamType int; both take a remark String.
     */
    void refusalRounds(int roundsId, int teamType, String remark, OnResultCallback<Void> callback);

    void finishOrderVisit(int orderId, int inquiryId, OnResultCallback<Void> callback);

    void getMedicalAuxiliaryInspect(int type, OnResultCallback<List<AuxiliaryMaterialInfo>> callback);

    /**
     * Identifies the material by type, orderId and a String code together, and the callback
     * receives a String.
     */
    void deleteMaterial(int type, int orderId, String auxiliaryMaterialCode, OnResultCallback<String> callback);

    void uploadMaterialConfirm(int orderId, String hospitalId, OnResultCallback<String> callback);

    void uploadFirstJourneyConfirm(String inquiryId, OnResultCallback<FirstJourneyInfo> callback);

    void refreshOrderDetailsInfo();

    /**
     * Pairs with getOrderDetails: both use an int orderId and OrderDetailsInfo.
     */
    void saveOrderDetailsInfo(int orderId, OrderDetailsInfo info);

    void refreshPatientDetails();

    /**
     * Pairs with getPatientDetail through an int orderId and RoundsMedicalDetailsInfo.
     * checkRoundsMedical also delivers RoundsMedicalDetailsInfo but is keyed by code and
     * hospitalCode.
     */
    void savePatientDetails(int orderId, RoundsMedicalDetailsInfo info);
}
