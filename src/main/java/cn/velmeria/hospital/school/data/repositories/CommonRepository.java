/*
 * Serves shared app data from one lazily created CommonDataSource instance. Banners with quick
 * entries, provinces with cities, and the RepresentFunctionList go through an in-memory cache
 * guarded by a per-kind dirty flag, and the other calls forward unchanged to a
 * CommonRemoteDataSource. A clean, non-null cache answers at once, and a dirty flag sends the
 * request to the remote source, whose success refills the cache and, for banners and provinces,
 * also saves the data through the local source. The local source is read only when a flag is clean
 * but its cache is null. The caches live as long as the instance, so destroyInstance discards them
 * too.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.school.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.school.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.CommonDataSource;
import cn.velmeria.hospital.school.data.local.CommonLocalDataSource;
import cn.velmeria.hospital.school.data.remote.CommonRemoteDataSource;

import java.util.List;

/**
 * 通用数据存取中心.
 */

public class CommonRepository implements CommonDataSource {

    private static final String TAG = CommonRepository.class.getSimpleName();

    private CommonDataSource localDataSource;
    private CommonDataSource remoteDataSource;

    /**
     * volatile so the unlocked first check in getInstance never returns a repository whose fields,
     * including the cache flags, are not yet written.
     */
    private volatile static CommonRepository INSTANCE;

    private CommonRepository(CommonDataSource localDataSource,
                             CommonDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked locking; a new instance starts with all three dirty flags set and empty
     * caches, so its first cached request always goes to the remote source.
     */
    public static CommonRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonRepository(new CommonLocalDataSource(),
                            new CommonRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Dropping the instance also drops the three caches, so requests after the next getInstance
     * start again from remote loads.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * Each flag starts true so the first request for that data goes remote, and it turns false
     * only when the matching private refresh method stores data; refreshBannerQuickEnterInfo and
     * refreshRepresentFunction() set their flags back to true.
     */
    private boolean isBannerDirty = true;
    private boolean isProvinceDirty = true;
    private boolean isRepresentFunctionDirty = true;

    /**
     * Holds the last list stored by refreshBannerQuickEnterInfoCache; it stays in place when the
     * flag is set dirty but is not served until a new load clears the flag.
     */
    private List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfoCache;
    private List<ProvinceInfo> provinceInfosCache;
    private RepresentFunctionList representFunctionListCache;

    @Override
    public void getVersionInfo(final OnResultCallback<VersionInfo> callback) {
        remoteDataSource.getVersionInfo(callback);
    }

    /**
     * Three paths: a non-null cache with a clean flag is returned at once; a dirty flag loads from
     * the remote source; a clean flag with a null cache, which arises only after a load stored a
     * null list, reads the local source and falls back to remote if that fails.
     */
    @Override
    public void getBannerQuickEnterInfo(final String clientType, final int comeFrom,
                                        final OnResultCallback<List<BannerAndQuickEnterInfo>> callback) {
        if (bannerAndQuickEnterInfoCache != null &&
                !isBannerDirty) {
            // The cached path builds its own BaseResult with code 0 and calls onSuccess then
            // onFinish itself, since no data source is involved to do it.
            BaseResult baseResult = new BaseResult();
            baseResult.setCode(0);
            callback.onSuccess(bannerAndQuickEnterInfoCache, baseResult);
            callback.onFinish();
            return;
        }
        if (isBannerDirty) {
            getBannerQuickEnterInfoFromRemote(clientType, comeFrom, callback);
        } else {
            // A local hit fills the memory cache but is not written back to local storage.
            localDataSource.getBannerQuickEnterInfo(clientType, comeFrom,
                    new OnResultCallback<List<BannerAndQuickEnterInfo>>() {
                        @Override
                        public void onSuccess(List<BannerAndQuickEnterInfo> entity, BaseResult baseResult) {
                            refreshBannerQuickEnterInfoCache(entity);
                            callback.onSuccess(entity, baseResult);
                        }

                        @Override
                        public void onFail(BaseResult baseResult) {
                            // On local failure the remote load takes over with the caller's
                            // callback, so the caller sees the remote outcome.
                            getBannerQuickEnterInfoFromRemote(clientType, comeFrom, callback);
                        }

                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }
                    });
        }
    }

    /**
     * The only place the banner flag is cleared; storing a null list leaves the flag clean with a
     * null cache, which sends the next request to the local source.
     */
    private void refreshBannerQuickEnterInfoCache(List<BannerAndQuickEnterInfo> data) {
        bannerAndQuickEnterInfoCache = data;
        isBannerDirty = false;
    }

    private void refreshBannerQuickEnterInfoLocal(final int comeType, final String clientType, final int
            comeFrom, List<BannerAndQuickEnterInfo> data) {
        localDataSource.saveBannerQuickEnterInfo(comeType, clientType, comeFrom, data);
    }

    /**
     * On success the order is memory cache, then local copy, then caller, so a request made from
     * inside the caller's onSuccess is already served from memory.
     */
    private void getBannerQuickEnterInfoFromRemote(final String clientType, final int comeFrom,
                                                   final OnResultCallback<List<BannerAndQuickEnterInfo>> callback) {
        remoteDataSource.getBannerQuickEnterInfo(clientType, comeFrom,
                new OnResultCallback<List<BannerAndQuickEnterInfo>>() {
                    @Override
                    public void onSuccess(List<BannerAndQuickEnterInfo> entity, BaseResult baseResult) {
                        refreshBannerQuickEnterInfoCache(entity);
                        // 100011 goes in as the comeType argument of saveBannerQuickEnterInfo,
                        // next to the request's clientType and comeFrom.
                        refreshBannerQuickEnterInfoLocal(100011, clientType, comeFrom, entity);
                        callback.onSuccess(entity, baseResult);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        // Failure leaves the flag and cache as they were, so the next request
                        // tries the remote source again.
                        callback.onFail(baseResult);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    @Override
    public void saveBannerQuickEnterInfo(int key, String pkName, int vc, List<BannerAndQuickEnterInfo> data) {
    }

    /**
     * Marks banner data stale without clearing the cache, so the next getBannerQuickEnterInfo goes
     * to the remote source.
     */
    @Override
    public void refreshBannerQuickEnterInfo() {
        isBannerDirty = true;
    }

    /**
     * Same three-path scheme as getBannerQuickEnterInfo, using provinceInfosCache and
     * isProvinceDirty.
     */
    @Override
    public void getProvinceAndCity(final OnResultCallback<List<ProvinceInfo>> callback) {
        if (provinceInfosCache != null &&
                !isProvinceDirty) {
            callback.onSuccess(provinceInfosCache, successResult());
            callback.onFinish();
            return;
        }
        if (isProvinceDirty) {
            getProvinceAndCityFromRemote(callback);
        } else {
            localDataSource.getProvinceAndCity(new OnResultCallback<List<ProvinceInfo>>() {
                @Override
                public void onSuccess(List<ProvinceInfo> entity, BaseResult baseResult) {
                    refreshProvinceAndCityCache(entity);
                    callback.onSuccess(entity, baseResult);
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    getProvinceAndCityFromRemote(callback);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public void saveProvinceAndCity(List<ProvinceInfo> data) {
    }

    /**
     * The only place isProvinceDirty is cleared; a null list leaves the cache null, so the next
     * request reads the local source.
     */
    private void refreshProvinceAndCityCache(List<ProvinceInfo> data) {
        provinceInfosCache = data;
        isProvinceDirty = false;
    }

    private void refreshProvinceAndCityLocal(List<ProvinceInfo> data) {
        localDataSource.saveProvinceAndCity(data);
    }

    /**
     * Success updates the memory cache, saves the list through the local source's
     * saveProvinceAndCity, and only then reports to the caller; failures pass straight through.
     */
    private void getProvinceAndCityFromRemote(final OnResultCallback<List<ProvinceInfo>> callback) {
        remoteDataSource.getProvinceAndCity(new OnResultCallback<List<ProvinceInfo>>() {
            @Override
            public void onSuccess(List<ProvinceInfo> entity, BaseResult baseResult) {
                refreshProvinceAndCityCache(entity);
                refreshProvinceAndCityLocal(entity);
                callback.onSuccess(entity, baseResult);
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
    public void refreshProvinceAndCity() {
    }

    /**
     * There is no local step: a clean non-null cache answers at once, and every other case loads
     * remotely and caches the result in memory only.
     */
    @Override
    public void getRepresentFunction(final OnResultCallback<RepresentFunctionList> callback) {
        if (representFunctionListCache != null &&
                !isRepresentFunctionDirty) {
            callback.onSuccess(representFunctionListCache, successResult());
            callback.onFinish();
            return;
        }

        remoteDataSource.getRepresentFunction(new OnResultCallback<RepresentFunctionList>() {
            @Override
            public void onSuccess(RepresentFunctionList entity, BaseResult baseResult) {
                refreshRepresentFunction(entity);
                callback.onSuccess(entity, baseResult);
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
     * This overload stores a loaded list and clears the flag; the public no-argument overload sets
     * the flag again.
     */
    private void refreshRepresentFunction(RepresentFunctionList data) {
        representFunctionListCache = data;
        isRepresentFunctionDirty = false;
    }

    /**
     * Forces the next getRepresentFunction to load remotely, while the old list stays in memory
     * until then.
     */
    @Override
    public void refreshRepresentFunction() {
        isRepresentFunctionDirty = true;
    }

    /**
     * From here on, each call forwards its arguments and callback unchanged to the remote source,
     * with no caching.
     */
    @Override
    public void getAgentService(OnResultCallback<AgentServiceInfo> callback) {
        remoteDataSource.getAgentService(callback);
    }

    @Override
    public void setOfflinePushInfo(String content, OnResultCallback<Void> callback) {
        remoteDataSource.setOfflinePushInfo(content, callback);
    }

    @Override
    public void submitDomainName(String domainName, int type, OnResultCallback<Void> callback) {
        remoteDataSource.submitDomainName(domainName, type, callback);
    }

    @Override
    public void submitLmLog(String url, OnResultCallback<Void> callback) {
        remoteDataSource.submitLmLog(url, callback);
    }

    @Override
    public void deletePersonalData(int publicKey, OnResultCallback<Void> callback) {
        remoteDataSource.deletePersonalData(publicKey, callback);
    }

    @Override
    public void getMessageList(int pageIndex, OnResultCallback<List<MessageListInfo>> callback) {
        remoteDataSource.getMessageList(pageIndex, callback);
    }

    @Override
    public void getRelationMedicalList(int result, int publicKey, int userId, OnResultCallback<List<RelationMedicalInfo>> callback) {
        remoteDataSource.getRelationMedicalList(result, publicKey, userId, callback);
    }

    @Override
    public void relationMedical(int pkName, int csId, int type, OnResultCallback<Void> callback){
        remoteDataSource.relationMedical(pkName, csId, type, callback);
    }

    @Override
    public void updatePersonData(int requestKey, String clientType, int userId, int ccs, OnResultCallback<Void> callback) {
        remoteDataSource.updatePersonData(requestKey, clientType, userId, ccs, callback);
    }
}
