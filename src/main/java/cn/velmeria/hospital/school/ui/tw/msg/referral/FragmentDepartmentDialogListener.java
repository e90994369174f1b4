/*
 * Receives the result of the transfer description dialog that SelectDepartmentFragment opens for
 * one department. On confirm it passes the entered text and that department to the hosting
 * SelectDepartmentOrDoctorActivity, which adds the selection type and finishes with them as its
 * result. On cancel it hides the keyboard after 150 ms.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.content.Intent;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;

/**
 * 选择科室对话框监听处理
 */
class FragmentDepartmentDialogListener implements InputTransferDescriptionDialog.OnInputDialogChangeListener {

    final SelectDepartmentFragment fragment;
    final DepartmentDetailInfo departmentDetailInfo;

    FragmentDepartmentDialogListener(SelectDepartmentFragment fragment, DepartmentDetailInfo departmentDetailInfo) {
        this.fragment = fragment;
        this.departmentDetailInfo = departmentDetailInfo;
    }

    @Override
    public void onSuccess(String transferContent) {
        Intent intent = new Intent();
        intent.putExtra("transferContent", transferContent);
        intent.putExtra("data", departmentDetailInfo);
        ((SelectDepartmentOrDoctorActivity) fragment.getActivity()).onSelect(intent, SelectDepartmentOrDoctorActivity.SELECT_DEPARTMENT);
        fragment.hideSoftInput();
    }

    @Override
    public void onCancel() {
        AppHandlerProxy.postDelayed(() -> fragment.hideSoftInput(), 150);
    }
}
