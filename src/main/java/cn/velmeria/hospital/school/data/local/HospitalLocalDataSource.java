/*
 * Answers hospital and department queries, including searches and paged city listings, with an
 * immediate failure passed to the callback as null. Its refresh, save and delete methods are
 * empty. The class has no fields, so it never keeps what saveHospitalInfo, saveDepartments or
 * saveDepartmentInfo receive, and no sequence of save then get makes a get succeed here. Each
 * failure is delivered on the caller's thread before the method returns.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.school.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.HospitalDataSource;

import java.util.List;

public class HospitalLocalDataSource implements HospitalDataSource {
    @Override
    public void refreshAllDepartments() {

    }

    @Override
    public void getAllDepartments(OnResultCallback<List<DepartmentListInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Nothing is stored, so there is nothing to delete; getAllDepartments fails both before and
     * after this call.
     */
    @Override
    public void deleteAllDepartments() {

    }

    @Override
    public void refreshHospitalInfo() {

    }

    @Override
    public void getHospitalInfo(int hospitalId, OnResultCallback<HospitalInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The hospital info is dropped rather than kept, so getHospitalInfo for its id still fails.
     */
    @Override
    public void saveHospitalInfo(HospitalInfo hospitalInfo) {

    }

    @Override
    public void refreshDepartmentsInfo() {

    }

    @Override
    public void getDepartments(OnResultCallback<List<DepartmentItemInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The list is not iterated or retained; an empty, null or full list all have no effect.
     */
    @Override
    public void saveDepartments(List<DepartmentItemInfo> departmentItemInfoList) {

    }

    @Override
    public void refreshDepartmentInfo() {

    }

    @Override
    public void getDepartmentInfo(int departmentId,
                                  OnResultCallback<DepartmentInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void saveDepartmentInfo(DepartmentInfo departmentInfo) {

    }

    /**
     * The search text is not examined, so an empty or null searchName fails just like a real name,
     * and the paging values are ignored.
     */
    @Override
    public void searchDepartments(String searchName, int pageIndex, int pageSize,
                                  OnResultCallback<List<DepartmentInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Province and city codes are not parsed, so the lookup fails for any pair, including nulls.
     */
    @Override
    public void getHospitalsByCity(String provinceCode, String cityCode, int pageIndex, int pageSize,
                                   OnResultCallback<List<HospitalInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void searchHospitals(String searchName, int pageIndex, int pageSize,
                                OnResultCallback<List<HospitalInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * The hospital and department ids are not combined or looked up; the request fails for any
     * pair.
     */
    @Override
    public void getHospitalAndDepartment(int hospitalId, int departmentId,
                                         OnResultCallback<HospitalAndDepartmentInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * No filtering by hospitalId or name takes place, and every call reports failure.
     */
    @Override
    public void getDepartmentsByHospital(int hospitalId,String name,
                                  OnResultCallback<List<DepartmentItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
