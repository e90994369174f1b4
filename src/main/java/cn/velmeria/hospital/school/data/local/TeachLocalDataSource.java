/*
 * Stands in as the local side of TeachDataSource without holding any data. Every lookup reports
 * failure to its callback at once, on the calling thread, and the refresh and save calls keep
 * nothing. A caller that falls back to this source always gets onFail with a null argument, and it
 * never gets back a class detail it saved earlier.
 */
package cn.velmeria.hospital.school.data.local;

import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.TeachDataSource;

import java.util.List;

public class TeachLocalDataSource implements TeachDataSource {
    @Override
    public void getDoctorScheduleList(int doctorId, OnResultCallback<List<DoctorScheduleInfo>> callback) {
        // Failure is signalled with null, so onFail handlers reached from here must accept a null
        // argument.
        callback.onFail(null);
    }

    @Override
    public void getEnterpriseClassList(int enterpriseId, int type, OnResultCallback<List<TeachClassItem>> callback) {
        callback.onFail(null);
    }

    /**
     * Refresh has nothing to reload, because no details are ever stored.
     */
    @Override
    public void refreshEnterpriseClassDetails() {

    }

    /**
     * The detail is discarded, so a later getEnterpriseClassDetails on this source still fails for
     * the same class id.
     */
    @Override
    public void saveEnterpriseClassDetails(int classId, TeachClassDetail details) {

    }

    @Override
    public void getEnterpriseClassDetails(int enterpriseId, int classId, OnResultCallback<TeachClassDetail> callback) {
        callback.onFail(null);
    }

    /**
     * This overload, keyed by sign code, fails the same way as the enterprise and class id
     * version.
     */
    @Override
    public void getEnterpriseClassDetails(int signCode, OnResultCallback<TeachClassDetail> callback) {
        callback.onFail(null);
    }

    @Override
    public void getOnlineMemberList(int signCode, OnResultCallback<List<TeachOnlineItem>> callback) {
        callback.onFail(null);
    }

    /**
     * The room id is ignored, and the link list request fails immediately like the other lookups.
     */
    @Override
    public void getLinkList(int roomId, OnResultCallback<List<SwitchLinkItem>> callback) {
        callback.onFail(null);
    }
}
