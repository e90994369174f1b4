/*
 * Shows a recommendation bubble and picks one of two layouts from the payload key "tt". The value
 * 2 inflates the department layout and calls setDepartmentInfo, which is empty here. Any other
 * value inflates the doctor layout and calls setInfo, which fills name, department, job, hospital,
 * price mark and avatar. The view fields are protected so that a subclass can override both fill
 * methods and bind its own payload keys into the same views. A resend passes the local id to a
 * recommendation sender.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.ui.tw.msg.sender.RecommendMsgSender;
import cn.velmeria.hospital.school.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendBubble extends BubbleContent {

    /**
     * Only the fields found in the chosen layout are assigned on an attach. In the department
     * branch, mCostView, hospitalText, deptAndJobText and mDescText are not assigned, so showImage
     * and setInfo depend on the doctor layout.
     */
    protected CircleImageView asyncImageView;
    protected ImageView mCostView;
    protected TextView mDescText;
    protected TextView deptAndJobText;
    protected TextView hospitalText;
    protected TextView infoText;
    protected TextView referralState;

    public RecommendBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View view, ViewGroup root) {
        // The view passed in is always replaced by a fresh inflation, so recycled views are never
        // reused here. This avoids mixing the two layouts.
        if (getMsgInfo().getMsgPayload().getInt("tt") == 2) {
            view = inflater.inflate(R.layout.view_referral_department_bubble, root, false);
            asyncImageView = view.findViewById(R.id.department_img_view);
            infoText = view.findViewById(R.id.tv_referral_department_content);
            referralState = view.findViewById(R.id.referral_department_state);
            setDepartmentInfo();
        } else {
            view = inflater.inflate(R.layout.view_recommend_bubble, root, false);
            asyncImageView = view.findViewById(R.id.avatar_recommend_view);
            mCostView = view.findViewById(R.id.cost_view);
            infoText = view.findViewById(R.id.tv_info);
            hospitalText = view.findViewById(R.id.tv_hospital);
            referralState = view.findViewById(R.id.referral_state);
            deptAndJobText = view.findViewById(R.id.tv_dept_and_job);
            mDescText = view.findViewById(R.id.tv_desc);
            setInfo();
        }

        return view;
    }

    /**
     * Hook for the department layout. It does nothing here, so the base class leaves that layout
     * unfilled unless a subclass overrides it.
     */
    protected void setDepartmentInfo() {

    }

    /**
     * Loads the avatar, using the default man icon as both placeholder and error image. The cost
     * mark is shown only for paid items.
     */
    protected void showImage(String imgUrl, boolean isFree) {
        GlideUtils.showImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, imgUrl);
        mCostView.setVisibility(isFree ? View.GONE : View.VISIBLE);
    }

    protected void setInfo() {
        MsgPayload payload = getMsgInfo().getMsgPayload();
        //姓名
        String name = payload.getString("cdn");
        //医院
        String hospitalName = payload.getString("cdh");
        //科室
        String department = payload.getString("cdd");
        //职称
        String job = payload.getString("cdj");
        infoText.setText(name);
        deptAndJobText.setText(department + " " + job);
        //价格
        boolean isFree = payload.getDouble("cdp", 0) == 0;
        //头像
        String imgUrl = getMsgInfo().getMsgPayload().getString("cda");
        //图像
        showImage(imgUrl, isFree);

        hospitalText.setText(hospitalName);

        // The description is a fixed string resource, not taken from the payload.
        mDescText.setText(AppApplication.getInstance().getString(R.string.health_recomond_tip));
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new RecommendMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public int getPositionMode() {
        return 1;
    }
}
