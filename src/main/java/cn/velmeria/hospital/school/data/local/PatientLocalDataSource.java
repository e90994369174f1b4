/*
 * Reports failure at once, through the callback with a null argument, for each patient lookup,
 * summary listing, deletion and medical-id verification. The class has no state and does no
 * matching on the id card, patient id or name strings, so null, empty or unknown values all
 * produce the same result.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.PatientDataSource;

import java.util.List;

public class PatientLocalDataSource implements PatientDataSource {
    @Override
    public void getPatientHospitalByName(String idCard,String hospitalName, OnResultCallback<List<HospitalInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getPatientSummaryDataById(String patientId, OnResultCallback<List<DischargedSummaryInfo>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    @Override
    public void getPatientDataById(String patientId, OnResultCallback<PatientDataInfo> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Paging and keyWords are ignored, so no list is ever built, whatever the page.
     */
    @Override
    public void getPatientDataList(int pageIndex, int pageSize, String keyWords,
                                   OnResultCallback<List<PatientDataItem>> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * A delete that fails here removes nothing, and since no summaries are stored, a retry has the
     * same outcome.
     */
    @Override
    public void deleteDischargedSummary(String id, String uploadTime, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }

    /**
     * Verification never passes here: every id card and name pair leads to onFail.
     */
    @Override
    public void verifyPatientByMedicalId(String idCard, String patientName, OnResultCallback<Void> onResultCallback) {
        onResultCallback.onFail(null);
    }
}
