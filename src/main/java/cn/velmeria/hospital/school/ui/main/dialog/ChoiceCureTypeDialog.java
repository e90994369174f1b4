/*
 * Shows a bottom-anchored dialog where the user picks one of several visit types; each tap reports
 * the choice to a listener and then dismisses the dialog. The factory stores a boolean flag in the
 * fragment arguments, and initViews reads it back to decide whether the duty-clinic row is made
 * visible. initListener uses the row views found in initViews, so it needs initViews to have run
 * first. The listener is optional and can be set at any time before a tap, because each click
 * handler checks it for null when the tap happens.
 */
package cn.velmeria.hospital.school.ui.main.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.BaseDialogFragment;

@SuppressWarnings("ALL")
public class ChoiceCureTypeDialog extends BaseDialogFragment {

    /**
     * Argument key under which the factory stores the duty-clinic flag; hasDCProject reads it back
     * with the same key.
     */
    private static final String KEY_TO_QUERY_HAS_DC_PROJECT = "_KEY_TO_QUERY_HAS_DC_PROJECT_";

    private RelativeLayout choiceVisitDutyClinicRl;
    private RelativeLayout choiceVisitRoundsRl;
    private RelativeLayout choiceVisitConsultRl;
    private RelativeLayout choiceVisitReferralRl;
    private ImageView choiceVisitCancelIv;

    private ChoiceClickListener clickListener;

    /**
     * putSerializable autoboxes the flag to a Boolean, which getBoolean in hasDCProject reads back
     * from the same argument entry.
     */
    public static ChoiceCureTypeDialog getInstance(boolean hasDCProject) {
        ChoiceCureTypeDialog dialog = new ChoiceCureTypeDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_TO_QUERY_HAS_DC_PROJECT, hasDCProject);
        dialog.setArguments(arguments);
        return dialog;
    }

    public ChoiceClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ChoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ChoiceCureTypeDialog() {
    }

    @Override
    protected void initStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        // A fully transparent window background, so only the layout's own background shows around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height and bottom gravity together make the dialog a panel attached
        // to the bottom edge of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initViews(View view) {
        choiceVisitDutyClinicRl = view.findViewById(R.id.layout_choice_visit_dutyclinic_rl);
        choiceVisitRoundsRl = view.findViewById(R.id.layout_choice_visit_rounds_rl);
        choiceVisitConsultRl = view.findViewById(R.id.layout_choice_visit_consult_rl);
        choiceVisitReferralRl = view.findViewById(R.id.layout_choice_visit_referral_rl);
        choiceVisitCancelIv = view.findViewById(R.id.layout_choice_visit_cancel_iv);

        // This only switches the row to visible; when the flag is false, the row keeps whatever
        // visibility the layout gives it.
        if (hasDCProject()) {
            choiceVisitDutyClinicRl.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasDCProject () {
        // Returns false when no arguments were set, for example when the dialog was built with the
        // public constructor instead of getInstance; a missing key also gives false.
        return getArguments() != null && getArguments().getBoolean(KEY_TO_QUERY_HAS_DC_PROJECT);
    }

    @Override
    protected void initListener() {
        // Each handler notifies the listener if one is present and then dismisses, so the dialog
        // closes even when no listener was set.
        choiceVisitDutyClinicRl.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onDutyClinic();
            }
            dismiss();
        });

        choiceVisitReferralRl.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onReferral();
            }
            dismiss();
        });

        choiceVisitRoundsRl.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRounds();
            }
            dismiss();
        });

        choiceVisitConsultRl.setOnClickListener(v -> {
            if (clickListener != null) {
                // 会诊
                clickListener.onConsult();
            }
            dismiss();
        });

        // The cancel icon follows the same pattern, reporting onCancel before it dismisses.
        choiceVisitCancelIv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancel();
            }
            dismiss();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_choice_visit_dialog;
    }

    @Override
    protected int getThemeResId() {
        return R.style.custom_noActionbar_window_style;
    }

    /**
     * Callback for the five choices; each tap calls exactly one of these methods, just before the
     * dialog dismisses itself.
     */
    public interface ChoiceClickListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 会诊巡诊
         */
        void onRounds();

        /**
         * 随访转诊
         */
        void onReferral();

        /**
         * 会诊
         */
        void onConsult();

        /**
         * 医务巡诊
         */
        void onDutyClinic();
    }
}
