/*
 * Declares consultant scheduling operations: schedule lists, payment methods and settlement
 * updates, visit doctors, starting a visit, visit lists and advancing sub-orders. Each result goes
 * to an OnResultCallback. modSchedulePayment passes cost, hospitalId and bankInfo as Strings, plus
 * a list of file URLs.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.school.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * Unlike the sibling interfaces, it does not extend BaseDataSource. Implementations therefore get
 * neither successResult/failResult nor LifecycleObserver.
 */
public interface ConsultantDataSource {

    /**
     * 会诊礼排班列表
     * @param sOntimeEnd
     * @param filter
     * @param userId
     * @param keyword
     * @param unit
     * @param pageNo
     * @param pageSize
     * @param balanceStatus
     * @param onResultCallback
     */
    void getConsultantSchedulingList(String sOntimeEnd, String filter,
                                     int userId, String keyword, String unit, int pageNo,
                                     int pageSize, int balanceStatus, OnResultCallback<ConsultantSchedulingInfo> onResultCallback);

    /**
     * 获取支付方式列表
     * @param scheduleId
     * @param onResultCallback
     */
    void getSchedulePayment(int scheduleId, OnResultCallback<SchedulePaymentInfo> onResultCallback);

    /**
     * 修改订单结算状态
     */
    void modSchedulePayment(int settleType, int schedulePaymentTye, String cost, String feeCondition,
                            String hospitalId, String bankInfo,
                            List<String> fileUrlList, OnResultCallback<Void> onResultCallback);


    /**
     * 获取列诊医生列表
     * @param subOrderId
     * @param userId
     * @param onResultCallback
     */
    void getVisitDoctorList(int subOrderId, int userId, OnResultCallback<VisitDoctorList> onResultCallback);

    /**
     * 开始会诊
     * @param userId
     * @param sScheduleId
     * @param onResultCallback
     */
    void startVisitDoctor(int userId, int sScheduleId, OnResultCallback<Void> onResultCallback);

    /**
     * Mirrors getConsultantSchedulingList but takes a from/end time pair instead of sOntimeEnd and
     * filter, and adds orderSource.
     */
    void getVisitList(String onLineTimeFrom, String onLineTimeEnd,
                                     int userId, String keyword, String unit, int pageNo,
                                     int pageSize, int balanceStatus, int orderSource, OnResultCallback<VisitInfo> onResultCallback);

    /**
     * Sends a batch of sub-order ids in one call and receives one AdvanceResultInfo for the batch.
     */
    void advance(List<Integer> subOrderIds, OnResultCallback<AdvanceResultInfo> onResultCallback);
}
