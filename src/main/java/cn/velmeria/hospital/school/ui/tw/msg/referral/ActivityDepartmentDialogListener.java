/*
 * Receives the result of the transfer description dialog that SelectDepartmentActivity opens for
 * one department. On confirm it returns the entered text and that department to the caller as an
 * OK result and closes the activity. On cancel it hides the keyboard after a delay.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;

/**
 * 选择科室对话框监听处理
 */
class ActivityDepartmentDialogListener implements InputTransferDescriptionDialog.OnInputDialogChangeListener {

    final SelectDepartmentActivity activity;
    /**
     * The department that was tapped; it is fixed for the life of this listener.
     */
    final DepartmentDetailInfo departmentDetailInfo;

    ActivityDepartmentDialogListener(SelectDepartmentActivity activity, DepartmentDetailInfo departmentDetailInfo) {
        this.activity = activity;
        this.departmentDetailInfo = departmentDetailInfo;
    }

    @Override
    public void onSuccess(String transferContent) {
        Intent intent = new Intent();
        intent.putExtra("transferContent", transferContent);
        intent.putExtra("data", departmentDetailInfo);
        // The caller reads both extras from the result Intent, so its keys must be
        // "transferContent" and "data".
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // The keyboard is hidden 150 ms after the cancel call, not at once.
        AppHandlerProxy.postDelayed(() -> activity.hideSoftInput(), 150);
    }
}
