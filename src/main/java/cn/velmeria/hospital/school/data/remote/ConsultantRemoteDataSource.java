/*
 * Implements the consultant data source by building one remote requester per call for scheduling
 * lists, appointment-id batches, schedule prices, visit lists and visiting doctors. Each method
 * wraps the caller's callback in a new requester, copies every argument through setters, and calls
 * start(). Results come back only through that callback. The class keeps no fields, so calls are
 * independent and need no particular order.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.school.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.consultant.AdvanceRequester;
import cn.velmeria.hospital.school.core.requests.consultant.ConsultantSchedulingRequester;
import cn.velmeria.hospital.school.core.requests.consultant.GetSchedulePaymentRequester;
import cn.velmeria.hospital.school.core.requests.consultant.GetVisitListRequester;
import cn.velmeria.hospital.school.core.requests.consultant.ModifySchedulePaymentRequester;
import cn.velmeria.hospital.school.core.requests.consultant.VisitDoctorListRequester;
import cn.velmeria.hospital.school.core.requests.consultant.VisitDoctorStarRequester;
import cn.velmeria.hospital.school.data.ConsultantDataSource;

import java.util.List;

/**
 * {@link ConsultantDataSource} 的远程实现
 */
public class ConsultantRemoteDataSource implements ConsultantDataSource {

    @Override
    public void getConsultantSchedulingList(String beginDt, String endDt, int doctorId, String searchType,
                                            String searchWord, int statNum, int pageIndex, int pageSize,
                                            OnResultCallback<ConsultantSchedulingInfo> callback) {
        // The date range, doctor, search type and word, status and paging are set one-for-one; the
        // page index and size go to setPageindex and setPagesize.
        ConsultantSchedulingRequester requester = new ConsultantSchedulingRequester(callback);
        requester.setBeginDt(beginDt);
        requester.setEndDt(endDt);
        requester.setDoctorId(doctorId);
        requester.setSearchType(searchType);
        requester.setSearchWord(searchWord);
        requester.setStatNum(statNum);
        requester.setPageindex(pageIndex);
        requester.setPagesize(pageSize);
        requester.start();
    }

    @Override
    public void advance(List<Integer> appointmentIdList, OnResultCallback<AdvanceResultInfo> callback) {
        // The whole id list goes out as one request rather than one request per id; the list
        // reference is passed as it is.
        AdvanceRequester advanceRequester = new AdvanceRequester(callback);
        advanceRequester.setAppointmentIdList(appointmentIdList);
        advanceRequester.start();
    }

    // 获取排班价格
    @Override
    public void getSchedulePayment(int scheduingId, OnResultCallback<SchedulePaymentInfo> callback) {
        // The price is fetched for a single schedule by its scheduingId.
        GetSchedulePaymentRequester paymentRequester = new GetSchedulePaymentRequester(callback);
        paymentRequester.setScheduingId(scheduingId);
        paymentRequester.start();
    }

    // 获取到院列表
    @Override
    public void getVisitList(String beginDt, String endDt, int doctorId, String searchType, String searchWord,
                             int statNum, int scheduingId, int pageIndex, int pageSize,
                             OnResultCallback<VisitInfo> callback) {
        // Uses the same filters as the scheduling list plus a scheduingId, so nine values go
        // through setters before start().
        GetVisitListRequester visitListRequester = new GetVisitListRequester(callback);
        visitListRequester.setBeginDt(beginDt);
        visitListRequester.setEndDt(endDt);
        visitListRequester.setDoctorId(doctorId);
        visitListRequester.setSearchType(searchType);
        visitListRequester.setSearchWord(searchWord);
        visitListRequester.setStatNum(statNum);
        visitListRequester.setScheduingId(scheduingId);
        visitListRequester.setPageindex(pageIndex);
        visitListRequester.setPagesize(pageSize);
        visitListRequester.start();
    }

    // 修改排班价格
    @Override
    public void modSchedulePayment(int scheduingId, int paymentType, String beginDt, String endDt,
                                   String dtLength, String payValue, List<String> picList,
                                   OnResultCallback<Void> callback) {
        // The price stays a String in payValue and the duration a String in dtLength; the picture
        // list is passed as a single List.
        ModifySchedulePaymentRequester modifyPaymentRequester = new ModifySchedulePaymentRequester(callback);
        modifyPaymentRequester.setScheduingId(scheduingId);
        modifyPaymentRequester.setPaymentType(paymentType);
        modifyPaymentRequester.setBeginDt(beginDt);
        modifyPaymentRequester.setEndDt(endDt);
        modifyPaymentRequester.setDtLength(dtLength);
        modifyPaymentRequester.setPayValue(payValue);
        modifyPaymentRequester.setPicList(picList);
        modifyPaymentRequester.start();
    }

    // 获取到院医生列表
    @Override
    public void getVisitDoctorList(int pageIndex, int pageSize,
                                   OnResultCallback<VisitDoctorList> callback) {
        // Only paging reaches this requester, and its setters are spelled setPageIndex and
        // setPageSize, unlike the other two list calls in this class.
        VisitDoctorListRequester doctorListRequester = new VisitDoctorListRequester(callback);
        doctorListRequester.setPageIndex(pageIndex);
        doctorListRequester.setPageSize(pageSize);
        doctorListRequester.start();
    }

    @Override
    public void startVisitDoctor(int doctorId, int editType, OnResultCallback<Void> callback) {
        // editType is forwarded as given, and this method doesn't check its range.
        VisitDoctorStarRequester visitDoctorStarRequester = new VisitDoctorStarRequester(callback);
        visitDoctorStarRequester.setDoctorId(doctorId);
        visitDoctorStarRequester.setEditType(editType);
        visitDoctorStarRequester.start();
    }
}
