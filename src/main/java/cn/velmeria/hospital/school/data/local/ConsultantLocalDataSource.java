/*
 * Fulfils the ConsultantDataSource contract with no local storage. Each of its seven methods calls
 * onFail(null) on the callback it is given, synchronously on the caller's thread and without
 * onFinish. No scheduling, payment or visit data is ever returned from here, so code handling the
 * failure must accept a null result.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.school.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.ConsultantDataSource;

import java.util.List;

public class ConsultantLocalDataSource implements ConsultantDataSource {

    @Override
    public void getConsultantSchedulingList(String startDt, String endDt, int payCondition, String keyword, String orderBy, int page, int pageNum, int schCondition, final OnResultCallback<ConsultantSchedulingInfo> callback) {
        callback.onFail(null);
    }

    /**
     * The schIds list is not read, so an empty or null list fails the same way as a full one.
     */
    @Override
    public void advance(List<Integer> schIds, final OnResultCallback<AdvanceResultInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getSchedulePayment(int orderId, final OnResultCallback<SchedulePaymentInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitList(String startDt, String endDt, int payCondition, String keyword, String orderBy, int page, int pageNum, int schCondition, int type, final OnResultCallback<VisitInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void modSchedulePayment(int orderId, int orderStatus, String patientName, String patientTel, String patientIdno, String patientRemark, List<String> visitIds, final OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getVisitDoctorList(int visitPlanId, int visitStatus, final OnResultCallback<VisitDoctorList> callback) {
        callback.onFail(null);
    }

    @Override
    public void startVisitDoctor(int visitId, int status, final OnResultCallback<Void> callback) {
        callback.onFail(null);
    }
}
