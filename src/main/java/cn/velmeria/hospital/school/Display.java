package cn.velmeria.hospital.school;

import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.school.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.school.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.school.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航管理
 */
public interface Display {
    /**
     * 关闭页面
     */
    void finish();

    /**
     * 启动搜索页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startHospitalFilterByCityActivity(int requestCode);

    /**
     * 启动搜索页面
     *
     * @param province 省
     * @param city     城市
     */
    void startHospitalFilterActivity(String province, String city, int type);

    /**
     * 启动医院科室列表页
     *
     * @param id 医院id
     */
    void startDoctorFilterByDepartmentActivity(int id);

    /**
     * 打开登录页面
     */
    void startAccountVerificationActivity();

    /**
     * 修改密码页面
     */
    void startPasswordChangeActivity(int type);

    /**
     * 实名认证申请页面
     */
    void startRealNameApplyActivity();

    /**
     * 实名认证状态页面
     */
    void startRealNameAuthStateActivity();

    /**
     * 预览视频， 网页
     *
     * @param url      webPage地址或视频地址
     * @param title    页面标题
     * @param id       视频id
     * @param type     类型
     */
    void startPDFActivity(String url, String title, int id, int type);

    /**
     * 浏览网页
     *
     * @param url           网页链接地址
     * @param title         页面标题
     * @param isShowTopBar  是否显示顶部栏
     * @param isShowMenu    是否显示右上角的菜单
     * @param menuLabelType 类型
     */
    void startBrowserActivity(String url, String title, boolean isShowTopBar, boolean isShowMenu, int menuLabelType);

    /**
     * 浏览网页
     *
     * @param url           网页链接地址
     * @param title         页面标题
     * @param isShowTopBar  是否显示顶部栏
     * @param isShowMenu    是否显示右上角的菜单
     * @param menuLabelType 类型
     * @param isForward     是否转发
     */
    void startBrowserActivity(String url, String title, boolean isShowTopBar, boolean isShowMenu, int menuLabelType, boolean isForward);

    /**
     * 专家列表 启动专家搜索页面
     * 具有分类办法和特需专家，搜索框
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startDoctorSearchActivity(int type, int requestCode);

    /**
     * 专家列表 启动专家列表页面
     * 专家列表是一个可选项目，有默认选项，有带有选择功能
     *
     * @param launchFromConsult 是否在咨询环节使用
     * @param requestCode       请求码，用于回传选择结果
     */
    void startDoctorListActivity(boolean launchFromConsult, PatientBaseInfo patientBaseInfo, int requestCode);

    /**
     * 打开专家详情
     *
     * @param doctorId 专家id
     */
    void startDoctorDetailActivity(final int doctorId, final boolean launchFromConsult, final boolean allowAppointment, int type);

    /**
     * 医院列表 打开医院选择页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startHospitalChooseActivity(int requestCode);

    /**
     * 启动咨询环节页面 App主页选择界面
     *
     * @param modifiable  能否编辑
     * @param manageOrder 是否编辑时间
     * @param requestCode 请求码，用于回传选择结果
     */
    void startConsultDataManageActivity(boolean modifiable, boolean manageOrder, PatientInfo patientInfo,
                                        AppointmentInfo appointmentInfo, int role, int requestCode);

    /**
     * 启动咨询环节页面 账户管理
     *
     * @param requestCode       请求码，用于回传选择结果
     * @param clickDepartmentId 点击到的科室id,假如是多诊出来的就是对应的专家的科id，普通的是执行科室id
     * @param allowMultipleDept
     */
    void startConsultationAccountActivity(int clickDepartmentId, boolean allowMultipleDept, int requestCode);

    /**
     * 设置页面
     */
    void startSettingActivity();

    /**
     * 启动咨询环节页面 咨询记录
     */
    void startInquiryRecordActivity();

    /**
     * 启动咨询环节页面 账户管理
     */
    void startInquiryAccountActivity();

    /**
     * 启动咨询配置界面
     */
    void startInquiryConfigureActivity();

    /**
     * 启动咨询配置详细界面
     *
     * @param configInfo 配置项
     */
    void startConfigureDetailActivity(InquiryItemConfigInfo configInfo, int type);

    /**
     * 启动咨询配置设置界面
     *
     * @param configInfo 配置项
     */
    void startConfigureSettingActivity(InquiryItemConfigInfo configInfo, int type);

    /**
     * 启动我的患者页面
     */
    void startMyPatientActivity();

    /**
     * 选择与咨询无关的常用联系人
     * @param addedReferralRecordIds    List<Integer>   已添加转诊记录id
     * @param requestCode               int             请求码，用于回传选择结果
     */
    void startSelectRelateRecordActivity(int medicalId, int type, ArrayList<Integer> addedReferralRecordIds, int requestCode);

    /**
     * 选择时间页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startSelectionTimeActivity(int id, boolean isSingleChoice, ArrayList<String> selectedTimes, int requestCode);

    /**
     * 启动添加咨询页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startConsultAddActivity(int type, PatientInfo patientInfo, int requestCode);

    /**
     * 启动咨询环节页面 咨询间详情页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startConsultRoomActivity(int roomId, int consultId, int role,
                                  boolean modifiable, boolean allowSpeech, int requestCode);

    /**
     * 启动提交成功页面
     */
    void startSubmitSuccessfulActivity(FormForConsult form, int type);

    /**
     * 启动成就页面
     */
    void startMyAssessActivity();

    /**
     * 启动账户管理页面
     */
    void startMyAccountActivity();

    /**
     * 启动患者专区页面
     */
    void startPatientManagerActivity();

    /**
     * 启动患者资料详情页面
     *
     * @param groupId 会诊id
     * @param type    页面类型
     */
    void startPatientDataDetailActivity(String groupId, int type);

    /**
     * 启动会诊信息确认页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startPatientDataListActivity(int requestCode);

    /**
     * Unlike startPatientDataDetailActivity, which takes groupId as a String, this method takes
     * groupId as an int, so a caller holding the string form must convert it first. The four flags
     * are positional booleans, so swapped flags still compile. Pass them in declared order:
     * isEditable, spread, isShowDiagnosisInfo, allowShowPopWindow. No requestCode is taken.
     */
    void startPatientInformationActivity(int groupId, boolean isEditable, boolean spread, boolean isShowDiagnosisInfo,  boolean allowShowPopWindow, int launchType);


    /**
     * 启动患者资料上传页面
     *
     * @param groupId 会诊id
     */
    void startPatientDataUploadActivity(int groupId);

    /**
     * patientId is a String here, as in startPersonalMaterialActivity. It is an int in
     * startPatientScreeningFinishUI and in the duty-clinic patient methods, so the same id may
     * need converting between calls. No requestCode is taken.
     */
    void startPatientMaterialManagerActivity(String patientId);

    /**
     * 患者筛查完成页面
     */
    void startPatientScreeningFinishUI(int patientId);

    /**
     * 启动会诊信息确认页面
     *
     * @param keyword     关键字
     * @param consult     自定义
     * @param requestCode 请求码，用于回传选择结果
     * @param launchType  启动界面标识，0咨询，1会诊
     */
    void startSearchActivityForResult(int requestCode, String keyword, boolean consult, PatientBaseInfo patientBaseInfo, int launchType);

    /**
     * 启动本人材料申请页面
     *
     * @param patientId    患者信息
     * @param selectNumber 可选模板数
     * @param requestCode  请求码
     */
    void startPersonalMaterialActivity(String patientId, int selectNumber, int requestCode);

    /**
     * 打开今日接诊界面
     *
     * @param roomId  接诊id
     * @param orderId 预约信息
     * @param today   预留(今日)
     */
    void startReceiveActivity(int roomId, int orderId, ArrayList<OrderCureDtInfo> today);

    /**
     * 实时会诊 启动确认预约信息页面
     *
     * @param appointmentInfo 关键字
     * @param requestCode     请求码，用于回传选择结果
     */
    void startIssueDoctorOrderActivity(AppointmentInfo appointmentInfo, int requestCode);

    /**
     * 实时会诊 启动会诊信息确认页面
     *
     * @param appointmentInfo
     * @param mainRound
     */
    void startRoundsInfoConfirmActivity(RoundsAppointmentInfo appointmentInfo, int mainRound);

    /**
     * 实时会诊相关
     *
     * @param modifiable  能否编辑
     * @param isSpread    是否具有助手权限
     * @param requestCode 请求码，用于回传选择结果
     */
    void startRoundsDataManagerActivity(int medicalId, boolean modifiable, boolean isSpread, int requestCode);
    /**
     * spread is an int here, while startRoundsDataManagerActivity takes it as the boolean
     * isSpread. isFresh and mainSpecialist share their names with startTeachRoomActivity, whose
     * comment limits mainSpecialist to the consultation-side permission check. Five of the seven
     * positional parameters are int, so a misordered int argument still compiles. No requestCode
     * is taken.
     */
    void startRoundsRoomActivity(int roomId, int type, int spread, int scheduledId, boolean isFresh, boolean isMainRound, int mainSpecialist);

    /**
     * 实时会诊 添加患者页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startRoundsPatientAddActivity(int medicalId, int type, boolean modifiable, int requestCode);

    /**
     * 实时会诊 待会诊患者页面
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startWaitRoundsPatientActivity(int type, ArrayList<WaitRoundsPatientInfo> patientInfos, int requestCode);


    /**
     * 选择会诊医生
     *
     * @param requestCode 请求码，用于回传选择结果
     */
    void startRoundsChoiceDoctorActivity(int requestCode);

    /**
     * 启动会诊患者信息页面
     *
     * @param medicalInfo 患者基本信息id
     * @param requestCode 请求码，用于回传选择结果
     */
    void startRoundsPatientInfoActivity(BasicMedicalInfo medicalInfo, int requestCode);

    /**
     * 启动代表功能页面
     */
    void startRepresentFunctionActivity();

    /**
     * 浏览大图页面
     *
     * @param event 有关图片信息
     * @param type  目前只提供0,1   0 网络 1 自己发生返回的  一般情况0
     */
    void startPicBrowseActivity(BrowserPicEvent event, int type);

    /**
     * 选择图片页面
     *
     * @param isVideoChoice  是否允许选择视频
     * @param results        选择结果
     * @param maxChoiceCount 最大可选张数
     */
    void startUploadPictureActivity(boolean isVideoChoice, List<String> results, int maxChoiceCount);

    /**
     * 实时会诊 选择会前资料模板
     *
     * @param mouldId
     * @param titles
     * @param contents
     * @param selectedTypes
     * @param type
     * @param numOrMould
     * @param requestCode
     */
    void startRoundsMouldInfoActivity(int mouldId, ArrayList<String> titles, ArrayList<String> contents,
                                      ArrayList<Integer> selectedTypes, boolean type, String numOrMould, int requestCode);

    /**
     * 实时会诊 维护会前资料模板
     */
    void startRoundsMouldInfoActivity();

    /**
     * 到达课程课表模块
     */
    void startCourseTableActivity();

    /**
     * 带图片的可编辑浏览图片页面
     *
     * @param uriList 地址链接
     * @param current 当前浏览哪张图
     */
    void startFirstJourneyPicBrowseActivity(List<String> uriList, List<FirstJourneyPicInfo> uriListDetails, boolean allowScanner, int current,int launchType,int scheduledId);

    /**
     * dutyClinic 症状管理随访模板
     *
     * @param requestCode 请求码，用于回传结果
     */
    void startChoiceFollowUpTemplateActivity(int requestCode);

    /**
     * 在线接诊 跳转至接诊房间
     *
     * @param doctorInfo 医生信息
     * @param roomId     房间ID
     * @param chatId     会话ID
     * @param requestId  标识，用于区分不同的界面请求
     */
    void startDCRoomActivity(DCDoctorInfo doctorInfo, int roomId, int chatId, int requestId);

    /**
     * 值班门诊项目列表界面
     */
    void startDCDutyListActivity(String projectId);

    /**
     * Takes the whole DCProjectInfo. startDCDutyDoctorListActivity takes an int projectId plus a
     * requestCode, and startDCDutyListActivity takes a String projectId. No requestCode here.
     */
    void startDCDoctorListActivity(DCProjectInfo dcProjectInfo);

    /**
     * 值班门诊医生列表
     *
     * @param requestCode 请求码，用于回传结果
     */
    void startDCDutyDoctorListActivity(int projectId, int requestCode);

    /**
     * Takes the whole DCProjectInfo and no requestCode, like startDCDoctorListActivity and unlike
     * the id-based duty-clinic launches.
     */
    void startProjectOfPatientListActivity(DCProjectInfo dcProjectInfo);

    /**
     * 值班门诊项目详情界面
     *
     * @param projectDetailId 项目详情id
     */
    void startDCDutyProjectDetailActivity(int projectDetailId);

    /**
     * 值班门诊项目详情界面
     *
     * @param dcProjectInfo 门诊项目详情
     */
    void startDCDutyProjectDetailActivity(DCProjectInfo dcProjectInfo);

    /**
     * 值班门诊患者列表
     *
     * @param countClassId 号源Id
     * @param requestCode  请求码，用于回传结果
     */

    void startDCDutyPatientListActivity(int countClassId, int requestCode);

    /**
     * 值班门诊患者资料展示辅助诊断界面
     *
     * @param patientId   患者id
     * @param requestCode 请求码，用于回传结果
     * @param projectId   项目id
     */
    void startDCDutyPatientDiseaseCheckActivity(int patientId, int requestCode, int projectId);

    /**
     * 值班门诊新增患者资料
     *
     * @param requestCode 请求码，用于回传结果
     */
    void startDCDutyPatientDataUpLoadActivity(int patientId, int projectId, int countClassId, int doctorId, String visitDate, int requestCode);

    /**
     * 值班门诊患者详情
     *
     * @param requestCode 请求码，用于回传结果
     */
    void startDCDutyPatientDetailActivity(int patientId, int projectId, int countClassId, int doctorId, String visitDate, int requestCode);

    /**
     * 假如需要跳转到新的新增患者信息界面，这个接口提供相关参数，假如新增未使用office以外的数据来源可以继续扩展这个函数
     *
     * @param dcProjectInfo
     * @param doctorVisitingItem
     * @param weekDayInfo
     * @param dCDoctorInfo       doctorVisitingItem和dCDoctorInfo，只需要传任意一个即可，因为专家id只需要任意传入一个即可
     */
    void startDCInputPatientInfoActivity(DCProjectInfo dcProjectInfo, DoctorVisitingItem doctorVisitingItem, WeekDayInfo weekDayInfo, DCDoctorInfo dCDoctorInfo);

    /**
     * Overload of the four-argument startDCInputPatientInfoActivity, chosen by parameter types at
     * compile time. Here the duty date is an int, as in the DcDutyVisitPlan methods, while
     * startDCDutyPatientDataUpLoadActivity takes visitDate as a String. dutyDate and departmentId
     * are both int, so swapping them compiles silently.
     */
    void startDCInputPatientInfoActivity(int dutyDate, int departmentId, DCDoctorInfo dCDoctorInfo);

    /**
     * 转诊
     *
     * @param projectInfo 项目详情
     */
    void startDCReferralDoctorListActivity(DCProjectInfo projectInfo);

    /**
     * 转诊患者入院记录
     *
     * @param dcProjectInfo 项目详情
     */
    void startDCReferralInputPatientInfoActivity(DCProjectInfo dcProjectInfo, DoctorVisitingItem doctorVisitingItem, WeekDayInfo weekDayInfo, DCDoctorInfo dCDoctorInfo);

    /**
     * 编辑修改门诊转诊信息
     *
     * @param referralInfo 转诊信息
     * @param isEditable   是否是已经提交
     */
    void startDCReferralEditOrInputPatientInfoActivity(OutpatientReferralInfo referralInfo, boolean isEditable);

    /**
     * 展示门诊转诊信息
     *
     * @param referralInfo
     */
    void startDCReferralSeePatientInfoActivity(OutpatientReferralInfo referralInfo);

    /**
     * 查看诊疗意见
     *
     * @param referralInfo
     */
    void startSeeDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo referralInfo);

    /**
     * 填写或修改诊疗意见
     *
     * @param referralInfo
     * @param isEditable   是否可以修改
     */
    void startDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo referralInfo, boolean isEditable);

    /**
     * 费用申请
     *
     * @param referralInfo
     * @param isEditable   是否可以修改
     */
    void startReferralBillActivity(OutpatientReferralInfo referralInfo, boolean isEditable);

    /**
     * 疑难问题解答
     */
    void startFollowUpDifficultReplyActivity(DCDutyDifficultProblemsInfo dcDutyDifficultProblemsInfo);

    /**
     * 值班门诊界面进入急救处方处方详情
     *
     * @param schoolOrderId 院内处方id
     */
    void startPrescriptionDetailsActivity(String prescriptionId, String schoolOrderId, String patientId, boolean isShowDraft, int roomId);

    /**
     * 进入处方界面后点击详情界面 临床诊断入口
     */
    void startPrescriptionClinicalDiagnActivity(String patientId, String prescriptionId, int prescriptionType);

    /**
     * 值班门诊界面进入处方详情界面医嘱
     */
    void startPrescriptionDoctorAdviceActivity(String patientId, String prescriptionId, int prescriptionType);

    /**
     * 处方列表界面
     */
    void startPrescriptionMineAuditListActivity();

    /**
     * 处方审核未通过开具西药处方
     *
     * @param prescriptionId 处方单id
     * @param type           处方单类型
     */
    void startPrescriptionApplyOnlineDetailsActivity(String orderId, String prescriptionId, int type);

    /**
     * 处方审核未通过开具西药处方
     */
    void startPrescriptionApplyOnlineProjectActivity(int deptId);

    /**
     * 添加药品
     */
    void startPrescriptionAddMedicineActivity(String searchValue, String searchType, int deptId);

    /**
     * 消息中心
     */
    void startMessageCenterActivity();

    /**
     * 设置每日晨检概览详情
     *
     * @param doctorId  医生ID
     * @param projectId 项目ID
     * @param date      日期
     */
    void startDcDutyVisitPlanDetailsActivity(int doctorId, int projectId, int date);

    /**
     * 编辑每日晨检概览详情
     *
     * @param doctorId  医生ID
     * @param projectId 项目ID
     * @param remarks   备注信息
     * @param date      日期
     */
    void startDcDutyVisitPlanDetailsRedactActivity(int doctorId, int projectId, String remarks, int date);

    /**
     * 门诊每日晨检概览
     *
     * @param doctorId  医生ID
     * @param projectId 项目ID
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    void startDcDutyVisitPlanListActivity(int doctorId, int projectId, int startDate, int endDate);

    /**
     * 访前计划详情
     */
    void startPreVisitPlanDetailsActivity(int planId, int type);

    /**
     * 访前计划列表
     */
    void startPreVisitPlanListActivity(String startDate, String endDate, int type);

    /**
     * 访前计划记录
     */
    void startPreVisitPlanRecordActivity(String planId);

    /**
     * 会诊房间详情界面
     * @param roomId 房间id(必填)
     * @param id 课id(代教必填)
     * @param role 用户当前角色(代教必填)
     * @param date 日期(代教必填)
     * @param isFresh 房间是否处在刷新状态(实时)
     * @param mainSpecialist 只用于会诊端用户是否有权限参与会诊(实时)
     */
    void startTeachRoomActivity(int roomId, int id, int role, int date, boolean isFresh, int mainSpecialist);

    /**
     * 代教步骤界面跳转
     * @param id 课id
     * @param date 日期
     * @param requestCode 请求码，用于回传结果
     */
    void startTeachClassDetailActivity(int id, int date, int requestCode);
}
