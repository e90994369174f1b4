/*
 * Shows a medical report bubble with the hospital, patient name and sex, report date and report
 * type from the payload. The hospital image is loaded and a blue dot is drawn before the type.
 * Tapping the bubble runs the base click and then opens the report URL in a web view, titled with
 * the same type text. The type-code mapping is written out twice, once for display and once for
 * the click, so the two must be kept in step.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.ui.tw.common.WebViewActivity;
import cn.velmeria.hospital.school.util.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportBubble extends BubbleContent {

    private TextView reportText, hospitalText, nameSexText, dateText;
    private ImageView asyncImageView;

    public ReportBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View view, ViewGroup root) {

        // Reuses a recycled view but always looks the child views up again, so the fields match
        // the view being bound.
        if (view == null) {
            view = inflater.inflate(R.layout.view_report_bubble, root, false);
        }

        asyncImageView = view.findViewById(R.id.hospital_view);
        hospitalText = view.findViewById(R.id.tv_hospital);
        nameSexText = view.findViewById(R.id.tv_name_sex);
        dateText = view.findViewById(R.id.tv_date);
        reportText = view.findViewById(R.id.tv_report);

        MsgPayload payload = getMsgInfo().getMsgPayload();
        //医院
        String hospital = payload.getString("rh");
        //姓名
        String name = payload.getString("rpn");
        //性别
        String sex = "男";
        // "rpg" 0 means male (男); any other value means female (女).
        if (payload.getInt("rpg") != 0) {
            sex = "女";
        }
        //头像
        String imgUrl = payload.getString("rhi");
        //时间
        String date = getTimeStringByMilliseconds(payload.getLong("rit") * 1000);

        //类型
        int type = payload.getInt("rt");
        String reportType = "";
        // Code 1 is a lab test report, 2 an examination report and 3 a physical checkup report.
        // Any other code leaves the type text empty.
        switch (type) {
            case 1:
                reportType = "检验报告";
                break;
            case 2:
                reportType = "检查报告";
                break;
            case 3:
                reportType = "体检报告";
                break;
            default:
                break;
        }

        reportText.setText(reportType);
        hospitalText.setText(hospital);
        dateText.setText(date);
        nameSexText.setText(name + "  " + sex);

        // The drawable is mutated so the blue color stays on this copy, and bounds are set because
        // setCompoundDrawables uses them as they are.
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setColor(Color.parseColor("#049EFF"));
        reportText.setCompoundDrawables(drawable, null, null, null);

        GlideUtils.showImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, imgUrl);

        return view;
    }

    @Override
    public void onBubbleClick(Context context) {
        // Runs the base click handling before opening the report page.
        super.onBubbleClick(context);
        MsgPayload payload = getMsgInfo().getMsgPayload();
        String reportUrl = payload.getString("rpurl");
        String reportType = "";
        int type = payload.getInt("rt");
        switch (type) {
            case 1:
                reportType = "检验报告";
                break;
            case 2:
                reportType = "检查报告";
                break;
            case 3:
                reportType = "体检报告";
                break;
            default:
                break;
        }
        WebViewActivity.startActivity(context, reportType, reportUrl, false);
    }

    /**
     * Builds a new formatter on every call, so no formatter state is shared between calls.
     */
    private String getTimeStringByMilliseconds(long timeMillis) {
        Date date = new Date(timeMillis);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public int getPositionMode() {
        // This bubble returns position mode 0, unlike the recommendation bubbles, which return 1.
        return 0;
    }

}
