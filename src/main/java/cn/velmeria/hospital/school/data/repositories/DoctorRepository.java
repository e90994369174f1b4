/*
 * Serves doctor data to callers through OnResultCallback by choosing between in-memory SparseArray
 * caches, a local data source and a remote data source. For each per-id kind (base info, assistant
 * info, feedback, visiting list, consult style), a get first checks the cache entry and that
 * kind's dirty flag; otherwise it goes to remote when the flag is set, or to local when it is not,
 * and a local failure falls back to remote. Remote results for these kinds are written into the
 * memory cache and then saved to the local source before the caller's callback runs. Search,
 * service authority, doctor list and schedule queries pass straight to remote. The public refresh
 * methods mark caches dirty, and getDoctorList on page 0 calls four of them; the single instance
 * is built lazily by getInstance and dropped by destroyInstance.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DoctorDataSource;
import cn.velmeria.hospital.school.data.local.DoctorLocalDataSource;
import cn.velmeria.hospital.school.data.remote.DoctorRemoteDataSource;

import java.util.List;

/**
 * Implements the same DoctorDataSource interface as both of its sources, so callers can use it
 * wherever a data source is expected; it pairs each cached kind with its own array and dirty flag.
 */
public class DoctorRepository implements DoctorDataSource {
    private static final String TAG = DoctorRepository.class.getSimpleName();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed repository, which double-checked locking depends on.
     */
    private static volatile DoctorRepository INSTANCE = null;

    /**
     * Both sources are typed to the interface and set only in the constructor; getInstance
     * supplies the concrete local and remote implementations.
     */
    private DoctorDataSource doctorLocalDataSource;
    private DoctorDataSource doctorRemoteDataSource;

    /**
     * Keyed by the stored info's getUserId, while lookups use the doctorId argument, so a hit
     * needs the two ids to be the same number.
     */
    private SparseArray<DoctorBaseInfo> doctorBaseInfoSparseArray; // 医生基本信息缓存

    /**
     * Filled with the same getUserId key as the base-info cache and read with the doctorId
     * argument.
     */
    private SparseArray<AssistantDoctorInfo> assistantDoctorInfoSparseArray;

    private SparseArray<DoctorFeedBackInfo> feedBackInfoSparseArray; // 反馈关怀缓存

    /**
     * Keyed by pregnantId rather than doctor id, each entry holding the whole list returned for
     * that id.
     */
    private SparseArray<List<DoctorVisitingItem>> visitingListSparseArray; // 就诊医生缓存

    // 常用医生列表缓存
    private List<DoctorItemInfo> commonlyDoctorItemInfosCache;

    /**
     * While this flag is true, getDoctorInfo ignores the memory entry and fetches from remote
     * instead of local.
     */
    private boolean doctorCacheIsDirty = true; // 判断刷新变量，true需要刷新，false不需要
    private boolean assistantDoctorIsDirty = true;
    private boolean feedBackCacheIsDirty = true; // 判断反馈关怀刷新变量，true需要刷新，false不需要
    private boolean visitingCacheIsDirty = true; // 判断就诊医生刷新变量，true需要刷新，false不需要

    // 问诊风采医生缓存
    private SparseArray<DoctorStyleInfo> doctorStyleInfoSparseArray;
    private boolean doctorStyleCacheIsDirty = true; // 判断问诊风采刷新变量，true需要刷新，false不需要

    // 查询常用医生列表刷新变量
    private boolean isCommonlyDoctorListDirty = true;

    /**
     * Private, so getInstance is the only way to build a repository.
     */
    private DoctorRepository(DoctorDataSource doctorLocalDataSource, DoctorDataSource doctorRemoteDataSource) {
        this.doctorLocalDataSource = doctorLocalDataSource;
        this.doctorRemoteDataSource = doctorRemoteDataSource;
    }

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static DoctorRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (DoctorRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DoctorRepository(new DoctorLocalDataSource(), new DoctorRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance after this builds a new repository, with empty caches and every dirty
     * flag back at true. The log text has no separator, e.g. "DoctorRepositorydestroyInstance".
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /*******************---------------医生基本资料页面begin-----------------**********************/
    @Override
    public void getDoctorInfo(int doctorId, OnResultCallback<DoctorBaseInfo> callback) {
        // A memory hit needs all three: the array exists, it holds an entry for doctorId, and the
        // flag is clear. For example, an entry for id 12 with the flag set still goes remote. A
        // hit answers with a new BaseResult and then onFinish, the same success-then-finish order
        // the other paths give.
        if (doctorBaseInfoSparseArray != null && doctorBaseInfoSparseArray.get(doctorId) != null && !doctorCacheIsDirty) {
            callback.onSuccess(doctorBaseInfoSparseArray.get(doctorId), new BaseResult());
            callback.onFinish();
        } else {
            // Reached when there is no usable memory entry; a set flag goes to remote, while a
            // clear flag with a missing entry tries local storage first.
            if (doctorCacheIsDirty) {
                getDoctorInfoFromRemote(doctorId, callback);
            } else {
                doctorLocalDataSource.getDoctorInfo(doctorId, new OnResultCallback<DoctorBaseInfo>() {
                    @Override
                    public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                        // A local result is copied into the memory cache before the caller sees
                        // it, but is not saved back to local storage.
                        refreshDoctorInfo(result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // Local failure hands the caller's own callback to the remote fetch, so
                        // the caller receives remote's success or failure instead of the local
                        // one.
                        getDoctorInfoFromRemote(doctorId, callback);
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
     * Only raises the flag and keeps the cached array, unlike the feedback, visiting and style
     * refreshes, which also drop their arrays.
     */
    @Override
    public void refreshDoctorInfo() {
        doctorCacheIsDirty = true;
    }

    @Override
    public void saveDoctorInfo(DoctorBaseInfo item) {

    }

    @Override
    public void searchDoctor(String content, OnResultCallback<List<SearchDoctorInfo>> callback) {
        // Search results are neither cached nor stored; each call goes to remote.
        doctorRemoteDataSource.searchDoctor(content, callback);
    }

    @Override
    public void getAssistantDoctorInfo(int doctorId, OnResultCallback<AssistantDoctorInfo> callback) {
        // Same three-part hit test as getDoctorInfo, using this kind's own array and flag.
        if (assistantDoctorInfoSparseArray != null && assistantDoctorInfoSparseArray.get(doctorId) != null && !assistantDoctorIsDirty) {
            callback.onSuccess(assistantDoctorInfoSparseArray.get(doctorId), new BaseResult());
            callback.onFinish();
        } else {
            if (assistantDoctorIsDirty) {
                getAssistantDoctorInfoFromRemote(doctorId, callback);
            } else {
                doctorLocalDataSource.getAssistantDoctorInfo(doctorId, new OnResultCallback<AssistantDoctorInfo>() {
                    @Override
                    public void onSuccess(AssistantDoctorInfo result, BaseResult baseResult) {
                        refreshAssistantDoctorInfo(result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getAssistantDoctorInfoFromRemote(doctorId, callback);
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
    public void refreshAssistantDoctorInfo() {
        assistantDoctorIsDirty = true;
    }

    @Override
    public void saveAssistantDoctorInfo(AssistantDoctorInfo item) {

    }

    /**
     * Creates the array on first use; a null info skips the put but the flag is still raised.
     */
    private void refreshAssistantDoctorInfo(AssistantDoctorInfo info) {
        if (assistantDoctorInfoSparseArray == null){
            assistantDoctorInfoSparseArray = new SparseArray<>();
        }
        if (info != null) {
            assistantDoctorInfoSparseArray.put(info.getUserId(), info);
        }
        assistantDoctorIsDirty = true;
    }

    /**
     * On success the result goes into memory, then to local storage, then to the caller; failure
     * and finish are passed on unchanged.
     */
    private void getAssistantDoctorInfoFromRemote(int doctorId, OnResultCallback<AssistantDoctorInfo> callback){
        doctorRemoteDataSource.getAssistantDoctorInfo(doctorId, new OnResultCallback<AssistantDoctorInfo>() {
            @Override
            public void onSuccess(AssistantDoctorInfo result, BaseResult baseResult) {
                refreshAssistantDoctorInfo(result);
                refreshLocalAssistantDoctorInfo(result);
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

    private void refreshLocalAssistantDoctorInfo(AssistantDoctorInfo info){
        doctorLocalDataSource.saveAssistantDoctorInfo(info);
    }

    @Override
    public void getDoctorList(String flowQuery, String titleQuery, List<String> keyword, List<String> departmentId, int title, int feature, int distance, List<String> departmentFlow, int pageSize, int pageIndex, int isDecrease, int isDrug, OnResultCallback<List<DoctorItemInfo>> callback) {
        // Page index 0 marks base info, style, visiting and feedback as dirty, and the last three
        // also drop their arrays; page 1 and beyond touch no cache. The assistant and
        // commonly-used caches are not reset here.
        if (pageIndex == 0){
            refreshDoctorInfo();
            refreshDoctorStyle();
            refreshDoctorVisiting();
            refreshFeedBack();
        }
        // The doctor list itself is always fetched from remote and is not cached.
        doctorRemoteDataSource.getDoctorList(flowQuery, titleQuery, keyword, departmentId, title, feature, distance, departmentFlow,  pageSize, pageIndex, isDecrease, isDrug, callback);
    }

    @Override
    public void getCommonlyDoctorList(int pageSize, int pageIndex, int doctorType, OnResultCallback<List<DoctorItemInfo>> callback) {
        // One list is kept for all calls, not keyed by pageSize, pageIndex or doctorType, so a hit
        // returns the same list whatever arguments are passed.
        if (commonlyDoctorItemInfosCache != null && !isCommonlyDoctorListDirty){
            callback.onSuccess(commonlyDoctorItemInfosCache, successResult());
            callback.onFinish();
        }else {
            doctorRemoteDataSource.getCommonlyDoctorList(pageSize, pageIndex, doctorType, new OnResultCallback<List<DoctorItemInfo>>() {
                @Override
                public void onSuccess(List<DoctorItemInfo> result, BaseResult baseResult) {
                    // A remote list is kept only in memory; it is not saved to the local source.
                    refreshCommonlyDoctorList(result);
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

    }

    /**
     * Replaces the whole cached list with the new one, which may be null, and raises the flag.
     */
    private void refreshCommonlyDoctorList(List<DoctorItemInfo> itemInfos){
        commonlyDoctorItemInfosCache = itemInfos;
        isCommonlyDoctorListDirty = true;
    }

    @Override
    public void refreshCommonlyDoctorList() {
        isCommonlyDoctorListDirty = true;
    }

    /**
     * Remote path for base info, shared by the dirty branch and the local-failure fallback in
     * getDoctorInfo.
     */
    private void getDoctorInfoFromRemote(int doctorId, OnResultCallback<DoctorBaseInfo> callback) {
        doctorRemoteDataSource.getDoctorInfo(doctorId, new OnResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                refreshDoctorInfo(result);
                refreshLocalDoctorInfo(result);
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
     * A null info leaves the array unchanged and only raises the flag.
     */
    private void refreshDoctorInfo(DoctorBaseInfo info) {
        if (doctorBaseInfoSparseArray == null)
            doctorBaseInfoSparseArray = new SparseArray<>();

        if (info != null)
            doctorBaseInfoSparseArray.put(info.getUserId(), info);

        doctorCacheIsDirty = true;
    }

    private void refreshLocalDoctorInfo(DoctorBaseInfo info) {
        doctorLocalDataSource.saveDoctorInfo(info);
    }
    /*******************---------------医生基本资料页面end-----------------**********************/

    /*******************--------------查询医生服务权益begin----------------**********************/
    @Override
    public void getServiceAuth(int doctorId, OnResultCallback<List<ServiceAuthorityInfo>> callback) {
        // Service authority lists are not cached; each call goes to remote.
        doctorRemoteDataSource.getServiceAuth(doctorId, callback);
    }
    /*******************--------------查询医生服务权益end-------------**********************/

    /*******************--------------反馈关怀begin-------------**********************/
    @Override
    public void getFeedBack(int doctorId, OnResultCallback<DoctorFeedBackInfo> callback) {
        // Same hit test keyed by doctorId. A result stored as null fails the get(doctorId) != null
        // check, so it never counts as a hit.
        if (feedBackInfoSparseArray != null && feedBackInfoSparseArray.get(doctorId) != null && !feedBackCacheIsDirty) {
            callback.onSuccess(feedBackInfoSparseArray.get(doctorId), new BaseResult());
            callback.onFinish();
        } else {
            if (feedBackCacheIsDirty) {
                getFeedBackFromRemote(doctorId, callback);
            } else {
                doctorLocalDataSource.getFeedBack(doctorId, new OnResultCallback<DoctorFeedBackInfo>() {
                    @Override
                    public void onSuccess(DoctorFeedBackInfo result, BaseResult baseResult) {
                        // Feedback is stored under the doctorId argument rather than an id read
                        // from the result, and a null result is stored as well.
                        refreshFeedBack(doctorId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getFeedBackFromRemote(doctorId, callback);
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
    public void saveFeedBack(int doctorId, DoctorFeedBackInfo item) {

    }

    /**
     * On success the result goes into memory, then to local storage under the same doctorId, then
     * to the caller.
     */
    private void getFeedBackFromRemote(int doctorId, OnResultCallback<DoctorFeedBackInfo> callback) {
        doctorRemoteDataSource.getFeedBack(doctorId, new OnResultCallback<DoctorFeedBackInfo>() {
            @Override
            public void onSuccess(DoctorFeedBackInfo result, BaseResult baseResult) {
                refreshFeedBack(doctorId, result);
                refreshLocalFeedBack(doctorId, result);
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

    private void refreshFeedBack(int doctorId, DoctorFeedBackInfo info) {
        if (feedBackInfoSparseArray == null)
            feedBackInfoSparseArray = new SparseArray<>();

        feedBackInfoSparseArray.put(doctorId, info);
        feedBackCacheIsDirty = true;
    }

    private void refreshLocalFeedBack(int doctorId, DoctorFeedBackInfo info) {
        doctorLocalDataSource.saveFeedBack(doctorId, info);
    }

    /**
     * Drops every cached feedback entry as well as raising the flag, so the next getFeedBack
     * cannot hit memory and goes to remote.
     */
    @Override
    public void refreshFeedBack() {
        feedBackInfoSparseArray = null;
        feedBackCacheIsDirty = true;
    }
    /*******************--------------反馈关怀end-------------**********************/

    /*******************--------------历史就诊医生列表begin-------------**********************/
    @Override
    public void getDoctorVisiting(int pregnantId, OnResultCallback<List<DoctorVisitingItem>> callback) {
        // Hit test keyed by pregnantId; an empty but non-null list counts as a hit.
        if (visitingListSparseArray != null && visitingListSparseArray.get(pregnantId) != null && !visitingCacheIsDirty) {
            callback.onSuccess(visitingListSparseArray.get(pregnantId), new BaseResult());
            callback.onFinish();
        } else {
            if (feedBackCacheIsDirty) {
                getDoctorVisitingFromRemote(pregnantId, callback);
            } else {
                doctorLocalDataSource.getDoctorVisiting(pregnantId, new OnResultCallback<List<DoctorVisitingItem>>() {
                    @Override
                    public void onSuccess(List<DoctorVisitingItem> result, BaseResult baseResult) {
                        refreshDoctorVisiting(pregnantId, result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getDoctorVisitingFromRemote(pregnantId, callback);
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
    public void saveDoctorVisiting(int doctorId, List<DoctorVisitingItem> item) {

    }

    /**
     * Stores the list as given, including null or empty, under pregnantId, and raises the flag.
     */
    private void refreshDoctorVisiting(int pregnantId, List<DoctorVisitingItem> item) {
        if (visitingListSparseArray == null)
            visitingListSparseArray = new SparseArray<>();

        visitingListSparseArray.put(pregnantId, item);
        visitingCacheIsDirty = true;
    }

    private void refreshLocalDoctorVisiting(int pregnantId, List<DoctorVisitingItem> item) {
        doctorLocalDataSource.saveDoctorVisiting(pregnantId, item);
    }

    /**
     * On success the list goes into memory, then to local storage under pregnantId, then to the
     * caller.
     */
    private void getDoctorVisitingFromRemote(int pregnantId, OnResultCallback<List<DoctorVisitingItem>> callback) {
        doctorRemoteDataSource.getDoctorVisiting(pregnantId, new OnResultCallback<List<DoctorVisitingItem>>() {
            @Override
            public void onSuccess(List<DoctorVisitingItem> result, BaseResult baseResult) {
                refreshDoctorVisiting(pregnantId, result);
                refreshLocalDoctorVisiting(pregnantId, result);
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
     * Drops all cached visiting lists and raises the flag, so the next getDoctorVisiting cannot
     * hit memory.
     */
    @Override
    public void refreshDoctorVisiting() {
        visitingListSparseArray = null;
        visitingCacheIsDirty = true;
    }
    /*******************--------------历史就诊医生列表end-------------**********************/

    /*******************---------------问诊风采begin----------------------*************************/
    @Override
    public void getGetDoctorStyle(int doctorId, OnResultCallback<DoctorStyleInfo> callback) {
        // Same three-part hit test, keyed by doctorId, for consult-style info.
        if (doctorStyleInfoSparseArray != null && doctorStyleInfoSparseArray.get(doctorId) != null && !doctorStyleCacheIsDirty) {
            callback.onSuccess(doctorStyleInfoSparseArray.get(doctorId), new BaseResult());
            callback.onFinish();
        } else {
            if (doctorStyleCacheIsDirty) {
                getDoctorStyleFromRemote(doctorId, callback);
            } else {
                doctorLocalDataSource.getGetDoctorStyle(doctorId, new OnResultCallback<DoctorStyleInfo>() {
                    @Override
                    public void onSuccess(DoctorStyleInfo result, BaseResult baseResult) {
                        refreshDoctorStyle(doctorId, result);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getDoctorStyleFromRemote(doctorId, callback);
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
     * On success the style goes into memory, then to local storage, then to the caller; failure
     * and finish are passed on unchanged.
     */
    private void getDoctorStyleFromRemote(int doctorId, OnResultCallback<DoctorStyleInfo> callback) {
        doctorRemoteDataSource.getGetDoctorStyle(doctorId, new OnResultCallback<DoctorStyleInfo>() {
            @Override
            public void onSuccess(DoctorStyleInfo result, BaseResult baseResult) {
                refreshDoctorStyle(doctorId, result);
                refreshLocalDoctorStyle(doctorId, result);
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

    @Override
    public void saveLocalDoctorStyle(int doctorId, DoctorStyleInfo info) {

    }

    private void refreshLocalDoctorStyle(int doctorId, DoctorStyleInfo styleInfo) {
        doctorLocalDataSource.saveLocalDoctorStyle(doctorId, styleInfo);
    }

    /**
     * Stores under the doctorId argument, even when the style is null, and raises the flag.
     */
    private void refreshDoctorStyle(int doctorId, DoctorStyleInfo styleInfo) {
        if (doctorStyleInfoSparseArray == null)
            doctorStyleInfoSparseArray = new SparseArray<>();

        doctorStyleInfoSparseArray.put(doctorId, styleInfo);
        doctorStyleCacheIsDirty = true;
    }

    /**
     * Drops all cached styles and raises the flag, so the next getGetDoctorStyle cannot hit
     * memory.
     */
    @Override
    public void refreshDoctorStyle() {
        doctorStyleInfoSparseArray = null;
        doctorStyleCacheIsDirty = true;
    }
    /*******************---------------问诊风采end----------------------*************************/
    @Override
    public void getDoctorSchedule(int doctorId, int startTime, int endTime, int subType, OnResultCallback<DoctorScheduleListInfo> callback) {
        // Schedules are not cached; the id, time bounds and subType are passed to remote
        // unchanged.
        doctorRemoteDataSource.getDoctorSchedule(doctorId, startTime, endTime, subType, callback);
    }
}
