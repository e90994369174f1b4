package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 教学模块数据仓库
 */
public interface TeachDataSource extends BaseDataSource{

    /**
     * 获取教学班级列表
     *
     * @param orderState
     * @param result
     */
    void getEnterpriseClassList(int orderState, int page, OnResultCallback<List<TeachClassItem>> result);

    /**
     * 刷新教学班级详情
     */
    void refreshEnterpriseClassDetails();

    /**
     * 保存教学班级详情
     */
    void saveEnterpriseClassDetails(int classId, TeachClassDetail data);

    /**
     * 获取教学班级详情
     */
    void getEnterpriseClassDetails(int classId, OnResultCallback<TeachClassDetail> result);
    /**
     * 获取教学班级详情
     */
    void getEnterpriseClassDetails(int classId, int page, OnResultCallback<TeachClassDetail> result);

    /**
     * 获取教学班级在线成员
     *
     * @param classId
     * @param result
     */
    void getOnlineMemberList(int classId, OnResultCallback<List<TeachOnlineItem>> result);

    /**
     * 获取直播连麦列表
     *
     * @param classId
     * @param result
     */
    void getLinkList(int classId, OnResultCallback<List<SwitchLinkItem>> result);

    /**
     * 获取医生详细教学安排
     *
     * @param doctorId
     * @param result
     */
    void getDoctorScheduleList(int doctorId,
                               OnResultCallback<List<DoctorScheduleInfo>> result);
}
