/*
 * Declares hospital and department data operations: get and save for a single hospital and a
 * single department, searches, paged city listings, the full department list and a combined
 * hospital-and-department lookup. Results come only through OnResultCallback because every method
 * returns void. The DepartmentInfo here is the department-package type, not the one
 * GraphicInquiryDataSource uses.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.school.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 医院模块数据仓库
 */
public interface HospitalDataSource extends BaseDataSource {

    //refresh  save
    void refreshHospitalInfo();

    void saveHospitalInfo(HospitalInfo value);

    void getHospitalInfo(int hospitalId, OnResultCallback<HospitalInfo> result);

    void refreshDepartmentsInfo();

    /**
     * Takes hospitalId as an int, while searchDepartments takes it as a String, so callers must
     * convert depending on which call they make.
     */
    void getDepartmentsByHospital(int hospitalId, String region, OnResultCallback<List<DepartmentItem>> result);

    void searchHospitals(String region, int page, int size, OnResultCallback<List<HospitalInfo>> result);

    void searchDepartments(String hospitalId, int page, int size, OnResultCallback<List<DepartmentInfo>> result);

    void getHospitalsByCity(String city, String search, int page, int size, OnResultCallback<List<HospitalInfo>> result);

    void refreshDepartmentInfo();

    void saveDepartmentInfo(DepartmentInfo value);

    void getDepartmentInfo(int departmentId, OnResultCallback<DepartmentInfo> result);

    void getDepartments(OnResultCallback<List<DepartmentItemInfo>> result);

    void saveDepartments(List<DepartmentItemInfo> value);

    void refreshAllDepartments();

    void getAllDepartments(OnResultCallback<List<DepartmentListInfo>> result);

    /**
     * Takes neither a filter nor a callback, so the caller gets no result or failure signal from
     * it.
     */
    void deleteAllDepartments();

    void getHospitalAndDepartment(int hospitalId, int departmentId, OnResultCallback<HospitalAndDepartmentInfo> result);
}
