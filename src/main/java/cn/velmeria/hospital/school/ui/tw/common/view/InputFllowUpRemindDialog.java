/*
 * Shows a modal, translucent dialog in which the user types a multi-line follow-up reminder and
 * then confirms or cancels it. Dialog runs onCreate during the first show(), so the layout is
 * inflated and its fields injected before show() fades the background in. Confirm first checks
 * that the trimmed text has at least five characters. Both confirm and cancel then go through
 * returnResult, which fades the whole layout out and, when the fade ends, dismisses the dialog and
 * reports to the listener. The two animator fields also act as in-progress flags, so taps made
 * during a fade are ignored.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.tw.common.util.CustomToastUtils;

public class InputFllowUpRemindDialog extends Dialog {

    @FindViewById(R.id.all_layout)
    private FrameLayout mAllLayout;

    @FindViewById(R.id.dialog_background_view)
    private View        mBackgroundView;

    @FindViewById(R.id.dialog_input_followup_remind_et)
    private EditText    mInputText;

    @FindViewById(R.id.dialog_input_followup_remind_cancel)
    private TextView    mButtonCancel;

    @FindViewById(R.id.dialog_input_followup_remind_ok)
    private TextView    mButtonOk;

    private ObjectAnimator              showDialogAnimator         = null;
    private ObjectAnimator              dismissDialogAnimator      = null;
    private OnInputDialogChangeListener onInputDialogChangeListener;

    /**
     * Uses the Translucent theme and ignores touches outside the dialog. The owner activity is
     * recorded because dismiss() checks it before closing.
     */
    public InputFllowUpRemindDialog(Activity activity) {
        super(activity, R.style.Translucent);
        setCanceledOnTouchOutside(false);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and when it appears the window resizes instead of being
        // covered by it.
        setWindowStyle();
        setContentView(R.layout.dialog_input_followup_remind);
        // initView and registerListener read the @FindViewById fields, so they must run after
        // injection.
        ViewInjecter.inject(this);
        initView();
        registerListener();
    }

    private void setWindowStyle() {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView() {
        // OK starts disabled. The text watcher enables it as soon as any text is typed.
        setOkState(false);
        // Multi-line plain text with a Done action, at least five lines tall.
        mInputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        mInputText.setSingleLine(false);
        mInputText.setHorizontallyScrolling(false);
        mInputText.setMinLines(5);
    }

    private void registerListener() {
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(false);
            }
        });

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputContent();
            }
        });
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables OK, even whitespace alone. The five-character rule is
                // only applied when OK is clicked.
                setOkState(mInputText.getText().toString().length() != 0);
            }
        });
    }

    private void checkInputContent() {
        // Length is counted after trimming. For "  ab  ", OK is enabled, but the trimmed length is
        // 2, so a toast naming the minimum of 5 is shown and the dialog stays open.
        String content = mInputText.getText().toString().trim();
        if (content.length() < 5) {
            String text = getContext().getResources().getString(R.string.select_transfer_doctor_dialog_input_tips, 5);
            CustomToastUtils.showToast(getContext(), text);
        } else {
            returnResult(true);
        }

    }

    public void setOnInputDialogChangeListener(OnInputDialogChangeListener onInputDialogChangeListener) {
        this.onInputDialogChangeListener = onInputDialogChangeListener;
    }

    /**
     * Called only after the dismiss fade ends, not at click time.
     */
    public interface OnInputDialogChangeListener {
        void onSuccess(String content);

        void onCancel();
    }

    private void setOkState(boolean enabled) {
        mButtonOk.setEnabled(enabled);
        // A disabled OK button is drawn at half opacity.
        mButtonOk.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first call it runs onCreate, which injects
        // mBackgroundView before it is animated.
        super.show();
        // If a fade-in is still running, no second one is started. The end callback clears the
        // field.
        if (showDialogAnimator != null) {
            return;
        }
        showDialogAnimator = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0.0F, 1.0F);
        showDialogAnimator.setDuration(300L);
        showDialogAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                showDialogAnimator = null;
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        showDialogAnimator.start();
    }

    /**
     * hasResult selects onSuccess or onCancel. The text is captured before the 400 ms fade.
     * dismissDialogAnimator stays non-null until the end callback, so a second click during the
     * fade returns at once.
     */
    private void returnResult(final boolean hasResult) {
        if (dismissDialogAnimator != null) {
            return;
        }
        final String content = mInputText.getText().toString().trim();
        dismissDialogAnimator = ObjectAnimator.ofFloat(mAllLayout, "alpha", 1.0F, 0.0F);
        dismissDialogAnimator.setDuration(400L);
        dismissDialogAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The dialog is closed before the listener is told, so whatever the listener opens
                // appears after this dialog is gone.
                dismiss();
                if (onInputDialogChangeListener != null) {
                    if (hasResult) {
                        onInputDialogChangeListener.onSuccess(content);
                    } else {
                        onInputDialogChangeListener.onCancel();
                    }
                }
                dismissDialogAnimator = null;
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        dismissDialogAnimator.start();
    }

    @Override
    @Deprecated
    public void dismiss() {
        // Closes only when an owner activity is set and is not finishing; otherwise the call does
        // nothing.
        if ((getOwnerActivity() != null) && (!getOwnerActivity().isFinishing())) {
            super.dismiss();
        }
    }
}
