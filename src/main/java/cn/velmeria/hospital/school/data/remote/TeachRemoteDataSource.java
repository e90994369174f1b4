/*
 * Implements the teaching data source by turning each call into one requester that receives the
 * caller's OnResultCallback and is sent with start(). No state is held, and the refresh and save
 * hooks have empty bodies. Class details can be fetched in two ways: by scheduling and course id,
 * or by appointment id.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.teach.GetEnterpriseClassDetailsByAppointmentIdRequester;
import cn.velmeria.hospital.school.core.requests.teach.GetEnterpriseClassDetailsRequester;
import cn.velmeria.hospital.school.core.requests.teach.GetEnterpriseClassListRequester;
import cn.velmeria.hospital.school.core.requests.teach.GetScheduleRequester;
import cn.velmeria.hospital.school.core.requests.teach.GetTeachRoomOnlineRequester;
import cn.velmeria.hospital.school.core.requests.teach.GetTeachSwitchLinkListRequester;
import cn.velmeria.hospital.school.data.TeachDataSource;

import java.util.List;

public class TeachRemoteDataSource implements TeachDataSource {

    /**
     * The appointment argument is sent as the appointment id, and the callback receives the
     * schedule list.
     */
    @Override
    public void getDoctorScheduleList(int appointment, OnResultCallback<List<DoctorScheduleInfo>> onResultCallback) {
        GetScheduleRequester getScheduleRequester = new GetScheduleRequester(onResultCallback);
        getScheduleRequester.setAppointmentId(appointment);
        getScheduleRequester.start();
    }

    /**
     * Empty body: this class holds no fields, so nothing is refreshed.
     */
    @Override
    public void refreshEnterpriseClassDetails() {

    }

    /**
     * Empty body: nothing is stored, and the callback-based fetch methods are the only way to
     * obtain details from this class.
     */
    @Override
    public void saveEnterpriseClassDetails(int id, TeachClassDetail entIntegraClassDetails) {

    }

    @Override
    public void getEnterpriseClassList(int pageIndex, int pageSize, OnResultCallback<List<TeachClassItem>> onResultCallback) {
        GetEnterpriseClassListRequester enterpriseClassListRequest = new GetEnterpriseClassListRequester(onResultCallback);
        enterpriseClassListRequest.setPageIndex(pageIndex);
        enterpriseClassListRequest.setPageSize(pageSize);
        enterpriseClassListRequest.start();
    }

    @Override
    public void getEnterpriseClassDetails(int id, int type, OnResultCallback<TeachClassDetail> onResultCallback) {
        GetEnterpriseClassDetailsRequester classDetailsRequest = new GetEnterpriseClassDetailsRequester(onResultCallback);
        classDetailsRequest.setScheduingId(id);
        classDetailsRequest.setCourseId(type);
        classDetailsRequest.start();
    }

    @Override
    public void getEnterpriseClassDetails(int id, OnResultCallback<TeachClassDetail> onResultCallback) {
        GetEnterpriseClassDetailsByAppointmentIdRequester requester = new GetEnterpriseClassDetailsByAppointmentIdRequester(onResultCallback);
        requester.setAppointmentId(id);
        requester.start();
    }

    @Override
    public void getOnlineMemberList(int pageIndex, OnResultCallback<List<TeachOnlineItem>> onResultCallback) {
        GetTeachRoomOnlineRequester roomOnlineRequester = new GetTeachRoomOnlineRequester(onResultCallback);
        roomOnlineRequester.setAppointmentId(pageIndex);
        roomOnlineRequester.start();
    }

    @Override
    public void getLinkList(int pageIndex, OnResultCallback<List<SwitchLinkItem>> onResultCallback) {
        GetTeachSwitchLinkListRequester switchLinkListRequester = new GetTeachSwitchLinkListRequester(onResultCallback);
        switchLinkListRequester.setAppointmentId(pageIndex);
        switchLinkListRequester.start();
    }

}
