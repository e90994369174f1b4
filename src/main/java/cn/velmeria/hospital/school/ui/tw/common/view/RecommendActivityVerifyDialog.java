/*
 * Confirmation dialog that fades its background in on show and fades the whole layout out before
 * closing, then reports the user's choice. The OK button, the cancel button, a background tap and
 * the back key all go through close. close runs a 300 ms alpha animation; when it ends, the dialog
 * dismisses and then calls onOkClick or onCancel. Both animator fields double as in-progress
 * flags: show won't start a second fade while one runs, and close ignores further taps until its
 * fade finishes, so the listener gets one call per close.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

/**
 * 释义：推荐活动提示对话框
 */
public class RecommendActivityVerifyDialog extends Dialog {
    @FindViewById(R.id.all_layout)
    private RelativeLayout mAllLayout;
    @FindViewById(R.id.content_layout)
    private LinearLayout mContentLayout;
    @FindViewById(R.id.dialog_ok)
    private Button mOkBtn;
    @FindViewById(R.id.dialog_cancel)
    private Button mCancelBtn;
    @FindViewById(R.id.dialog_background_view)
    private View mBackgroundView;

    /**
     * Non-null only while the show fade runs; cleared in onAnimationEnd.
     */
    private ObjectAnimator showDialogAnimator = null;
    /**
     * Non-null from the start of a close fade until its end callback finishes, blocking repeated
     * close calls.
     */
    private ObjectAnimator dismissDialogAnimator = null;
    private OnEnsureSelectListener onEnsureSelectListener;

    public RecommendActivityVerifyDialog(Activity activity, OnEnsureSelectListener onEnsureSelectListener) {
        // The owner activity must be set because dismiss checks it before closing.
        super(activity, R.style.Translucent);

        this.onEnsureSelectListener = onEnsureSelectListener;

        setCanceledOnTouchOutside(false);
        // Cancelable stays true, but onBackPressed is overridden to route through close, so the
        // back key animates and reports onCancel.
        setCancelable(true);

        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_activity_verify);
        ViewInjecter.inject(this);

        registerListener();
    }

    private void registerListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
            }
        });
        mBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
            }
        });
        // An empty listener makes the content clickable, so taps on the dialog body are consumed
        // there instead of reaching views beneath it.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // close leaves mAllLayout at alpha 0, so a reshown dialog needs this reset or it would be
        // invisible.
        mAllLayout.setAlpha(1f);

        if (showDialogAnimator != null) {
            return;
        }

        // Only the background fades in; the content appears at full opacity at once.
        showDialogAnimator = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 1f);
        showDialogAnimator.setDuration(300);
        showDialogAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDialogAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showDialogAnimator.start();
    }

    @Override
    @Deprecated
    public void dismiss() {
        // Skips the real dismiss when there is no owner or it is finishing; close still calls the
        // listener afterwards.
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        close(false);
    }

    private void close(final boolean isOk) {
        if (dismissDialogAnimator != null) {
            return;
        }

        dismissDialogAnimator = ObjectAnimator.ofFloat(mAllLayout, "alpha", 1f, 0f);
        dismissDialogAnimator.setDuration(300);
        dismissDialogAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                // A null listener throws a NullPointerException here.
                dismiss();
                if (isOk) {
                    onEnsureSelectListener.onOkClick();
                } else {
                    onEnsureSelectListener.onCancel();
                }
                // Cleared last so the dialog can be closed again after being shown anew.
                dismissDialogAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        dismissDialogAnimator.start();
    }

    public interface OnEnsureSelectListener {
        void onOkClick();

        void onCancel();
    }
}
