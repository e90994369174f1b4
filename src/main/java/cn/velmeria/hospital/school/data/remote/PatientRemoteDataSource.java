/*
 * Reaches patient records for PatientDataSource by building one requester per call, setting its
 * fields through setters and sending it. The class keeps no state. Every outcome, including the
 * Void-typed results of delete and verify, is reported only through the OnResultCallback given to
 * the requester. Records are keyed by a String medicalId, which is forwarded without checks.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.user.DischargedSummaryDeleteRequest;
import cn.velmeria.hospital.school.core.requests.user.DischargedSummaryGetRequest;
import cn.velmeria.hospital.school.core.requests.user.PatientDataDetailGetRequest;
import cn.velmeria.hospital.school.core.requests.user.PatientDataListGetRequest;
import cn.velmeria.hospital.school.core.requests.user.PatientHospitalListGetRequest;
import cn.velmeria.hospital.school.core.requests.user.PatientVerifyRequester;
import cn.velmeria.hospital.school.data.PatientDataSource;

import java.util.List;

public class PatientRemoteDataSource implements PatientDataSource {

    @Override
    public void getPatientHospitalByName(String patientName, String hospitalizaId, OnResultCallback<List<HospitalInfo>> callback) {
        // The hospitalization id and the patient name are sent together, and neither is checked
        // for null or blank here.
        PatientHospitalListGetRequest requester = new PatientHospitalListGetRequest(callback);
        requester.setHospitalizaId(hospitalizaId);
        requester.setPatientName(patientName);
        requester.start();
    }

    @Override
    public void getPatientSummaryDataById(String medicalId, OnResultCallback<List<DischargedSummaryInfo>> callback) {
        DischargedSummaryGetRequest requester = new DischargedSummaryGetRequest(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void getPatientDataById(String medicalId, OnResultCallback<PatientDataInfo> callback) {
        PatientDataDetailGetRequest requester = new PatientDataDetailGetRequest(callback);
        requester.setMedicalId(medicalId);
        requester.start();
    }

    @Override
    public void getPatientDataList(int pageIndex, int pageSize, String keyWords, OnResultCallback<List<PatientDataItem>> callback) {
        // pageIndex, pageSize and keyWords are forwarded unchanged, with no range or blank check.
        PatientDataListGetRequest requester = new PatientDataListGetRequest(callback);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.setKeyWords(keyWords);
        requester.start();
    }

    @Override
    public void deleteDischargedSummary(String medicalId, String fileName, OnResultCallback<Void> callback) {
        // medicalId and fileName are both set on the delete request. The Void callback carries no
        // payload, so the caller gets no data back from it.
        DischargedSummaryDeleteRequest requester = new DischargedSummaryDeleteRequest(callback);
        requester.setMedicalId(medicalId);
        requester.setFileName(fileName);
        requester.start();
    }

    @Override
    public void verifyPatientByMedicalId(String medicalId, String patientName, OnResultCallback<Void> callback) {
        // Verification is the only call in this class sent with doPost(); the others use start().
        PatientVerifyRequester requester = new PatientVerifyRequester(callback);
        requester.setMedicalId(medicalId);
        requester.setPatientName(patientName);
        requester.doPost();
    }
}
