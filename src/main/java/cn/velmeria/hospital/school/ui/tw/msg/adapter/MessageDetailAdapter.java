/*
 * Shows a chat conversation as a list of message bubbles, each placed in a left, right or center
 * slot of a shared row layout. For each row, bindView first detaches the row's previous
 * BubbleContent and parks its bubble view in a pool keyed by message type (or RECALL_BUBBLE_TYPE).
 * It then fills the slot chosen by the new content's position mode, takes a pooled view of the
 * matching key if one exists, and hands it to the content to attach. A time header is decided by
 * comparing each message's insert time with the previous item's, and a send-state indicator is
 * shown only for position mode 1. Names, inquiry and session info, the recall flag and the avatar
 * listener are plain fields that are read at bind or click time, so a change shows on the next
 * bind.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContent;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * 消息详情适配器
 */

public class MessageDetailAdapter extends SimpleBaseAdapter<BubbleContent, MessageDetailAdapter.ViewHolder> {
    /**
     * Pool key used for any message whose payload "isr" equals 1, whatever its own type. Recalled
     * bubbles therefore reuse views only among themselves, apart from the views of their original
     * type. A real message type equal to 1000 would share this pool.
     */
    public static final int RECALL_BUBBLE_TYPE = 1000;

    /**
     * Detached bubble views per pool key. Views are pushed to the head on detach and polled from
     * the head on attach, so the most recently detached view is reused first.
     */
    private SparseArray<LinkedList<View>> convertViews = new SparseArray<>();
    private LayoutInflater inflater;
    private Map<String, Object> otherDataMap;

    private Context context;

    private MsgManager msgManager;
    //是否可以撤回
    private boolean isCanRecall;
    private Drawable defaultAvatarMan;
    private Drawable defaultAvatarWoman;
    private String docName = "";
    private String patientName = "";
    /**
     * Source of the doctor avatar URL for right-slot bubbles. While it is null, no doctor avatar
     * request is made.
     */
    private InquiryInfo inquiryInfo;
    //消息的会诊信息
    private MsgSessionInfo msgSessionInfo;

    /**
     * One holder per row view. Besides the slot views, it keeps the bubble content and view from
     * the last bind so that the next bind can detach them and return the view to the pool.
     */
    public class ViewHolder {
        @FindViewById(R.id.msg_date)
        TextView dateView;
        @FindViewById(R.id.msg_left_container)
        View leftContainer;
        @FindViewById(R.id.msg_left_frame)
        FrameLayout leftFrame;
        @FindViewById(R.id.msg_right_container)
        View rightContainer;
        @FindViewById(R.id.msg_right_frame)
        FrameLayout rightFrame;
        @FindViewById(R.id.msg_center_container)
        FrameLayout centerFrame;
        @FindViewById(R.id.msg_avatar)
        CircleImageView patientAvatarView;
        @FindViewById(R.id.doctor_avatar)
        CircleImageView doctorView;
        @FindViewById(R.id.patient_name)
        TextView patientName;
        @FindViewById(R.id.doctor_name)
        TextView doctorName;
        @FindViewById(R.id.send_progress)
        ProgressBar progressBar;
        @FindViewById(R.id.send_failed)
        ImageView sendFailed;

        BubbleContent bubbleContent;
        View bubbleView;
    }

    public MessageDetailAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        otherDataMap = new HashMap<>();
        defaultAvatarMan = context.getResources().getDrawable(R.mipmap.ic_user_default_man);
        defaultAvatarWoman = context.getResources().getDrawable(R.mipmap.ic_user_default_woman);

        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    public Map<String, Object> getOtherDataMap() {
        return otherDataMap;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocName() {
        return docName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public Context getContext() {
        return context;
    }

    public void setInquiryInfo(InquiryInfo inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    public InquiryInfo getInquiryInfo() {
        return inquiryInfo;
    }

    public void setMsgSessionInfo(MsgSessionInfo msgSessionInfo) {
        this.msgSessionInfo = msgSessionInfo;
    }

    /**
     * Rebinds a row in two phases: it tears down whatever the row showed before, then builds the
     * new bubble. The teardown must come first because the previous bubble view is still a child
     * of a slot frame, and Android refuses to add a view that already has a parent.
     */
    @Override
    protected void bindView(ViewHolder viewHolder, BubbleContent bubbleContent, int position) {
        MsgInfo msgInfo;
        ViewGroup container;
        int viewType;
        boolean isRecall;
        int defaultAvatarId;

        // 清除之前用过的model
        if (viewHolder.bubbleContent != null) {
            // Null only on a row's first bind, when there is nothing to release.
            viewHolder.bubbleContent.onDetachBubble();
            // The pool key is computed the same way as on attach below, so the view goes back to
            // the pool that a bubble of this kind is taken from.
            isRecall = viewHolder.bubbleContent.getMsgInfo().getMsgPayload().getInt("isr") == 1;
            viewType = isRecall ? RECALL_BUBBLE_TYPE : viewHolder.bubbleContent.getMsgInfo().getMsgType();
            LinkedList<View> queue = convertViews.get(viewType);
            if (queue == null) {
                queue = new LinkedList<>();
                convertViews.put(viewType, queue);
            }
            queue.push(viewHolder.bubbleView);
            // Empties and hides the slot the old content used, chosen by its own position mode, so
            // that a row switching from left to right does not keep the old slot visible.
            switch (viewHolder.bubbleContent.getPositionMode()) {
                case 0:
                    viewHolder.leftFrame.removeAllViews();
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.rightFrame.removeAllViews();
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.centerFrame.removeAllViews();
                    viewHolder.centerFrame.setVisibility(View.GONE);
                    break;
            }
        }

        // 初始化model
        msgInfo = bubbleContent.getMsgInfo();
        // The first row compares against 0, so its gap equals its full timestamp in seconds and
        // its header is shown.
        long lastInsertDt = position > 0 ? getItem(position - 1).getMsgInfo().getInsertDt() : 0;
        showTime(viewHolder.dateView, msgInfo.getInsertDt(), lastInsertDt, position);
        // Recomputed for the new message. It decides both the pool key and, through isCanRecall,
        // nothing else here.
        isRecall = msgInfo.getMsgPayload().getInt("isr") == 1;

        // 显示用户头像
        switch (bubbleContent.getPositionMode()) {
            // Left slot. The patient name and avatar are filled in unless the message type is 104,
            // which gets a fixed system label and icon instead.
            case 0:
                container = viewHolder.leftFrame;
                viewHolder.leftContainer.setVisibility(View.VISIBLE);
                //请求头像
                if (msgInfo.getMsgType() == 104) {
                    viewHolder.patientName.setText(R.string.sys_msg);
                    GlideUtils.showImage(viewHolder.patientAvatarView, R.drawable.department_default_icon, R.drawable.department_default_icon, R.mipmap.ic_consultation);
                } else {
                    viewHolder.patientName.setText(patientName);

                    // Sets the man icon first so a recycled row never keeps the previous patient's
                    // picture. It is replaced below only when the session matches this message's
                    // inquiry.
                    defaultAvatarId = R.mipmap.ic_user_default_man;
                    GlideUtils.showImage(viewHolder.patientAvatarView, defaultAvatarId, defaultAvatarId, defaultAvatarId);
                    if (msgSessionInfo != null) {
                        if (msgInfo.getInquiryId().equals(msgSessionInfo.getInquiryId())) {
                            // A gender string exactly "男" picks the man icon; any other value,
                            // including null, picks the woman icon.
                            defaultAvatarId = StringUtils.equals("男", msgSessionInfo.getPatientGender()) ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman;
                            String patientAvatarUrl = AppConfig.getPatientAvatarUrl(msgSessionInfo.getPatientId() + "");
                            GlideUtils.showImage(viewHolder.patientAvatarView, defaultAvatarId, defaultAvatarId, patientAvatarUrl);
                        }
                    }

                    // Reports the message's sender id, not the session patient id. The listener is
                    // looked up at click time, so one set later still receives clicks.
                    viewHolder.patientAvatarView.setOnClickListener(v -> {
                        if (onAvatarClickListener != null) {
                            onAvatarClickListener.onPatientAvatarClick(msgInfo.getSenderId());
                        }
                    });

                }
                break;
            // Right slot. Its background is set again on every bind, so that a content that
            // changed it cannot leak into the next message.
            case 1:
                container = viewHolder.rightFrame;
                viewHolder.rightFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.msg_right_bubble_white));
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
                if (msgInfo.getMsgType() == 104) {
                    viewHolder.doctorName.setText(R.string.sys_msg);
                    GlideUtils.showImage(viewHolder.doctorView, R.drawable.department_default_icon, R.drawable.department_default_icon, R.mipmap.ic_consultation);
                } else {
                    viewHolder.doctorName.setText(docName);
                    if (inquiryInfo != null) {
                        String doctorUrl = inquiryInfo.getDoctorAvatar();
                        GlideUtils.showImage(viewHolder.doctorView, R.drawable.department_default_icon, R.drawable.department_default_icon, doctorUrl);
                    }

                    viewHolder.doctorView.setOnClickListener(v -> {
                        if (onAvatarClickListener != null) {
                            onAvatarClickListener.onDoctorAvatarClick(msgInfo.getSenderId());
                        }
                    });

                }
                break;
            // Center slot. It hides both side containers and clears the patient avatar, because a
            // recycled row may still show them from an earlier left or right bubble.
            case 2:
                container = viewHolder.centerFrame;
                viewHolder.centerFrame.setVisibility(View.VISIBLE);
                viewHolder.leftContainer.setVisibility(View.GONE);
                viewHolder.rightContainer.setVisibility(View.GONE);
                viewHolder.patientAvatarView.setImageDrawable(null);
                break;
            // Any position mode other than 0, 1 or 2 stops binding with an exception, so every
            // BubbleContent must report one of these three values.
            default:
                throw new RuntimeException("未知的位置");
        }

        // 设置内容
        viewType = isRecall ? RECALL_BUBBLE_TYPE : msgInfo.getMsgType();
        // If no pool exists for this key, or it is empty, null is passed to onAttachBubble.
        // Whatever view that call returns is the one added to the slot.
        LinkedList<View> queue = convertViews.get(viewType);
        View bubbleView = queue != null && queue.size() > 0 ? queue.poll() : null;
        // Holder, position and adapter are handed over before onAttachBubble, so the content can
        // already use them while attaching.
        bubbleContent.setViewHolder(viewHolder);
        bubbleContent.setPosition(position);
        bubbleContent.setAdapter(this);
        bubbleView = bubbleContent.onAttachBubble(inflater, bubbleView, container);
        container.addView(bubbleView);
        // Recorded so that the next bind of this row can detach this content and pool this view.
        viewHolder.bubbleContent = bubbleContent;
        viewHolder.bubbleView = bubbleView;
        showState(viewHolder, bubbleContent);

        // 长按气泡
        viewHolder.bubbleView.setOnLongClickListener(v -> {
            // Reads the holder's current content and the isCanRecall field when the press happens,
            // not when the row was bound. Returning true consumes the long press, so the normal
            // click does not also fire.
            viewHolder.bubbleContent.onBubbleLongClick(context, isCanRecall);
            return true;
        });
        viewHolder.bubbleView.setOnClickListener(v -> viewHolder.bubbleContent.onBubbleClick(context));
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_message_detail;
    }

    /**
     * 显示日期
     */
    public void showTime(TextView timeTxv, long msgTime, long lastMsgTime, int position) {
        // Insert times are in seconds, and the formatter takes milliseconds. The text is always
        // set; only the visibility below decides whether the header is seen.
        timeTxv.setText(getInquiryDateFormat(msgTime * 1000));
        //以下消息类型始终显示时间
        int msgType = getItem(position).getMsgType();
        // For these three types the header is always visible, whatever the gap to the previous
        // message.
        if (msgType == 101 || msgType == 102 || msgType == 3) {
            timeTxv.setVisibility(View.VISIBLE);
            return;
        }
        // Otherwise the header shows only when more than 180 seconds passed since the previous
        // item. For example, 1000 then 1150 gives 150, so it is hidden; 1000 then 1200 gives 200,
        // so it is shown.
        if ((msgTime - lastMsgTime) > 3 * 60) {
            timeTxv.setVisibility(View.VISIBLE);
        } else {
            timeTxv.setVisibility(View.GONE);
        }
    }

    /**
     * 重新定义问诊聊天记录的时间显示格式，具体显示格式如下：
     * 1. 当前时间减去当前消息时间小于 3*60s 显示《刚刚》
     * 2. 当消息时间大于 3*60s，而处于当天内显示《今天 HH:mm》
     * 3. 当消息时间不是今天并且时间处于昨天内，显示《昨天 HH:mm》
     * 4. 当消息时间不是昨天，但处于当前年份内，显示《MM月dd日 HH:mm》
     * 5. 当消息时间不是同一年，则显示《yyyy年MM月dd日 HH:mm》
     *
     * @param datas 待消息时间
     * @return 返回格式化处理后的时间字符串
     */
    private String getInquiryDateFormat(long datas) {
        // The formatters are built on each call, so no formatter instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat oDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        SimpleDateFormat tDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        // The checks run from most recent to oldest, and the first match wins: a message two
        // minutes old today yields "刚刚", not "今天 HH:mm". A timestamp in the future makes the
        // difference negative and also yields "刚刚".
        long dValue = System.currentTimeMillis() - datas; // 时间差，当前时间减消息的时间
        if (dValue < 3 * 60 * 1000) { // 三分钟内
            return "刚刚";
        } else if (DateUtils.isToday(datas)) {// 判断今天
            return "今天" + sdf.format(datas);
        } else if (DateUtil.isYesterday(datas)) {// 判断昨天
            return "昨天" + sdf.format(datas);

        } else if (DateUtil.isSameYear(System.currentTimeMillis(), datas)) {
            // Reached only for messages that are neither today nor yesterday but fall in the
            // current year.
            return oDateFormat.format(datas);
        } else {
            return tDateFormat.format(datas);
        }
    }

    /**
     * 根据消息发送状态显示界面
     */
    public void showState(ViewHolder viewHolder, BubbleContent bubbleContent) {
        if (bubbleContent.getPositionMode() != 1) { // 只有自己发送的信息有发送状态
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.sendFailed.setVisibility(View.GONE);
            return;
        }
        // States other than 1, 2 and 3 match no case and leave both indicators as they were.
        switch (bubbleContent.getMsgInfo().getState()) {
            case 1:// 发送中，显示进度条
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.sendFailed.setVisibility(View.GONE);
                break;
            case 3: // 发送成功，隐藏进度条和重发按钮
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.sendFailed.setVisibility(View.GONE);
                break;
            case 2:// 发送失败，隐藏进度条显示重发按钮，并设置点击事件，弹框重新发送消息
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.sendFailed.setVisibility(View.VISIBLE);
                // Tapping the failed icon opens a confirmation dialog. Only the positive button
                // triggers a resend, and it uses the bubble content captured at the time showState
                // ran.
                viewHolder.sendFailed.setOnClickListener(v -> new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.dialog_tips))
                        .setMessage(context.getString(R.string.is_sure_resend_this_message))
                        .setPositiveButton(context.getString(R.string.dialog_sure), (dialog, which) -> {
                            bubbleContent.onResendMessage();
                        })
                        .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .create().show());
                break;
        }
    }

    public boolean isCanRecall() {
        return isCanRecall;
    }

    /**
     * Read when a bubble is long-pressed, so changing it affects existing rows without a rebind.
     */
    public void setCanRecall(boolean canRecall) {
        isCanRecall = canRecall;
    }

    private OnAvatarClickListener onAvatarClickListener;

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    /**
     * Both callbacks receive the sender id of the message whose avatar was tapped.
     */
    public interface OnAvatarClickListener {
        void onPatientAvatarClick(int userId);

        void onDoctorAvatarClick(int userId);
    }
}
