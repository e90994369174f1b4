/*
 * Provides consult and appointment data for the ConsultDataSource contract from the local SQLite
 * store, but only full appointment details are actually kept here. saveAppointment turns an
 * AppointmentInfo into JSON and writes it into t_appointment_list, along with a few columns copied
 * from its base and extends info. getAppointmentInfo reads that JSON back by appointment_id. Both
 * wrap their SQL in a DatabaseTask handed to the DBHelper singleton: runOnDBThread works on the
 * database and fills the result, and runOnUIThread reports to the caller. Every other method
 * taking a callback answers onFail(null) straight away, and the remaining refresh and save methods
 * do nothing.
 */
package cn.velmeria.hospital.school.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.school.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.school.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.school.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.school.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.school.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.school.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.ConsultDataSource;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultLocalDataSource implements ConsultDataSource {
    /**
     * Prefix for log lines; getClass() makes it the runtime class's simple name, so a subclass
     * would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * No appointment data is held in memory by this class, so there is nothing to refresh and the
     * call does nothing.
     */
    @Override
    public void refreshAppointment() {

    }

    @Override
    public void createNewConsult(FormForConsult docOrder, final OnResultCallback<LaunchConsultInfo> callback) {
        // Consult creation has no local form. The callback gets onFail with a null result and,
        // unlike getAppointmentInfo, no onFinish call. The same immediate null failure repeats in
        // every callback method below except getAppointmentInfo.
        callback.onFail(null);
    }

    @Override
    public void bindRecord(int medicalId, String recordNo, final OnResultCallback<String> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentList(int page, int pageNum, int serviceType, int reservationStatusType, String startDt, String endDt, int dateType, String keyword, int orderBy, int types, int appointmentType, final OnResultCallback<List<AppointmentItemInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentIMList(String lastChatTime, int lastMsgId, int pageNum, String name, int serviceType, int dialogueState, String data, final OnResultCallback<ChatGroupList> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentListByPatientId(int patientId, int page, int pageNum, final OnResultCallback<List<AppointmentItemForSelectInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getScheduleAppointIDs(int scheduleId,int doctorId,int appointmentId, final OnResultCallback<List<Integer>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentInfo(final int appointmentId, final OnResultCallback<AppointmentInfo> callback) {
        // runOnDBThread puts the parsed appointment into result or leaves it null, and
        // runOnUIThread turns that into onSuccess or onFail, followed by onFinish.
        DatabaseTask<AppointmentInfo> task = new DatabaseTask<AppointmentInfo>() {
            @Override
            public AsyncResult<AppointmentInfo> runOnDBThread(AsyncResult<AppointmentInfo> result, DBHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                try {
                    cursor = db.rawQuery("SELECT * FROM t_appointment_list WHERE appointment_id = ?",
                            new String[]{String.valueOf(appointmentId)});
                    // Stays null when no row matches the id, which runOnUIThread reports as a
                    // failure with code -1.
                    AppointmentInfo app = null;
                    // 获取数据总条数
                    Logger.logD("tag_appointment", TAG + "getBaseConfigFormDB数据消息总条数：" + cursor.getCount());
                    // If several rows share the id, each one is parsed and the last one read wins;
                    // for example, rows A then B yield B.
                    while (cursor.moveToNext()) {
                        String msgContent = cursor.getString(cursor.getColumnIndex("content"));
                        // A malformed content string throws JSONException here. That skips both
                        // setData and setTransactionSuccessful; the stack trace is printed and
                        // result is returned as it came in.
                        JSONObject jsonObject = new JSONObject(msgContent);
                        app = JsonHelper.toObject(jsonObject, AppointmentInfo.class);
                    }
                    result.setData(app);
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // endTransaction runs before the cursor is closed, and both run whether the
                    // parsing succeeded or threw.
                    db.endTransaction();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<AppointmentInfo> result) {
                // Code 0 marks success; it is reset to -1 before onFail, so the caller can tell an
                // empty lookup from a hit.
                BaseResult baseResult = new BaseResult();
                baseResult.setCode(0);
                if (result.getData() != null) {
                    callback.onSuccess(result.getData(), baseResult);
                } else {
                    baseResult.setCode(-1);
                    callback.onFail(baseResult);
                }
                // onFinish fires after either branch, so the callback always gets a final call
                // from this path.
                callback.onFinish();
            }
        };
        // Returns at once; the appointment reaches the caller only through the callback.
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    @Override
    public void saveAppointment(final int appointmentId, final AppointmentInfo appointmentInfo) {
        // Logs before the null check, so a null save still leaves a log line.
        Logger.logD("tag_appointment", TAG + "->saveAppointment()->appointmentId:" + appointmentId + ", appointmentInfo:" + appointmentInfo);
        // A null appointment is dropped without touching the table, so any existing row for
        // appointmentId stays in place.
        if (appointmentInfo == null) {
            return;
        }
        DatabaseTask<Void> task = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    // The whole object is stored in content as JSON; this is the only column
                    // getAppointmentInfo reads back.
                    values.put("content", JsonHelper.toJSONObject(appointmentInfo).toString());
                    // The searchable columns are filled only when the nested info exists, and
                    // missing parts leave those columns out of the insert. Without baseInfo, the
                    // new row has no appointment_id, so getAppointmentInfo cannot find it.
                    if (appointmentInfo.getBaseInfo() != null) {
                        values.put("appointment_id", appointmentInfo.getBaseInfo().getAppointmentId());
                        values.put("appointment_state", appointmentInfo.getBaseInfo().getAppointmentStat());
                        values.put("state_reason", appointmentInfo.getBaseInfo().getStatReason());
                        values.put("material_check_state", appointmentInfo.getBaseInfo().getIsMaterialPass());
                    }
                    if (appointmentInfo.getExtendsInfo() != null) {
                        values.put("service_type", appointmentInfo.getExtendsInfo().getServiceType());
                        values.put("schedule_type", appointmentInfo.getExtendsInfo().getScheduingType());
                        values.put("pay_dt", appointmentInfo.getExtendsInfo().getRecureRemindDt());
                    }
                    // The old rows are removed by the argument id, while the new row takes its id
                    // from baseInfo, so the two must match for a save to replace rather than add.
                    // For example, saving id 42 with a baseInfo id of 42 replaces every row that
                    // has appointment_id 42 with the new one.
                    db.delete("t_appointment_list", "appointment_id =?", new String[]{String.valueOf(appointmentId)});
                    Logger.logD("tag_appointment", TAG +
                            "saveAppointment->AppointmentInfo存入数据->库基本配置信息:" + values.toString());
                    db.insert("t_appointment_list", null, values);
                    // Delete and insert commit together; an exception thrown before this line
                    // rolls both back, keeping the previous row.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return result;
            }

            // Saving reports nothing back; callers get no signal of success or failure.
            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };
        DBHelper.getInstance().submitDatabaseTask(task);
    }

    @Override
    public void refreshPatientInfo() {
    }

    @Override
    public void getPatientInfo(int appointmentId, final OnResultCallback<PatientInfo> callback) {
        // savePatientInfo below stores nothing, so there is never local patient data to return for
        // any appointmentId.
        callback.onFail(null);
    }

    @Override
    public void savePatientInfo(int appointmentId, PatientInfo patientInfo) {
    }

    @Override
    public void getAppointmentStatisticsData(int type, int id, String from, final OnResultCallback<AppointmentStatisticDataInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentListByFilterAndDate(int page, int pageNum, String date, int appointmentNo, int serviceType, final OnResultCallback<AppointRelateInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAppointmentOrder(int appointmentId, final OnResultCallback<AppointmentOrderInfo> callback) {
        // saveAppointmentOrder keeps nothing, so an order lookup here fails for every
        // appointmentId.
        callback.onFail(null);
    }

    @Override
    public void refreshAppointmentOrderInfo() {

    }

    @Override
    public void saveAppointmentOrder(int appointmentId, AppointmentOrderInfo appointmentOrderInfo) {

    }

    @Override
    public void getRelateAppointmentList(int appointmentNo, final OnResultCallback<List<AppointmentItemForRelateInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getDoctorDiagnosis(int appointmentId, final OnResultCallback<DoctorDiagnosisInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getCaseRemarks(int appointmentId, final OnResultCallback<List<CaseRemarkInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void addNewRemark(int appointmentId, int doctorId, String remark, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void refreshAuxiliaryAssistExamine() {

    }

    @Override
    public void getAuxiliaryAssistExamine(int appointmentNo, final OnResultCallback<AuxiliaryMaterialResult> callback) {
        // saveAuxiliaryAssistExamine discards what it gets, so the examine lookup has nothing to
        // return.
        callback.onFail(null);
    }

    @Override
    public void saveAuxiliaryAssistExamine(int appointmentId, AuxiliaryMaterialResult auxiliaryMaterialResult) {

    }

    @Override
    public void deleteConsultPic(int appointmentId, String pictureId, final OnResultCallback<Void> callback) {
        // Server-side deletions and uploads fail at once, and the null passed to onFail carries no
        // result code.
        callback.onFail(null);
    }

    @Override
    public void deleteMaterial(int hospitalId, int doctorId, String orderId, final OnResultCallback<String> callback) {
        callback.onFail(null);
    }

    @Override
    public void finishAppoint(int appointmentId, int appointmentNo, OnResultCallback<Integer> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAssessInfo(int service_type, int doctor_id, final OnResultCallback<AssessInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getScheduleService(int scheduing_id, final OnResultCallback<ScheduleOrImageInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void issueDiagnosis(int serviceType, int appointmentNo, String proposal, List<UploadDiagnosisInfo> diagnosisInfos, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void uploadMaterialConfirm(int hospitalId, int doctorId, String orderId, int status, int certificateType, final OnResultCallback<Integer> callback) {
        callback.onFail(null);
    }

    @Override
    public void uploadMaterial(int hospitalId, int doctorId, String orderId, String file, int status, int certificateType, final OnResultCallback<String> callback) {
        callback.onFail(null);
    }

}
