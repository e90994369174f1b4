/*
 * Declares patient record calls: lookup by id, filtered lists, hospital matching by name,
 * discharge summary fetch and delete, and medical-id verification. Results are delivered only
 * through OnResultCallback.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 患者模块数据仓库
 */
public interface PatientDataSource extends BaseDataSource {

    void getPatientDataById(String patId, OnResultCallback<PatientDataInfo> result);

    void getPatientDataList(int ptage, int ptGender, String ptName, OnResultCallback<List<PatientDataItem>> result);

    void getPatientHospitalByName(String hospitalName, String hospitalShortName, OnResultCallback<List<HospitalInfo>> result);

    /**
     * Uses OnResultCallback of Void, so success or failure is the only outcome reported;
     * verifyPatientByMedicalId works the same way.
     */
    void deleteDischargedSummary(String patId, String summaryId, OnResultCallback<Void> result);

    void getPatientSummaryDataById(String id, OnResultCallback<List<DischargedSummaryInfo>> result);

    void verifyPatientByMedicalId(String medicalId, String patientName, OnResultCallback<Void> result);
}
