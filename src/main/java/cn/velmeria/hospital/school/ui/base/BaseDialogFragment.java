/*
 * Base for dialog fragments whose content comes from a layout supplied by a subclass and is shown
 * in a non-cancelable AlertDialog. onAttach keeps the host activity, which onCreateDialog then
 * uses for the builder and the inflater. Subclass hooks run inside onCreateDialog, and initStyle
 * runs later in onCreateView.
 */
package cn.velmeria.hospital.school.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.utils.Preconditions;

public abstract class BaseDialogFragment extends DialogFragment {

    private Activity activity;

    public BaseDialogFragment() {
    }

    protected abstract int getContentViewId();

    protected abstract int getThemeResId();

    protected abstract void initStyle(Dialog dialog);

    protected abstract void initViews(View view);

    protected void initDatas() {
    }

    protected void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        this.activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity(), getThemeResId());
        builder.setCancelable(false);
        setCancelable(false);
        // The root is null because the builder's dialog supplies the parent once setView is
        // applied.
        View view = getSafeLayoutInflater().inflate(getContentViewId(), null);
        builder.setView(view);

        // The hooks run in this order before the dialog exists, so initViews can only work on the
        // inflated view.
        initDatas();
        initViews(view);
        initListener();

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The dialog built in onCreateDialog already exists at this point, and the default
        // onCreateView returns null, so the builder's view stays as the content.
        initStyle(dialog);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected LayoutInflater getSafeLayoutInflater() {
        return LayoutInflater.from(getCurrentActivity());
    }

    protected Activity getCurrentActivity() {
        // The field is set only in onAttach, so a call before that hands null to the check.
        return Preconditions.checkNotNull(activity, "activity can not be null");
    }

}
