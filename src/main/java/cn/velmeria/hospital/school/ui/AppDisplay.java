/*
 * Opens app screens from either a Fragment or a FragmentActivity and swaps fragments inside the
 * host activity. Each public start method builds an explicit Intent for one target Activity and
 * adds its arguments as string-keyed extras. It then passes the Intent to the private
 * startActivity or startActivityForResult helpers, which launch through the fragment when there is
 * one, so that results return to that fragment, and through ActivityCompat on the activity
 * otherwise. A request code of 0 means "launch without waiting for a result" in every path that
 * goes through the int-taking startActivity helper. The extra key strings written here must match,
 * character for character, the keys the target screens read.
 */
package cn.velmeria.hospital.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.velmeria.hospital.school.Display;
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
import cn.velmeria.hospital.school.ui.account.MyAccountActivity;
import cn.velmeria.hospital.school.ui.account.consultation.AccountVerificationActivity;
import cn.velmeria.hospital.school.ui.account.consultation.ConsultationAccountActivity;
import cn.velmeria.hospital.school.ui.account.inquiry.InquiryAccountActivity;
import cn.velmeria.hospital.school.ui.consult.ConsultAddActivity;
import cn.velmeria.hospital.school.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.school.ui.consult.SubmitSuccessfulActivity;
import cn.velmeria.hospital.school.ui.consult.UploadPictureActivity;
import cn.velmeria.hospital.school.ui.consult.consultant.RepresentFunctionActivity;
import cn.velmeria.hospital.school.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.school.ui.consult.record.SelectRelateRecordActivity;
import cn.velmeria.hospital.school.ui.consult.video.ConsultRoomActivity;
import cn.velmeria.hospital.school.ui.doctor.DepartmentChooseActivity;
import cn.velmeria.hospital.school.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.school.ui.doctor.DoctorListActivity;
import cn.velmeria.hospital.school.ui.doctor.DoctorSearchActivity;
import cn.velmeria.hospital.school.ui.doctor.SearchActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCAppointmentPatientInfoActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDoctorListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyDoctorListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyPatientDetailActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyPatientDiseaseCheckActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyPatientDiseaseUpLoadActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyPatientListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyProjectDetailActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCFolloUpDifficultReplyActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCFollowUpTemplateActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCInputPatientInfoActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCOutpatientDepartmentSeePatientInfoActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCProjectOfPatientListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCReferralBillActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCReferralDiagnosisAndTreatmentOpinionsActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCReferralDoctorListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCReferralInputPatientInfoActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCReferralNewOrEditPatientInfoActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCRoomActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCSeeDiagnosisAndTreatmentOpinionsActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DcDutyVisitPlanDetailsActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DcDutyVisitPlanDetailsRedactActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DcDutyVisitPlanListActivity;
import cn.velmeria.hospital.school.ui.home.MyPatientActivity;
import cn.velmeria.hospital.school.ui.hospital.HospitalChooseActivity;
import cn.velmeria.hospital.school.ui.hospital.HospitalFilterActivity;
import cn.velmeria.hospital.school.ui.hospital.HospitalFilterByCityActivity;
import cn.velmeria.hospital.school.ui.prescription.PreVisitPlanDetailsActivity;
import cn.velmeria.hospital.school.ui.prescription.PreVisitPlanListActivity;
import cn.velmeria.hospital.school.ui.prescription.PreVisitPlanRecordActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionAddMedicineActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionApplyOnlineDetailsActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionApplyOnlineProjectActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionDetailsActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionDoctorAdviceActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionMineAuditListActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescritionClinicalDiagnActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.IssueDoctorOrderActivity;
import cn.velmeria.hospital.school.ui.rounds.ReceiveActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsChoiceDoctorActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsDataManagerActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsInfoConfirmActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsMouldInfoActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsPatientAddActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsPatientInfoActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.school.ui.rounds.SelectionTimeActivity;
import cn.velmeria.hospital.school.ui.rounds.WaitRoundsPatientActivity;
import cn.velmeria.hospital.school.ui.teach.TeachClassDetailActivity;
import cn.velmeria.hospital.school.ui.teach.TeachRoomActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.InquiryConfigureActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig.TWConfigureDetailActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig.TWConfigureSettingActivity;
import cn.velmeria.hospital.school.ui.tw.record.InquiryRecordActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.user.CourseTableActivity;
import cn.velmeria.hospital.school.ui.user.MessageCenterActivity;
import cn.velmeria.hospital.school.ui.user.MyAssessActivity;
import cn.velmeria.hospital.school.ui.user.PDFActivity;
import cn.velmeria.hospital.school.ui.user.PasswordChangeActivity;
import cn.velmeria.hospital.school.ui.user.PatientDataDetailActivity;
import cn.velmeria.hospital.school.ui.user.PatientDataListActivity;
import cn.velmeria.hospital.school.ui.user.PatientDataUploadActivity;
import cn.velmeria.hospital.school.ui.user.PatientManagerActivity;
import cn.velmeria.hospital.school.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.hospital.school.ui.user.PersonalMaterialActivity;
import cn.velmeria.hospital.school.ui.user.RealNameApplyActivity;
import cn.velmeria.hospital.school.ui.user.RealNameAuthStateActivity;
import cn.velmeria.hospital.school.ui.user.SettingActivity;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.Objects;
import cn.velmeria.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Display by hiding Intent construction and host selection from callers, so presenters
 * can request navigation with typed arguments and never touch Intent keys or the fragment/activity
 * split.
 */
public class AppDisplay implements Display {

    /**
     * Host activity used as the Intent context, as the target of finish(), and as the owner of the
     * FragmentManager for every fragment transaction, even when a fragment was supplied.
     */
    private FragmentActivity activity;
    /**
     * A null value selects activity-host mode. When set, launches go through this fragment, so
     * onActivityResult is delivered to the fragment rather than only to its activity.
     */
    private Fragment         fragment;
    /**
     * Sentinel that the int-taking startActivity helper compares against: a request code equal to
     * 0 starts the screen with no result expected, and any other value starts it for a result.
     */
    private final int START_ACTIVITY_NO_REQUEST_CODE = 0;

    /**
     * Fragment-host mode. getActivity() returns null while the fragment is not attached, so this
     * constructor must run after attachment or later launches will use a null context. The
     * activity reference is captured once here and never refreshed.
     */
    public AppDisplay(Fragment fragment) {
        activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * Activity-host mode: fragment is set to null explicitly, so every launch path falls back to
     * ActivityCompat with this activity.
     */
    public AppDisplay(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * Closes the host activity, which in fragment mode means the whole screen containing the
     * fragment, not only the fragment.
     */
    @Override
    public void finish() {
        activity.finish();
    }

    /**
     * Opens the doctor detail screen with the doctor id and two flags. The launch mode follows
     * requestCode: 0 is a plain start, any other value waits for a result.
     */
    @Override
    public void startDoctorDetailActivity(int doctorId, boolean isRounds, boolean isChooseDoctor,
            int requestCode) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_rounds_is_rounds", isRounds);
        intent.putExtra("extra_data_key_to_check_is_choose_doctor", isChooseDoctor);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsChoiceDoctorActivity(int requestCode) {
        Intent intent = new Intent(activity, RoundsChoiceDoctorActivity.class);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsRoomActivity(int doctorId,int orderId, int userType, int courseUserType, boolean isLiveVideo,boolean isClinic,
                                        int requestCode) {
        Intent intent = new Intent(activity, RoundsRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startActivity(intent, requestCode);
    }

    /**
     * Opens the in-app browser without the need-permissions extra, so the browser sees whatever
     * default it applies when that key is absent.
     */
    @Override
    public void startBrowserActivity(String url, String title, boolean titleName,boolean isMyData, int requestCode) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", url);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", titleName);
        intent.putExtra("extra_data_key_is_my_data", isMyData);
        startActivity(intent, requestCode);
    }

    @Override
    public void startBrowserActivity(String url, String title, boolean titleName, boolean isMyData,
            int requestCode,boolean needPermissions) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", url);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", titleName);
        intent.putExtra("extra_data_key_is_my_data", isMyData);
        intent.putExtra("extra_data_key_need_permissions", needPermissions);
        startActivity(intent, requestCode);
    }

    /**
     * Calls startActivityForResult directly instead of the int-taking startActivity, so the city
     * filter is always started for a result, even when requestCode is 0 (the result then arrives
     * with code 0).
     */
    @Override
    public void startHospitalFilterByCityActivity(int requestCode) {
        Intent intent = new Intent(activity, HospitalFilterByCityActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Also bypasses the 0 check: the department chooser always runs for a result under the given
     * code.
     */
    @Override
    public void startDoctorFilterByDepartmentActivity(int requestCode) {
        Intent intent = new Intent(activity, DepartmentChooseActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the "_KEY_TO_QUERY_..." key style instead of "extra_data_key_...". Province and city
     * may be null; a null String extra reads back as null on the other side. Always launched for a
     * result.
     */
    @Override
    public void startHospitalFilterActivity(String province, String city,int requestCode) {
        Intent intent = new Intent(activity, HospitalFilterActivity.class);
        intent.putExtra("_KEY_TO_QUERY_PROVINCE_", province);
        intent.putExtra("_KEY_TO_QUERY_CITY_", city);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startRoundsMouldInfoActivity(int doctorId,ArrayList<String> timeList,ArrayList<String> departmentList,ArrayList<Integer> departmentIdList,
                                             boolean isDiagnosisCore,String diagnosisRemarks,int requestCode) {
        Intent intent = new Intent(activity, RoundsMouldInfoActivity.class);
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_time_list", timeList);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_department_list", departmentList);
        intent.putIntegerArrayListExtra("extra_data_key_rounds_intention_department_id_list", departmentIdList);
        intent.putExtra("extra_data_key_is_diagnosis_core",isDiagnosisCore);
        intent.putExtra("extra_data_key_diagnosis_remarks",diagnosisRemarks);
        startActivity(intent, requestCode);
    }

    /**
     * Plain launch with no extras and no result, used when the template screen should load its own
     * state instead of receiving selections.
     */
    @Override
    public void startRoundsMouldInfoActivity() {
         startActivity(new Intent(activity, RoundsMouldInfoActivity.class));
    }

    /**
     * The diagnosis time list is attached only when modifyTime is true. Example: modifyTime=false
     * with a non-empty list sends no list, so the receiver sees null for that key and treats the
     * visit as a new time choice.
     */
    @Override
    public void startSelectionTimeActivity(int doctorId,boolean modifyTime,ArrayList<String> diagnosisTimeList,int requestCode) {
        Intent intent = new Intent(activity, SelectionTimeActivity.class);
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        intent.putExtra("extra_data_key_rounds_modify_time ", modifyTime);
        if(modifyTime){
            intent.putStringArrayListExtra("extra_data_key_diagnosis_time", diagnosisTimeList);
        }
        startActivity(intent, requestCode);
    }

    /**
     * isShare is always sent; the patient info is attached only when isShare is true and
     * patientBaseInfo is non-null. The inner if has no braces and governs just the putExtra call,
     * so startActivity runs in every case.
     */
    @Override public void startDoctorListActivity(boolean isShare, PatientBaseInfo patientBaseInfo, int requestCode) {
        Intent intent = new Intent(activity, DoctorListActivity.class);
        intent.putExtra("extra_data_key_is_share", isShare);
        if (isShare){
            if (patientBaseInfo != null)
            intent.putExtra("extra_data_key_patient_base_info", patientBaseInfo);
        }
        startActivity(intent, requestCode);
    }

    @Override
    public void startReceiveActivity(int orderId,int athosId,ArrayList<OrderCureDtInfo> receiveTimeList) {
        Intent intent = new Intent(activity, ReceiveActivity.class);
        intent.putExtra("extra_data_key_receive_time_list", receiveTimeList);
        intent.putExtra("extra_data_key_atthos_id",athosId);
        intent.putExtra("extra_data_key_order_id",orderId);
        startActivity(intent);
    }

    @Override
    public void startPasswordChangeActivity(int pageType) {
        Intent intent = new Intent(activity, PasswordChangeActivity.class);
        intent.putExtra("extra_data_key_page_type", pageType);
        startActivity(intent);
    }

    /**
     * Builds the Intent with setClass instead of the two-argument constructor; the effect is the
     * same explicit component.
     */
    @Override
    public void startPatientManagerActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, PatientManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void startRoundsPatientAddActivity(int medicalId, int orderId,boolean fromRounds,int requestCode) {
        Intent intent = new Intent(activity, RoundsPatientAddActivity.class);
        intent.putExtra("extra_data_key_rounds_medical_id", medicalId);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_from_rounds", fromRounds);
        startActivity(intent, requestCode);
    }

    @Override
    public void startHospitalChooseActivity(int requestCode) {
        startActivity(new Intent(activity, HospitalChooseActivity.class), requestCode);
    }

    @Override
    public void startRoundsPatientInfoActivity(BasicMedicalInfo basicMedicalInfo, int requestCode) {
        Intent intent = new Intent(activity, RoundsPatientInfoActivity.class);
        intent.putExtra("extra_data_key_basic_medical_info", basicMedicalInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientDataUploadActivity(int requestCode) {
        startActivity(new Intent(activity, PatientDataUploadActivity.class), requestCode);
    }

    @Override
    public void startPatientDataDetailActivity(String medicalId, int requestCode) {
        Intent  intent = new Intent(activity,PatientDataDetailActivity.class);
        intent.putExtra("extra_data_key_rounds_medical_id",medicalId);
        startActivity(intent);
    }

    @Override
    public void startWaitRoundsPatientActivity(int orderId, ArrayList<WaitRoundsPatientInfo> medicalList, int requestCode) {
        Intent intent = new Intent(activity, WaitRoundsPatientActivity.class);

        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_rounds_medical_list", medicalList);

        startActivity(intent, requestCode);
    }

    @Override
    public void startPicBrowseActivity(BrowserPicEvent browserPicEvent, int requestCode) {
        Intent intent = new Intent(activity, PicBrowseActivity.class);
        intent.putExtra("extra_data_key_browser_info", browserPicEvent);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsDataManagerActivity(int medicalId, boolean isRounds, boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, RoundsDataManagerActivity.class);
        intent.putExtra("extra_data_key_medical_id", medicalId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startIssueDoctorOrderActivity(AppointmentInfo appointmentInfo, int requestCode) {
        Intent intent = new Intent(activity, IssueDoctorOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_key_appointment_info",appointmentInfo);
        intent.putExtras(bundle);

        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientDataListActivity(int requestCode) {
        startActivity(new Intent(activity, PatientDataListActivity.class), requestCode);
    }

    /**
     * Plain start with no result, like the other no-argument start methods below.
     */
    @Override
    public void startCourseTableActivity() {
        startActivity(new Intent(activity, CourseTableActivity.class));
    }

    @Override
    public void startSettingActivity() {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void startMessageCenterActivity() {
        startActivity(new Intent(activity, MessageCenterActivity.class));
    }

    @Override
    public void startMyAssessActivity() {
        startActivity(new Intent(activity, MyAssessActivity.class));
    }

    /**
     * accountId selects the consultation account to show; fromMyDoctor records which entry point
     * opened it.
     */
    @Override
    public void startConsultationAccountActivity(int accountId, boolean fromMyDoctor, int requestCode) {
        Intent intent = new Intent(activity, ConsultationAccountActivity.class);
        intent.putExtra("extra_data_key_account_id", accountId);
        intent.putExtra("extra_data_key_from_my_doctor", fromMyDoctor);
        startActivity(intent, requestCode);
    }

    @Override
    public void startAccountVerificationActivity() {
        startActivity(new Intent(activity, AccountVerificationActivity.class));
    }

    @Override
    public void startRepresentFunctionActivity() {
        startActivity(new Intent(activity, RepresentFunctionActivity.class));
    }

    /**
     * The local path is attached only when StringUtils.isTrimEmpty does not report it as blank, so
     * a null, empty or whitespace-only path leaves the key absent instead of storing an empty
     * value. doctorId is always sent.
     */
    @Override
    public void startPersonalMaterialActivity(String localPath,int doctorId,int requestCode) {
        Intent intent = new Intent(activity, PersonalMaterialActivity.class);
        if (!StringUtils.isTrimEmpty(localPath)) {
            intent.putExtra("extra_data_key_local_path",localPath);
        }
        intent.putExtra("extra_data_key_doctor_id", doctorId);

        startActivity(intent, requestCode);
    }

    /**
     * Same path rule as the personal material screen: a blank localPath leaves the extra out. The
     * screen is started without a result.
     */
    @Override
    public void startPatientMaterialManagerActivity(String localPath) {
        Intent intent = new Intent(activity, PatientMaterialManagerActivity.class);
        if (!StringUtils.isTrimEmpty(localPath)) {
            intent.putExtra("extra_data_key_local_path",localPath);
        }

        startActivity(intent);
    }

    /**
     * The path list is attached only when LibCollections.isNotEmpty accepts it. It is cast to
     * ArrayList, so a non-empty List of another runtime type makes this cast throw
     * ClassCastException. isHomePage and appointmentId are always sent.
     */
    @Override
    public void startUploadPictureActivity(boolean isHomePage, List<String> paths, int appointmentId) {
        Intent intent = new Intent(activity, UploadPictureActivity.class);
        if (LibCollections.isNotEmpty(paths)) {
            intent.putStringArrayListExtra("extra_data_key_paths", (ArrayList<String>) paths);
        }
        intent.putExtra("extra_data_key_is_home_page", isHomePage);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        startActivity(intent);
    }

    @Override
    public void startRoundsInfoConfirmActivity(RoundsAppointmentInfo appointmentInfo, int requestCode) {
        Intent intent = new Intent(activity, RoundsInfoConfirmActivity.class);
        intent.putExtra("extra_data_key_rounds_appointment_info", appointmentInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startMyPatientActivity() {
        startActivity(new Intent(activity, MyPatientActivity.class));
    }

    @Override
    public void startConsultAddActivity(int doctorId, PatientInfo patientInfo, int requestCode) {
        Intent intent = new Intent(activity, ConsultAddActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_patient_info", patientInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startSubmitSuccessfulActivity(FormForConsult formForConsult, int requestCode) {
        Intent intent = new Intent(activity, SubmitSuccessfulActivity.class);
        intent.putExtra("extra_data_key_submit_success_info", formForConsult);
        startActivity(intent, requestCode);
    }

    @Override
    public void startConsultRoomActivity(int appointmentId, int userType, int courseUserType, boolean isLiveVideo,boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, ConsultRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDoctorSearchActivity(int rootfilterType, int requestCode) {
        Intent intent = new Intent(activity, DoctorSearchActivity.class);
        intent.putExtra("_KEY_TO_QUERY_ROOT_FILTER_TYPE_", rootfilterType);
        startActivity(intent, requestCode);
    }

    @Override
    public void startConsultDataManageActivity(boolean showSecondText, boolean fromClinic,PatientInfo patientInfo,AppointmentInfo appointmentInfo,int appointmentId,int requestCode) {
        Intent intent = new Intent(activity, ConsultDataManageActivity.class);
        intent.putExtra("extra_data_key_show_second_text", showSecondText);
        intent.putExtra("extra_data_key_from_clinic", fromClinic);
        intent.putExtra("extra_data_key_patient_info", patientInfo);
        intent.putExtra("extra_data_key_appointment_info", appointmentInfo);
        if(appointmentInfo == null){
            intent.putExtra("extra_data_key_appointment_id", appointmentId);
        }
        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientInformationActivity(int appointmentId, boolean isVideoRoomEnter, boolean isRelateRecord,boolean isClinic, boolean projectIsCourse,int requestCode) {
        Intent intent = new Intent(activity, PatientInformationActivity.class);
        intent.putExtra("extra_data_key_appointment_id",appointmentId);
        intent.putExtra("extra_data_key_is_video_room_enter",isVideoRoomEnter);
        intent.putExtra("extra_data_key_is_relate_record",isRelateRecord);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        intent.putExtra("extra_data_key_project_is_course", projectIsCourse);
        startActivity(intent, requestCode);
    }

    /**
     * Despite the name, the launch mode still follows requestCode: 0 gives a plain start with no
     * result. patientBaseInfo is attached even when null or when isShare is false, unlike
     * startDoctorListActivity.
     */
    @Override public void startSearchActivityForResult(int searchType, String searchHint, boolean isShare,
            PatientBaseInfo patientBaseInfo, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_data_key_search_type", searchType);
        intent.putExtra("extra_data_key_search_hint", searchHint);
        intent.putExtra("extra_data_key_is_share", isShare);
        intent.putExtra("extra_data_key_patient_base_info", patientBaseInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startSelectRelateRecordActivity(int appointmentId, int patientId, ArrayList<Integer> relatedRecordIds, int requestCode) {
        Intent intent = new Intent(activity,SelectRelateRecordActivity.class);
        intent.putExtra("extra_data_key_appointment_id",appointmentId);
        intent.putExtra("extra_data_key_patient_id",patientId);
        intent.putExtra("extra_data_key_related_record_ids",relatedRecordIds);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDoctorListActivity(DCProjectInfo dcProjectInfo) {
        Intent intent = new Intent(activity, DCDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", dcProjectInfo);
        startActivity(intent);
    }

    @Override
    public void startDCInputPatientInfoActivity(int serverProjectId, int isFilling, DCDoctorInfo item) {
        Intent intent = new Intent(activity, DCInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", item);
        intent.putExtra("extra_data_key_item_id", serverProjectId);
        intent.putExtra("extra_data_project_is_filling", isFilling);
        startActivity(intent);
    }

    /**
     * This overload opens DCAppointmentPatientInfoActivity, not DCInputPatientInfoActivity, and
     * passes the project, visiting slot, weekday and doctor together.
     */
    @Override public void startDCInputPatientInfoActivity(DCProjectInfo dcProjectInfo, DoctorVisitingItem item,
            WeekDayInfo weekDayInfo, DCDoctorInfo dcDoctorInfo) {
        Intent intent = new Intent(activity, DCAppointmentPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", dcDoctorInfo);
        intent.putExtra("extra_data_key_doctor_visiting", item);
        intent.putExtra("extra_data_key_project_info", dcProjectInfo);
        intent.putExtra("extra_data_key_weekday_info", weekDayInfo);
        startActivity(intent);
    }

    @Override
    public void startDCDutyListActivity(String dcDutyProjectId) {
        Intent intent = new Intent(activity, DCDutyListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", dcDutyProjectId);
        startActivity(intent);
    }

    @Override
    public void startDCRoomActivity(DCDoctorInfo dcDoctorInfo, int appointmentId, int userType,int requestCode) {
        Intent intent = new Intent(activity, DCRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_info", dcDoctorInfo);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDutyProjectDetailActivity(int requestCode) {
        startActivity(new Intent(activity, DCDutyProjectDetailActivity.class), requestCode);
    }

    @Override
    public void startDCDutyProjectDetailActivity(DCProjectInfo projectInfo) {
        Intent intent = new Intent(activity, DCProjectDetaislActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    @Override
    public void startProjectOfPatientListActivity(DCProjectInfo projectInfo) {
        Intent intent = new Intent(activity, DCProjectOfPatientListActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    /**
     * The referral doctor list gets the project it belongs to and starts without a result.
     */
    @Override public void startDCReferralDoctorListActivity(DCProjectInfo dcProjectInfo) {
        Intent intent = new Intent(activity, DCReferralDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", dcProjectInfo);
        startActivity(intent);
    }

    /**
     * Mirrors the four-argument startDCInputPatientInfoActivity, with the same four keys, but
     * targets the referral input screen.
     */
    @Override public void startDCReferralInputPatientInfoActivity(DCProjectInfo dcProjectInfo,
            DoctorVisitingItem item,WeekDayInfo weekDayInfo, DCDoctorInfo dcDoctorInfo) {
        Intent intent = new Intent(activity, DCReferralInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", dcDoctorInfo);
        intent.putExtra("extra_data_key_doctor_visiting", item);
        intent.putExtra("extra_data_key_project_info", dcProjectInfo);
        intent.putExtra("extra_data_key_weekday_info", weekDayInfo);
        startActivity(intent);
    }

    /**
     * Reuses DCReferralInputPatientInfoActivity but sends only the screening id, so that screen
     * receives no project, doctor or weekday extras on this path.
     */
    @Override public void startPatientScreeningFinishUI(int patientScreeningId) {
        Intent intent = new Intent(activity, DCReferralInputPatientInfoActivity.class);
        intent.putExtra("extra_data_patient_screening_id", patientScreeningId);
        startActivity(intent);
    }

    @Override
    public void startDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo outpatientReferralInfo,boolean canBeEdit) {
        Intent intent = new Intent(activity, DCReferralDiagnosisAndTreatmentOpinionsActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit",canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",outpatientReferralInfo);
        startActivity(intent);
    }

    /**
     * Read-only counterpart: only the referral object is sent, with no edit flag.
     */
    @Override public void startSeeDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo outpatientReferralInfo) {
        Intent intent = new Intent(activity, DCSeeDiagnosisAndTreatmentOpinionsActivity.class);
        intent.putExtra("extra_data_key_outpatientreferral_info",outpatientReferralInfo);
        startActivity(intent);
    }

    /**
     * The referral bill screen takes the same two extras as the opinions screen, under the same
     * keys.
     */
    @Override public void startReferralBillActivity(OutpatientReferralInfo outpatientReferralInfo,boolean canBeEdit) {
        Intent intent = new Intent(activity,DCReferralBillActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit",canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",outpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralEditOrInputPatientInfoActivity(OutpatientReferralInfo outpatientReferralInfo, boolean canBeEdit) {
        Intent intent = new Intent(activity, DCReferralNewOrEditPatientInfoActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit", canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info", outpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralSeePatientInfoActivity(OutpatientReferralInfo outpatientReferralInfo) {
        Intent intent = new Intent(activity, DCOutpatientDepartmentSeePatientInfoActivity.class);
        intent.putExtra("extra_data_key_outpatientreferral_info", outpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCDutyDoctorListActivity(int dcDutyProjectId,int requestCode){
        Intent intent = new Intent(activity,DCDutyDoctorListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id",dcDutyProjectId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDutyPatientListActivity(int projectId, int requestCode) {
        Intent intent = new Intent(activity, DCDutyPatientListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDutyPatientDetailActivity(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode) {
        Intent intent = new Intent(activity, DCDutyPatientDetailActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_patient_id", patientId);
        intent.putExtra("extra_data_key_dc_duty_plan_id", planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name", planName);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDutyPatientDataUpLoadActivity(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        Intent intent = new Intent(activity, DCDutyPatientDiseaseUpLoadActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_disease_id", diseaseId);
        intent.putExtra("extra_data_key_dc_duty_plan_id", planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name", planName);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDCDutyPatientDiseaseCheckActivity(int medicalId, int diseaseId, int requestCode) {
        Intent intent = new Intent(activity, DCDutyPatientDiseaseCheckActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_disease_id", diseaseId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDcDutyVisitPlanListActivity(int projectId,int medicalId, int fromType, int requestCode) {
        Intent intent = new Intent(activity, DcDutyVisitPlanListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_from_type", fromType);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDcDutyVisitPlanDetailsActivity(int medicalId, int visitPlanId, int requestCode) {
        Intent intent = new Intent(activity, DcDutyVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_visit_plant_id", visitPlanId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startFirstJourneyPicBrowseActivity(List<String> fileUrls, List<FirstJourneyPicInfo> picInfo, boolean canDelete, int curIndex, int  appointmentInfoId,int requestCode) {
        Intent intent = new Intent(activity,FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_server_url", (Serializable) fileUrls);
        intent.putExtra("extra_data_key_pic_name", (Serializable) picInfo);
        intent.putExtra("extra_data_key_doctor_order", canDelete);
        intent.putExtra("extra_data_key_index", curIndex);
        intent.putExtra("extra_data_key_appointinfo_id", appointmentInfoId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startDcDutyVisitPlanDetailsRedactActivity(int projectId, int medicalId, String hospitalName,int requestCode) {
        Intent intent = new Intent(activity,DcDutyVisitPlanDetailsRedactActivity.class);
        intent.putExtra("extra_data_key_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_patient_visit_plan_redact_hospital_name", hospitalName);
        startActivity(intent,requestCode);
    }

    @Override
    public void startPDFActivity(String pdfUrl,String title, int materialId, int requestCode) {
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("pdf_url", pdfUrl);
        intent.putExtra("title", title);
        intent.putExtra("extra_data_key_material_id", materialId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startTeachRoomActivity(int appointmentId, int userType,int scheduleId,int courseId,boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, TeachRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_schedule_id", scheduleId);
        intent.putExtra("extra_data_key_course_id", courseId);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);

        startActivity(intent,requestCode);
    }

    @Override
    public void startTeachClassDetailActivity(int scheduleId,int courseId,int requestCode) {
        Intent intent = new Intent(activity, TeachClassDetailActivity.class);
        intent.putExtra("extra_data_key_schedule_id", scheduleId);
        intent.putExtra("extra_data_key_course_id", courseId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startInquiryConfigureActivity() {
        startActivity(new Intent(activity, InquiryConfigureActivity.class));
    }

    @Override
    public void startConfigureDetailActivity(InquiryItemConfigInfo inquiryItemConfigInfo,int requestCode) {
        Intent intent = new Intent(activity,TWConfigureDetailActivity.class);
        intent.putExtra("extra_data_key_inquiry_configure_info",inquiryItemConfigInfo);
        startActivity(intent,requestCode);
    }

    @Override
    public void startConfigureSettingActivity(InquiryItemConfigInfo inquiryItemConfigInfo,int requestCode) {
        Intent intent = new Intent(activity,TWConfigureSettingActivity.class);
        intent.putExtra("extra_data_key_inquiry_configure_info",inquiryItemConfigInfo);
        startActivity(intent,requestCode);
    }

    @Override
    public void startInquiryRecordActivity() {
        startActivity(new Intent(activity, InquiryRecordActivity.class));
    }

    @Override
    public void startPrescriptionApplyOnlineProjectActivity(int  projectIsStatus) {
        Intent intent = new Intent(activity, PrescriptionApplyOnlineProjectActivity.class);
        intent.putExtra("extra_data_key_prescription_doctor_item_type",projectIsStatus);
        startActivity(intent);
    }

    @Override
    public void startPrescriptionApplyOnlineDetailsActivity(String projectId,String channelNo, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionApplyOnlineDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id",projectId);
        intent.putExtra("extra_key_to_query_channel_no", channelNo == null ? "100110" : channelNo);

        startActivity(intent, requestCode);
    }

    @Override
    public void startRealNameApplyActivity() {
        startActivity(new Intent(activity, RealNameApplyActivity.class));
    }

    @Override
    public void startRealNameAuthStateActivity() {
        startActivity(new Intent(activity, RealNameAuthStateActivity.class));
    }

    @Override
    public void startPrescriptionDoctorAdviceActivity(String projectId, String inquiryId, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionDoctorAdviceActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id",projectId);
        intent.putExtra("extra_data_key_prescription_key_inquiry_id",inquiryId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPrescriptionClinicalDiagnActivity(String projectId, String openId, int requestCode) {
        Intent intent = new Intent(activity, PrescritionClinicalDiagnActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id",projectId);
        intent.putExtra("extra_data_key_prescription_open_id",openId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPrescriptionAddMedicineActivity(String projectId, String openId, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionAddMedicineActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", projectId);
        intent.putExtra("extra_data_key_prescription_open_id", openId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPrescriptionDetailsActivity(String rpId, String projectId,String channelNo, boolean doctorType, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_rp_id",rpId);
        intent.putExtra("extra_data_key_prescription_project_id",projectId);
        intent.putExtra("extra_data_key_prescription_doctor_type", doctorType);
        intent.putExtra("extra_key_to_query_channel_no", channelNo == null ? "100110" : channelNo);

        startActivity(intent,requestCode);
    }

    @Override
    public void startPreVisitPlanListActivity(String openId,String projectId, int requestCode) {
        Intent intent = new Intent(activity, PreVisitPlanListActivity.class);
        intent.putExtra("extra_data_key_prescription_open_id",openId);
        intent.putExtra("extra_data_key_prescription_project_id",projectId);
        startActivity(intent,requestCode);
    }

    @Override
    public void startPreVisitPlanDetailsActivity(int visitPlanTempId,int requestCode) {
        Intent intent = new Intent(activity, PreVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_visit_plan_temp_id", visitPlanTempId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPreVisitPlanRecordActivity(String rpId) {
        Intent intent = new Intent(activity, PreVisitPlanRecordActivity.class);
        intent.putExtra("extra_data_key_prescription_rp_id",rpId);
        startActivity(intent);
    }

    @Override
    public void startPrescriptionMineAuditListActivity() {
        startActivity(new Intent(activity, PrescriptionMineAuditListActivity.class));
    }

    @Override
    public void startMyAccountActivity() {
        startActivity(new Intent(activity, MyAccountActivity.class));
    }

    @Override
    public void startInquiryAccountActivity() {
        startActivity(new Intent(activity, InquiryAccountActivity.class));
    }

    @Override
    public void startFollowUpDifficultReplyActivity(DCDutyDifficultProblemsInfo difficultProblemsInfo) {
        Intent intent   =   new Intent(activity,DCFolloUpDifficultReplyActivity.class);
        Bundle bundle   =   new Bundle();
        bundle.putSerializable("extra_data_key_difficultproblem_info",difficultProblemsInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startChoiceFollowUpTemplateActivity(int projectId) {
        Intent intent   =   new Intent(activity, DCFollowUpTemplateActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id",projectId);
        startActivity(intent);
    }

    /**
     * 切换主界面中的Fragment
     *
     * @param frameId
     * @param target
     */
    private void showFragmentFromFrameLayout(int frameId, Fragment target) {
        // Replaces whatever is in frameId without touching the back stack, so Back leaves the
        // activity instead of restoring the old fragment. commitAllowingStateLoss lets the commit
        // go through after onSaveInstanceState, and the change may then be lost if the activity is
        // restored.
        activity.getSupportFragmentManager().beginTransaction().replace(frameId, target)
            .commitAllowingStateLoss();
    }

    /**
     * 切换主界面中的Fragment,支持返回栈FragmentManager
     *
     * @param frameId
     * @param target
     */
    private void showFragment(int frameId, Fragment target) {
        // Adds the replacement to the back stack, so Back pops it and brings the replaced fragment
        // back. This uses the activity's manager even in fragment-host mode, so it never changes a
        // fragment's child fragments.
        activity.getSupportFragmentManager()
            .beginTransaction()
            .replace(frameId, target)
            .addToBackStack(null)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss();
    }

    /**
     * Hides the current fragment instead of removing it, so its view and state survive, then adds
     * the new one with the fixed tag "TAG". Popping the back stack removes the added fragment and
     * shows the hidden one again. Repeated calls add several fragments under the same tag.
     */
    private void showFragmentByHide(int contentId, Fragment hide, Fragment show) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .hide(hide)
                .add(contentId, show, "TAG")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 打开指定的Activity界面
     *
     * @param intent
     */
    private void startActivity(Intent intent) {
        // The null argument can only match the Bundle overload, because null cannot convert to
        // int, so this is a plain start with no launch options and never recurses into the int
        // overload.
        startActivity(intent, null);
    }

    /**
     * Dispatch point for most public methods. Example: requestCode 0 leads to
     * startActivity(intent, null) with no result, while requestCode 7 leads to
     * startActivityForResult with code 7. The support FragmentActivity rejects request codes that
     * do not fit in the lower 16 bits.
     */
    private void startActivity(Intent intent, int requestCode) {
        if (requestCode == START_ACTIVITY_NO_REQUEST_CODE) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Fragment mode launches through the fragment so lifecycle and results stay tied to it;
     * otherwise ActivityCompat starts the Intent from the activity, passing options through where
     * the platform supports them.
     */
    private void startActivity(Intent intent, Bundle options) {
        if(fragment != null){
            fragment.startActivity(intent, options);
        }else{
            ActivityCompat.startActivity(activity, intent, options);
        }
    }

    /**
     * 打开指定的Activity界面，带结果回调参数
     *
     * @param intent
     * @param requestCode
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        // With a fragment, the result goes to that fragment's onActivityResult under the same
        // request code; without one, ActivityCompat routes it to the activity's onActivityResult.
        if(fragment != null){
            fragment.startActivityForResult(intent, requestCode, null);
        }else{
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        }
    }

    /**
     * 打开指定的Activity界面，带结果回调并附带Parcelable参数
     *
     * @param intent
     * @param requestCode
     * @param bundleKey
     * @param object
     */
    private void startActivityForResult(Intent intent, int requestCode, String bundleKey,
        Parcelable object) {
        // The Parcelable is added as an extra only when Objects.equal does not report it equal to
        // null. The same Bundle is also passed as the launch options argument, so for a null
        // object an empty Bundle is passed as options.
        Bundle bundle = new Bundle();
        if (!Objects.equal(null, object)) {
            bundle.putParcelable(bundleKey, object);
            intent.putExtras(bundle);
        }
        ActivityCompat.startActivityForResult(activity, intent, requestCode, bundle);
    }

    /**
     * 从指定Fragment打开Activity界面，带结果回调并附带Parcelable参数
     *
     * @param fragment
     * @param intent
     * @param requestCode
     * @param bundleKey
     * @param object
     */
    private void startActivityForResult(Fragment fragment,Intent intent, int requestCode, String bundleKey,
                                        Parcelable object) {
        // Same packing as the Intent-only variant, but it always launches through the supplied
        // fragment parameter, which shadows the field. That fragment must be attached when it is
        // called, and results come back to it.
        Bundle bundle = new Bundle();
        if (!Objects.equal(null, object)) {
            bundle.putParcelable(bundleKey, object);
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode, bundle);
    }
}
