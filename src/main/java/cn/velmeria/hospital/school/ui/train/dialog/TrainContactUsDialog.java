/*
 * A full-width dialog anchored to the bottom of the screen, with a contact row and a cancel
 * button. onCreateDialog inflates the layout into an AlertDialog, sizes and places its window, and
 * wires both controls to notify the optional listener before dismissing. onCreateView then
 * replaces the window background with a fully transparent colour. newInstance creates the fragment
 * with an empty arguments bundle.
 */
package cn.velmeria.hospital.school.ui.train.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

public class TrainContactUsDialog extends AppCompatDialogFragment {

    private ContactClickListener contactClickListener;

    /**
     * Callbacks for the two buttons; each is called before the dialog dismisses itself.
     */
    public interface ContactClickListener {
        void contactUs();

        void cancel();
    }

    public static TrainContactUsDialog newInstance() {
        Bundle args = new Bundle();
        TrainContactUsDialog fragment = new TrainContactUsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before the dialog is shown; while it is unset, both buttons only close the
     * dialog.
     */
    public void setContactClickListener(ContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() already returns the dialog built in onCreateDialog here, because
        // DialogFragment creates the dialog before it creates the view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_train_contact_us, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Tapping outside closes the dialog without calling either callback.
        alertDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // -1 is the value of MATCH_PARENT, so the window spans the full width, and BOTTOM gravity
        // pins it to the lower edge.
        wl.width = -1;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(wl);
        LinearLayout contactUsLl = view.findViewById(R.id.contact_us_ll);
        TextView usPhoneNumTv = view.findViewById(R.id.us_phone_num_tv);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        contactUsLl.setOnClickListener(v -> {
            if (contactClickListener != null) {
                contactClickListener.contactUs();
            }
            alertDialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            if (contactClickListener != null) {
                contactClickListener.cancel();
            }
            alertDialog.dismiss();
        });
        alertDialog.setOnDismissListener(dialogInterface -> {

        });

        return alertDialog;
    }
}
