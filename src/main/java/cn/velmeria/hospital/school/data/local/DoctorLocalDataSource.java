/*
 * Serves doctor lookups by reporting failure at once through each callback with a null argument,
 * while its refresh and save methods do nothing. Saves discard what they are given and no field
 * holds state, so a get that follows a save for the same doctor id still fails. Failures arrive
 * synchronously, before the calling method returns, so code placed after the call runs after
 * onFail has already run.
 */
package cn.velmeria.hospital.school.data.local;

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
import cn.velmeria.hospital.school.data.DoctorDataSource;

import java.util.List;

public class DoctorLocalDataSource implements DoctorDataSource {

    /**
     * There is no cached doctor record to invalidate, so this returns without effect.
     */
    @Override
    public void refreshDoctorInfo() {

    }

    @Override
    public void getDoctorInfo(int doctorId, OnResultCallback<DoctorBaseInfo> onResultCallback) {
        // The doctorId is not checked, so any value, including zero or a negative number, yields
        // the same null failure.
        onResultCallback.onFail(null);
    }

    /**
     * The record is dropped and no reference to it is kept, so a later getDoctorInfo still reports
     * failure.
     */
    @Override
    public void saveDoctorInfo(DoctorBaseInfo doctorBaseInfo) {

    }

    @Override
    public void refreshAssistantDoctorInfo() {

    }

    @Override
    public void getAssistantDoctorInfo(int doctorId, OnResultCallback<AssistantDoctorInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The assistant doctor record is discarded in the same way, and getAssistantDoctorInfo keeps
     * failing afterwards.
     */
    @Override
    public void saveAssistantDoctorInfo(AssistantDoctorInfo assistantDoctorInfo) {

    }

    /**
     * The keyword is not examined, so an empty, null or real search term all fail alike.
     */
    @Override
    public void searchDoctor(String keyword, OnResultCallback<List<SearchDoctorInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * None of the twelve filter and paging arguments is read, so empty id lists, page 0 or unknown
     * city and province ids all lead to the same failure.
     */
    @Override
    public void getDoctorList(String departmentName, String departmentsName, List<String> levelIds,
                              List<String> hospitalIds, int pageIndex, int pageSize, int isNew,
                              List<String> doctorTypeIds, int cityId, int provinceId, int releved,
                              int isOnline, OnResultCallback<List<DoctorItemInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void refreshCommonlyDoctorList() {

    }

    /**
     * Paging and the online flag are ignored; page 1 and page 100 fail the same way.
     */
    @Override
    public void getCommonlyDoctorList(int pageIndex, int pageSize, int onlyOnLine,
                                      OnResultCallback<List<DoctorItemInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getServiceAuth(int doctorId, OnResultCallback<List<ServiceAuthorityInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void refreshFeedBack() {

    }

    @Override
    public void getFeedBack(int doctorId, OnResultCallback<DoctorFeedBackInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Both the doctor id and the feedback object are discarded.
     */
    @Override
    public void saveFeedBack(int doctorId, DoctorFeedBackInfo doctorFeedBackInfo) {

    }

    @Override
    public void refreshDoctorVisiting() {

    }

    @Override
    public void getDoctorVisiting(int doctorId, OnResultCallback<List<DoctorVisitingItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The visiting list is not copied or kept, so getDoctorVisiting for the same doctorId still
     * fails.
     */
    @Override
    public void saveDoctorVisiting(int doctorId, List<DoctorVisitingItem> doctorVisitingItems) {

    }

    @Override
    public void refreshDoctorStyle() {

    }

    @Override
    public void getGetDoctorStyle(int doctorId, OnResultCallback<DoctorStyleInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The style is discarded, so getGetDoctorStyle has nothing to return afterwards.
     */
    @Override
    public void saveLocalDoctorStyle(int doctorId, DoctorStyleInfo doctorStyle) {

    }

    /**
     * hospitalId, locationId and year select nothing, and the schedule request fails for every
     * combination.
     */
    @Override
    public void getDoctorSchedule(int doctorId, int hospitalId, int locationId, int year,
                                  OnResultCallback<DoctorScheduleListInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
