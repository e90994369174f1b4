/*
 * Singleton repository for teaching schedules, classes, online members and links. Most calls
 * forward straight to the remote source. Class details by schedule and course are read through
 * three layers: a SparseArray keyed by courseId, the local source, and the remote source. A dirty
 * flag decides the path. Set, it forces a remote fetch; clear, memory is tried first, then local,
 * then remote. Storing an entry in memory clears the flag, and refreshEnterpriseClassDetails sets
 * it again.
 */
package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.TeachDataSource;
import cn.velmeria.hospital.school.data.local.TeachLocalDataSource;
import cn.velmeria.hospital.school.data.remote.TeachRemoteDataSource;

import java.util.List;

public class TeachRepository implements TeachDataSource {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully constructed
     * repository.
     */
    private static volatile TeachRepository INSTANCE = null;
    private static final String TAG = TeachRepository.class.getSimpleName();

    private TeachDataSource localDataSource;
    private TeachDataSource remoteDataSource;

    //以下数据使用缓存数据
    private SparseArray<TeachClassDetail> teachClassDetailSparseArray;
    /**
     * Starts true, so the first detail request goes to remote. Any store into memory clears it,
     * and refreshEnterpriseClassDetails sets it again.
     */
    private boolean isTeachClassDetailDirty = true;

    public static TeachRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (TeachRepository.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new TeachRepository(new TeachLocalDataSource(), new TeachRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    private TeachRepository(TeachDataSource localDataSource, TeachDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void getDoctorScheduleList(int beginTime, OnResultCallback<List<DoctorScheduleInfo>> callback) {
        remoteDataSource.getDoctorScheduleList(beginTime, callback);
    }

    @Override
    public void getEnterpriseClassList(int scheduleId, int enterpriseId, OnResultCallback<List<TeachClassItem>> callback) {
        remoteDataSource.getEnterpriseClassList(scheduleId, enterpriseId, callback);
    }

    @Override
    public void getEnterpriseClassDetails(int scheduleId, int courseId, OnResultCallback<TeachClassDetail> callback) {
        // The cache is keyed by courseId alone; scheduleId is used only when fetching. Example:
        // getEnterpriseClassDetails(3, 42) on a new instance finds the flag set and goes remote,
        // and success stores 42 and clears the flag. A later call with courseId 42 and any
        // scheduleId returns the stored object synchronously with successResult() and onFinish. A
        // call for 43 misses memory and goes to local.
        if (teachClassDetailSparseArray != null && teachClassDetailSparseArray.get(courseId) != null && !isTeachClassDetailDirty) {
            callback.onSuccess(teachClassDetailSparseArray.get(courseId), successResult());
            callback.onFinish();
        } else {
            // With the flag set, local is skipped and the remote source is asked directly.
            if (isTeachClassDetailDirty) {
                getEnterpriseClassDetailsFromRemote(scheduleId, courseId, callback);
            } else {
                // Flag clear but courseId not in memory: a local hit is cached and returned, and a
                // local failure falls back to the remote fetch with the same caller callback.
                localDataSource.getEnterpriseClassDetails(scheduleId, courseId, new OnResultCallback<TeachClassDetail>() {
                    @Override
                    public void onSuccess(TeachClassDetail response, BaseResult result) {
                        refreshEnterpriseClassDetailsCache(courseId, response);
                        callback.onSuccess(response, result);
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        getEnterpriseClassDetailsFromRemote(scheduleId, courseId, callback);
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
    public void saveEnterpriseClassDetails(int courseId, TeachClassDetail detail) {
    }

    @Override
    public void refreshEnterpriseClassDetails() {
        isTeachClassDetailDirty = true;
    }

    /**
     * Persists through the local source's saveEnterpriseClassDetails, not this class's own.
     */
    private void refreshEnterpriseClassDetailsLocal(int courseId, TeachClassDetail detail) {
        localDataSource.saveEnterpriseClassDetails(courseId, detail);
    }

    /**
     * Clearing the flag here is what lets later calls hit memory. The flag is shared by all
     * courses, so after one store an uncached course goes to local before remote.
     */
    private void refreshEnterpriseClassDetailsCache(int courseId, TeachClassDetail detail) {
        if (teachClassDetailSparseArray == null) {
            teachClassDetailSparseArray = new SparseArray<>();
        }
        teachClassDetailSparseArray.put(courseId, detail);
        isTeachClassDetailDirty = false;
    }

    /**
     * Remote fetch shared by both miss paths. On success it fills memory (clearing the flag), then
     * the local store, then notifies the caller. Failures pass through and leave both stores
     * unchanged.
     */
    private void getEnterpriseClassDetailsFromRemote(int scheduleId, int courseId, OnResultCallback<TeachClassDetail> callback) {
        remoteDataSource.getEnterpriseClassDetails(scheduleId, courseId, new OnResultCallback<TeachClassDetail>() {
            @Override
            public void onSuccess(TeachClassDetail response, BaseResult result) {

                refreshEnterpriseClassDetailsCache(courseId, response);
                refreshEnterpriseClassDetailsLocal(courseId, response);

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

    /**
     * This courseId-only overload bypasses memory and local storage and goes straight to remote.
     * Its result is not cached.
     */
    @Override
    public void getEnterpriseClassDetails(int courseId, OnResultCallback<TeachClassDetail> callback) {
        remoteDataSource.getEnterpriseClassDetails(courseId, callback);
    }

    @Override
    public void getOnlineMemberList(int confId, OnResultCallback<List<TeachOnlineItem>> callback) {
        remoteDataSource.getOnlineMemberList(confId, callback);
    }

    @Override
    public void getLinkList(int level, OnResultCallback<List<SwitchLinkItem>> callback) {
        remoteDataSource.getLinkList(level, callback);
    }
}
