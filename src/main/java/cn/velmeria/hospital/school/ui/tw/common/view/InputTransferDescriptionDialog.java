/*
 * Shows a modal, translucent dialog in which the user types a multi-line description for a
 * referral to a doctor or a department. The constructor stores the referral type and a name, and
 * initView uses them to build the title. As in the follow-up dialog, confirm requires at least
 * five characters after trimming, and both buttons end in returnResult. returnResult fades the
 * layout out, closes the dialog and only then calls onSuccess with the text or onCancel. The two
 * animator fields double as in-progress flags, so repeated taps during a fade are ignored.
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

public class InputTransferDescriptionDialog extends Dialog {

    @FindViewById(R.id.all_layout)
    private FrameLayout mAllLayout;

    @FindViewById(R.id.dialog_background_view)
    private View mBackgroundView;

    @FindViewById(R.id.dialog_input_text)
    private EditText mInputText;

    @FindViewById(R.id.dialog_title)
    private TextView mTitle;

    @FindViewById(R.id.dialog_cancel)
    private TextView mButtonCancel;

    @FindViewById(R.id.dialog_ok)
    private TextView mButtonOk;

    private ObjectAnimator              showDialogAnimator         = null;
    private ObjectAnimator              dismissDialogAnimator      = null;
    private OnInputDialogChangeListener onInputDialogChangeListener;

    // 转诊医生
    public static final int TYPE_REFERRAL_DOCTOR     = 1;
    // 转诊科室
    public static final int TYPE_REFERRAL_DEPARTMENT = 2;

    /**
     * Any value other than TYPE_REFERRAL_DOCTOR produces the department title.
     */
    private int    referralType;
    private String doctorName;

    /**
     * Arguments are only stored here; the title is built in onCreate. Outside touches are ignored,
     * and the owner activity is kept for the check in dismiss().
     */
    public InputTransferDescriptionDialog(Activity activity, int referralType, String doctorName) {
        super(activity, R.style.Translucent);
        this.doctorName = doctorName;
        this.referralType = referralType;
        setCanceledOnTouchOutside(false);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowStyle();
        // The layout is inflated before injection, and initView needs the injected mTitle and
        // mInputText.
        setContentView(R.layout.dialog_input_transfer_description);
        ViewInjecter.inject(this);
        initView();
        registerListener();
    }

    private void setWindowStyle() {
        if (getWindow() != null) {
            // The keyboard starts hidden, and the window shrinks to make room when it opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView() {
        String title = "";
        // referralType picks the title format, and doctorName is the format argument in both
        // branches. For example, type 2 formats the department title with that name.
        if (referralType == TYPE_REFERRAL_DOCTOR) {
            title = getContext().getResources().getString(R.string.select_transfer_doctor_dialog_title, doctorName);
        } else {
            title = getContext().getResources().getString(R.string.select_transfer_department_dialog_title, doctorName);
        }

        mTitle.setText(title);
        // OK starts disabled until any text is typed.
        setOkState(false);
        // Multi-line input with a Done action and a minimum height of five lines.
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
                // Non-empty raw text, including spaces alone, enables OK. The five-character check
                // runs only on click.
                setOkState(mInputText.getText().toString().length() != 0);
            }
        });
    }

    private void checkInputContent() {
        // Trimmed text shorter than 5 characters shows a toast with the limit 5 and keeps the
        // dialog open. For example, "abcd" fails and "abcde" passes.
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
     * Called only after the closing fade ends.
     */
    public interface OnInputDialogChangeListener {
        void onSuccess(String content);

        void onCancel();
    }

    private void setOkState(boolean enabled) {
        mButtonOk.setEnabled(enabled);
        // Half opacity marks OK as disabled.
        mButtonOk.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so mBackgroundView is injected before the animator
        // targets it.
        super.show();
        // A running fade-in is not restarted; its end callback resets the field to null.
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
     * The trimmed text is captured when the button is clicked, then a 400 ms fade runs. While
     * dismissDialogAnimator is non-null, further clicks return immediately.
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
                // Closing comes before the callback, so the listener runs with this dialog already
                // gone.
                dismiss();
                if (onInputDialogChangeListener != null) {
                    if (hasResult) {
                        onInputDialogChangeListener.onSuccess(content);
                    } else {
                        onInputDialogChangeListener.onCancel();
                    }
                }
                // Clearing the field lets a later returnResult start a new fade.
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
        // Only an attached, non-finishing owner activity lets the dialog close; otherwise nothing
        // happens.
        if ((getOwnerActivity() != null) && (!getOwnerActivity().isFinishing())) {
            super.dismiss();
        }
    }
}
