/*
 * Serves consultation data to callers through one shared repository that implements the same
 * ConsultDataSource interface as its two sources. Most calls go straight to the remote source.
 * Four kinds of record use a three-level lookup: appointment details, patient info, appointment
 * orders and auxiliary material. The lookup tries an in-memory SparseArray keyed by int id, then
 * the local source, then the remote source. A per-kind dirty flag decides whether the first two
 * levels may be used. Remote successes fill the memory cache and are written to the local source,
 * and a kind's refresh method marks it stale for the next lookup.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.school.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.school.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.school.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.school.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.school.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.ConsultDataSource;
import cn.velmeria.hospital.school.data.local.ConsultLocalDataSource;
import cn.velmeria.hospital.school.data.remote.ConsultRemoteDataSource;

import java.util.List;

/**
 * Instances come only from getInstance because the constructor is private; the cache maps and
 * dirty flags are instance fields, so they live as long as the singleton.
 */
public class ConsultRepository implements ConsultDataSource {

    private static final String TAG = ConsultRepository.class.getSimpleName();

    /**
     * Used only for the four cached kinds: read when the matching dirty flag is clear and memory
     * misses, and written after each remote success.
     */
    private ConsultDataSource localDataSource;
    /**
     * Receives every call not answered from memory or the local source, including all the plain
     * pass-through methods.
     */
    private ConsultDataSource remoteDataSource;

    /**
     * volatile so a thread that reads a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile ConsultRepository INSTANCE = null;

    /**
     * Memory caches, one per cached kind, keyed by the int id given to the matching getter; each
     * stays null until its first successful load, is created in the matching refresh...Cache
     * method, and only ever has entries added or replaced.
     */
    private SparseArray<AppointmentInfo> appointmentInfoSparseArray;
    private SparseArray<PatientInfo> patientInfoSparseArray;
    private SparseArray<AppointmentOrderInfo> appointmentOrderInfoSparseArray;
    private SparseArray<AuxiliaryMaterialResult> auxiliaryMaterialResultSparseArray;

    /**
     * Sources are fixed for the life of the instance and are supplied by getInstance.
     */
    private ConsultRepository(ConsultDataSource localDataSource, ConsultDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building a
     * repository. The lock is held on AccountRepository's class object.
     */
    public static ConsultRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConsultRepository(new ConsultLocalDataSource(), new ConsultRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the shared reference, so the next getInstance builds a new repository with new
     * sources, empty caches and every dirty flag true again; callers still holding the old
     * instance keep using it.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * Creating a consultation touches no cache or flag, so cached appointment details stay in use
     * until refreshAppointment is called.
     */
    @Override
    public void createNewConsult(FormForConsult formForConsult, OnResultCallback<LaunchConsultInfo> callback) {
        remoteDataSource.createNewConsult(formForConsult, callback);
    }

    /**
     * 绑定病历
     *
     * @param dcmAppointID 会诊ID
     * @param caseId       病历ID
     * @param callback     会诊ID
     */
    @Override
    public void bindRecord(int dcmAppointID, String caseId, OnResultCallback<String> callback) {
        // The callback is handed to the remote source as is, and the cached appointment is not
        // marked stale.
        remoteDataSource.bindRecord(dcmAppointID, caseId, callback);
    }

    /**
     * 获取会诊列表
     *
     * @param targetId    用户ID
     * @param userType    用户类型
     * @param hospitalsId 医院ID
     * @param pageIndex   页索引
     * @param startDate   开始时间
     * @param type        历史会诊/即将开始会诊
     * @param endDate     结束时间
     * @param callback    回调
     */
    @Override
    public void getAppointmentList(int targetId, int userType, int hospitalsId, int deptId, String startDate, String endDate, int type, String patientName, int pageIndex, int pageSize, int commuMode, OnResultCallback<List<AppointmentItemInfo>> callback) {
        // All filter and paging arguments are forwarded in order; list results are never cached in
        // this class.
        remoteDataSource.getAppointmentList(targetId, userType, hospitalsId, deptId, startDate, endDate, type, patientName, pageIndex, pageSize, commuMode, callback);
    }

    /**
     * 获取历史会诊列表
     *
     * @param userId    用户ID
     * @param userType  用户类型
     * @param pageIndex 页索引
     * @param callback  回调
     */
    @Override
    public void getAppointmentIMList(String userId, int userType, int pageIndex, String groupName, int status, int deptId, String token, OnResultCallback<ChatGroupList> callback) {
        remoteDataSource.getAppointmentIMList(userId, userType, pageIndex, groupName, status, deptId, token, callback);
    }

    /**
     * 查询历史会诊列表
     *
     * @param patientId 患者ID
     * @param userType  用户类型
     * @param pageIndex 页索引
     * @param callback  回调
     */
    @Override
    public void getAppointmentListByPatientId(int patientId, int userType, int pageIndex, OnResultCallback<List<AppointmentItemForSelectInfo>> callback) {
        remoteDataSource.getAppointmentListByPatientId(patientId, userType, pageIndex, callback);
    }

    /**
     * 获取调度下的会诊列表
     *
     * @param scheduleId 调度ID
     * @param userType   用户类型
     * @param pageIndex  页索引
     * @param callback   回调
     */
    @Override
    public void getScheduleAppointIDs(int scheduleId, int userType, int pageIndex, OnResultCallback<List<Integer>> callback) {
        remoteDataSource.getScheduleAppointIDs(scheduleId, userType, pageIndex, callback);
    }

    /**
     * 获取会诊详情
     *
     * @param dcmAppointId 会诊ID
     * @param callback     回调
     */
    @Override
    public void getAppointmentInfo(int dcmAppointId, OnResultCallback<AppointmentInfo> callback) {
        // A memory hit needs three things: the map exists, it has an entry for this id, and the
        // appointment flag is clear. A raised flag therefore bypasses an entry that is present.
        if (appointmentInfoSparseArray != null && appointmentInfoSparseArray.get(dcmAppointId) != null && !isAppointmentDirty) {
            // No source produced a result object on this path, so a new BaseResult with code 0 is
            // built for the caller.
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(appointmentInfoSparseArray.get(dcmAppointId), baseResult);
            // On the memory path onFinish follows onSuccess within the same call.
            callback.onFinish();
        } else {
            // While dirty, the local source is skipped as well, and the flag is one boolean for
            // all ids. Example: the flag starts true, so getAppointmentInfo(5) goes remote and the
            // success clears it. getAppointmentInfo(7) then misses memory, finds the flag clear
            // and asks the local source first. It falls back to remote only if that fails.
            if (isAppointmentDirty) {
                getAppointmentInfoFromRemote(dcmAppointId, callback);
            } else {
                localDataSource.getAppointmentInfo(dcmAppointId, new OnResultCallback<AppointmentInfo>() {
                    @Override
                    public void onSuccess(AppointmentInfo result, BaseResult baseResult) {
                        // A local hit is put in memory and clears the dirty flag, but is not
                        // written back to the local source.
                        refreshAppointmentCache(dcmAppointId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A local failure is not reported; the same callback is handed to the
                        // remote path, so the caller sees onFail only if the remote call fails
                        // too.
                        getAppointmentInfoFromRemote(dcmAppointId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * 刷新缓存数据
     *
     * @param dcmAppointId 会诊ID
     * @param result       会诊信息
     */
    private void refreshAppointmentCache(int dcmAppointId, AppointmentInfo result) {
        // The map is created on first use; put replaces any earlier entry for the same id.
        if (appointmentInfoSparseArray == null) {
            appointmentInfoSparseArray = new SparseArray<>();
        }
        appointmentInfoSparseArray.put(dcmAppointId, result);
        // Clearing the flag on any successful load lets later lookups of every id use memory and
        // the local source again.
        isAppointmentDirty = false;
    }

    /**
     * Saving through the repository has no effect; the local source is written only by
     * refreshLocalAppointment after a remote success.
     */
    @Override
    public void saveAppointment(int appointmentId, AppointmentInfo result) {
        // do nothing
    }

    /**
     * 刷新本地保存的会诊信息
     * @param appointmentId 会诊ID
     * @param result 会诊信息
     */
    private void refreshLocalAppointment(int appointmentId, AppointmentInfo result) {
        // Called only from getAppointmentInfoFromRemote, so the local source receives only results
        // that came from the remote source.
        localDataSource.saveAppointment(appointmentId, result);
    }

    /**
     * 从远端获取会诊信息
     * @param dcmAppointId 会诊ID
     * @param callback 会诊信息
     */
    private void getAppointmentInfoFromRemote(int dcmAppointId, OnResultCallback<AppointmentInfo> callback) {
        // Memory and local source are both updated before the caller's onSuccess runs, so a caller
        // reading the repository inside onSuccess finds the new value in memory.
        remoteDataSource.getAppointmentInfo(dcmAppointId, new OnResultCallback<AppointmentInfo>() {
            @Override
            public void onSuccess(AppointmentInfo result, BaseResult baseResult) {
                refreshAppointmentCache(dcmAppointId, result);
                refreshLocalAppointment(dcmAppointId, result);
                callback.onSuccess(result, baseResult);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // A remote failure is passed on unchanged and the dirty flag keeps its value, so
                // the next lookup takes the same route.
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Starts true, so the first appointment lookup on a new repository goes to the remote source.
     */
    private boolean isAppointmentDirty = true;

    @Override
    public void refreshAppointment() {
        // Only raises the flag; cached entries stay in the map but are bypassed until a successful
        // load clears it.
        isAppointmentDirty = true;
    }

    /**
     * 获取会诊患者信息
     *
     * @param patientId 患者ID
     * @param callback  回调
     */
    @Override
    public void getPatientInfo(int patientId, OnResultCallback<PatientInfo> callback) {
        // Same three-level lookup as getAppointmentInfo, using isPatientInfoDirty and the patient
        // map keyed by patient id.
        if (patientInfoSparseArray != null && patientInfoSparseArray.get(patientId) != null && !isPatientInfoDirty) {
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(patientInfoSparseArray.get(patientId), baseResult);
        } else {
            // While dirty, both memory and the local source are skipped; one flag covers every
            // patient id.
            if (isPatientInfoDirty) {
                getPatientInfoFromRemote(patientId, callback);
            } else {
                localDataSource.getPatientInfo(patientId, new OnResultCallback<PatientInfo>() {
                    @Override
                    public void onSuccess(PatientInfo result, BaseResult baseResult) {
                        refreshPatientInfoCache(patientId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A local failure falls through to the remote source instead of reaching
                        // the caller.
                        getPatientInfoFromRemote(patientId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }

    }

    /**
     * Has no effect; patient data reaches the local source only through refreshLocalPatientInfo.
     */
    @Override
    public void savePatientInfo(int appointmentId, PatientInfo info) {
        // do nothing
    }

    /**
     * 刷新本地保存的患者信息
     *
     * @param appointmentId 患者ID
     * @param result        患者信息
     */
    private void refreshLocalPatientInfo(int appointmentId, PatientInfo result) {
        // Called from getPatientInfoFromRemote with the patient id used for the lookup.
        localDataSource.savePatientInfo(appointmentId, result);
    }

    /**
     * Creates the patient map on first use, stores the entry and clears isPatientInfoDirty for all
     * ids at once.
     */
    private void refreshPatientInfoCache(int patientId, PatientInfo result) {
        if (patientInfoSparseArray == null) {
            patientInfoSparseArray = new SparseArray<>();
        }
        patientInfoSparseArray.put(patientId, result);
        isPatientInfoDirty = false;
    }

    /**
     * On success, memory and the local source are updated before the caller is told; a failure is
     * forwarded without changing the flag.
     */
    private void getPatientInfoFromRemote(int patientId, OnResultCallback<PatientInfo> callback) {
        remoteDataSource.getPatientInfo(patientId, new OnResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo result, BaseResult baseResult) {
                refreshPatientInfoCache(patientId, result);
                refreshLocalPatientInfo(patientId, result);
                callback.onSuccess(result, baseResult);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * True at construction, so the first patient lookup goes to the remote source.
     */
    private boolean isPatientInfoDirty = true;

    @Override
    public void refreshPatientInfo() {
        // Entries stay cached but are bypassed until the next successful load clears the flag.
        isPatientInfoDirty = true;
    }

    /**
     * 获取科室会诊统计信息
     *
     * @param objType  医生类型
     * @param objId    医生ID
     * @param callback 回调
     */
    @Override
    public void getAppointmentStatisticsData(int objType, int objId, String token, OnResultCallback<AppointmentStatisticDataInfo> callback) {
        // Statistics are read remotely on every call; the token is forwarded untouched.
        remoteDataSource.getAppointmentStatisticsData(objType, objId, token, callback);
    }

    @Override
    public void getAppointmentListByFilterAndDate(int objId, int objType, String filter, int targetId, int targetType, OnResultCallback<AppointRelateInfo> callback) {
        remoteDataSource.getAppointmentListByFilterAndDate(objId, objType, filter, targetId, targetType, callback);
    }

    @Override
    public void getAppointmentOrder(int appointmentId, OnResultCallback<AppointmentOrderInfo> callback) {
        // Same three-level lookup for orders, keyed by appointment id. A memory hit needs an entry
        // and a clear isAppointmentOrderInfoDirty, and it sends onSuccess with a code 0 result
        // followed by onFinish.
        if (appointmentOrderInfoSparseArray != null && appointmentOrderInfoSparseArray.get(appointmentId) != null && !isAppointmentOrderInfoDirty) {
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(appointmentOrderInfoSparseArray.get(appointmentId), baseResult);
            callback.onFinish();
        } else {
            // A raised flag skips the local source too, because one flag covers the orders of
            // every appointment.
            if (isAppointmentOrderInfoDirty) {
                getAppointmentOrderFromRemote(appointmentId, callback);
            } else {
                localDataSource.getAppointmentOrder(appointmentId, new OnResultCallback<AppointmentOrderInfo>() {
                    @Override
                    public void onSuccess(AppointmentOrderInfo result, BaseResult baseResult) {
                        refreshAppointmentOrderInfoCache(appointmentId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A local failure is retried remotely with the caller's callback rather
                        // than reported.
                        getAppointmentOrderFromRemote(appointmentId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Has no effect; orders reach the local source only through refreshLocalAppointmentOrderInfo
     * after a remote success.
     */
    @Override
    public void saveAppointmentOrder(int appointmentId, AppointmentOrderInfo result) {
    }

    private void refreshLocalAppointmentOrderInfo(int appointmentId, AppointmentOrderInfo result) {
        localDataSource.saveAppointmentOrder(appointmentId, result);
    }

    /**
     * Creates the order map on first use and replaces any entry for the same appointment id.
     */
    private void refreshAppointmentOrderInfoCache(int appointmentId, AppointmentOrderInfo result) {
        if (appointmentOrderInfoSparseArray == null) {
            appointmentOrderInfoSparseArray = new SparseArray<>();
        }
        appointmentOrderInfoSparseArray.put(appointmentId, result);
        // Any successful order load clears the flag for all appointments.
        isAppointmentOrderInfoDirty = false;
    }

    /**
     * On success the order is cached, then saved locally, then passed to the caller; a failure is
     * forwarded and leaves the flag as it was.
     */
    private void getAppointmentOrderFromRemote(int appointmentId, OnResultCallback<AppointmentOrderInfo> callback) {
        remoteDataSource.getAppointmentOrder(appointmentId, new OnResultCallback<AppointmentOrderInfo>() {
            @Override
            public void onSuccess(AppointmentOrderInfo result, BaseResult baseResult) {
                refreshAppointmentOrderInfoCache(appointmentId, result);
                refreshLocalAppointmentOrderInfo(appointmentId, result);
                callback.onSuccess(result, baseResult);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * True at construction, so the first order lookup goes to the remote source.
     */
    private boolean isAppointmentOrderInfoDirty = true;

    @Override
    public void refreshAppointmentOrderInfo() {
        // Marks every cached order stale; the next getAppointmentOrder goes to the remote source.
        isAppointmentOrderInfoDirty = true;
    }

    /**
     * 查询关联会诊列表
     *
     * @param dcmAppointId 本会诊ID
     * @param callback     关联会诊列表
     */
    @Override
    public void getRelateAppointmentList(int dcmAppointId, OnResultCallback<List<AppointmentItemForRelateInfo>> callback) {
        // Related lists are not cached; each call reaches the remote source.
        remoteDataSource.getRelateAppointmentList(dcmAppointId, callback);
    }

    /**
     * 查询会诊诊断
     *
     * @param dcmAppointId 会诊编号
     * @param callback     诊断信息
     */
    @Override
    public void getDoctorDiagnosis(int dcmAppointId, OnResultCallback<DoctorDiagnosisInfo> callback) {
        // Diagnosis has no cache here, so each call reaches the remote source.
        remoteDataSource.getDoctorDiagnosis(dcmAppointId, callback);
    }

    @Override
    public void getCaseRemarks(int dcmAppointId, OnResultCallback<List<CaseRemarkInfo>> callback) {
        remoteDataSource.getCaseRemarks(dcmAppointId, callback);
    }

    @Override
    public void addNewRemark(int dcmAppointId, int doctorId, String content, OnResultCallback<Void> callback) {
        // Adding a remark goes straight to the remote source and touches no cache or flag.
        remoteDataSource.addNewRemark(dcmAppointId, doctorId, content, callback);
    }

    @Override
    public void getAuxiliaryAssistExamine(int dcmAppointId, OnResultCallback<AuxiliaryMaterialResult> callback) {
        // Auxiliary material follows the same three-level lookup; the hit path takes its result
        // object from successResult() instead of building one inline, then calls onFinish.
        if (auxiliaryMaterialResultSparseArray != null && auxiliaryMaterialResultSparseArray.get(dcmAppointId) != null && !isAuxiliaryMaterialDirty) {
            callback.onSuccess(auxiliaryMaterialResultSparseArray.get(dcmAppointId), successResult());
            callback.onFinish();
        } else {
            // While dirty, memory and the local source are both skipped; one flag covers every
            // appointment's material.
            if (isAuxiliaryMaterialDirty) {
                getAuxiliaryAssistExamineFromRemote(dcmAppointId, callback);
            } else {
                localDataSource.getAuxiliaryAssistExamine(dcmAppointId, new OnResultCallback<AuxiliaryMaterialResult>() {
                    @Override
                    public void onSuccess(AuxiliaryMaterialResult result, BaseResult baseResult) {
                        refreshAuxiliaryAssistExamineCache(dcmAppointId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A local failure is retried remotely with the caller's callback rather
                        // than reported.
                        getAuxiliaryAssistExamineFromRemote(dcmAppointId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    /**
     * Has no effect; material reaches the local source only through
     * refreshAuxiliaryAssistExamineLocal.
     */
    @Override
    public void saveAuxiliaryAssistExamine(int dcmAppointId, AuxiliaryMaterialResult result) {
    }

    /**
     * Called only after a remote success, with the same id and result that were just cached.
     */
    private void refreshAuxiliaryAssistExamineLocal(int dcmAppointId, AuxiliaryMaterialResult result) {
        localDataSource.saveAuxiliaryAssistExamine(dcmAppointId, result);
    }

    /**
     * Creates the map on first use, stores the entry and clears isAuxiliaryMaterialDirty for all
     * ids.
     */
    private void refreshAuxiliaryAssistExamineCache(int dcmAppointId, AuxiliaryMaterialResult result) {
        if (auxiliaryMaterialResultSparseArray == null) {
            auxiliaryMaterialResultSparseArray = new SparseArray<>();
        }
        auxiliaryMaterialResultSparseArray.put(dcmAppointId, result);
        isAuxiliaryMaterialDirty = false;
    }

    /**
     * On success the result is cached, then saved locally, then passed to the caller; a failure is
     * forwarded unchanged.
     */
    private void getAuxiliaryAssistExamineFromRemote(int dcmAppointId, OnResultCallback<AuxiliaryMaterialResult> callback) {
        remoteDataSource.getAuxiliaryAssistExamine(dcmAppointId, new OnResultCallback<AuxiliaryMaterialResult>() {
            @Override
            public void onSuccess(AuxiliaryMaterialResult result, BaseResult baseResult) {
                refreshAuxiliaryAssistExamineCache(dcmAppointId, result);
                refreshAuxiliaryAssistExamineLocal(dcmAppointId, result);
                callback.onSuccess(result, baseResult);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                callback.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * True at construction, so the first material lookup goes to the remote source.
     */
    private boolean isAuxiliaryMaterialDirty = true;

    @Override
    public void refreshAuxiliaryAssistExamine() {
        // Cached material stays in the map but is bypassed until the next successful load clears
        // the flag.
        isAuxiliaryMaterialDirty = true;
    }

    /**
     * 删除会诊图片
     *
     * @param appointmentId 会诊ID
     * @param picId         图片ID
     * @param callback      回调
     */
    @Override
    public void deleteConsultPic(int appointmentId, String picId, OnResultCallback<Void> callback) {
        // Deleting a picture changes no cache or flag in this class.
        remoteDataSource.deleteConsultPic(appointmentId, picId, callback);
    }

    /**
     * 删除保存的资料
     *
     * @param dcmAppointId 会诊ID
     * @param callback     回调
     */
    @Override
    public void deleteMaterial(int dcmAppointId, int oqId, String pucRsCode, OnResultCallback<String> callback) {
        // No flag is raised here, so a cached auxiliary material result stays in use until
        // refreshAuxiliaryAssistExamine is called.
        remoteDataSource.deleteMaterial(dcmAppointId, oqId, pucRsCode, callback);
    }

    /**
     * 结束会诊
     *
     * @param appointmentId 会诊ID
     * @param callback      回调
     */
    @Override
    public void finishAppoint(int appointmentId, int reason, OnResultCallback<Integer> callback) {
        // Ending the consultation leaves isAppointmentDirty as it is, so a cached appointment
        // keeps being served until refreshAppointment is called.
        remoteDataSource.finishAppoint(appointmentId, reason, callback);
    }

    /**
     * 获取会诊评估状态
     *
     * @param appointmentId 会诊ID
     * @param targetId      用户ID
     */
    @Override
    public void getAssessInfo(int appointmentId, int targetId, OnResultCallback<AssessInfo> callback) {
        remoteDataSource.getAssessInfo(appointmentId, targetId, callback);
    }

    /**
     * 获取会诊或调度信息
     *
     * @param scheduleId 会诊,调度ID
     * @param callback   回调
     */
    @Override
    public void getScheduleService(int scheduleId, OnResultCallback<ScheduleOrImageInfo> callback) {
        // Schedule information is read remotely on every call and never cached.
        remoteDataSource.getScheduleService(scheduleId, callback);
    }

    /**
     * 保存会诊诊断
     *
     * @param appointmentId 会诊ID
     * @param reason        诊断结论
     * @param dictCode      诊断疾病DictCode
     * @param isFeast       美食疗方是否开启
     * @param callback      回调
     */
    @Override
    public void issueDiagnosis(int appointmentId, int isFeast, String reason, List<UploadDiagnosisInfo> dictCode, OnResultCallback<Void> callback) {
        // The diagnosis list is forwarded as given, with isFeast placed before reason in the same
        // order the source method takes.
        remoteDataSource.issueDiagnosis(appointmentId, isFeast, reason, dictCode, callback);
    }

    /**
     * 获取上传ID队列
     *
     * @param appointmentId 会诊ID
     * @param filterReason  上传的声色等型
     * @param callback      回调
     */
    @Override
    public void uploadMaterialConfirm(int appointmentId, int filterReason, String fileMd5, int union, int callback1, OnResultCallback<Integer> callback) {
        // Each argument, including the int named callback1, is forwarded in the same position; the
        // Integer result reaches the caller unchanged.
        remoteDataSource.uploadMaterialConfirm(appointmentId, filterReason, fileMd5, union, callback1, callback);
    }

    /**
     * 上传资料
     *
     * @param dcmAppointId 会诊ID
     * @param userId       用户ID
     * @param filePath     文件路径
     * @param oqId         队列ID
     * @param callback     回调
     */
    @Override
    public void uploadMaterial(int dcmAppointId, int userId, String filePath, String appKey, int oqId, int fileType, OnResultCallback<String> callback) {
        // The upload runs in the remote source; the String result reaches the caller unchanged and
        // no cache is updated.
        remoteDataSource.uploadMaterial(dcmAppointId, userId, filePath, appKey, oqId, fileType, callback);
    }
}
