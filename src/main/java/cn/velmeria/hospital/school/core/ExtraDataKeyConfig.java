/*
 * Holds the string keys that screens use to hand values to each other under a shared name, grouped
 * loosely by subject under the banner comments. Every member is a public static final String
 * literal, so the class keeps no state and needs no instance or call order; callers just read the
 * constants. A sender and a receiver match on the string text, not on the constant's name, so two
 * constants with the same text address one entry. A constant whose text differs from its name
 * still works as long as both sides use the constant. Because the values are compile-time
 * constants, Java copies them into each class that uses them, so a changed string only takes
 * effect in classes recompiled against it.
 */
package cn.velmeria.hospital.school.core;

/**
 * Extra Data Cache Key
 */

public class ExtraDataKeyConfig {
    //<!--数据来源------------------------------------------------------------------------------------------->
    //类型，区别来源知晓
    public static final String EXTRA_DATA_KEY_FROM_ROUNDS = "extra_data_key_from_rounds";//医联会诊
    /**
     * Like EXTRA_DATA_KEY_FROM_ROUNDS above, this source key has its own distinct text, so several
     * source flags can travel together without one replacing another.
     */
    public static final String EXTRA_DATA_KEY_FROM_CLINIC = "extra_data_key_from_clinic";//医必诊
    public static final String EXTRA_DATA_KEY_IS_CONSULT_EXPERT = "extra_data_key_is_consult_expert";//医生会诊
    public static final String EXTRA_DATA_KEY_IS_MEETING_ROOM = "extra_data_key_is_meeting_room";   //会议室
    /**
     * The stored text contains dc_ while the constant's name does not, so code that needs this
     * entry must go through the constant rather than a hand-typed key built from the name.
     */
    public static final String EXTRA_DATA_KEY_FROM_TYPE = "extra_data_key_dc_from_type";//判断区分页面 当多个页面用到同一套代码时
    /**
     * Starts with extra_key_ instead of the extra_data_key_ prefix most neighbours use; keys are
     * compared as whole strings, and no other constant here has this text.
     */
    public static final String EXTRA_DATA_KEY_CONSULT_TYPE = "extra_key_consult_type";//会诊类别

    //<!--信息类型、类别、链接类------------------------------------------------------------------------------->
    public static final String EXTRA_DATA_KEY_ACTION = "extra_data_key_action";
    public static final String EXTRA_DATA_KEY_ITEM_ID = "extra_data_key_item_id";
    /**
     * This is a separate entry from EXTRA_DATA_KEY_DC_DUTY_PATIENT_ID further down, so a patient
     * ID put under one key is not found by a reader of the other.
     */
    public static final String EXTRA_DATA_KEY_PATIENT_ID = "extra_data_key_patient_id";
    public static final String EXTRA_DATA_KEY_INDEX = "extra_data_key_index";
    public static final String EXTRA_DATA_KEY_TITLE = "extra_data_key_title";
    public static final String EXTRA_DATA_KEY_TITLE_NAME = "extra_data_key_title_name";
    public static final String EXTRA_DATA_KEY_LOADING_URL = "extra_data_key_loading_url";
    public static final String EXTRA_DATA_KEY_MEDIA_URL = "extra_data_key_media_url";
    public static final String EXTRA_DATA_KEY_VIDEO_DATE = "extra_data_key_video_date"; //视频修改的日期
    public static final String EXTRA_DATA_KEY_COLLEGE_TAB_NAME = "extra_data_key_college_tab_name";   //学院Tab名
    public static final String EXTRA_DATA_KEY_ACCOUNT_ID = "extra_data_key_account_id";   //标识当前登录的用户ID
    public static final String EXTRA_DATA_KEY_COURSE_USER_TYPE = "extra_data_key_course_user_type";   //课程中心 用户类型：日报、周报、年报、个人
    public static final String EXTRA_DATA_KEY_HIDE_CONTROL = "extra_data_key_hide_control";  //隐藏控件
    public static final String EXTRA_DATA_KEY_IS_LIVE_VIDEO = "extra_data_key_is_live_video";  //是否直播讲课
    public static final String EXTRA_DATA_KEY_COURSE_ID = "extra_data_key_course_id";  //云课件ID
    public static final String EXTRA_DATA_KEY_IS_UPLOAD_FIRST_JOURNEY = "extra_data_key_is_upload_first_journey"; //是否进入上传初次行程
    public static final String EXTRA_DATA_KEY_FIRST_JOURNEY_PIC_LIST = "extra_data_key_first_journey_pic_list"; //初次行程图片
    public static final String EXTRA_DATA_KEY_IS_DIAGNOSIS = "extra_data_key_is_diagnosis"; //是否去诊断
    public static final String EXTRA_DATA_KEY_MAX_NUM = "extra_data_key_max_num";
    public static final String EXTRA_DATA_KEY_IS_PAYMENT = "extra_data_key_is_payment"; //是否去支付
    /**
     * Shares its exact text with EXTRA_DATA_KEY_SHARE_DOCTOR_ID further down, so both constants
     * address one entry. A value put under either is read back under the other, and a later put
     * replaces an earlier one.
     */
    public static final String EXTRA_DATA_KEY_DOCTOR_ID = "extra_data_key_doctor_id";
    public static final String EXTRA_DATA_KEY_DOCTOR_ORDER = "extra_data_key_doctor_order";
    public static final String EXTRA_DATA_KEY_REUPLOAD = "extra_data_key_reupload";
    public static final String EXTRA_DATA_KEY_MODIFICATION = "extra_data_key_modification";  //修改内容
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";//预约ID
    /**
     * Differs from EXTRA_DATA_KEY_APPOINTMENT_ID only by the trailing s, so a single appointment
     * ID and a collection of them are separate entries and can be passed side by side.
     */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_IDS = "extra_data_key_appointment_ids";//预约ID集合
    public static final String EXTRA_DATA_KEY_APPOINTMENT_INFO = "extra_data_key_appointment_info";//预约信息
    public static final String EXTRA_DATA_KEY_SERIAL_ID = "extra_data_key_serial_id"; //一对多挂号唯一标识
    public static final String EXTRA_DATA_KEY_ADVANCE_LIST = "extra_data_key_advance_list";  //预诊内容
    public static final String EXTRA_DATA_KEY_LOCAL_PHOTOS = "extra_data_key_local_photos";  //本地图片
    public static final String EXTRA_DATA_KEY_SELECT_PHOTOS = "extra_data_key_select_photos";
    public static final String EXTRA_DATA_KEY_IS_ADVISER = "extra_data_key_is_adviser";//是否为顾问
    public static final String EXTRA_DATA_KEY_ROUNDS_DOCTOR_ID = "extra_data_key_rounds_doctor_id";  //会诊医生ID
    public static final String EXTRA_DATA_KEY_ROUNDS_MEDICAL_ID = "extra_data_key_rounds_medical_id";//会诊ID
    public static final String EXTRA_DATA_KEY_IS_VIDEO_ROOM_ENTER = "extra_data_key_is_video_room_enter";
    public static final String EXTRA_DATA_KEY_MEDIA_TYPE = "extra_data_key_media_type";
    public static final String EXTRA_DATA_KEY_MEDIA_TITLE = "extra_data_key_media_title";//视频或图片标题
    public static final String EXTRA_DATA_KEY_MEDIA_PATH = "extra_data_key_media_path";//视频或图片路径
    public static final String EXTRA_DATA_KEY_IS_CLINIC = "extra_data_key_is_clinic ";//是否一键诊所
    public static final String EXTRA_DATA_KEY_IS_SHARE = "extra_data_key_is_share";  //是否来自于中间页的分享按钮
    public static final String EXTRA_DATA_KEY_MOULD_ADD_PATIENT = "extra_data_key_mould_add_patient";//选择添加患者
    public static final String EXTRA_DATA_KEY_IS_SETTLED = "extra_data_key_is_settled";//标识是否已确认结算方式
    /**
     * The text is extra_data_key_show_delete, identical to EXTRA_DATA_KEY_SHOW_DELETE, so the two
     * constants are interchangeable on both the sending and the receiving side, and setting one
     * overwrites the other.
     */
    public static final String EXTRA_DATA_KEY_DELETE_PIC = "extra_data_key_show_delete";//是否显示删除
    public static final String EXTRA_DATA_KEY_IS_ROOM = "extra_data_key_is_room";//是否进入房间
    public static final String EXTRA_DATA_KEY_IS_MY_DATA = "extra_data_key_is_my_data";//进入我的资料
    public static final String EXTRA_DATA_KEY_COURSE_INFO = "extra_data_key_course_info";
    public static final String EXTRA_DATA_KEY_IS_PASS = "extra_data_key_is_pass";//验证码
    public static final String EXTRA_DATA_KEY_CHANGE_TAB_ID = "extra_data_key_change_tab_id";//切换tab
    public static final String EXTRA_DATA_KEY_FLASS_CONFIG_INFO = "extra_data_key_flass_config_info";//FLASS配置内容
    public static final String EXTRA_DATA_KEY_MATERIAL_ID = "extra_data_key_material_id";
    public static final String EXTRA_DATA_KEY_USER_TYPE = "extra_data_key_user_type";//身份
    public static final String EXTRA_DATA_KEY_AUXILIARY_MATERIAL_INFO = "extra_data_key_auxiliary_material_info";//FLASS辅材信息
    public static final String EXTRA_DATA_KEY_BASIC_MEDICAL_INFO = "extra_data_key_basic_medical_info";
    /**
     * The text is all lower case, so the mixed case in the constant's name has no effect on
     * lookups.
     */
    public static final String EXTRA_DATA_KEY_OUTPATIENTrEFERRAL_INFO = "extra_data_key_outpatientreferral_info";
    public static final String EXTRA_DATA_KEY_IS_RELATE_RECORD = "extra_data_key_is_relate_record";//就诊人关联进展
    /**
     * Separate from EXTRA_DATA_KEY_MAX_NUM, whose text differs, so a limit stored under one key is
     * not seen by code reading the other.
     */
    public static final String EXTRA_DATA_KEY_MAX_COUNT = "extra_data_key_max_count";//限定最大数量
    public static final String EXTRA_DATA_KEY_RELATED_RECORD_IDS = "extra_data_key_related_record_ids";//关联进展IDs
    public static final String EXTRA_DATA_KEY_IS_HOME_PAGE = "extra_data_key_is_home_page";//部分数据来源于首页

    //<!--跳转来源-------------------------------------------------------------------------------------->
    //疾病，会诊，课程中心诊断，基本信息,门诊转诊处方
    public static final String EXTRA_DATA_KEY_RECEIVE_TIME_LIST = "extra_data_key_receive_time_list";  //会诊时间
    public static final String EXTRA_DATA_KEY_RECEPTION_TIME = "extra_data_key_reception_time";  //接诊时间
    public static final String EXTRA_DATA_KEY_PAGE_TYPE = "extra_data_key_page_type"; //页面类型
    public static final String EXTRA_DATA_KEY_GRADE_PRICE_INFO = "extra_data_key_grade_price_info";  //价格等级详情
    public static final String EXTRA_DATA_KEY_IS_ORDER_DETAILS = "extra_data_key_is_order_details";//部分数据来源于订单详情
    /**
     * Shares the ROUNDS_MEDICAL stem with EXTRA_DATA_KEY_ROUNDS_MEDICAL_ID, but its text ends in
     * info, so the two do not collide and can both be present.
     */
    public static final String EXTRA_DATA_KEY_ROUNDS_MEDICAL_INFO = "extra_data_key_rounds_medical_info";  //患者专属会诊ID(订单详情页)
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_DOCTOR_TYPE = "extra_data_key_prescription_doctor_type"; //处方单：处方类型
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_DOCTOR_ITEM_TYPE = "extra_data_key_prescription_doctor_item_type";//处方单添加项目类型
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_DISEASE_CONTENT = "extra_data_key_prescription_disease_content"; //处方单：诊断内容
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_VISIT_PLAN_ITEM = "extra_data_key_prescription_visit_plan_item"; //处方单信息：访视项目
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_ADD_MEDICINE_ITEM = "extra_data_key_prescription_add_medicine_item"; //处方单信息：添加药品
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_KEY_INQUIRY_ID = "extra_data_key_prescription_key_inquiry_id";  //问诊ID
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_KEY_INQUIRY_CARD = "extra_data_key_prescription_key_inquiry_card"; //患者卡号
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_RP_ID = "extra_data_key_prescription_rp_id"; //会诊处方ID
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_PROJECT_ID = "extra_data_key_prescription_project_id";//修改处方单：项目id
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_OPEN_ID = "extra_data_key_prescription_open_id"; //项目门诊id： 修改处方单使用
    public static final String EXTRA_DATA_KEY_PRESCRIPTION_VISIT_PLAN_TEMP_ID = "extra_data_key_prescription_visit_plan_temp_id";//项目id：添加访视项目时使用
    public static final String EXTRA_DATA_KEY_BANK_CARD_INFO = "extra_data_key_bank_card_info";//银行卡信息
    public static final String EXTRA_DATA_KEY_ORDER_ID = "extra_data_key_order_id";
    /**
     * One of three medical ID keys, along with EXTRA_DATA_KEY_ROUNDS_MEDICAL_ID and
     * EXTRA_DATA_KEY_DC_DUTY_MEDICAL_ID. Each has different text, so sender and receiver must pick
     * the same one.
     */
    public static final String EXTRA_DATA_KEY_MEDICAL_ID = "extra_data_key_medical_id";

    //<!--选择日期 选择时间段 ----------------------------------------------------------------------------->
    public static final String EXTRA_DATA_KEY_SCHEDULE_LIST = "extra_data_key_schedule_list";  //选择日期
    public static final String EXTRA_DATA_KEY_CALL_TIME = "extra_data_key_call_time";  //拨打电话

    //<!--病人详细信息， 就诊人信息------------------------------------------------------------------------>
    public static final String EXTRA_DATA_KEY_PATIENT_INFO = "extra_data_key_patient_info";//病人详细信息
    public static final String EXTRA_DATA_KEY_PATIENT_BASE_INFO = "extra_data_key_patient_base_info";//病人基础信息
    public static final String EXTRA_DATA_KEY_AVAILA_VALUE = "extra_data_key_availa_value";//就诊人余额
    public static final String EXTRA_DATA_KEY_ORDER_VALUE = "extra_data_key_order_value";//订单金额

    //<!--医生信息 ---------------------------------------------------------------------------------->
    public static final String EXTRA_DATA_KEY_DOCTOR_INFO = "extra_data_key_doctor_info";//专家信息
    public static final String EXTRA_DATA_KEY_IS_EXPERTS = "extra_data_key_is_experts";  //是否是专家
    /**
     * The text is extra_data_key_doctor_visiting, without the info part that appears in the name.
     */
    public static final String EXTRA_DATA_KEY_DOCTOR_INFO_VISITING = "extra_data_key_doctor_visiting"; //是否可以出诊
    public static final String EXTRA_DATA_KEY_DOCTOR_DEPARTMENT = "extra_data_key_doctor_department";  //科室信息
    public static final String EXTRA_DATA_KEY_DOCTOR_HOSPITAL = "extra_data_key_doctor_hospital";  //医院信息
    /**
     * Carries the same description as EXTRA_DATA_KEY_DOCTOR_INFO but different text, so basic and
     * full doctor info are stored as two entries.
     */
    public static final String EXTRA_DATA_KEY_DOCTOR_BASE_INFO = "extra_data_key_doctor_base_info";//专家信息


    //<!--订单详情页查询列表 医院、科室、诊断内容等-------------------------------->
    public static final String EXTRA_DATA_KEY_TO_QUERY_HOSPITAL = "extra_data_key_to_query_hospital";//查询医院
    public static final String EXTRA_DATA_KEY_TO_QUERY_DEPARTMENT = "extra_data_key_to_query_department";//查询科室
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_CONTENT_INFO = "extra_data_key_diagnosis_content_info";
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_DEPARTMENT = "extra_data_key_diagnosis_department"; //门诊-信息科室
    public static final String EXTRA_DATA_KEY_TO_CHECK_IS_CHOOSE_DOCTOR = "extra_data_key_to_check_is_choose_doctor";//查询不可选择专家
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_TIP = "extra_data_key_diagnosis_tip";//疾病提示
    public static final String EXTRA_DATA_KEY_PROJECT_LIST = "extra_data_key_project_list";//项目 一对多选项列表
    /**
     * Uses the shorter extra_key_ prefix, like EXTRA_DATA_KEY_CONSULT_TYPE, and the constant's
     * name lacks DATA as well; only the full text matters for matching.
     */
    public static final String EXTRA_KEY_TO_QUERY_CHANNEL_NO = "extra_key_to_query_channel_no";//查询渠道
    public static final String EXTRA_DATA_KEY_GROUP_ID = "extra_data_key_group_id";//组ID

    //选择内容confirm
    public static final String EXTRA_DATA_KEY_CONFIRM_DETAIL = "extra_data_key_confirm_detail";   //查看详情地址
    /**
     * The text is extra_data_project_is_filling, without the key_ segment that the name and most
     * other values carry.
     */
    public static final String EXTRA_DATA_KEY_PROJECT_IS_FILLING = "extra_data_project_is_filling";
    public static final String EXTRA_DATA_KEY_PLATFORM_DETAIL = "extra_data_key_platform_detail";

    public static final String EXTRA_DATA_KEY_PROJECT_IS_COURSE = "extra_data_key_project_is_course"; //低分提交 的是否是云课件， 对于支付页面逻辑无影响
    public static final String EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN = "extra_data_key_is_hide_bottom_btn";//是否隐藏底部按钮
    //群ID
    public static final String EXTRA_DATA_KEY_CHAT_GROUP_ID = "extra_data_key_chat_group_id";

    //设置床位
    public static final String EXTRA_DATA_KEY_DEFAULT_TEXT = "extra_data_key_default_text"; //初始文本
    /**
     * A reader looking up this key also receives a flag sent under EXTRA_DATA_KEY_DELETE_PIC,
     * because both constants hold this same text.
     */
    public static final String EXTRA_DATA_KEY_SHOW_DELETE = "extra_data_key_show_delete";   //右侧是否显示删除按钮
    public static final String EXTRA_DATA_KEY_PIC_COUNT = "extra_data_key_pic_count";//上传图片数
    public static final String EXTRA_DATA_KEY_PIC_NAME = "extra_data_key_pic_name";//上传图片名称
    public static final String EXTRA_DATA_KEY_SHOW_SECOND_TEXT = "extra_data_key_show_second_text";//是否显示副标题(目前用在选择备注)

    //<!--请用这个类，单个参数传递 ----------------------------------------------------------------------->

    /**
     * 参数标识对象
     */
    //分享的专家ID
    public static final String EXTRA_DATA_KEY_SHARE_DOCTOR_ID = "extra_data_key_doctor_id";


    //数据类型 真、假、实例对象等等 类属于此属性 是一个类的不同状态， is  has 都代表Boolean类型的参数
    public static final String EXTRA_DATA_KEY_IS_DIAGNOSIS_CORE = "extra_data_key_is_diagnosis_core"; //是否是核心方诊断
    /**
     * The name repeats NEED, but the text has need only once: extra_data_key_need_permissions.
     */
    public static final String EXTRA_DATA_KEY_NEED_NEEDPERMISSIONS = "extra_data_key_need_permissions";

    //图片
    public static final String EXTRA_DATA_KEY_LOCALPATHS = "extra_data_key_localpaths";  //本地list path
    public static final String EXTRA_DATA_KEY_PATHS = "extra_data_key_paths";  //修改已有的本地图片集合
    public static final String EXTRA_DATA_KEY_SERVERURLS = "extra_data_key_serverurls";  //已上传服务器的图片集合
    public static final String EXTRA_DATA_KEY_PHOTO_FILE_NAME = "extra_data_key_photo_file_name"; //图片file name
    public static final String EXTRA_DATA_KEY_PHOTO_FILE_URL = "extra_data_key_photo_file_url";//图片地址url
    public static final String EXTRA_DATA_KEY_SINGLEFILEINFO = "extra_data_key_singlefileinfo";//单个文件实例
    public static final String EXTRA_DATA_KEY_SELECT_PATHS = "extra_data_key_select_paths";
    /**
     * Singular counterpart of EXTRA_DATA_KEY_LOCALPATHS. The texts differ by the underscore and
     * the final s, so one path and a list of paths are kept in separate entries.
     */
    public static final String EXTRA_DATA_KEY_LOCAL_PATH = "extra_data_key_local_path"; //单个本地path

    //搜索
    public static final String EXTRA_DATA_KEY_SEARCH_TYPE = "extra_data_key_search_type";  //搜索类型
    public static final String EXTRA_DATA_KEY_SEARCH_HINT = "extra_data_key_search_hint"; //搜索提示
    public static final String EXTRA_DATA_KEY_SEARCH_CONTENT = "extra_data_key_search_content"; //搜索内容

    //数据类型 数据实例、集合 等等 类属于此属性
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_INFO = "extra_data_key_diagnosis_info"; //诊断内容包含：时间1与子文本1
    /**
     * Kept apart from EXTRA_DATA_KEY_DIAGNOSIS_INFO, whose value already includes its own time, so
     * this second time can be passed alongside it without replacing it.
     */
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_TIME = "extra_data_key_diagnosis_time"; //时间2
    public static final String EXTRA_DATA_KEY_DIAGNOSIS_REMARKS = "extra_data_key_diagnosis_remarks"; //备注
    public static final String EXTRA_DATA_KEY_ATTHOS_ID = "extra_data_key_atthos_id";

    public static final String EXTRA_DATA_KEY_TOPICS = "extra_data_key_topics";
    public static final String EXTRA_DATA_KEY_LECTURE_TOPICS_TEXT = "extra_data_key_lecture_topics_text";

    //存放医院数据库数据
    public static final String EXTRA_DATA_KEY_HOSPITAL_INFO = "extra_data_key_hospital_info"; //医院数据
    public static final String EXTRA_DATA_KEY_DEPARTMENT_ID = "extra_data_key_department_id";//数据库科室ID
    public static final String EXTRA_DATA_KEY_DEPARTMENT_INFO = "extra_data_key_department_info";//数据库科室内容


    public static final String EXTRA_DATA_KEY_SERVICE_TYPE = "extra_data_key_service_type";
    public static final String EXTRA_DATA_KEY_SCREEN = "extra_data_key_screen";
    public static final String EXTRA_DATA_KEY_IS_ASSISTANT = "extra_data_key_is_assistant";

    public static final String EXTRA_DATA_KEY_CONSULT_RESELECT = "extra_data_key_consult_reselect";//是否重新选择节假日 true 是 false  否

    //发起结算
    public static final String EXTRA_DATA_KEY_ADVANCE_RESULT = "extra_data_key_advance_result";

    //预约订单信息
    public static final String EXTRA_DATA_KEY_ITEM_CANBE_EDIT = "extra_data_key_item_canbe_edit";


    //分诊
    public static final String EXTRA_DATA_KEY_SCHEDULE_INFO = "extra_data_key_schedule_info";//判断分诊区分
    public static final String EXTRA_DATA_KEY_CHOOSE_SCHEDULE_INFO = "extra_data_key_choose_schedule_info";//判断是否为选择时间
    /**
     * Has the same description as the key above but different text, so the choose and search flags
     * are independent entries that can both be set.
     */
    public static final String EXTRA_DATA_KEY_SEARCH_SCHEDULE_INFO = "extra_data_key_search_schedule_info";//判断是否为选择时间

    public static final String EXTRA_DATA_KEY_SPECIALTY_CONSTRUCTION = "extra_data_key_specialty_construction";//专科建设
    public static final String EXTRA_DATA_KEY_INQUIRY_CONFIGURE_INFO = "extra_data_key_inquiry_configure_info";//问诊临时存储问诊休息 专家信息
    public static final String EXTRA_DATA_KEY_PACKAGE_INFO = "extra_data_key_package_info"; //套餐成功信息
    /**
     * The text is extra_data_patient_screening_id: it lacks key_, and its spelling differs from
     * the constant's name, so only the constant reliably reaches this entry.
     */
    public static final String EXTRA_DATA_KEY_PATIENT_SCREENINT_ID = "extra_data_patient_screening_id";//患者筛分ID
    public static final String EXTRA_DATA_KEY_PATIENT_DELETE = "extra_data_key_patient_delete"; //患者删除成功

    public static final String EXTRA_DATA_KEY_CHAT_APPOINTMENT_ID = "extra_data_key_chat_appointment_id"; //聊天预约ID
    public static final String EXTRA_DATA_KEY_SUBMIT_SUCCESS_INFO = "extra_data_key_submit_success_info"; //提交成功信息

    public static final String EXTRA_DATA_KEY_WEEKDAY_INFO = "extra_data_key_weekday_info"; //周几
    public static final String EXTRA_DATA_KEY_DIFFICULTPROBLEM_INFO = "extra_data_key_difficultproblem_info"; //疑难问题
    public static final String EXTRA_DATA_KEY_SELECT_APPOINTMENT_ID = "extra_data_key_select_appointment_id"; //预约id

    //<!--会诊 ----------------------------------->
    public static final String EXTRA_DATA_KEY_ROUNDS_INTENTION_DEPARTMENT_LIST = "extra_data_key_rounds_intention_department_list";//会诊科室
    /**
     * Carries the same description as the list key above, but its text adds _id, so the
     * departments and their IDs travel as two separate entries.
     */
    public static final String EXTRA_DATA_KEY_ROUNDS_INTENTION_DEPARTMENT_ID_LIST = "extra_data_key_rounds_intention_department_id_list";//会诊科室
    public static final String EXTRA_DATA_KEY_ROUNDS_MEDICAL_LIST = "extra_data_key_rounds_medical_list";//会诊级别
    /**
     * Shares a description with EXTRA_DATA_KEY_RECEIVE_TIME_LIST near the top, but the texts
     * differ, so consultation times put under one are not visible under the other.
     */
    public static final String EXTRA_DATA_KEY_ROUNDS_INTENTION_TIME_LIST = "extra_data_key_rounds_intention_time_list";//会诊时间
    public static final String EXTRA_DATA_KEY_ROUNDS_IS_ROUNDS = "extra_data_key_rounds_is_rounds";//是否是会诊
    public static final String EXTRA_DATA_KEY_ROUNDS_MODIFY_TIME = "extra_data_key_rounds_modify_time ";
    public static final String EXTRA_DATA_KEY_ROUNDS_MODIFY_EXPERT = "extra_data_key_rounds_modify_expert";

    public static final String EXTRA_DATA_KEY_ROUNDS_APPOINTMENT_INFO = "extra_data_key_rounds_appointment_info";
    /**
     * The plural INFOS text is separate from the singular key above, so one appointment and a
     * group of them can be passed together.
     */
    public static final String EXTRA_DATA_KEY_ROUNDS_APPOINTMENT_INFOS = "extra_data_key_rounds_appointment_infos";
    //广播
    public static final String ACTION_BROADCAST_RECEIVER_FINISH_VIDEO_ROOM = "action_broadcast_receiver_finish_video_room";   //视频结束广播
    public static final String EXTRA_DATA_KEY_WAIT_ROUNDS_PATIENT_INFO = "extra_data_key_wait_rounds_patient_info"; //待会诊 患者信息

    public static final String EXTRA_DATA_KEY_METING_ROOM_ID = "extra_data_key_meting_room_id";  //会议室ID
    public static final String EXTRA_DATA_KEY_METING_ROOM_NAME = "extra_data_key_meting_room_name";  //会议室名称

    //---------------------------------------------------------------------------------------->

    public static final String EXTRA_DATA_KEY_SCHEDULE_ID = "extra_data_key_schedule_id";
    public static final String EXTRA_DATA_KEY_DC_DUTY_PLAN_ID = "extra_data_key_dc_duty_plan_id";
    public static final String EXTRA_DATA_KEY_DC_DUTY_MEDICAL_ID = "extra_data_key_dc_duty_medical_id";
    public static final String EXTRA_DATA_KEY_DC_DUTY_PATIENT_ID = "extra_data_key_dc_duty_patient_id";
    public static final String EXTRA_DATA_KEY_DC_DUTY_VISIT_PLANT_ID = "extra_data_key_dc_duty_visit_plant_id";
    public static final String EXTRA_DATA_KEY_DC_DUTY_PATIENT_VISIT_PLAN_REDACT = "extra_data_key_dc_duty_patient_visit_plan_redact";//修改处方单标识
    public static final String EXTRA_DATA_KEY_DC_DUTY_PATIENT_VISIT_PLAN_REDACT_HOSPITAL_NAME = "extra_data_key_dc_duty_patient_visit_plan_redact_hospital_name";//修改处方单 医院名称信息
    public static final String EXTRA_DATA_KEY_DC_DUTY_PROJECT_ID = "extra_data_key_dc_duty_project_id";
    /**
     * The text is extra_data_key_project_info, with no dc part, unlike the DC_DUTY keys around it;
     * it does not collide with any other constant here.
     */
    public static final String EXTRA_DATA_KEY_DCPROJECT_INFO = "extra_data_key_project_info";//项目信息
    public static final String EXTRA_DATA_KEY_DC_DUTY_PLAN_NAME = "extra_data_key_dc_duty_plan_name";
    public static final String EXTRA_DATA_KEY_DC_DUTY_DISEASE_ID = "extra_data_key_dc_duty_disease_id";

    //视频URL
    public static final String EXTRA_DATA_KEY_SERVER_URL = "extra_data_key_server_url";   //服务器
    public static final String EXTRA_DATA_KEY_ORDER_INFO = "extra_data_key_order_info";
    public static final String EXTRA_DATA_KEY_ADD_PATIENT = "extra_data_key_add_patient";  //添加患者
    public static final String EXTRA_DATA_KEY_APPOINTMENT_TYPE = "extra_data_key_appointment_type";
    /**
     * The text uses appointinfo, so this ID is a different entry from
     * EXTRA_DATA_KEY_APPOINTMENT_ID and from EXTRA_DATA_KEY_SELECT_APPOINTMENT_ID.
     */
    public static final String EXTRA_DATA_KEY_APPOINTINFO_ID = "extra_data_key_appointinfo_id";
    public static final String EXTRA_DATA_KEY_BROWSER_INFO = "extra_data_key_browser_info";
    public static final String EXTRA_DATA_KEY_PAYMENT = "extra_data_key_payment";
    public static final String EXTRA_DATA_KEY_APPOINTMENT_SUCCESS = "extra_data_key_appointment_success";

    /**
     * Another origin flag like those in the source group at the top; its text differs from each of
     * them, so it can be set alongside any of them.
     */
    public static final String EXTRA_DATA_KEY_FROM_MY_DOCTOR = "extra_data_key_from_my_doctor";//我的医生
    public static final String EXTRA_DATA_KEY_PROJECT_NAME = "extra_data_key_project_name";//项目名
    public static final String EXTRA_DATA_KEY_PROJECT_STAGE_ID = "extra_data_key_project_stage_id";//项目阶段ID
    public static final String EXTRA_DATA_KEY_PROJECT_APPOINTMENT_TIME = "extra_data_key_project_appointment_time";//预约的日期时间段
}
