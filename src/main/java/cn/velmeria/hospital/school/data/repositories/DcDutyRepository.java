package cn.velmeria.hospital.school.data.repositories;

import android.util.SparseArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCSuggestionDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultListener;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.hospital.school.data.local.DcDutyLocalDataSource;
import cn.velmeria.hospital.school.data.remote.DcDutyRemoteDataSource;

import java.util.List;

/**
 * Repository for the duty clinic. It forwards most calls to the remote source. Order details,
 * patient items, visit plans and disease items are also held in in-memory SparseArrays keyed by
 * int id. Those arrays live as long as this instance does.
 */
public class DcDutyRepository implements DcDutyDataSource {

    private static final String TAG = DcDutyRepository.class.getSimpleName();
    /**
     * volatile makes a fully constructed instance visible to threads that read INSTANCE outside
     * the lock in getInstance().
     */
    private static volatile DcDutyRepository INSTANCE;

    private DcDutyDataSource localDataSource;
    private DcDutyDataSource remoteDataSource;

    /**
     * These four arrays are created lazily and start as null. Every read checks for null first.
     * Entries are only added or overwritten, never removed.
     */
    private SparseArray<DCOrderDetailInfo> dcOrderDetailInfoSparseArray;
    /**
     * Filled only by getPatientList and searchPatientList. getPatientInfoByMedicalId can only
     * answer from what they stored.
     */
    private SparseArray<DCDutyPatientItemInfo> dcDutyPatientItemInfoSparseArray;
    private SparseArray<DCDutyPatientDiseaseItemInfo> dcDutyPatientDiseaseItemInfoSparseArray;
    /**
     * Keyed by DCDutyVisitPlantItem.getTempId(), so getVisitPlantInfo must be given that id.
     */
    private SparseArray<DCDutyVisitPlantItem> dcDutyVisitPlantItemSparseArray;

    /**
     * Starts true, so the first getDCOrderDetail on a new instance always goes to the remote
     * source.
     */
    private boolean isDCOrderDetailInfoDirty = true;

    private DcDutyRepository(DcDutyDataSource localDataSource, DcDutyDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @return the {@link DcDutyRepository} instance
     */
    public static DcDutyRepository getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each building one.
        if (INSTANCE == null) {
            synchronized (DcDutyRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DcDutyRepository(new DcDutyLocalDataSource(), new DcDutyRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Used to force {@link #getInstance()} to create a new instance
     * next time it's called.
     */
    public static void destroyInstance() {
        // Dropping the reference also drops every in-memory cache. The next getInstance() starts
        // with empty arrays and a dirty order-detail flag. Callers still holding the old instance
        // keep using it.
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * 值班门诊-部门接诊拒绝/撤回接诊
     *
     * @param type     0.拒绝1.撤回
     * @param resid    接诊ID
     * @param listener 结果回调
     */
    @Override
    public void setDCAdviceEditState(int type, int resid, OnResultListener<DCAdviceEditorInfo> listener) {
        remoteDataSource.setDCAdviceEditState(type, resid, listener);
    }

    /**
     * 值班门诊-病历详情-标签模式-审核置顶
     *
     * @param resid      诊疗单ID
     * @param templateId
     * @param callback   结果回调
     */
    @Override
    public void setDCOrderTempState(int resid, int templateId, OnResultCallback<Void> callback) {
        remoteDataSource.setDCOrderTempState(resid, templateId, callback);
    }

    /**
     * 值班门诊-诊间诊疗-接诊选择
     *
     * @param resid      诊疗ID
     * @param doctitle   1.临时接诊 2.指导教师
     * @param callback   结果回调
     */
    @Override
    public void setDCProjectDutyState(int resid, int doctitle, OnResultCallback<Void> callback) {
        remoteDataSource.setDCProjectDutyState(resid, doctitle, callback);
    }

    /**
     * 值班门诊-创建诊间诊疗单
     *
     * @param userId     医生id
     * @param medicalId  病历id
     * @param prescr     答案
     * @param type       问题类型
     * @param discussion 讨论内容
     * @param way        1.微信
     * @param ctype      紧急程度
     * @param doctitle   接诊方式
     * @param docname    名字
     * @param patient    患者id
     * @param remark
     * @param callback   结果回调
     */
    @Override
    public void createDCRoomOrder(
            int userId, int medicalId, int prescr, String discussion, int type, String way,
            String ctype, String doctitle, String docname, String patient, String remark, OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        remoteDataSource.createDCRoomOrder(userId, medicalId, prescr, discussion, type, way, ctype, doctitle, docname, patient, remark, callback);
    }

    /**
     * 值班门诊-获取诊疗详情
     *
     * @param resid    诊疗ID
     * @param listener 结果回调
     */
    @Override
    public void getDCOrderDetail(int resid, OnResultCallback<DCOrderDetailInfo> listener) {
        // The memory copy is used only when all three hold: the array exists, it has an entry for
        // resid, and the flag is not dirty. In that case the listener gets onSuccess then onFinish
        // synchronously, before this method returns.
        if (dcOrderDetailInfoSparseArray != null
                && dcOrderDetailInfoSparseArray.get(resid) != null
                && !isDCOrderDetailInfoDirty) {
            listener.onSuccess(dcOrderDetailInfoSparseArray.get(resid), successResult());
            listener.onFinish();
            return;
        }

        // A dirty flag bypasses the local store and goes straight to the remote source.
        if (isDCOrderDetailInfoDirty) {
            getDCOrderDetailFromRemote(resid, listener);
        } else {
            // When the flag is clean but memory has no entry for resid, the local source is asked
            // first.
            localDataSource.getDCOrderDetail(resid, new OnResultCallback<DCOrderDetailInfo>() {
                @Override
                public void onSuccess(DCOrderDetailInfo data, BaseResult result) {
                    refreshDCOrderDetailCache(resid, data);
                    listener.onSuccess(data, result);
                }

                @Override
                public void onFail(BaseResult result) {
                    // A local failure is not passed to the listener. The request is retried
                    // against the remote source, and only that outcome reaches the caller as
                    // onSuccess or onFail.
                    getDCOrderDetailFromRemote(resid, listener);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        }
    }

    /**
     * Writes through to the local source so a later local lookup can find the detail.
     */
    private void refreshDCOrderDetailLocal(int resid, DCOrderDetailInfo data) {
        localDataSource.saveDCOrderDetail(resid, data);
    }

    /**
     * Puts the detail into the memory array under resid and overwrites any earlier entry for the
     * same id. It clears the dirty flag as well.
     */
    private void refreshDCOrderDetailCache(int resid, DCOrderDetailInfo data) {
        if (dcOrderDetailInfoSparseArray == null) {
            dcOrderDetailInfoSparseArray = new SparseArray<>();
        }
        dcOrderDetailInfoSparseArray.put(resid, data);
        isDCOrderDetailInfoDirty = false;
    }

    /**
     * Remote fetch shared by the dirty path and the local-failure fallback. Remote failures are
     * passed to the listener unchanged.
     */
    private void getDCOrderDetailFromRemote(int resid, OnResultCallback<DCOrderDetailInfo> listener) {
        remoteDataSource.getDCOrderDetail(resid, new OnResultCallback<DCOrderDetailInfo>() {
            @Override
            public void onSuccess(DCOrderDetailInfo data, BaseResult result) {
                // Memory and the local store are updated before the listener runs. Code inside
                // onSuccess that reads back through this repository then sees the new data.
                refreshDCOrderDetailCache(resid, data);
                refreshDCOrderDetailLocal(resid, data);
                listener.onSuccess(data, result);
            }

            @Override
            public void onFail(BaseResult result) {
                listener.onFail(result);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    @Override
    public void saveDCOrderDetail(int resid, DCOrderDetailInfo data) {

    }

    @Override
    public void refreshDCOrderDetail() {
        // Only marks the data dirty; cached entries stay in place. The next getDCOrderDetail goes
        // to the remote source and overwrites the entry for that resid.
        isDCOrderDetailInfoDirty = true;
    }

    /**
     * 值班门诊-项目同学列表
     *
     * @param projectid 科室ID
     * @param doctitle  选项
     * @param year      年
     * @param callback  结果回调
     */
    @Override
    public void getDoctorList(
            int projectid, int doctitle, int year, OnResultCallback<List<DCProjectDoctorListInfo>> callback) {
        remoteDataSource.getDoctorList(projectid, doctitle, year, callback);
    }

    /**
     * 值班门诊-项目列表
     *
     * @param doctitle     1.课程代课 2.指导教师 3.学生
     * @param projectname  搜索关键词
     * @param callback     结果回调
     */
    @Override
    public void getProjectList(int doctitle, String projectname, OnResultCallback<List<DCProjectInfo>> callback) {
        remoteDataSource.getProjectList(doctitle, projectname, callback);
    }

    /**
     * 值班门诊-值班老师日历
     *
     * @param projectid  项目ID
     * @param subjectid  学生id
     * @param year       年份
     * @param callback   结果回调
     */
    @Override
    public void getDoctorTimeList(int projectid, int subjectid, int year, OnResultCallback<List<DCCureTimeInfo>> callback) {
        remoteDataSource.getDoctorTimeList(projectid, subjectid, year, callback);
    }

    /**
     * 值班门诊-值班老师日历-项目详情
     *
     * @param reqid     项目id
     * @param callback  结果回调
     */
    @Override
    public void getDCProjectDetails(int reqid, OnResultCallback<DCProjectDetailsInfo> callback) {
        remoteDataSource.getDCProjectDetails(reqid, callback);
    }

    /**
     * 值班门诊-我的患者列表
     *
     * @param appid    1.获取科室 2.获取全部
     * @param userid   老师ID
     * @param pagesize 页大小
     * @param pageid   页号
     * @param callback 结果回调
     */
    @Override
    public void getPatientList(int appid, int userid, int pageid, int pagesize, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        // The remote callback is wrapped so each returned page is merged into the patient cache
        // before the caller's onSuccess. onFail and onFinish are passed through unchanged.
        remoteDataSource.getPatientList(appid, userid, pageid, pagesize, new OnResultCallback<List<DCDutyPatientItemInfo>>() {
            @Override
            public void onSuccess(List<DCDutyPatientItemInfo> data, BaseResult result) {
                refreshPatientList(data);
                callback.onSuccess(data, result);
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
     * 值班门诊-我的患者搜索
     *
     * @param appid    1.获取科室 2.获取全部
     * @param userid   老师ID
     * @param pageid   页号
     * @param keywords 关键词
     * @param callback 结果回调
     */
    @Override
    public void searchPatientList(int appid, int userid, int pageid, String keywords, OnResultCallback<List<DCDutyPatientItemInfo>> callback) {
        // Search results go into the same cache as the plain list. A patient found only by search
        // can also be looked up later by medical id.
        remoteDataSource.searchPatientList(appid, userid, pageid, keywords, new OnResultCallback<List<DCDutyPatientItemInfo>>() {
            @Override
            public void onSuccess(List<DCDutyPatientItemInfo> data, BaseResult result) {
                refreshPatientList(data);
                callback.onSuccess(data, result);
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
     * Items are keyed by getMedicalId(). When two items share an id, the later one in the list
     * wins. Each call adds to the array and never clears it, so patients from earlier pages or
     * searches stay. A null list creates the array and adds nothing.
     */
    private void refreshPatientList(List<DCDutyPatientItemInfo> data) {
        if (dcDutyPatientItemInfoSparseArray == null) {
            dcDutyPatientItemInfoSparseArray = new SparseArray<>();
        }
        if (data != null) {
            for (DCDutyPatientItemInfo item : data) {
                dcDutyPatientItemInfoSparseArray.put(item.getMedicalId(), item);
            }
        }
    }

    /**
     * 值班门诊-获取患者个人信息
     *
     * @param medicalid 病历ID
     * @param callback  结果回调
     */
    @Override
    public void getPatientInfoByMedicalId(int medicalid, OnResultCallback<DCDutyPatientItemInfo> callback) {
        // Answers from memory only, with no remote fallback. It fails until getPatientList or
        // searchPatientList has returned this medical id. Either way the callback runs
        // synchronously, and onFinish follows onSuccess or onFail.
        if (dcDutyPatientItemInfoSparseArray != null && dcDutyPatientItemInfoSparseArray.get(medicalid) != null) {
            callback.onSuccess(dcDutyPatientItemInfoSparseArray.get(medicalid), successResult());
        } else {
            callback.onFail(failResult());
        }
        callback.onFinish();
    }

    /**
     * 值班门诊-老师确认患者事件
     *
     * @param medicalid 病历ID
     * @param callback  结果回调
     */
    @Override
    public void updatePatientDataState(int medicalid, OnResultCallback<Void> callback) {
        remoteDataSource.updatePatientDataState(medicalid, callback);
    }

    /**
     * 值班门诊-老师添加评语
     *
     * @param medicalid 病历ID
     * @param userid    老师ID
     * @param content   内容
     * @param reqid     问题ID
     * @param score     评分
     * @param data      备注
     * @param callback  结果回调
     */
    @Override
    public void updateMedicalData(int medicalid, int userid, String data,
                                  int content, int reqid, List<DCDutyPrognoteDataInfo> score,
                                  OnResultCallback<Void> callback) {
        remoteDataSource.updateMedicalData(medicalid, userid, data, content,
                reqid, score, callback);
    }

    /**
     * 值班门诊-老师删除评语
     *
     * @param medicalid 病历ID
     * @param userid    老师ID
     * @param callback  结果回调
     */
    @Override
    public void deleteMedicalData(int medicalid, int userid, OnResultCallback<Void> callback) {
        remoteDataSource.deleteMedicalData(medicalid, userid, callback);
    }

    /**
     * 值班门诊-患者诊间诊疗列表
     *
     * @param medicalid 病历ID
     * @param callback  结果回调
     */
    @Override
    public void getDCRoomMedicalList(int medicalid, OnResultCallback<List<DCMedicalInfo>> callback) {
        remoteDataSource.getDCRoomMedicalList(medicalid, callback);
    }

    /**
     * 值班门诊-处方默认列表
     *
     * @param callback  结果回调
     */
    @Override
    public void getDCDefaultDrugList(OnResultCallback<List<DCDrugInfo>> callback) {
        remoteDataSource.getDCDefaultDrugList(callback);
    }

    /**
     * 值班门诊-传染病上报编辑信息
     *
     * @param billid   申请单号
     * @param callback 结果回调
     */
    @Override
    public void getDCReferralDetail(int billid, OnResultCallback<DCReferralDetailInfo> callback) {
        remoteDataSource.getDCReferralDetail(billid, callback);
    }

    /**
     * 值班门诊-传染病上报提交
     *
     * @param billid     申请
     * @param userid     用户
     * @param medicalid  病历
     * @param prescr
     * @param discussion
     * @param way
     * @param ctype
     * @param ctitleid
     * @param ctitle
     * @param docname
     * @param patient
     * @param remark
     * @param patientid
     * @param patienttel
     * @param patientsex
     * @param patientage
     * @param historys
     * @param callback   结果回调
     */
    @Override
    public void submitDCReferral(int billid, int userid, int medicalid, String prescr, String discussion, String way,
                                 int ctype, int ctitleid, String ctitle, String docname, String patient, String remark,
                                 int patientid, int patienttel, String patientsex, String patientage, List<DCInspectInfo> historys, OnResultCallback<Void> callback) {
        remoteDataSource.submitDCReferral(
                billid, userid, medicalid,
                prescr, discussion, way,
                ctype, ctitleid, ctitle,
                docname, patient, remark,
                patientid, patienttel, patientsex, patientage,
                historys, callback);
    }

    /**
     * 值班门诊-传染病申报列表
     *
     * @param dgroup   科室id
     * @param reqid    老师id
     * @param pageid   页号
     * @param pagesize 页大小
     * @param callback 结果回调
     */
    @Override
    public void getDepartmentReferralList(int dgroup, int reqid, int pageid, int pagesize, OnResultCallback<List<OutpatientReferralInfo>> callback) {
        remoteDataSource.getDepartmentReferralList(dgroup, reqid, pageid, pagesize, callback);
    }

    /**
     * 值班门诊-转诊申请单提交
     *
     * @param userId     用户id
     * @param medicalid  病例id
     * @param diagnosis  诊断
     * @param prescr
     * @param mtype
     * @param discussion
     * @param way
     * @param mtitle
     * @param docname
     * @param patient
     * @param patientid
     * @param patienttel
     * @param patientsex
     * @param patientage
     * @param historys
     * @param image
     * @param data
     * @param callback   结果回调
     */
    @Override
    public void createDCReferral(int userId, int medicalid, int diagnosis, String prescr, int mtype, String discussion, String way,
                                 String mtitle, String docname, String patient, int patientid,
                                 int patienttel, String patientsex, String patientage, List<DCInspectInfo> historys, String image, String data,
                                 OnResultCallback<OutpatientReferralCallbackInfo> callback) {
        remoteDataSource.createDCReferral(
                userId, medicalid, diagnosis,
                prescr, mtype, discussion, way,
                mtitle,
                docname, patient, patientid,
                patienttel, patientsex, patientage,
                historys, image, data,
                callback);
    }

    /**
     * 值班门诊-手机创建建档
     *
     * @param username   姓名
     * @param userTel    电话
     * @param sex
     * @param age        年龄
     * @param height     身高
     * @param birthday   生日
     * @param age_year
     * @param callback   结果回调
     */
    @Override
    public void createDCPatient(String username, String userTel, int sex, int age, int height, String birthday, String age_year, OnResultCallback<Void> callback) {
        remoteDataSource.createDCPatient(username, userTel, sex, age, height, birthday, age_year, callback);
    }

    /**
     * 值班门诊-提交诊疗建议
     *
     * @param resid      病历id
     * @param userid     用户id
     * @param patientid  患者id
     * @param prescr
     * @param discussion
     * @param way
     * @param ctype
     * @param ctitle
     * @param docname
     * @param patient
     * @param originType
     * @param data
     * @param historys
     * @param status
     * @param callback   结果回调
     */
    @Override
    public void submitDCSuggestion(int resid, int userid, int patientid, String prescr, String discussion,
                                   int way, int ctype, String ctitle, String docname, String patient, String originType, String data, List<DCDrugInfo> historys,
                                   List<DCInspectInfo> status, OnResultCallback<Void> callback) {
        remoteDataSource.submitDCSuggestion(resid, userid, patientid, prescr, discussion, way, ctype, ctitle, docname, patient,
                originType, data, historys, status, callback);
    }

    /**
     * 值班门诊-案例讨论默认检验列表
     *
     * @param callback  结果回调
     */
    @Override
    public void getDCDefaultInspecList(OnResultCallback<List<DCInspectInfo>> callback) {
        remoteDataSource.getDCDefaultInspecList(callback);
    }

    /**
     * 值班门诊-查看病例案例讨论
     *
     * @param examineid 申请单ID
     * @param callback  结果回调
     */
    @Override
    public void getDCSuggestionDetail(int examineid, OnResultCallback<DCSuggestionDetailInfo> callback) {
        remoteDataSource.getDCSuggestionDetail(examineid, callback);
    }

    /**
     * 值班门诊-诊间诊疗信息
     *
     * @param resid    诊疗单ID
     * @param callback 结果回调
     */
    @Override
    public void getRoomPatientList(int resid, OnResultCallback<List<DCDutyRoomPatientItem>> callback) {
        remoteDataSource.getRoomPatientList(resid, callback);
    }

    /**
     * 值班门诊-诊间诊疗诊疗评语
     *
     * @param roomedit          诊疗单ID
     * @param GoodDoc           接诊老师
     * @param CadviceEditor     评语
     * @param CadviceEditrule   准则
     * @param newresult         见习项目
     * @param newuser           见习学员
     * @param prevresult        新见习项目
     * @param prevuser          新见习学员
     * @param medical           选项
     * @param callback          结果回调
     */
    @Override
    public void updateRoomPatient(int roomedit, int GoodDoc, String CadviceEditor, String CadviceEditrule,
                                  int newresult, int newuser, String prevresult, String prevuser, List<DCDutyRoomPatientMedical> medical,
                                  OnResultCallback<String> callback) {
        remoteDataSource.updateRoomPatient(roomedit, GoodDoc, CadviceEditor, CadviceEditrule,
                newresult, newuser, prevresult, prevuser, medical, callback);
    }

    /**
     * 值班门诊-诊间诊疗课前录音接口
     *
     * @param ids      录音id
     * @param status   状态变量
     * @param callback 结果回调
     */
    @Override
    public void updateRoomCallRecording(int ids, int resid, int status, int type, OnResultCallback<Void> callback) {
        remoteDataSource.updateRoomCallRecording(ids, resid, status, type, callback);
    }

    /**
     * 值班门诊-课后点评评语
     *
     * @param resid    诊疗单ID
     * @param callback 结果回调
     */
    @Override
    public void sendMsgForIssueAndSuggest(int resid, int gid, OnResultCallback<Void> callback) {
        remoteDataSource.sendMsgForIssueAndSuggest(resid, gid, callback);
    }

    /**
     * 值班门诊-课后点评评语
     *
     * @param resid      诊疗单ID
     * @param ClassEnd   录音名称
     * @param callback   结果回调
     */
    @Override
    public void sendCommendMsg(int resid, String ClassEnd, OnResultCallback<Void> callback) {
        remoteDataSource.sendCommendMsg(resid, ClassEnd, callback);
    }

    /**
     * 值班门诊-获取就诊预案列表
     *
     * @param projectid 项目ID
     * @param callback  结果回调
     */
    @Override
    public void getVisitPlantListByProject(int projectid, OnResultCallback<List<DCDutyVisitPlantItem>> callback) {
        // Each plan list is merged into the visit-plan cache before the caller's onSuccess.
        // Failures are passed through unchanged.
        remoteDataSource.getVisitPlantListByProject(projectid, new OnResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> data, BaseResult result) {
                refreshVisitPlantInfoList(data);
                callback.onSuccess(data, result);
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
     * 值班门诊-获取就诊预案详情
     *
     * @param plantid  预案ID
     * @param callback 结果回调
     */
    @Override
    public void getVisitPlantInfo(int plantid, OnResultCallback<DCDutyVisitPlantItem> callback) {
        // Memory-only lookup keyed by tempId. It fails until getVisitPlantListByProject has
        // returned a plan with this id. onFinish always follows onSuccess or onFail.
        if (dcDutyVisitPlantItemSparseArray != null && dcDutyVisitPlantItemSparseArray.get(plantid) != null) {
            callback.onSuccess(dcDutyVisitPlantItemSparseArray.get(plantid), successResult());
        } else {
            callback.onFail(failResult());
        }
        callback.onFinish();
    }

    /**
     * Keyed by getTempId(). Duplicate ids keep the last item. Plans from earlier projects stay in
     * the array. A null list adds nothing.
     */
    private void refreshVisitPlantInfoList(List<DCDutyVisitPlantItem> data) {
        if (dcDutyVisitPlantItemSparseArray == null) {
            dcDutyVisitPlantItemSparseArray = new SparseArray<>();
        }
        if (data != null) {
            for (DCDutyVisitPlantItem item : data) {
                dcDutyVisitPlantItemSparseArray.put(item.getTempId(), item);
            }
        }
    }

    /**
     * 值班门诊-获取就诊预案列表
     *
     * @param tempid   临时ID
     * @param callback 结果回调
     */
    @Override
    public void getVisitPlantListByMedical(int tempid, OnResultCallback<List<DCDutyVisitPlantTempItem>> callback) {
        remoteDataSource.getVisitPlantListByMedical(tempid, callback);
    }

    /**
     * 值班门诊-手机设置临时预案
     *
     * @param medicalid 病例ID
     * @param docname   医生姓名
     * @param data      数据
     * @param datn      医生ID
     * @param callback  结果回调
     */
    @Override
    public void updateVisitPlants(int medicalid, int datn, String docname, List<DCDutyVisitPlantTempItem> data, OnResultCallback<Void> callback) {
        remoteDataSource.updateVisitPlants(medicalid, datn, docname, data, callback);
    }

    /**
     * 值班门诊-患者诊间诊疗列表
     *
     * @param medicalid 病历ID
     * @param callback  结果回调
     */
    @Override
    public void getDiseaseListInfo(int medicalid, OnResultCallback<List<DCDutyPatientDiseaseItemInfo>> callback) {
        // Each disease list is merged into the disease cache before the caller's onSuccess, so
        // getDiseaseInfo can find the items afterwards.
        remoteDataSource.getDiseaseListInfo(medicalid, new OnResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
            @Override
            public void onSuccess(List<DCDutyPatientDiseaseItemInfo> data, BaseResult result) {
                refreshDiseaseList(data);
                callback.onSuccess(data, result);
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
     * Keyed by getRecordId(). Items with the same record id overwrite each other, last one wins.
     * Entries from other medical ids accumulate and are never cleared.
     */
    private void refreshDiseaseList(List<DCDutyPatientDiseaseItemInfo> data) {
        if (dcDutyPatientDiseaseItemInfoSparseArray == null) {
            dcDutyPatientDiseaseItemInfoSparseArray = new SparseArray<>();
        }
        if (data != null) {
            for (DCDutyPatientDiseaseItemInfo item : data) {
                dcDutyPatientDiseaseItemInfoSparseArray.put(item.getRecordId(), item);
            }
        }
    }

    /**
     * 值班门诊-门急诊列表详情
     *
     * @param resid    就诊记录
     * @param callback 结果回调
     */
    @Override
    public void getDiseaseInfo(int resid, OnResultCallback<DCDutyPatientDiseaseItemInfo> callback) {
        // Memory-only lookup: resid is matched against the record ids stored by
        // getDiseaseListInfo. Before that call returns, this reports onFail. onFinish always
        // follows onSuccess or onFail.
        if (dcDutyPatientDiseaseItemInfoSparseArray != null && dcDutyPatientDiseaseItemInfoSparseArray.get(resid) != null) {
            callback.onSuccess(dcDutyPatientDiseaseItemInfoSparseArray.get(resid), successResult());
        } else {
            callback.onFail(failResult());
        }
        callback.onFinish();
    }

    /**
     * 值班门诊-值班老师申报难题列表
     *
     * @param year     申报年
     * @param callback 结果回调
     */
    @Override
    public void getScreeningPatientList(int pageid, int pagesize, int professional, int year, OnResultCallback<List<DCDutyScreeningPatientItemInfo>> callback) {
        remoteDataSource.getScreeningPatientList(pageid, pagesize, professional, year, callback);
    }

    /**
     * 值班门诊-值班老师申报难题详情
     *
     * @param reqid             申请单ID
     * @param year              年份
     * @param callback          结果回调
     */
    @Override
    public void getScreeningPatientDetails(int reqid, int year, OnResultCallback<DCDutyScreeningPatientItemInfo> callback) {
        remoteDataSource.getScreeningPatientDetails(reqid, year, callback);
    }

    /**
     * 值班门诊-获取随访计划
     *
     * @param tid      科室id
     * @param callback 结果回调
     */
    @Override
    public void getFollowupList(int tid, OnResultCallback<List<DCFollowUpTemplateInfo>> callback) {
        remoteDataSource.getFollowupList(tid, callback);
    }

    /**
     * 值班门诊-获取随访计划答案标准
     *
     * @param tid      科室id
     * @param callback 结果回调
     */
    @Override
    public void getDifficultProblemsList(int tid, OnResultCallback<List<DCDutyDifficultProblemsInfo>> callback) {
        remoteDataSource.getDifficultProblemsList(tid, callback);
    }

    /**
     * 值班门诊-老师对患者问题的回答
     *
     * @param medicalid 病历id
     * @param answer    答案数组
     * @param callback  结果回调
     */
    @Override
    public void updateAnswersToQuestions(int medicalid, String answer, OnResultCallback<Void> callback) {
        remoteDataSource.updateAnswersToQuestions(medicalid, answer, callback);
    }

}
