/*
 * Turns an incoming call message into a modal dialog with accept and refuse buttons. dealCalling
 * first loads the calling doctor's profile and then picks a path by appointment id. Ids above
 * 500000 load rounds order details. Lower ids load the doctor's schedule list and then the
 * teaching class detail, and if the schedule request fails they fall back to consultation
 * appointment info. Each path builds its own title and message and calls showCallDialog. That
 * method either sends a refusal or, on accept, calls back through OnCallingDialogListener into the
 * caller-supplied listener for that path. The dialog closes itself after a minute if still open.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.ConsultRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.RoundsRepository;
import cn.velmeria.hospital.school.data.repositories.TeachRepository;
import cn.velmeria.hospital.school.data.utils.TeachUtils;
import cn.velmeria.hospital.school.ui.consult.video.ConsultRoomUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.Preconditions;
import cn.velmeria.utils.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoomCallingDialogHelper {

    private Activity activity;
    /**
     * When true, dealCalling does nothing at all.
     */
    private boolean isFinish;
    private BaseMessageInfo baseMessageInfo;
    private int callUserType;
    /**
     * Read only in the consultation fallback: 16 routes acceptance to onDCDUtyCallListener, and
     * any other value routes it to onConsultCallListener.
     */
    private int appointmentType;
    /**
     * Each listener is invoked directly when its kind of call is accepted, so the caller must set
     * the listener for every path the incoming message can take.
     */
    private OnRoundsCallListener onRoundsCallListener;
    private OnConsultCallListener onConsultCallListener;
    private OnTeachCallListener onTeachCallListener;
    private OnDCDUtyCallListener onDCDUtyCallListener;


    /**
     * Copies the builder's values. Only activity and baseMessageInfo are checked, and they fail
     * fast through Preconditions when null. The other fields keep whatever the builder holds,
     * defaulting to false, 0 or null.
     */
    private RoomCallingDialogHelper(Builder builder) {
        this.activity = Preconditions.checkNotNull(builder.activity, "activity can not be null");
        this.isFinish = builder.isFinish;
        this.baseMessageInfo = Preconditions.checkNotNull(builder.baseMessageInfo, "baseMessageInfo can not be null");
        this.callUserType = builder.callUserType;
        this.appointmentType = builder.appointmentType;
        this.onRoundsCallListener = builder.onRoundsCallListener;
        this.onConsultCallListener = builder.onConsultCallListener;
        this.onTeachCallListener = builder.onTeachCallListener;
        this.onDCDUtyCallListener = builder.onDCDUtyCallListener;
    }

    /**
     * 接收呼叫后的操作
     */
    public void dealCalling() {
        // Each request starts only from the previous request's onSuccess. Only the schedule lookup
        // also overrides onFail here, so any other step that fails ends the chain without showing
        // a dialog.
        if (!isFinish) {
            // The sender id is both the doctor looked up next and the recipient of a refusal sent
            // from the dialog.
            final int doctorId = baseMessageInfo.getSenderID();
            final int callAppointmentId = baseMessageInfo.getAppointmentId();
            // 先通过doctorId获取医生信息
            DoctorRepository.getInstance().getDoctorInfo(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
                @Override
                public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult result) {
                    if (callAppointmentId > 500000) {//判断是查房
                        //通过orderId获取查房详情
                        RoundsRepository.getInstance().getOrderDetails(callAppointmentId, new DefaultResultCallback<OrderDetailsInfo>() {

                            @Override
                            public void onSuccess(OrderDetailsInfo orderDetailsInfo, BaseResult result1) {
                                Logger.logD("tag_room", "onNewMessage()->baseMessageInfo:appointmentInfo:" + orderDetailsInfo);
                                // The message is the doctor's real name followed by hospital and
                                // department, each on its own line and each skipped when empty.
                                // With an empty hospital name and department "X", the text is the
                                // name, a newline, then "X".
                                RoomCallingDialogHelper.this.showCallDialog(RoomCallingDialogHelper.this.activity, doctorId, callAppointmentId,
                                        RoomCallingDialogHelper.this.activity.getString(R.string.consult_room_call_title),
                                        doctorBaseInfo.getRealName()
                                                + (StringUtils.isEmpty(doctorBaseInfo.getHospitalName()) ? "" : "\n" + doctorBaseInfo.getHospitalName())
                                                + (StringUtils.isEmpty(doctorBaseInfo.getDepartmentName()) ? "" : "\n" + doctorBaseInfo.getDepartmentName()),
                                        new OnCallingDialogListener() {
                                            @Override
                                            public void onRoundsCall() {
                                                // Hands over the order details loaded just above,
                                                // captured from the enclosing onSuccess.
                                                RoomCallingDialogHelper.this.onRoundsCallListener.onRoundsCall(orderDetailsInfo);
                                            }

                                            @Override
                                            public void onConsultCall() {

                                            }
                                        });
                            }
                        });
                    } else {
                        //判断是教学
                        TeachRepository.getInstance().getDoctorScheduleList(callAppointmentId, new DefaultResultCallback<List<DoctorScheduleInfo>>() {
                            /**
                             * 查询此人的排班场次
                             * @param scheduleInfos
                             * @param result
                             */
                            @Override
                            public void onSuccess(List<DoctorScheduleInfo> scheduleInfos, BaseResult result) {
                                // When several schedules come back, the loop ends holding the last
                                // entry's scheduling id. A null or empty list leaves 0.
                                int scheduleID = 0;
                                if (scheduleInfos != null) {
                                    for (DoctorScheduleInfo scheduleInfo : scheduleInfos) {
                                        scheduleID = scheduleInfo.getScheduingId();
                                    }
                                }
                                // scheduleID is reassigned in the loop, so a final copy is needed
                                // before the anonymous callbacks below can capture it.
                                final int finalScheduleID = scheduleID;
                                //调用教学详情接口（主题、时间、参课专家）
                                TeachRepository.getInstance().getEnterpriseClassDetails(callAppointmentId, new DefaultResultCallback<TeachClassDetail>() {
                                    @Override
                                    public void onSuccess(final TeachClassDetail teachClassDetail, BaseResult result) {
                                        // A null class detail ends the teaching path without a
                                        // dialog.
                                        if (teachClassDetail != null) {
                                            String messageStr = "";
                                            String title = StringUtils.isEmpty(teachClassDetail.getCourseName()) ?
                                                    "《主题待定》" : "《" + teachClassDetail.getCourseName() + "》";
                                            // Titles longer than 15 characters, including the
                                            // added brackets, are cut with substringBegin(title,
                                            // 0, 12) and given "...".
                                            title = StringUtils.length(title) > 15 ? StringUtils.substringBegin(title, 0, 12) + "..." : title;
                                            messageStr += title;
                                            // 时间
                                            String duration = TeachUtils.createDuration(teachClassDetail);
                                            messageStr += StringUtils.isEmpty(duration) ? "" : "\n" + duration;
                                            // 参课专家
                                            String joinDoctor = "\n参课专家：" + TeachUtils.createJoinDoctor(teachClassDetail);
                                            // The leading newline and label are part of
                                            // joinDoctor, so they count toward the same
                                            // 15-character limit as the doctor names.
                                            joinDoctor = StringUtils.length(joinDoctor) > 15 ? StringUtils.substringBegin(joinDoctor, 0, 12) + "..." : joinDoctor;
                                            messageStr += joinDoctor;

                                            RoomCallingDialogHelper.this.showCallDialog(RoomCallingDialogHelper.this.activity, doctorId, callAppointmentId,
                                                    RoomCallingDialogHelper.this.activity.getString(R.string.teach_room_dialog_calling_title),
                                                    messageStr,
                                                    new OnCallingDialogListener() {
                                                        @Override
                                                        public void onConsultCall() {
                                                            //根据appointmentId获取预约信息
                                                            ConsultRepository.getInstance().getAppointmentInfo(callAppointmentId, new DefaultResultCallback<AppointmentInfo>() {


                                                                @Override
                                                                public void onSuccess(AppointmentInfo appointmentInfo, BaseResult result) {
                                                                    // Stores the schedule id on the class detail fetched
                                                                    // earlier, just before that object is passed to the
                                                                    // teaching listener.
                                                                    teachClassDetail.setScheduleId(finalScheduleID);
                                                                    RoomCallingDialogHelper.this.onTeachCallListener.onTeachCall(appointmentInfo, teachClassDetail);
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onRoundsCall() {

                                                        }
                                                    });
                                        }
                                    }
                                });
                            }

                            /**
                             * 查询失败时按会诊处理，获取预约信息
                             * @param result
                             */
                            @Override
                            public void onFail(BaseResult result) {
                                // super.onFail keeps the default failure handling, and then the
                                // call is treated as a consultation.
                                super.onFail(result);
                                ConsultRepository.getInstance().getAppointmentInfo(callAppointmentId, new DefaultResultCallback<AppointmentInfo>() {
                                    @Override
                                    public void onSuccess(final AppointmentInfo appointmentInfo, BaseResult result) {
                                        RoomCallingDialogHelper.this.showCallDialog(RoomCallingDialogHelper.this.activity, doctorId, callAppointmentId,
                                                RoomCallingDialogHelper.this.activity.getString(R.string.consult_room_call_title),
                                                doctorBaseInfo.getRealName()
                                                        + (StringUtils.isEmpty(doctorBaseInfo.getHospitalName()) ? "" : "\n" + doctorBaseInfo.getHospitalName())
                                                        + (StringUtils.isEmpty(doctorBaseInfo.getDepartmentName()) ? "" : "\n" + doctorBaseInfo.getDepartmentName()),
                                                new OnCallingDialogListener() {
                                                    @Override
                                                    public void onRoundsCall() {

                                                    }

                                                    @Override
                                                    public void onConsultCall() {
                                                        // Chooses between the two consultation listeners
                                                        // using the appointmentType supplied through the
                                                        // builder.
                                                        if (RoomCallingDialogHelper.this.appointmentType == 16) {
                                                            RoomCallingDialogHelper.this.onDCDUtyCallListener.onDCDutyCall(appointmentInfo);
                                                        } else {

                                                            RoomCallingDialogHelper.this.onConsultCallListener.onConsultCall(appointmentInfo);
                                                        }
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }


    private void showCallDialog(Activity activity, int doctorId, int appointmentId, String title, String msg, OnCallingDialogListener listener) {
        // Showing a dialog on a finishing or destroyed Activity fails, so the call is dropped
        // silently in that state, and no timer is started.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.video_call_refuse, () -> {
                    ConsultRoomUtils.sendRefuseMsg(doctorId, appointmentId);
                })
                .setNegativeButton(R.string.video_call_accept, () -> {
                    // This repeats the 500000 threshold used in dealCalling. A rounds dialog
                    // therefore always fires onRoundsCall, and teaching and consultation dialogs
                    // fire onConsultCall, which are the only non-empty callbacks on their paths.
                    if (appointmentId > 500000) {
                        listener.onRoundsCall();
                    } else {
                        listener.onConsultCall();
                    }
                }).show();

        // 1分钟之后弹窗自动关闭
        Timer timer = new Timer();
        // The TimerTask runs on the Timer's own background thread, so the dismissal is posted to
        // the UI thread through runOnUiThread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dismissal when the dialog is no longer showing.
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        };
        // Each showCallDialog call creates its own Timer, so every dialog gets an independent
        // one-minute countdown.
        timer.schedule(timerTask, 60000);
    }

    /**
     * Fields are package-private so the private constructor can read them directly. Every setter
     * returns this for chaining, and build() is where the null checks run.
     */
    public static class Builder {
        Activity activity;
        boolean isFinish;
        BaseMessageInfo baseMessageInfo;
        int callUserType;
        int appointmentType;
        OnRoundsCallListener onRoundsCallListener;
        OnConsultCallListener onConsultCallListener;
        OnTeachCallListener onTeachCallListener;
        OnDCDUtyCallListener onDCDUtyCallListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFinish(boolean finish) {
            this.isFinish = finish;
            return this;
        }

        public Builder setBaseMessageInfo(BaseMessageInfo baseMessageInfo) {
            this.baseMessageInfo = baseMessageInfo;
            return this;
        }

        public Builder setCallUserType(int callUserType) {
            this.callUserType = callUserType;
            return this;
        }

        public Builder setAppointmentType(int appType) {
            this.appointmentType = appType;
            return this;
        }

        public Builder setOnRoundsCallListener(OnRoundsCallListener onRoundsCallListener) {
            this.onRoundsCallListener = onRoundsCallListener;
            return this;
        }

        public Builder setOnConsultCallListener(OnConsultCallListener onConsultCallListener) {
            this.onConsultCallListener = onConsultCallListener;
            return this;
        }

        public Builder setOnTeachCallListener(OnTeachCallListener onTeachCallListener) {
            this.onTeachCallListener = onTeachCallListener;
            return this;
        }

        public Builder setOnDCDUtyCallListener(OnDCDUtyCallListener onDCDUtyCallListener) {
            this.onDCDUtyCallListener = onDCDUtyCallListener;
            return this;
        }

        /**
         * Throws through Preconditions when activity or baseMessageInfo was never set.
         */
        public RoomCallingDialogHelper build() {
            return new RoomCallingDialogHelper(this);
        }
    }

    public interface OnRoundsCallListener {
        void onRoundsCall(OrderDetailsInfo orderDetailsInfo);
    }

    public interface OnConsultCallListener {
        void onConsultCall(AppointmentInfo appointmentInfo);
    }

    public interface OnTeachCallListener {
        void onTeachCall(AppointmentInfo appointmentInfo, TeachClassDetail teachClassDetail);
    }

    public interface OnDCDUtyCallListener {
        void onDCDutyCall(AppointmentInfo appointmentInfo);
    }


    /**
     * Internal bridge between the dialog's accept button and the public listeners. Each dialog
     * supplies both methods, but only the one chosen by the appointment id threshold is ever
     * called.
     */
    public interface OnCallingDialogListener {
        void onRoundsCall();

        void onConsultCall();
    }


}
