/*
 * Gives lazy, single-instance access to patient data by forwarding every call unchanged to the
 * remote data source. It has no memory cache or dirty flags, so each call reaches the remote
 * source and results come only through the caller's callback. A local data source is built with
 * the instance but none of the shown methods call it.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.school.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.PatientDataSource;
import cn.velmeria.hospital.school.data.local.PatientLocalDataSource;
import cn.velmeria.hospital.school.data.remote.PatientRemoteDataSource;

import java.util.List;

public class PatientRepository implements PatientDataSource {

    private static final String TAG = PatientRepository.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * repository.
     */
    private static volatile PatientRepository INSTANCE;
    private PatientDataSource localDataSource;
    private PatientDataSource remoteDataSource;

    private PatientRepository(PatientDataSource localDataSource, PatientDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The class lock is taken only while no instance exists, and the second check stops racing
     * threads from each building one.
     */
    public static PatientRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (PatientRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PatientRepository(new PatientLocalDataSource(), new PatientRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance call builds a new repository with new local and remote sources.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    @Override
    public void getPatientHospitalByName(String name, String keyword, OnResultCallback<List<HospitalInfo>> callback) {
        remoteDataSource.getPatientHospitalByName(name, keyword, callback);
    }

    @Override
    public void getPatientSummaryDataById(String id, OnResultCallback<List<DischargedSummaryInfo>> callback) {
        remoteDataSource.getPatientSummaryDataById(id, callback);
    }

    @Override
    public void getPatientDataById(String patientId, OnResultCallback<PatientDataInfo> callback) {
        remoteDataSource.getPatientDataById(patientId, callback);
    }

    /**
     * The type, page index and doctor id reach the remote source exactly as given, with no checks
     * here.
     */
    @Override
    public void getPatientDataList(int type, int pageIndex, String doctorId, OnResultCallback<List<PatientDataItem>> callback) {
        remoteDataSource.getPatientDataList(type, pageIndex, doctorId, callback);
    }

    /**
     * The delete result comes back through the callback as success or failure with a Void payload.
     */
    @Override
    public void deleteDischargedSummary(String summaryId, String filePath, OnResultCallback<Void> callback) {
        remoteDataSource.deleteDischargedSummary(summaryId, filePath, callback);
    }

    @Override
    public void verifyPatientByMedicalId(String patientId, String departmentId, OnResultCallback<Void> callback) {
        remoteDataSource.verifyPatientByMedicalId(patientId, departmentId, callback);
    }
}
