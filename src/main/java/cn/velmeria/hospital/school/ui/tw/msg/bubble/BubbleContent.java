/*
 * Base for chat message bubbles. It holds the MsgInfo, the adapter, the view holder and the
 * bubble's list position, and takes the MsgManager at construction. Subclasses build views in
 * onAttachBubble, release them in onDetachBubble, and may override click, resend and placement. It
 * also supplies shared behavior: left or right placement from the payload's "aid", an image
 * browser built from every image in the adapter's list, and a long-press dialog whose base item
 * recalls one's own delivered messages through a server request.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.SendRecallMessageRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.photobroswer.ImageBrowserActivity;
import cn.velmeria.hospital.school.ui.tw.common.photobroswer.ImageBrowserInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.MsgLongClickDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BubbleContent {

    public static final int LONG_CLICK_TYPE_RECALL = 1;
    public static final int LONG_CLICK_TYPE_COPY = 2;
    /**
     * Values returned by getPositionMode; subclasses override it to pin a bubble to one side or
     * the center.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_CENTER = 2;

    public @interface PositionMode {
    }

    private MsgInfo msgInfo;
    private MessageDetailAdapter.ViewHolder viewHolder;
    private boolean isCanRecall;
    /**
     * Index of this bubble within the adapter's data; onImageClick only matches images at or after
     * it.
     */
    private int position;
    private MessageDetailAdapter adapter;
    /**
     * Fetched once in the constructor and used for the current user's uid when building image
     * URLs.
     */
    private MsgManager msgManager;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MessageDetailAdapter getAdapter() {
        return adapter;
    }

    public MsgManager getMsgManager() {
        return msgManager;
    }

    public void setAdapter(MessageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public MsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    protected MessageDetailAdapter.ViewHolder getBubbleViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(MessageDetailAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public abstract View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent);

    public abstract void onDetachBubble();

    public void onBubbleClick(Context context) {

    }

    public void onResendMessage() {
    }

    public BubbleContent(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    public int getMsgType() {
        return msgInfo.getMsgType();
    }

    public int getPositionMode() {
        // When the payload's "aid" equals the sender id the bubble goes left, otherwise right; for
        // example, aid 7 and sender 7 give POSITION_LEFT.
        return getMsgInfo().getMsgPayload().getInt("aid") == getMsgInfo().getSenderId() ? POSITION_LEFT : POSITION_RIGHT;
    }

    /**
     * 获取区间内所有消息对象
     *
     * @return
     */
    public List<BubbleContent> getAllData() {
        // Requires setAdapter to have been called; the list is the adapter's own data, in display
        // order.
        return getAdapter().getData();
    }

    /**
     * 点击图片消息
     *
     * @param context
     */
    public void onImageClick(Context context, String url) {
        // Type 2 messages add one image from "p", and types 101 and 195 add every entry of "pl",
        // all into one list in adapter order. The start index defaults to 0 when no URL matches.
        ArrayList<ImageBrowserInfo> imageBrowserInfos = new ArrayList<>();
        int index = 0;
        List<BubbleContent> bubbleContents = getAllData();

        for (int i = 0; i < bubbleContents.size(); i++) {
            MsgInfo msgInfo = bubbleContents.get(i).getMsgInfo();

            if (msgInfo.getMsgType() == 2) {
                // Built with the same arguments ImageBubble.onBubbleClick uses, so the clicked URL
                // compares equal to this one.
                String downloadUrl = AppConfig.getMsgImageUrl(msgInfo.getMsgPayload().getString("p"), msgInfo.getSenderId(), 2, true, msgInfo.getSenderId() == msgManager.getUid());
                ImageBrowserInfo imageBrowserInfo = new ImageBrowserInfo();
                imageBrowserInfo.url = downloadUrl;
                imageBrowserInfos.add(imageBrowserInfo);
                // Only images at or after this bubble can set the index, and a later match
                // overwrites an earlier one. With images A, B, A at list positions 0, 1, 2 and
                // this bubble at 2, clicking A opens at index 2, not 0.
                if (i >= getPosition()) {
                    if (downloadUrl.equals(url)) {
                        index = imageBrowserInfos.size() - 1;
                    }
                }
            } else if (msgInfo.getMsgType() == 101 || msgInfo.getMsgType() == 195) {
                List<String> picList = JsonHelper.toList(msgInfo.getMsgPayload().getJSONArray("pl"), String.class);
                for (String picUrl : picList) {
                    ImageBrowserInfo imageBrowserInfo = new ImageBrowserInfo();
                    imageBrowserInfo.url = AppConfig.getMsgImageUrl(picUrl, msgInfo.getSenderId(), 1, true, msgInfo.getSenderId() == msgManager.getUid());
                    imageBrowserInfos.add(imageBrowserInfo);
                    if (i >= getPosition()) {
                        if (imageBrowserInfo.url.equals(url)) {
                            index = imageBrowserInfos.size() - 1;
                        }
                    }
                }
            }
        }
        ImageBrowserActivity.startActivity(context, imageBrowserInfos, index);
    }

    /**
     * 消息气泡被长按
     *
     * @param context
     * @param isCanRecall
     */
    public void onBubbleLongClick(Context context, boolean isCanRecall) {
        // Stored so that addDialogItem, which may run from an override, sees the same flag.
        this.isCanRecall = isCanRecall;
        //判断若是服务器返回已处理，则不可撤销
        int isr = getMsgInfo().getMsgPayload().getInt("isr");
        int isSelf = getPositionMode();
        // Because && binds tighter than ||, the dialog opens if either the message is one's own,
        // recallable and delivered, or it is type 1; in both cases "isr" must be 0. A received
        // type 1 message opens the dialog, but the base addDialogItem adds no item for it.
        if ((isSelf == POSITION_RIGHT && isCanRecall && isMsgSuccess() || getMsgInfo().getMsgType() == 1) && isr == 0) {
            MsgLongClickDialog longClickDialog = new MsgLongClickDialog(context);
            longClickDialog.show();
            addDialogItem(context, longClickDialog);
        }
    }

    protected void addDialogItem(Context context, MsgLongClickDialog longClickDialog) {
        // Same recall condition as in onBubbleLongClick; this base version adds only the recall
        // item.
        if (getPositionMode() == POSITION_RIGHT && isCanRecall && isMsgSuccess()) {
            longClickDialog.addItem(context.getString(R.string.msg_recall), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the dialog was opened from a BaseInquiryActivity, whose loading
                    // dialog wraps the request.
                    BaseInquiryActivity baseInquiryActivity = (BaseInquiryActivity) context;
                    baseInquiryActivity.showLoadingProgressDialog();
                    MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
                    // The recall is sent with the message id and the current uid. Only a result
                    // code of 0 marks the message recalled locally and shows the success toast.
                    new SendRecallMessageRequester(msgInfo.getMsgId(), msgManager.getUid(), new OnResultCallback<String>() {

                        @Override
                        public void onSuccess(String response, BaseResult result) {
                            baseInquiryActivity.dismissLoadingProgressDialog();
                            if (result.getCode() == 0) {
                                msgManager.updateRecallState(msgInfo.getMsgId());
                                showToast(baseInquiryActivity.getResources().getString(R.string.msg_recall_success));
                            }
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            baseInquiryActivity.dismissLoadingProgressDialog();
                            // -806 shows the recall-time-out string, -805 shows the server's own
                            // message, and other failures only close the loading dialog.
                            if (result.getCode() == -806) {
                                showToast(baseInquiryActivity.getResources().getString(R.string.msg_recall_time_out));
                            } else if (result.getCode() == -805) {
                                showToast(result.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).doPost();
                    // The menu closes as soon as the request is posted, without waiting for the
                    // result.
                    longClickDialog.dismiss();
                }
            });
        }
    }

    private boolean isMsgSuccess() {
        // Only state 3 counts as delivered, and recall requires it.
        return getMsgInfo().getState() == 3;
    }

    public void showToast(String str) {
        // Uses the application context, so the caller's context is not needed.
        Toast toast = Toast.makeText(AppApplication.getInstance(), str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public int dipToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }
}
