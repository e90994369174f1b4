/*
 * Serves hospital and department data through a three-level lookup: an in-memory cache, the local
 * data source and the remote data source. The single-hospital, department-list and
 * single-department lookups check memory first. While their dirty flag is set they go straight to
 * remote. Otherwise they ask the local source and fall back to remote if it fails. A remote
 * success fills memory and writes to the local source, while a local success fills memory only.
 * The full department list is kept in memory only, and the search, by-city, by-hospital and
 * combined queries pass straight to remote with no caching.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.HospitalAndDepartmentInfo;
import cn.velmeria.hospital.school.core.entity.user.DepartmentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.HospitalDataSource;
import cn.velmeria.hospital.school.data.local.HospitalLocalDataSource;
import cn.velmeria.hospital.school.data.remote.HospitalRemoteDataSource;

import java.util.List;

/**
 * 医院 Repository
 */
public class HospitalRepository implements HospitalDataSource {

    private static final String TAG = HospitalRepository.class.getSimpleName();

    /**
     * Volatile so that a thread skipping the synchronized block in getInstance sees a fully built
     * repository, which the double-checked locking relies on.
     */
    private static volatile HospitalRepository INSTANCE;
    private HospitalDataSource localDataSource;
    private HospitalDataSource remoteDataSource;

    /**
     * Memory caches keyed by hospital id and department id; each stays null until its first
     * successful fetch fills it.
     */
    private SparseArray<HospitalInfo> hospitalInfoSparseArray;
    private List<DepartmentListInfo> departmentListInfosCache;
    private List<DepartmentItemInfo> departmentItemInfoList;
    private SparseArray<DepartmentInfo> departmentSparseArray;

    /**
     * All flags start true, so the first lookup of each kind goes to the remote source; the
     * matching refresh method sets its flag back to true.
     */
    private boolean isHospitalCacheDirty = true;
    private boolean isDepartmentsCacheDirty = true;
    private boolean isDepartmentCacheDirty = true;
    private boolean isAllDepartmentDirty = true;

    private HospitalRepository(HospitalDataSource localDataSource, HospitalDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * The class lock is taken only while no instance exists; the second null check stops two
     * racing threads from each building one.
     */
    public static HospitalRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (HospitalRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HospitalRepository(new HospitalLocalDataSource(), new HospitalRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The next getInstance builds a new repository with new data sources, empty caches and every
     * flag set to dirty.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    @Override
    public void getHospitalInfo(int hospitalId, OnResultCallback<HospitalInfo> callback) {
        // A hit needs an array, an entry for this id and a clean flag; a hit reports success with
        // code 0 and finishes without touching either data source.
        if (hospitalInfoSparseArray != null && hospitalInfoSparseArray.get(hospitalId) != null && !isHospitalCacheDirty) {
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(hospitalInfoSparseArray.get(hospitalId), baseResult);
            callback.onFinish();
        } else {
            // A dirty flag skips the local source because its copy may be as stale as the memory
            // one.
            if (isHospitalCacheDirty) {
                getHospitalInfoFromRemote(hospitalId, callback);
            } else {
                // Reached when the cache is clean but this id is missing, e.g. hospital 5 was
                // fetched from remote, which cleared the flag, and hospital 7 is now requested: 7
                // is read locally, or from remote if the local read fails.
                localDataSource.getHospitalInfo(hospitalId, new OnResultCallback<HospitalInfo>() {
                    @Override
                    public void onSuccess(HospitalInfo result, BaseResult baseResult) {
                        refreshHospitalCache(result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getHospitalInfoFromRemote(hospitalId, callback);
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
    public void refreshHospitalInfo() {
        isHospitalCacheDirty = true;
    }

    /**
     * The single dirty flag covers the whole array, so caching one hospital marks every cached
     * hospital as fresh.
     */
    private void refreshHospitalCache(HospitalInfo hospitalInfo) {
        if (hospitalInfoSparseArray == null) {
            hospitalInfoSparseArray = new SparseArray<>();
        }
        hospitalInfoSparseArray.put(hospitalInfo.getHospitalId(), hospitalInfo);
        isHospitalCacheDirty = false;
    }

    @Override
    public void saveHospitalInfo(HospitalInfo hospitalInfo) {

    }

    private void refreshHospitalInfoLocal(HospitalInfo hospitalInfo) {
        localDataSource.saveHospitalInfo(hospitalInfo);
    }

    /**
     * On success the order is memory cache, then local store, then the caller, so the caller is
     * told only after both copies hold the result. Failures pass straight through with nothing
     * cached.
     */
    private void getHospitalInfoFromRemote(int hospitalId, OnResultCallback<HospitalInfo> callback) {
        remoteDataSource.getHospitalInfo(hospitalId, new OnResultCallback<HospitalInfo>() {
            @Override
            public void onSuccess(HospitalInfo result, BaseResult baseResult) {
                refreshHospitalCache(result);
                refreshHospitalInfoLocal(result);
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
    public void getDepartments(OnResultCallback<List<DepartmentItemInfo>> callback) {
        // Unlike the hospital hit path, this hit passes a BaseResult whose code is never set.
        if (departmentItemInfoList != null && !isDepartmentsCacheDirty) {
            callback.onSuccess(departmentItemInfoList, new BaseResult());
            callback.onFinish();
        } else {
            if (isDepartmentsCacheDirty) {
                getDepartmentsFromRemote(callback);
            } else {
                localDataSource.getDepartments(new OnResultCallback<List<DepartmentItemInfo>>() {
                    @Override
                    public void onSuccess(List<DepartmentItemInfo> result, BaseResult baseResult) {
                        refreshDepartmentsInfoCache(result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        getDepartmentsFromRemote(callback);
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
     * Keeps a reference to the given list rather than a copy, so later changes to that list show
     * up in the cache.
     */
    private void refreshDepartmentsInfoCache(List<DepartmentItemInfo> listInfoList) {
        this.departmentItemInfoList = listInfoList;
        isDepartmentsCacheDirty = false;
    }

    @Override
    public void saveDepartments(List<DepartmentItemInfo> listInfoList) {

    }

    @Override
    public void deleteAllDepartments() {

    }

    /**
     * Deleting before saving replaces the whole local list instead of merging new items into old
     * ones.
     */
    private void refreshDepartmentsInfoLocal(List<DepartmentItemInfo> listInfoList) {
        localDataSource.deleteAllDepartments();
        localDataSource.saveDepartments(listInfoList);
    }

    /**
     * Same flow as the hospital remote fetch: cache, persist locally, then pass the list to the
     * caller.
     */
    private void getDepartmentsFromRemote(OnResultCallback<List<DepartmentItemInfo>> callback) {
        remoteDataSource.getDepartments(new OnResultCallback<List<DepartmentItemInfo>>() {
            @Override
            public void onSuccess(List<DepartmentItemInfo> result, BaseResult baseResult) {
                refreshDepartmentsInfoCache(result);
                refreshDepartmentsInfoLocal(result);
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
    public void refreshDepartmentsInfo() {
        isDepartmentsCacheDirty = true;
    }

    /**
     * This list has only a memory cache and the remote source: on a miss or dirty flag it never
     * asks the local source, and the remote result is not stored locally.
     */
    @Override
    public void getAllDepartments(OnResultCallback<List<DepartmentListInfo>> callback) {
        if (departmentListInfosCache != null && !isAllDepartmentDirty) {
            callback.onSuccess(departmentListInfosCache, successResult());
            callback.onFinish();
        } else {
            remoteDataSource.getAllDepartments(new OnResultCallback<List<DepartmentListInfo>>() {
                @Override
                public void onSuccess(List<DepartmentListInfo> result, BaseResult baseResult) {
                    refreshAllDepartments(result);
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
     * Overload of the public refreshAllDepartments(): this one stores data and clears the flag,
     * while the public one only sets the flag.
     */
    private void refreshAllDepartments(List<DepartmentListInfo> departmentInfos) {
        this.departmentListInfosCache = departmentInfos;
        isAllDepartmentDirty = false;
    }

    @Override
    public void refreshAllDepartments() {
        isAllDepartmentDirty = true;
    }

    /**
     * Search results change with keyword and page, so they pass straight to remote with no
     * caching.
     */
    @Override
    public void searchDepartments(String keyword, int pageIndex, int pageSize, OnResultCallback<List<DepartmentInfo>> callback) {
        remoteDataSource.searchDepartments(keyword, pageIndex, pageSize, callback);
    }

    @Override
    public void getDepartmentsByHospital(int hospitalId, String keyword, OnResultCallback<List<DepartmentItem>> callback) {
        remoteDataSource.getDepartmentsByHospital(hospitalId, keyword, callback);
    }

    @Override
    public void saveDepartmentInfo(DepartmentInfo departmentInfo) {

    }

    /**
     * Same three-level lookup as getHospitalInfo, keyed by department id and guarded by its own
     * dirty flag.
     */
    @Override
    public void getDepartmentInfo(int departmentId, OnResultCallback<DepartmentInfo> callback) {
        if (departmentSparseArray != null && departmentSparseArray.get(departmentId) != null && !isDepartmentCacheDirty) {
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(departmentSparseArray.get(departmentId), baseResult);
            callback.onFinish();
        } else {
            if (isDepartmentCacheDirty) {
                getDepartmentInfoFromRemote(departmentId, callback);
            } else {
                localDataSource.getDepartmentInfo(departmentId, new OnResultCallback<DepartmentInfo>() {
                    @Override
                    public void onSuccess(DepartmentInfo result, BaseResult baseResult) {
                        refreshDepartmentInfoCache(result);
                        callback.onSuccess(result, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // A local failure falls back to remote, which on success caches and stores
                        // the department too.
                        getDepartmentInfoFromRemote(departmentId, callback);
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
    public void refreshDepartmentInfo() {
        isDepartmentCacheDirty = true;
    }

    private void getDepartmentInfoFromRemote(int departmentId, OnResultCallback<DepartmentInfo> callback) {
        remoteDataSource.getDepartmentInfo(departmentId, new OnResultCallback<DepartmentInfo>() {
            @Override
            public void onSuccess(DepartmentInfo result, BaseResult baseResult) {
                refreshDepartmentInfoCache(result);
                refreshDepartmentInfoLocal(result);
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
     * As with hospitals, caching one department clears the flag for every department already in
     * the array.
     */
    private void refreshDepartmentInfoCache(DepartmentInfo departmentInfo) {
        if (departmentSparseArray == null) {
            departmentSparseArray = new SparseArray<>();
        }
        departmentSparseArray.put(departmentInfo.getDepartmentId(), departmentInfo);
        isDepartmentCacheDirty = false;
    }

    private void refreshDepartmentInfoLocal(DepartmentInfo departmentInfo) {
        localDataSource.saveDepartmentInfo(departmentInfo);
    }

    /**
     * Paged city and region queries are forwarded to remote unchanged.
     */
    @Override
    public void getHospitalsByCity(String city, String region, int pageIndex, int pageSize, OnResultCallback<List<HospitalInfo>> callback) {
        remoteDataSource.getHospitalsByCity(city, region, pageIndex, pageSize, callback);
    }

    @Override
    public void searchHospitals(String keyword, int pageIndex, int pageSize, OnResultCallback<List<HospitalInfo>> callback) {
        remoteDataSource.searchHospitals(keyword, pageIndex, pageSize, callback);
    }

    /**
     * The combined hospital and department lookup is forwarded to remote without reading or
     * filling either cache.
     */
    @Override
    public void getHospitalAndDepartment(int hospitalId, int departmentId, OnResultCallback<HospitalAndDepartmentInfo> callback) {
        remoteDataSource.getHospitalAndDepartment(hospitalId, departmentId, callback);
    }
}
