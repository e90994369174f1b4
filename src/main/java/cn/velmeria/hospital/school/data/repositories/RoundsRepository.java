/*
 * Singleton repository for rounds orders and patients. Most calls forward straight to the remote
 * source. Order details and patient details get three layers: a SparseArray in memory keyed by id,
 * the local source, and the remote source. A detail read is served from memory only when the id is
 * present and its dirty flag is false. With the flag set it goes to remote; otherwise it tries
 * local and falls back to remote on failure. Remote successes write to memory and to local.
 * Patient add, edit and delete wrap the remote callback to set user-facing messages before passing
 * results on.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.school.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAssociatedMedicalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.RoundsDataSource;
import cn.velmeria.hospital.school.data.local.RoundsLocalDataSource;
import cn.velmeria.hospital.school.data.remote.RoundsRemoteDataSource;

import java.util.List;

public class RoundsRepository implements RoundsDataSource {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully constructed repository
     * and never a partly initialised one.
     */
    private static volatile RoundsRepository INSTANCE = null;
    private static final String TAG = RoundsRepository.class.getSimpleName();

    private RoundsDataSource localDataSource;
    private RoundsDataSource remoteDataSource;

    //以下数据使用缓存数据
    private SparseArray<OrderDetailsInfo> orderDetailsInfoSparseArray;
    /**
     * Starts true, so the first getOrderDetails call finds no array, sees the flag and goes
     * straight to remote. refreshOrderDetailsInfo sets it to true again.
     */
    private boolean isOrderDetailsDirty = true;

    /**
     * In-memory patient details keyed by medicalId. The array is created lazily by
     * refreshPatientDetailsCache.
     */
    private SparseArray<RoundsMedicalDetailsInfo> medicalDetailsInfoSparseArray;
    /**
     * Starts true, so the first getPatientDetail call goes straight to remote.
     * refreshPatientDetails sets it to true again.
     */
    private boolean isMedicalDetailsDirty = true;

    public static RoundsRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (RoundsRepository.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new RoundsRepository(new RoundsLocalDataSource(), new RoundsRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * Private, so instances can only come from getInstance.
     */
    private RoundsRepository(RoundsDataSource localDataSource, RoundsDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void submitOrder(RoundsAppointmentInfo info, int addressType, OnResultCallback<OrderInfo> callback) {
        remoteDataSource.submitOrder(info, addressType, callback);
    }

    @Override
    public void getOrderList(int pageIndex, int pageSize, String status, boolean isHistoryStatus, String recentQueryDate, OnResultCallback<OrderListInfo> callback) {
        // Paging and filter arguments go to the remote source unchanged. Order lists are never
        // cached.
        remoteDataSource.getOrderList(pageIndex, pageSize, status, isHistoryStatus, recentQueryDate, callback);
    }

    @Override
    public void getOrderDetails(int orderId, OnResultCallback<OrderDetailsInfo> callback) {
        // A memory hit needs all three conditions: the array exists, it holds orderId, and the
        // dirty flag is clear. The caller then gets the stored object with successResult(), and
        // onFinish is called synchronously without consulting either source.
        if (orderDetailsInfoSparseArray != null && orderDetailsInfoSparseArray.get(orderId) != null && !isOrderDetailsDirty) {
            callback.onSuccess(orderDetailsInfoSparseArray.get(orderId), successResult());
            callback.onFinish();
        } else {
            // With the flag set, the local source is skipped and the remote source is asked
            // directly.
            if (isOrderDetailsDirty) {
                getOrderDetailsFromRemote(orderId, callback);
            } else {
                // Here the flag is clear but orderId is not in memory, so the local store is tried
                // first. A local hit is copied into memory and returned. A local failure falls
                // through to the remote fetch with the same caller callback.
                localDataSource.getOrderDetails(orderId, new OnResultCallback<OrderDetailsInfo>() {
                    @Override
                    public void onSuccess(OrderDetailsInfo response, BaseResult result) {
                        refreshOrderDetailsInfoCache(orderId, response);
                        callback.onSuccess(response, result);
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        getOrderDetailsFromRemote(orderId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }

    }

    @Override
    public void saveOrderDetailsInfo(int orderId, OrderDetailsInfo info) {
    }

    /**
     * Persists a remotely fetched entry through the local source's saveOrderDetailsInfo, not this
     * class's own.
     */
    private void refreshOrderDetailsInfoLocal(int orderId, OrderDetailsInfo info) {
        localDataSource.saveOrderDetailsInfo(orderId, info);
    }

    /**
     * Creates the array on first use. put replaces any earlier entry for the same orderId.
     */
    private void refreshOrderDetailsInfoCache(int orderId, OrderDetailsInfo info) {
        if (orderDetailsInfoSparseArray == null) {
            orderDetailsInfoSparseArray = new SparseArray<>();
        }
        orderDetailsInfoSparseArray.put(orderId, info);
        isOrderDetailsDirty = true;
    }

    /**
     * Remote fetch shared by both miss paths. On success it updates memory, then local storage,
     * then notifies the caller. Failures pass through untouched and leave both stores as they
     * were.
     */
    private void getOrderDetailsFromRemote(int orderId, OnResultCallback<OrderDetailsInfo> callback) {
        remoteDataSource.getOrderDetails(orderId, new OnResultCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo response, BaseResult result) {

                refreshOrderDetailsInfoCache(orderId, response);
                refreshOrderDetailsInfoLocal(orderId, response);

                callback.onSuccess(response, result);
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

    @Override
    public void refreshOrderDetailsInfo() {
        // Makes the next getOrderDetails go to remote. Entries already in the array stay until a
        // new fetch replaces them.
        isOrderDetailsDirty = true;
    }

    @Override
    public void getRoundsAssociatedMedical(int orderId, OnResultCallback<List<RoundsAssociatedMedicalInfo>> callback) {
        remoteDataSource.getRoundsAssociatedMedical(orderId, callback);
    }

    @Override
    public void getMedicalAuxiliaryInspect(int medicalId, OnResultCallback<List<AuxiliaryMaterialInfo>> callback) {
        remoteDataSource.getMedicalAuxiliaryInspect(medicalId, callback);
    }

    @Override
    public void addPatientInfo(RoundsMedicalInfo medicalInfo, OnResultCallback<WaitRoundsPatientInfo> callback) {
        // Wraps the caller's callback so the server message is replaced by a fixed user-facing
        // text. The response object is passed through as received.
        remoteDataSource.addPatientInfo(medicalInfo, new OnResultCallback<WaitRoundsPatientInfo>() {
            @Override
            public void onSuccess(WaitRoundsPatientInfo response, BaseResult result) {
                result.setMsg("新增患者信息成功");
                callback.onSuccess(response, result);
            }

            @Override
            public void onFail(BaseResult result) {
                // Code 102 maps to a "patient already exists" message. Code -100 maps to a message
                // that the patient's phone must not be a doctor's or representative's number. Any
                // other code gets a generic "please resubmit" text.
                if (result.getCode() == 102) {
                    result.setMsg("该患者已存在");
                } else if (result.getCode() == -100) {
                    result.setMsg("患者联系电话不能填写医生或者代表的电话");
                } else {
                    result.setMsg("提交失败，请重新提交");
                }
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void modPatientInfo(RoundsMedicalInfo medicalInfo, OnResultCallback<Void> callback) {
        remoteDataSource.modPatientInfo(medicalInfo, new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void response, BaseResult result) {
                result.setMsg("修改患者信息成功");
                // Sends null instead of the received response. Since the type is Void, null is the
                // only value it could carry.
                callback.onSuccess(null, result);
            }

            @Override
            public void onFail(BaseResult result) {
                // Only code 102 gets a specific message here. There is no -100 case as in
                // addPatientInfo, so that code gets the generic "try again later" text.
                if (result.getCode() == 102) {
                    result.setMsg("该患者已存在");
                } else {
                    result.setMsg("提交失败，请稍后重试");
                }
                callback.onFail(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    @Override
    public void deletePatient(String patientId, OnResultCallback<Void> callback) {
        remoteDataSource.deletePatient(patientId, new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void response, BaseResult result) {
                // Only success gets a rewritten message. Failures keep whatever message the remote
                // source set.
                result.setMsg("删除患者信息成功");
                callback.onSuccess(response, result);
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

    @Override
    public void getPatientDetail(int medicalId, OnResultCallback<RoundsMedicalDetailsInfo> callback) {
        // Same three-condition memory check as getOrderDetails, keyed by medicalId and guarded by
        // isMedicalDetailsDirty.
        if (medicalDetailsInfoSparseArray != null && medicalDetailsInfoSparseArray.get(medicalId) != null && !isMedicalDetailsDirty) {
            callback.onSuccess(medicalDetailsInfoSparseArray.get(medicalId), successResult());
            callback.onFinish();
        } else {
            if (isMedicalDetailsDirty) {
                getPatientDetailFromRemote(medicalId, callback);
            } else {
                // Flag clear but medicalId not in memory: a local hit is cached and returned, and
                // a local failure falls back to the remote fetch.
                localDataSource.getPatientDetail(medicalId, new OnResultCallback<RoundsMedicalDetailsInfo>() {
                    @Override
                    public void onSuccess(RoundsMedicalDetailsInfo response, BaseResult result) {
                        refreshPatientDetailsCache(medicalId, response);
                        callback.onSuccess(response, result);
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        getPatientDetailFromRemote(medicalId, callback);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void savePatientDetails(int medicalId, RoundsMedicalDetailsInfo info) {
    }

    private void refreshPatientDetailsLocal(int medicalId, RoundsMedicalDetailsInfo info) {
        localDataSource.savePatientDetails(medicalId, info);
    }

    /**
     * Creates the array on first use. put replaces any earlier entry for the same medicalId.
     */
    private void refreshPatientDetailsCache(int medicalId, RoundsMedicalDetailsInfo info) {
        if (medicalDetailsInfoSparseArray == null) {
            medicalDetailsInfoSparseArray = new SparseArray<>();
        }
        medicalDetailsInfoSparseArray.put(medicalId, info);
        isMedicalDetailsDirty = true;
    }

    /**
     * Remote fetch for patient details. Memory is updated first, then the local store, then the
     * caller. Failures reach the caller with both stores untouched.
     */
    private void getPatientDetailFromRemote(int medicalId, OnResultCallback<RoundsMedicalDetailsInfo> callback) {
        remoteDataSource.getPatientDetail(medicalId, new OnResultCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onSuccess(RoundsMedicalDetailsInfo response, BaseResult result) {

                refreshPatientDetailsCache(medicalId, response);
                refreshPatientDetailsLocal(medicalId, response);

                callback.onSuccess(response, result);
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

    @Override
    public void refreshPatientDetails() {
        // Makes the next getPatientDetail go to remote, whatever medicalId is asked for.
        isMedicalDetailsDirty = true;
    }

    @Override
    public void getWaitRoundsPatients(String name, int pageIndex, int pageSize, int status, OnResultCallback<List<WaitRoundsPatientInfo>> callback) {
        remoteDataSource.getWaitRoundsPatients(name, pageIndex, pageSize, status, callback);
    }

    @Override
    public void checkRoundsMedical(String id, String inPatientNo, int pageIndex, String recommendId, OnResultCallback<RoundsMedicalDetailsInfo> callback) {
        // The returned RoundsMedicalDetailsInfo is not placed in the patient-details cache, even
        // though the type matches.
        remoteDataSource.checkRoundsMedical(id, inPatientNo, pageIndex, recommendId, callback);
    }

    @Override
    public void updateOrderRelated(int orderId, int confirmId, int medicalId, OnResultCallback<Void> callback) {
        remoteDataSource.updateOrderRelated(orderId, confirmId, medicalId, callback);
    }

    @Override
    public void finishOrderVisit(int orderId, int tag, OnResultCallback<Void> callback) {
        remoteDataSource.finishOrderVisit(orderId, tag, callback);
    }

    @Override
    public void getConfigureFile(OnResultCallback<List<RoundsAppeal>> callback) {
        remoteDataSource.getConfigureFile(callback);
    }

    @Override
    public void getIntentionTimeConfig(OnResultCallback<List<IntentionTimeInfo>> callback) {
        remoteDataSource.getIntentionTimeConfig(callback);
    }

    @Override
    public void deleteMaterial(int patientId, int materialId, String type, OnResultCallback<String> callback) {
        remoteDataSource.deleteMaterial(patientId, materialId, type, callback);
    }

    @Override
    public void receiveRounds(int orderId, String confirmId, OnResultCallback<Void> callback) {
        remoteDataSource.receiveRounds(orderId, confirmId, callback);
    }

    @Override
    public void refusalRounds(int orderId, int confirmId, String delayReason, OnResultCallback<Void> callback) {
        remoteDataSource.refusalRounds(orderId, confirmId, delayReason, callback);
    }

    @Override
    public void uploadMaterialConfirm(int orderId, String filePaths, OnResultCallback<String> callback) {
        remoteDataSource.uploadMaterialConfirm(orderId, filePaths, callback);
    }

    @Override
    public void uploadFirstJourneyConfirm(String orderIds, OnResultCallback<FirstJourneyInfo> callback) {
        remoteDataSource.uploadFirstJourneyConfirm(orderIds, callback);
    }


}
