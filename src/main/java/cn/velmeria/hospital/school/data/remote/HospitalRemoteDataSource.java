/*
 * Answers hospital and department queries for HospitalDataSource by building a fresh requester per
 * call, copying the arguments onto it and sending it with start() or doPost(). The class holds no
 * state, and each outcome comes back only through the OnResultCallback given to the requester. The
 * paged searches map the interface's offset and count onto the requester's page index and page
 * size. The save, delete and refresh overrides have empty bodies, so this class stores and
 * refreshes nothing.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.school.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.config.DepartmentRequester;
import cn.velmeria.hospital.school.core.requests.config.HospitalRequester;
import cn.velmeria.hospital.school.core.requests.department.DepartmentListNewRequester;
import cn.velmeria.hospital.school.core.requests.department.DepartmentListRequester;
import cn.velmeria.hospital.school.core.requests.department.DepartmentSearchRequest;
import cn.velmeria.hospital.school.core.requests.hospital.GetDepartmentByHospitalRequest;
import cn.velmeria.hospital.school.core.requests.hospital.GetHospitalAndDepartmentInfoRequester;
import cn.velmeria.hospital.school.core.requests.hospital.GetHospitalByCityRequester;
import cn.velmeria.hospital.school.core.requests.hospital.HospitalSearchRequester;
import cn.velmeria.hospital.school.data.HospitalDataSource;

import java.util.List;

public class HospitalRemoteDataSource implements HospitalDataSource {

    @Override
    public void getHospitalInfo(int hospitalId, OnResultCallback<HospitalInfo> callback) {
        // Hospital detail uses the fixed token "0" and is sent with doPost(). The department
        // detail further down uses the same token but is sent with start().
        HospitalRequester requester = new HospitalRequester(callback);
        requester.setHospitalId(hospitalId);
        requester.setToken("0");
        requester.doPost();
    }

    @Override
    public void getDepartments(OnResultCallback<List<DepartmentItemInfo>> callback) {
        // getDepartments and getAllDepartments take no parameters but differ in requester and
        // result type. This one yields DepartmentItemInfo items via doPost(); the other yields
        // DepartmentListInfo via start().
        DepartmentListNewRequester requester = new DepartmentListNewRequester(callback);
        requester.doPost();
    }

    @Override
    public void saveDepartments(List<DepartmentItemInfo> departmentsInfo) {

    }

    @Override
    public void getAllDepartments(OnResultCallback<List<DepartmentListInfo>> callback) {
        DepartmentListRequester requester = new DepartmentListRequester(callback);
        requester.start();
    }

    @Override
    public void searchDepartments(String pattern, int offset, int count, OnResultCallback<List<DepartmentInfo>> callback) {
        DepartmentSearchRequest requester = new DepartmentSearchRequest(callback);
        // offset is used unchanged as the page index, not as a row offset. For example,
        // searchDepartments("eye", 2, 20) sends pageIndex 2 and pageSize 20. The same mapping
        // holds in getHospitalsByCity and searchHospitals.
        requester.setPageIndex(offset);
        requester.setPageSize(count);
        requester.setDepartmentName(pattern);
        requester.start();
    }

    @Override
    public void getDepartmentsByHospital(int hospitalId, String departmentId, OnResultCallback<List<DepartmentItem>> callback) {
        // departmentId is a String here, while other department calls take an int; it is handed to
        // the requester as given.
        GetDepartmentByHospitalRequest requester = new GetDepartmentByHospitalRequest(callback);
        requester.setHospitalId(hospitalId);
        requester.setDepartmentId(departmentId);
        requester.start();
    }

    @Override
    public void getDepartmentInfo(int departmentId, OnResultCallback<DepartmentInfo> callback) {
        DepartmentRequester requester = new DepartmentRequester(callback);
        requester.setToken("0");
        requester.setDepartmentId(departmentId);
        requester.start();
    }

    @Override
    public void getHospitalsByCity(String province, String city, int offset, int count, OnResultCallback<List<HospitalInfo>> callback) {
        // Province and city are both set even when one is null or empty; nothing is filtered
        // before the request is sent.
        GetHospitalByCityRequester requester = new GetHospitalByCityRequester(callback);
        requester.setProvince(province);
        requester.setCity(city);
        requester.setPageIndex(offset);
        requester.setPageSize(count);
        requester.start();
    }

    @Override
    public void searchHospitals(String keyWord, int offset, int count, OnResultCallback<List<HospitalInfo>> callback) {
        HospitalSearchRequester requester = new HospitalSearchRequester(callback);
        requester.setHospitalName(keyWord);
        requester.setPageIndex(offset);
        requester.setPageSize(count);
        requester.start();
    }

    @Override
    public void getHospitalAndDepartment(int hospitalId, int hosdepId, OnResultCallback<HospitalAndDepartmentInfo> callback) {
        // hosdepId is passed alongside hospitalId as a separate value; this method does not derive
        // one from the other.
        GetHospitalAndDepartmentInfoRequester requester = new GetHospitalAndDepartmentInfoRequester(callback);
        requester.setHospitalId(hospitalId);
        requester.setHosdepId(hosdepId);
        requester.start();
    }

    @Override
    public void deleteAllDepartments() {
    }

    @Override
    public void saveDepartmentInfo(DepartmentInfo departmentInfo) {
    }

    @Override
    public void refreshHospitalInfo() {
    }

    @Override
    public void saveHospitalInfo(HospitalInfo hospitalInfo) {

    }

    @Override
    public void refreshDepartmentsInfo() {
    }

    @Override
    public void refreshAllDepartments() {
    }

    @Override
    public void refreshDepartmentInfo() {
    }
}
