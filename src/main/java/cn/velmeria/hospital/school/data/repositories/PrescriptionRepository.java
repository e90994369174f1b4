/*
 * Serves as the app's one prescription data source. Most calls pass straight to a remote source,
 * but four lookups sit behind a small cache layer: project detail, prescription check detail,
 * doctor info and inquiry patient info. Each cached lookup first tries an in-memory map while its
 * dirty flag is clear. When the flag is set it goes to the remote source; otherwise it asks the
 * local source and falls back to remote if that fails. Remote results go into the map and to the
 * local source before the caller's onSuccess runs, and visit plans from remote are indexed by temp
 * id for a later synchronous lookup.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDRealNameVerifyState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.school.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDiagnosisState;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.school.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.PrescriptionDataSource;
import cn.velmeria.hospital.school.data.local.PrescriptionLocalDataSource;
import cn.velmeria.hospital.school.data.remote.PrescriptionRemoteDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from getInstance. The maps and flags below are read and written from
 * callbacks with no locking.
 */
public class PrescriptionRepository implements PrescriptionDataSource {

    private static final String TAG = PrescriptionRepository.class.getSimpleName();

    /**
     * The volatile modifier is what makes the double-checked locking in getInstance work: without
     * it another thread could see a non-null reference to a partly built repository.
     */
    private static volatile PrescriptionRepository INSTANCE = null;

    /**
     * Both sources are typed as the same interface the repository implements, so each cached
     * lookup can call the same method on local or remote and reuse the caller's callback
     * unchanged.
     */
    private PrescriptionDataSource localDataSource;
    private PrescriptionDataSource remoteDataSource;

    /**
     * Keyed by projectId. The flag starts true, so the first getProjectDetail goes to remote
     * rather than to the local source.
     */
    private Map<String, PreProjectDetail> preProjectDetailArrayMap;
    private boolean isPreProjectDirty = true;

    /**
     * Despite its name this is a HashMap keyed by the docId string. Its flag starts false, so the
     * first getDoctorInfo asks the local source first.
     */
    private Map<String, PrescriptionDoctor> prescriptionDoctorSparseArray;
    private boolean isPrescriptionDoctorDirty;

    /**
     * Keyed by patientId only, so two lookups for the same patient with different tourIds share
     * one entry. The flag starts true, so the first lookup goes to remote.
     */
    private Map<String, PreCheckDetails> preCheckDetailsMap;
    private boolean isPreCheckDetailsDirty = true;

    /**
     * Keyed by inquiryId; its flag starts false, so the first lookup asks the local source first.
     */
    private Map<String, PreInquiryPatientInfo> preInquiryPatientInfoMap;
    private boolean isPreInquiryPatientDirty;

    /**
     * Keyed by each item's int tempId. Only getVisitPlant fills it, only
     * getPreVisitPlantDetailsInfo reads it, and no shown code clears it.
     */
    private SparseArray<DCDutyVisitPlantItem> dcDutyVisitPlantItemSparseArray;

    private PrescriptionRepository(PrescriptionDataSource localDataSource, PrescriptionDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building a repository with its own empty caches.
     */
    public static PrescriptionRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (PrescriptionRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrescriptionRepository(new PrescriptionLocalDataSource(), new PrescriptionRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the reference without taking the lock. Since all caches live on the instance, the next
     * getInstance starts with empty maps and the initial flag values.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * This and the other plain methods forward their arguments and the caller's callback unchanged
     * to the remote source, so that source alone decides when onSuccess, onFail and onFinish fire.
     */
    @Override
    public void getPrescriptionAppid(String openId, String itemId, OnResultCallback<PreProjectAppIdInfo> callback) {
        remoteDataSource.getPrescriptionAppid(openId, itemId, callback);
    }

    @Override
    public void getPrescripOpenId(String prescriptionId, OnResultCallback<String> callback) {
        remoteDataSource.getPrescripOpenId(prescriptionId, callback);
    }

    @Override
    public void getPrescriptionMedicineAuth(OnResultCallback<Integer> callback) {
        remoteDataSource.getPrescriptionMedicineAuth(callback);
    }

    @Override
    public void getElectronicSignState(OnResultCallback<ElectronicSignState> callback) {
        remoteDataSource.getElectronicSignState(callback);
    }

    @Override
    public void getSignPrescriptionNote(String tourId, String patientId, int pdPrescripStatus, String reserve1, OnResultCallback<String> callback) {
        remoteDataSource.getSignPrescriptionNote(tourId, patientId, pdPrescripStatus, reserve1, callback);
    }

    @Override
    public void uploadPrescriptionNote(String tourId, String patientId, OnResultCallback<Void> callback) {
        remoteDataSource.uploadPrescriptionNote(tourId, patientId, callback);
    }

    @Override
    public void downLoadPrescriptionNote(String tourId, String patientId, OnResultCallback<String> callback) {
        remoteDataSource.downLoadPrescriptionNote(tourId, patientId, callback);
    }

    @Override
    public void getPrescriptionSign(String tourId, String patientId, OnResultCallback<String> callback) {
        remoteDataSource.getPrescriptionSign(tourId, patientId, callback);
    }

    @Override
    public void realNameApply(OnResultCallback<Integer> callback) {
        remoteDataSource.realNameApply(callback);
    }

    @Override
    public void getRealNameVerifyAndApplyUrl(int fddProduct, String reserve, OnResultCallback<FDDVerifyResult> callback) {
        remoteDataSource.getRealNameVerifyAndApplyUrl(fddProduct, reserve, callback);
    }

    @Override
    public void getRealNameVerifyUrl(String reserve, OnResultCallback<FDDVerifyResult> callback) {
        remoteDataSource.getRealNameVerifyUrl(reserve, callback);
    }

    @Override
    public void getRealNameVerifyState(OnResultCallback<FDDRealNameVerifyState> callback) {
        remoteDataSource.getRealNameVerifyState(callback);
    }

    @Override
    public void createDoctorSignSeal(OnResultCallback<String> callback) {
        remoteDataSource.createDoctorSignSeal(callback);
    }

    @Override
    public void getUploadDoctorSignSealUrl(String reserve, OnResultCallback<String> callback) {
        remoteDataSource.getUploadDoctorSignSealUrl(reserve, callback);
    }

    @Override
    public void getMedicineAuthState(OnResultCallback<PrescriptionApproveState> callback) {
        remoteDataSource.getMedicineAuthState(callback);
    }

    @Override
    public void getApplyRealNameDoctorInfo(int docId, OnResultCallback<PreApproveDoctorInfo> callback) {
        remoteDataSource.getApplyRealNameDoctorInfo(docId, callback);
    }

    @Override
    public void applyRealName(int docId, List<PreDoctorPictureListInfo> picList, OnResultCallback<Void> callback) {
        remoteDataSource.applyRealName(docId, picList, callback);
    }

    @Override
    public void getMedicineList(String medicineMainName, String medicineTypeId, String medicineDetailName, OnResultCallback<List<PreMedicineItem>> callback) {
        remoteDataSource.getMedicineList(medicineMainName, medicineTypeId, medicineDetailName, callback);
    }

    @Override
    public void addPrescription(String openId, PrescriptionDetails prescriptionDetails, OnResultCallback<AddPrescriptionDetailsRebackInfo> callback) {
        remoteDataSource.addPrescription(openId, prescriptionDetails, callback);
    }

    @Override
    public void getClinicalDiagnosisList(String diagnosisCode, String diagnosisMainName, String diagnosisDetailName, OnResultCallback<List<ClinicalDiagnosisItem>> callback) {
        remoteDataSource.getClinicalDiagnosisList(diagnosisCode, diagnosisMainName, diagnosisDetailName, callback);
    }

    @Override
    public void prescripAuthApply(String tourId, String patientId, OnResultCallback<Void> callback) {
        remoteDataSource.prescripAuthApply(tourId, patientId, callback);
    }

    /**
     * Worked trace for a first call with projectId "p1": the map is null, so the cache check
     * fails. The flag starts true, so the remote branch runs, and on success "p1" is put in the
     * map and handed to the local source before the caller gets it.
     */
    @Override
    public void getProjectDetail(final String openID, final String projectId, final OnResultCallback<PreProjectDetail> callback) {
        // A hit needs the map, a non-null entry and a clear flag. Because this uses get() != null
        // rather than containsKey, a stored null counts as a miss here, unlike in the other three
        // cached lookups.
        if (preProjectDetailArrayMap != null && preProjectDetailArrayMap.get(projectId) != null && !isPreProjectDirty) {
            callback.onSuccess(preProjectDetailArrayMap.get(projectId), successResult());
            callback.onFinish();
            return;
        }
        if (isPreProjectDirty) {
            getProjectDetailFromRemote(openID, projectId, callback);
        } else {
            // A local hit is put in the memory map only and not written back to the local source,
            // since that is where it came from.
            localDataSource.getProjectDetail(openID, projectId, new OnResultCallback<PreProjectDetail>() {
                @Override
                public void onSuccess(PreProjectDetail preProjectDetail, BaseResult result) {
                    refreshProjectDetailCache(projectId, preProjectDetail);
                    callback.onSuccess(preProjectDetail, result);
                }

                @Override
                public void onFail(BaseResult result) {
                    // On a local miss or error the same caller callback goes to the remote fetch,
                    // so the remote result or failure reaches the caller directly.
                    getProjectDetailFromRemote(openID, projectId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Persists to the local source's saveProjectDetails, not this class's own method of that name.
     */
    private void refreshProjectDetailLocal(String projectId, PreProjectDetail preProjectDetail) {
        localDataSource.saveProjectDetails(projectId, preProjectDetail);
    }

    /**
     * Creates the map on first use, and overwrites any earlier entry for the same projectId.
     */
    private void refreshProjectDetailCache(String projectId, PreProjectDetail preProjectDetail) {
        if (preProjectDetailArrayMap == null) {
            preProjectDetailArrayMap = new HashMap<>();
        }
        preProjectDetailArrayMap.put(projectId, preProjectDetail);
        isPreProjectDirty = true;
    }

    /**
     * On success the order is memory map, then local source, then caller. A caller reacting in
     * onSuccess therefore already finds the entry stored. On failure nothing is cached, so entries
     * from earlier successful loads stay in the map.
     */
    private void getProjectDetailFromRemote(final String openId, final String projectId, final OnResultCallback<PreProjectDetail> callback) {
        remoteDataSource.getProjectDetail(openId, projectId, new OnResultCallback<PreProjectDetail>() {
            @Override
            public void onSuccess(PreProjectDetail preProjectDetail, BaseResult result) {
                refreshProjectDetailCache(projectId, preProjectDetail);
                refreshProjectDetailLocal(projectId, preProjectDetail);
                callback.onSuccess(preProjectDetail, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Setting the flag sends the next getProjectDetail to remote without clearing existing map
     * entries; a later remote success replaces them per id.
     */
    @Override
    public void refreshProjectDetail() {
        isPreProjectDirty = true;
    }

    @Override
    public void saveProjectDetails(String projectId, PreProjectDetail projectDetail) {

    }

    @Override
    public void getPrescriptionList(int requestType, OnResultCallback<List<PreProjectItem>> callback) {
        remoteDataSource.getPrescriptionList(requestType, callback);
    }

    @Override
    public void getAuditPrescriptionList(int type, int pageIndex, int pageSize, String keyword, OnResultCallback<List<AuditPreProjectItem>> callback) {
        remoteDataSource.getAuditPrescriptionList(type, pageIndex, pageSize, keyword, callback);
    }

    /**
     * Same decision order as getProjectDetail, but the cache key is patientId; tourId is only
     * forwarded to the sources. With containsKey, an entry stored as null is a hit and reaches the
     * caller as null.
     */
    @Override
    public void getPrescriptionDetail(final String tourId, final String patientId, final OnResultCallback<PreCheckDetails> callback) {
        if (preCheckDetailsMap != null && preCheckDetailsMap.containsKey(patientId) && !isPreCheckDetailsDirty) {
            callback.onSuccess(preCheckDetailsMap.get(patientId), successResult());
            callback.onFinish();
            return;
        }
        if (isPreCheckDetailsDirty) {
            getPrescriptionDetailFromRemote(tourId, patientId, callback);
        } else {
            localDataSource.getPrescriptionDetail(tourId, patientId, new OnResultCallback<PreCheckDetails>() {
                @Override
                public void onSuccess(PreCheckDetails preCheckDetails, BaseResult result) {
                    refreshPrescriptionDetailCache(patientId, preCheckDetails);
                    callback.onSuccess(preCheckDetails, result);
                }

                @Override
                public void onFail(BaseResult result) {
                    getPrescriptionDetailFromRemote(tourId, patientId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Forces the next getPrescriptionDetail to remote; the map keeps its entries until they are
     * overwritten.
     */
    @Override
    public void refreshPrescriptionDetail() {
        isPreCheckDetailsDirty = true;
    }

    @Override
    public void savePrescriptionDetail(String patientId, PreCheckDetails preCheckDetails) {

    }

    /**
     * Writes through the local source's savePrescriptionDetail so a later local lookup can find
     * the record.
     */
    private void refreshPrescriptionDetailLocal(String patientId, PreCheckDetails preCheckDetails) {
        localDataSource.savePrescriptionDetail(patientId, preCheckDetails);
    }

    private void refreshPrescriptionDetailCache(String patientId, PreCheckDetails preCheckDetails) {
        if (preCheckDetailsMap == null) {
            preCheckDetailsMap = new HashMap<>();
        }
        preCheckDetailsMap.put(patientId, preCheckDetails);
        isPreCheckDetailsDirty = true;
    }

    /**
     * Same order as the project fetch: memory map, local source, then caller. A failure passes the
     * result through and leaves the cache untouched.
     */
    private void getPrescriptionDetailFromRemote(final String tourId, final String patientId, final OnResultCallback<PreCheckDetails> callback) {
        remoteDataSource.getPrescriptionDetail(tourId, patientId, new OnResultCallback<PreCheckDetails>() {
            @Override
            public void onSuccess(PreCheckDetails preCheckDetails, BaseResult result) {
                refreshPrescriptionDetailCache(patientId, preCheckDetails);
                refreshPrescriptionDetailLocal(patientId, preCheckDetails);
                callback.onSuccess(preCheckDetails, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Wraps the remote callback so the items are indexed before the caller sees them. A null list
     * skips indexing but is still passed to the caller as null.
     */
    @Override
    public void getVisitPlant(String openId, String patientTime, OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        remoteDataSource.getVisitPlant(openId, patientTime, new OnResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> dcDutyVisitPlantItems, BaseResult result) {
                if (dcDutyVisitPlantItems != null) {
                    createDCDutyPatientVisitPlanDetailsInfos(dcDutyVisitPlantItems);
                }
                callback.onSuccess(dcDutyVisitPlantItems, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Items are stored by tempId, so the last item with a given tempId wins. For example, a list
     * with tempIds 3, 5, 3 leaves two entries, with key 3 holding the third item. Entries from
     * earlier loads stay unless a new item shares their tempId.
     */
    private void createDCDutyPatientVisitPlanDetailsInfos(List<DCDutyVisitPlantItem> dcDutyVisitPlantItems) {
        if (dcDutyVisitPlantItemSparseArray == null) {
            dcDutyVisitPlantItemSparseArray = new SparseArray<>();
        }
        for (DCDutyVisitPlantItem dcDutyVisitPlantItem : dcDutyVisitPlantItems) {
            dcDutyVisitPlantItemSparseArray.put(dcDutyVisitPlantItem.getTempId(), dcDutyVisitPlantItem);
        }
    }

    /**
     * Answers synchronously with no network call, so it finds only items indexed by an earlier
     * successful getVisitPlant. For example, after loading tempIds 3 and 5, id 4 gives onFail.
     * onFinish runs after either branch.
     */
    @Override
    public void getPreVisitPlantDetailsInfo(int id, OnResultCallback<DCDutyVisitPlantItem> callback) {
        if (dcDutyVisitPlantItemSparseArray != null && dcDutyVisitPlantItemSparseArray.get(id) != null) {
            callback.onSuccess(dcDutyVisitPlantItemSparseArray.get(id), successResult());
        } else {
            callback.onFail(failResult());
        }
        callback.onFinish();
    }

    @Override
    public void getQuickPreVisitPlanRecord(String openId, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        remoteDataSource.getQuickPreVisitPlanRecord(openId, callback);
    }

    /**
     * Same decision order as the other cached lookups, keyed by docId. Since this flag starts
     * false, a first call with an empty map goes to the local source, and a local failure falls
     * back to remote.
     */
    @Override
    public void getDoctorInfo(final String openId, final String docId, final OnResultCallback<PrescriptionDoctor> callback) {
        if (prescriptionDoctorSparseArray != null && prescriptionDoctorSparseArray.containsKey(docId) && !isPrescriptionDoctorDirty) {
            callback.onSuccess(prescriptionDoctorSparseArray.get(docId), successResult());
            callback.onFinish();
            return;
        }
        if (isPrescriptionDoctorDirty) {
            getDoctorInfoFromRemote(openId, docId, callback);
        } else {
            localDataSource.getDoctorInfo(openId, docId, new OnResultCallback<PrescriptionDoctor>() {
                @Override
                public void onSuccess(PrescriptionDoctor prescriptionDoctor, BaseResult result) {
                    refreshDoctorInfoCache(docId, prescriptionDoctor);
                    callback.onSuccess(prescriptionDoctor, result);
                }

                @Override
                public void onFail(BaseResult result) {
                    getDoctorInfoFromRemote(openId, docId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public void refreshDoctorInfo() {

    }

    @Override
    public void saveDoctorInfo(String patientId, PrescriptionDoctor prescriptionDoctor) {

    }

    /**
     * Writes through the local source's saveDoctorInfo under docId, the same key the memory map
     * uses.
     */
    private void refreshDoctorInfoLocal(String docId, PrescriptionDoctor prescriptionDoctor) {
        localDataSource.saveDoctorInfo(docId, prescriptionDoctor);
    }

    /**
     * Creates the HashMap on first use and replaces any earlier entry for the same docId.
     */
    private void refreshDoctorInfoCache(String docId, PrescriptionDoctor prescriptionDoctor) {
        if (prescriptionDoctorSparseArray == null) {
            prescriptionDoctorSparseArray = new HashMap<>();
        }
        prescriptionDoctorSparseArray.put(docId, prescriptionDoctor);
        isPrescriptionDoctorDirty = true;
    }

    /**
     * On success the doctor is stored in memory and in the local source before the caller's
     * onSuccess. A failure goes straight to the caller with nothing cached.
     */
    private void getDoctorInfoFromRemote(final String openId, final String docId, final OnResultCallback<PrescriptionDoctor> callback) {
        remoteDataSource.getDoctorInfo(openId, docId, new OnResultCallback<PrescriptionDoctor>() {
            @Override
            public void onSuccess(PrescriptionDoctor prescriptionDoctor, BaseResult result) {
                refreshDoctorInfoCache(docId, prescriptionDoctor);
                refreshDoctorInfoLocal(docId, prescriptionDoctor);
                callback.onSuccess(prescriptionDoctor, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Touches no cache or flag, so cached prescription details change only through
     * refreshPrescriptionDetail or a later remote fetch.
     */
    @Override
    public void updatePrescriptionState(String openId, String patientId, int rpId, int status, String remark, OnResultCallback<PrescriptionOrderState> callback) {
        remoteDataSource.updatePrescriptionState(openId, patientId, rpId, status, remark, callback);
    }

    @Override
    public void updatePrescriptionOrderState(String openId, int orderId, int be, int refundType, int status, OnResultCallback<PrescriptionOrderState> callback) {
        remoteDataSource.updatePrescriptionOrderState(openId, orderId, be, refundType, status, callback);
    }

    @Override
    public void getLastPrescriptionDiagnosis(String openID, OnResultCallback<PrescriptionDiagnosisState> callback) {
        remoteDataSource.getLastPrescriptionDiagnosis(openID, callback);
    }

    /**
     * Same decision order as getDoctorInfo, keyed by inquiryId. The flag starts false, so an empty
     * map leads to the local source first, with remote as the fallback on local failure.
     */
    @Override
    public void getInquiryPreOpenIdRequester(final String inquiryId, final OnResultCallback<PreInquiryPatientInfo> callback) {
        if (preInquiryPatientInfoMap != null && preInquiryPatientInfoMap.containsKey(inquiryId) && !isPreInquiryPatientDirty) {
            callback.onSuccess(preInquiryPatientInfoMap.get(inquiryId), successResult());
            callback.onFinish();
            return;
        }
        if (isPreInquiryPatientDirty) {
            getPreInquiryPatientInfoFromRemote(inquiryId, callback);
        } else {
            localDataSource.getInquiryPreOpenIdRequester(inquiryId, new OnResultCallback<PreInquiryPatientInfo>() {
                @Override
                public void onSuccess(PreInquiryPatientInfo preInquiryPatientInfo, BaseResult result) {
                    refreshPreInquiryPatientCache(inquiryId, preInquiryPatientInfo);
                    callback.onSuccess(preInquiryPatientInfo, result);
                }

                @Override
                public void onFail(BaseResult result) {
                    getPreInquiryPatientInfoFromRemote(inquiryId, callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public void savePreInquiryPatientInfo(String inquiryId, PreInquiryPatientInfo preInquiryPatientInfo) {

    }

    /**
     * Makes the next getInquiryPreOpenIdRequester go to remote; cached entries stay until a remote
     * success overwrites them.
     */
    @Override
    public void refreshPreInquiryPatientInfo() {
        isPreInquiryPatientDirty = true;
    }

    /**
     * Writes through the local source's savePreInquiryPatientInfo, keyed by inquiryId.
     */
    private void refreshPreInquiryPatientLocal(String inquiryId, PreInquiryPatientInfo preInquiryPatientInfo) {
        localDataSource.savePreInquiryPatientInfo(inquiryId, preInquiryPatientInfo);
    }

    /**
     * Creates the map on first use and replaces any earlier entry for the same inquiryId.
     */
    private void refreshPreInquiryPatientCache(String inquiryId, PreInquiryPatientInfo preInquiryPatientInfo) {
        if (preInquiryPatientInfoMap == null) {
            preInquiryPatientInfoMap = new HashMap<>();
        }
        preInquiryPatientInfoMap.put(inquiryId, preInquiryPatientInfo);
        isPreInquiryPatientDirty = true;
    }

    /**
     * Calls the remote source's method of the same name. On success it stores the result in memory
     * and locally before the caller sees it. On failure the cache is left unchanged.
     */
    private void getPreInquiryPatientInfoFromRemote(final String inquiryId, final OnResultCallback<PreInquiryPatientInfo> callback) {
        remoteDataSource.getInquiryPreOpenIdRequester(inquiryId, new OnResultCallback<PreInquiryPatientInfo>() {
            @Override
            public void onSuccess(PreInquiryPatientInfo preInquiryPatientInfo, BaseResult result) {
                refreshPreInquiryPatientCache(inquiryId, preInquiryPatientInfo);
                refreshPreInquiryPatientLocal(inquiryId, preInquiryPatientInfo);
                callback.onSuccess(preInquiryPatientInfo, result);
            }

            @Override
            public void onFail(BaseResult result) {
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Forwards straight to remote, with no caching of the returned prescription list.
     */
    @Override
    public void getInquiryPreRpStateRequester(String toptId, OnResultCallback<List<PrescriptionDetails>> callback) {
        remoteDataSource.getInquiryPreRpStateRequester(toptId, callback);
    }

    @Override
    public void getMedicineUseWayAndFrequency(String medicineNo, OnResultCallback<UseWayAndFrequency> callback) {
        remoteDataSource.getMedicineUseWayAndFrequency(medicineNo, callback);
    }
}
