package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.school.core.entity.consultant.ConsultantSchedulingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.school.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.ConsultantDataSource;
import cn.velmeria.hospital.school.data.local.ConsultantLocalDataSource;
import cn.velmeria.hospital.school.data.remote.ConsultantRemoteDataSource;

import java.util.List;

/**
 * Repository for consultant scheduling and visit data. Every method forwards its arguments
 * unchanged to the remote source along with the caller's callback. Results and failures therefore
 * reach the caller exactly as the remote source reports them, and nothing is cached here.
 */
public class ConsultantRepository implements ConsultantDataSource {
    private static final String TAG = ConsultantRepository.class.getSimpleName();
    /**
     * Volatile so the unlocked read in getInstance never sees a partly built repository.
     */
    private static volatile ConsultantRepository INSTANCE = null;

    private ConsultantDataSource localDataSource;
    private ConsultantDataSource remoteDataSource;

    private ConsultantRepository(ConsultantDataSource localDataSource, ConsultantDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two racing
     * threads from each constructing one.
     */
    public static ConsultantRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (ConsultantRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConsultantRepository(new ConsultantLocalDataSource(), new ConsultantRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared instance so that the next getInstance call builds new sources. Existing
     * references keep working with the old instance.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * 查询调度列表
     *
     * @param startTime   开始时间
     * @param currentDate 结束时间
     * @param targetId    用户ID
     * @param pageIndex   页索引
     * @param callback    返回回调
     */
    @Override
    public void getConsultantSchedulingList(String startTime, String currentDate, int targetId, String patientName, String token, int pageIndex, int pageSize, int confirm, OnResultCallback<ConsultantSchedulingInfo> callback) {
        remoteDataSource.getConsultantSchedulingList(startTime, currentDate, targetId, patientName, token, pageIndex, pageSize, confirm, callback);
    }

    /**
     * 确认预约
     *
     * @param scheduleIds 调度ID列表
     * @param callback    返回回调
     */
    @Override
    public void advance(List<Integer> scheduleIds, OnResultCallback<AdvanceResultInfo> callback) {
        remoteDataSource.advance(scheduleIds, callback);
    }

    /**
     * 获取调度状态
     *
     * @param scheduleId 调度ID
     * @param callback   返回回调
     */
    @Override
    public void getSchedulePayment(int scheduleId, OnResultCallback<SchedulePaymentInfo> callback) {
        remoteDataSource.getSchedulePayment(scheduleId, callback);
    }

    /**
     * 到诊申请
     *
     * @param startTime   开始时间
     * @param currentDate 结束时间
     * @param targetId    用户ID
     * @param pageIndex   页索引
     * @param status      出诊/完成
     * @param callback    返回回调
     */
    @Override
    public void getVisitList(String startTime, String currentDate, int targetId, String patientName, String token, int pageIndex, int pageSize, int confirm, int status, OnResultCallback<VisitInfo> callback) {
        remoteDataSource.getVisitList(startTime, currentDate, targetId, patientName, token, pageIndex, pageSize, confirm, status, callback);
    }

    /**
     * 支付信息
     *
     * @param scheduleId    调度ID
     * @param pucId         ID
     * @param payMethodTwo  支付2
     * @param payMethodOne  支付1
     * @param remarks       备注
     * @param token         token
     * @param pucAudits     审核资料
     * @param callback      返回回调
     */
    @Override
    public void modSchedulePayment(int scheduleId, int pucId, String payMethodTwo, String payMethodOne, String remarks, String token, List<String> pucAudits, OnResultCallback<Void> callback) {
        remoteDataSource.modSchedulePayment(scheduleId, pucId, payMethodTwo, payMethodOne, remarks, token, pucAudits, callback);
    }

    /**
     * 查询到诊医生列表
     *
     * @param scheduleId 调度ID
     * @param pucId      医生ID
     * @param callback   返回回调
     */
    @Override
    public void getVisitDoctorList(int scheduleId, int pucId, OnResultCallback<VisitDoctorList> callback) {
        remoteDataSource.getVisitDoctorList(scheduleId, pucId, callback);
    }

    /**
     * 开始出诊
     *
     * @param scheduleId      调度ID
     * @param pucId           医生ID
     * @param callback        返回回调
     */
    @Override
    public void startVisitDoctor(int scheduleId, int pucId, OnResultCallback<Void> callback) {
        remoteDataSource.startVisitDoctor(scheduleId, pucId, callback);
    }
}
