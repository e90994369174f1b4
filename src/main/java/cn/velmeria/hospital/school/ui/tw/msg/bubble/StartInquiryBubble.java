/*
 * Shows the opening card of an inquiry: patient gender, age and name, the condition text with
 * optional link detection, attached images, the source, the address, and an optional referral note
 * with a button to the referral record screen. Child views are cached in a ViewHolder, filled by
 * annotation injection and stored as the view's tag, so a recycled view skips inflation and
 * lookups. Every visibility and listener is set on each bind, so nothing left over from a recycled
 * view's previous message shows through. A "more info" section starts collapsed. Its open state is
 * kept in the adapter's shared data map under a key built from the bubble's position.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.school.ui.tw.common.view.JiuGongGeImageView;
import cn.velmeria.hospital.school.ui.tw.msg.referral.ReferralRecordActivity;
import cn.velmeria.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartInquiryBubble extends BubbleContent {
    private MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

    public StartInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View view, ViewGroup root) {
        ViewHolder holder;
        // On first use, inflation and injection fill the holder, which is then stored in the tag
        // for later binds.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_start_inquiry_bubble, root, false);
            ViewInjecter.inject(holder, view);
            view.setTag(holder);
        } else {
            // A recycled view must have been built by this bubble, or the tag is not a ViewHolder
            // and the cast fails.
            holder = (ViewHolder) view.getTag();
        }
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        String remark = msgPayload.getString("cond");
        String referralContent = msgPayload.getString("tct");
        int gender = msgPayload.getInt("ps");
        // "ps" 0 means male (男); any other value means female (女).
        holder.gender.setText(gender == 0 ? "男" : "女");
        // The integer age is joined with "岁" (years old). For example, 35 becomes "35岁".
        holder.age.setText(msgPayload.getInt("pa") + "岁");
        holder.title.setText(msgPayload.getString("pn"));

        // The referral note and its button appear together, only when "tct" is non-empty. Both are
        // hidden otherwise.
        if (!StringUtils.isEmpty(referralContent)) {
            holder.referralContent.setVisibility(View.VISIBLE);
            holder.referralContent.setText(AppApplication
                    .getInstance()
                    .getString(R.string.msg_referral_tip, referralContent));

            holder.referralRecordBtn.setVisibility(View.VISIBLE);
        } else {
            holder.referralContent.setVisibility(View.GONE);
            holder.referralRecordBtn.setVisibility(View.GONE);
        }

        // Web links are detected only when the remark contains that domain. A mask of 0 clears any
        // mask left over from a recycled view.
        if (remark.contains("guijk.com")) {
            holder.remark.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            holder.remark.setAutoLinkMask(0);
        }
        holder.remark.setText(remark);
        holder.remark.interceptHyperLink();
        // "pl" holds image file names. Each name gives a local file path under the image directory
        // and a remote URL.
        List<String> imageNames = JsonHelper.toList(msgPayload.getJSONArray("pl"), String.class);

        List<JiuGongGeImageView.ImageInfo> imageInfoList = new ArrayList<>();
        for (final String name : imageNames) {
            JiuGongGeImageView.ImageInfo imageInfo = new JiuGongGeImageView.ImageInfo();
            imageInfo.localPath = new File(SdManager.getInstance().getImgTxPicPath(), name).getAbsolutePath();
            // The last argument says whether the sender is the current user. The grid URL passes
            // false as the fourth argument, and the click URL below passes true.
            imageInfo.url = AppConfig.getMsgImageUrl(name, getMsgInfo().getSenderId(), 1, false,
                    getMsgInfo().getSenderId() == getMsgManager().getUid());
            imageInfoList.add(imageInfo);
        }
        // The click rebuilds the URL for the tapped index from imageNames, so the position must
        // match the order of imageInfoList.
        holder.jiuGongGeImageView.setOnImageClickListener(position -> {
            String url = AppConfig.getMsgImageUrl(imageNames.get(position), getMsgInfo().getSenderId(), 1, true,
                    getMsgInfo().getSenderId() == getMsgManager().getUid());
            onImageClick(inflater.getContext(), url);
        });
        holder.jiuGongGeImageView.setImages(imageInfoList);
        // An empty image list hides the grid instead of leaving an empty area.
        if (imageNames.size() == 0) {
            holder.jiuGongGeImageView.setVisibility(View.GONE);
        } else {
            holder.jiuGongGeImageView.setVisibility(View.VISIBLE);
        }

        String info = inflater.getContext().getResources().getString(R.string.msg_info_from,
                msgPayload.getString("from"));
        // The source line is hidden only when the formatted string is empty.
        if (TextUtils.isEmpty(info)) {
            holder.from.setVisibility(View.GONE);
        } else {
            holder.from.setVisibility(View.VISIBLE);
            holder.from.setText(info);
        }
        String patientAddress = msgPayload.getString("pai");
        // An empty or null address shows "未知" (unknown).
        holder.tvPatientAddress.setText(TextUtils.isEmpty(patientAddress) ? "未知" : patientAddress);
        // Opens the record screen with the adapter's context and this message's inquiry id.
        holder.referralRecordBtn.setOnClickListener(v -> startReferralRecordActivity(getAdapter().getContext()));
        showMoreInfo(holder);
        return view;
    }

    private void startReferralRecordActivity(Context context) {
        ReferralRecordActivity.startActivity(context, getMsgInfo().getInquiryId());
    }

    /**
     * If the map holds the position key, the section is expanded: the toggle is hidden, its
     * listener is removed, and patient id and inquiry id are shown. Otherwise the section is
     * collapsed, and tapping the toggle stores a marker object under the key and calls this method
     * again to expand. No shown path ever removes the key.
     */
    public void showMoreInfo(ViewHolder holder) {
        boolean showMoreInfo = getAdapter().getOtherDataMap().get(getMoreInfoKey()) != null;
        if (showMoreInfo) {
            holder.showMoreInfoView.setVisibility(View.GONE);
            holder.showMoreInfoView.setOnClickListener(null);
            holder.moreInfoView.setVisibility(View.VISIBLE);
            MsgPayload msgPayload = getMsgInfo().getMsgPayload();
            // Concatenating with "" yields a String; a null id shows as "null".
            holder.patientId.setText("" + msgPayload.getString("pid"));
            holder.inquiryId.setText("" + getMsgInfo().getInquiryId());
            holder.copy.setOnClickListener(v -> {

            });
        } else {
            holder.moreInfoView.setVisibility(View.GONE);
            holder.showMoreInfoView.setOnClickListener(v -> {
                getAdapter().getOtherDataMap().put(getMoreInfoKey(), new Object());
                showMoreInfo(holder);
            });
        }
    }

    private String getMoreInfoKey() {
        // For example, position 3 gives "more_info_is_open_3". The open state belongs to the
        // position, not to the message.
        return "more_info_is_open_" + getPosition();
    }

    @Override
    public int getPositionMode() {
        return 2;
    }

    @Override
    public void onDetachBubble() {
    }

    private class ViewHolder {
        @FindViewById(R.id.inquiry_type)
        private TextView inquiryType;

        @FindViewById(R.id.patient_address)
        private TextView tvPatientAddress;

        @FindViewById(R.id.patient_id)
        private TextView patientId;

        @FindViewById(R.id.inquiry_id)
        private TextView inquiryId;

        @FindViewById(R.id.more_info_container)
        private View moreInfoView;

        @FindViewById(R.id.show_more_info)
        private View showMoreInfoView;

        @FindViewById(R.id.copy)
        private View copy;

        @FindViewById(R.id.gender)
        private TextView gender;

        @FindViewById(R.id.age)
        private TextView age;

        @FindViewById(R.id.title)
        private TextView title;

        @FindViewById(R.id.user_vip_mark)
        private ImageView vipMark;

        @FindViewById(R.id.remark)
        private HyperlinkTextView remark;

        @FindViewById(R.id.referral_content)
        private TextView referralContent;

        @FindViewById(R.id.images)
        private JiuGongGeImageView jiuGongGeImageView;

        @FindViewById(R.id.from)
        private TextView from;

        @FindViewById(R.id.referral_record_btn)
        private TextView referralRecordBtn;
    }
}
