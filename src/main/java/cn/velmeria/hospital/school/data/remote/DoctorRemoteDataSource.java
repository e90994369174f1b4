/*
 * Fetches doctor data for DoctorDataSource by creating a new requester on every call, setting the
 * call's arguments through setters and starting it with start() or doPost(). No fields are kept,
 * and the only path back to the caller is the OnResultCallback passed into each requester's
 * constructor. getDoctorInfo picks between two requesters by the sign of the id, and getDoctorList
 * leaves zero or blank filters unset. The refresh and save methods of the interface have empty
 * bodies here, so calling them on this class has no effect.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.consult.remote.DoctorScheduleRequester;
import cn.velmeria.hospital.school.core.requests.consult.remote.ServiceAuthorityRequester;
import cn.velmeria.hospital.school.core.requests.doctor.AssistantDoctorRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetDoctorFeedBackRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetDoctorListNewRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetDoctorListRegularlyRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetDoctorStyleRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetDoctorVisitingRequester;
import cn.velmeria.hospital.school.core.requests.doctor.GetNoEnteringDoctorDetailRequester;
import cn.velmeria.hospital.school.core.requests.doctor.NewDoctorBaseRequester;
import cn.velmeria.hospital.school.core.requests.doctor.SearchDoctorRequester;
import cn.velmeria.hospital.school.data.DoctorDataSource;
import cn.velmeria.utils.StringUtils;

import java.util.List;

public class DoctorRemoteDataSource implements DoctorDataSource {

    @Override
    public void getDoctorInfo(int doctorId, OnResultCallback<DoctorBaseInfo> callback) {
        // Positive ids go to NewDoctorBaseRequester with the fixed token "0". Negative ids go to
        // GetNoEnteringDoctorDetailRequester, which is given no token. An id of exactly 0 matches
        // neither branch, so no request is built and the callback is never invoked; a caller
        // waiting on it must allow for that.
        if (doctorId > 0) {
            NewDoctorBaseRequester requester = new NewDoctorBaseRequester(callback);
            requester.setToken("0");
            requester.setDoctorId(doctorId);
            requester.start();
        } else if (doctorId < 0) {
            GetNoEnteringDoctorDetailRequester requester = new GetNoEnteringDoctorDetailRequester(callback);
            requester.setDoctorId(doctorId);
            requester.start();
        }
    }

    /**
     * The assistant lookup sets the public assistantId field directly instead of calling a setter,
     * and it is sent with doPost().
     */
    @Override
    public void getAssistantDoctorInfo(int assistantId, OnResultCallback<AssistantDoctorInfo> callback) {
        AssistantDoctorRequester requester = new AssistantDoctorRequester(callback);
        requester.assistantId = assistantId;
        requester.doPost();
    }

    /**
     * The name is forwarded as given; unlike getDoctorList, no blank check is applied before the
     * request is sent.
     */
    @Override
    public void searchDoctor(String realName, OnResultCallback<List<SearchDoctorInfo>> callback) {
        SearchDoctorRequester requester = new SearchDoctorRequester(callback);
        requester.setRealName(realName);
        requester.doPost();
    }

    /**
     * Builds one paged doctor search. receptionDt, department, hospital, sort, pageIndex and
     * pageSize are always set, even when they are null or zero. The other filters are set only
     * when they carry a value.
     */
    @Override
    public void getDoctorList(String realName, String illness, List<String> department, List<String> hospital, int receptionType, int minPrice, int maxPrice, List<String> receptionDt, int sort, int pageIndex, int pageSize, int hospitalSort, OnResultCallback<List<DoctorItemInfo>> callback) {
        GetDoctorListNewRequester requester = new GetDoctorListNewRequester(callback);
        requester.setReceptionDt(receptionDt);
        requester.setDepartment(department);
        requester.setHospital(hospital);
        requester.setSort(sort);
        // Zero means "no filter" for the price bounds, receptionType and hospitalSort. For
        // example, minPrice 0 with maxPrice 300 sets only the upper bound, so the request holds no
        // minimum at all.
        if (minPrice != 0) {
            requester.setMinPrice(minPrice);
        }
        if (maxPrice != 0) {
            requester.setMaxPrice(maxPrice);
        }
        if (receptionType != 0) {
            requester.setReceptionType(receptionType);
        }
        // Text filters are dropped when StringUtils.isTrimEmpty reports them empty, so an illness
        // of "  " is treated the same as no illness filter.
        if (!StringUtils.isTrimEmpty(illness)) {
            requester.setIllness(illness);
        }
        if (!StringUtils.isTrimEmpty(realName)) {
            requester.setRealName(realName);
        }
        if (hospitalSort != 0) {
            requester.setHospitalSort(hospitalSort);
        }
        // Paging is set last but unconditionally, and the values are passed through unchanged with
        // no range check here.
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getCommonlyDoctorList(int departmentId, int pageIndex, int pageSize, OnResultCallback<List<DoctorItemInfo>> callback) {
        // Lists the regular doctors of one department, paged by the index and size arguments; zero
        // values are not filtered out as they are in getDoctorList.
        GetDoctorListRegularlyRequester requester = new GetDoctorListRegularlyRequester(callback);
        requester.setDepartmentId(departmentId);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getServiceAuth(int doctorId, OnResultCallback<List<ServiceAuthorityInfo>> callback) {
        ServiceAuthorityRequester requester = new ServiceAuthorityRequester(callback);
        requester.setDoctorId(doctorId);
        requester.start();
    }

    @Override
    public void getFeedBack(int doctorId, OnResultCallback<DoctorFeedBackInfo> callback) {
        GetDoctorFeedBackRequester requester = new GetDoctorFeedBackRequester(callback);
        requester.setDoctorId(doctorId);
        requester.start();
    }

    @Override
    public void getDoctorVisiting(int doctorId, OnResultCallback<List<DoctorVisitingItem>> callback) {
        GetDoctorVisitingRequester requester = new GetDoctorVisitingRequester(callback);
        requester.setDoctorId(doctorId);
        requester.start();
    }

    @Override
    public void getGetDoctorStyle(int doctorId, OnResultCallback<DoctorStyleInfo> callback) {
        GetDoctorStyleRequester requester = new GetDoctorStyleRequester(callback);
        requester.setDoctorId(doctorId);
        requester.start();
    }

    @Override
    public void getDoctorSchedule(int doctorId, int scheduleType, int filterType, int serviceType, OnResultCallback<DoctorScheduleListInfo> callback) {
        // All four schedule arguments are forwarded as given, including zeros, and the request is
        // sent with doPost() rather than start().
        DoctorScheduleRequester requester = new DoctorScheduleRequester(callback);
        requester.setDoctorId(doctorId);
        requester.setScheduleType(scheduleType);
        requester.setFilterType(filterType);
        requester.setServiceType(serviceType);
        requester.doPost();
    }

    @Override
    public void refreshDoctorInfo() {
    }

    @Override
    public void refreshAssistantDoctorInfo() {

    }

    @Override
    public void saveDoctorInfo(DoctorBaseInfo doctorBaseInfo) {
    }

    @Override
    public void saveAssistantDoctorInfo(AssistantDoctorInfo assistantDoctorInfo) {

    }

    @Override
    public void refreshCommonlyDoctorList() {

    }

    @Override
    public void refreshFeedBack() {

    }

    @Override
    public void refreshDoctorVisiting() {

    }

    @Override
    public void refreshDoctorStyle() {

    }

    @Override
    public void saveFeedBack(int doctorId, DoctorFeedBackInfo doctorFeedBackInfo) {

    }

    @Override
    public void saveDoctorVisiting(int doctorId, List<DoctorVisitingItem> doctorVisitingList) {

    }

    @Override
    public void saveLocalDoctorStyle(int doctorId, DoctorStyleInfo doctorStyleInfo) {

    }
}
