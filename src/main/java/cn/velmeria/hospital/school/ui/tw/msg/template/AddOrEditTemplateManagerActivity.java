/*
 * Shows quick-reply template groups as a horizontal tab strip kept in step with a pager of
 * per-group template lists, and lets the user add, edit, pin or delete templates. Loading first
 * asks the manager for the template list and then fires a network refresh. Pin, delete and edit
 * actions come from the pager adapter through a listener that is set again whenever the selected
 * page changes, and they call the manager. The manager's template-change listener patches the list
 * on the page at curPosition, pushes it back, and refetches the groups. That listener is
 * registered in initListener and removed in onDestroy.
 */
package cn.velmeria.hospital.school.ui.tw.msg.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo.TemplateInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager.EditType;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager.OnTemplateDetailChangeListener;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.NestScrollViewPager;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.AddOrEditTemplateTabAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.AddOrEditTemplateViewPagerAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.AddOrEditTemplateViewPagerAdapter.OnTemplateBeManagedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AddOrEditTemplateManagerActivity extends BaseInquiryActivity {
    public static final int OPERATE_TYPE_SAVE_UNNECESSARY = 1;
    public static final int OPERATE_TYPE_SAVE_NECESSARY = 2;
    private static final String KEY_DATA_OPERATE_TYPE = "operate_type";
    @FindViewById(R.id.action_bar_left_btn)
    private ImageView ivBackBtn;
    @FindViewById(R.id.tab_list)
    private RecyclerView mTabView;
    @FindViewById(R.id.view_pager)
    private NestScrollViewPager mViewPager;
    @FindViewById(R.id.activity_reply_manager_add_template)
    private Button mBottomBtn;
    private AddOrEditTemplateTabAdapter addOrEditTemplateTabAdapter;
    private AddOrEditTemplateViewPagerAdapter addOrEditTemplateViewPagerAdapter;
    /**
     * Index of the selected tab and page; the change listener and every action use it to choose
     * the group and the list to work on.
     */
    private int curPosition = 0;
    /**
     * Template last sent to be pinned; the TOP branch removes it from the current list before
     * inserting the returned template.
     */
    private TemplateInfo currTemplateInfo;
    /**
     * Groups last shown; a copy is handed to the add/edit screen for its type picker.
     */
    private List<FastReplayTemplateInfo> list = new ArrayList<>();
    @AppApplication.Manager
    private MsgTemplateManager msgTemplateManager;
    @AppApplication.Manager
    private MsgTemplateManager replyTemplateManager;
    // 监听模板变化
    private OnTemplateDetailChangeListener onTemplateDetailChangeListener = new OnTemplateDetailChangeListener() {
        @Override
        public void onTemplateChanged(EditType type, String oldGroupId, String newGroupId, TemplateInfo templateInfo,
                                      boolean isUseTemplateGroup) {
            // Works on the data list of the current page's adapter; the end of this method hands
            // it back with setData.
            List<TemplateInfo> infos = addOrEditTemplateViewPagerAdapter.getAdapter(curPosition).getData();
            switch (type) {
                case CREATE:  // 新增
                    String newCreateGroupId = addOrEditTemplateTabAdapter.getGroupId(curPosition);
                    // A new template is inserted only if it went to the group on screen, so
                    // creating into group B while tab A is showing leaves A's list untouched.
                    if (newGroupId.equals(newCreateGroupId)) {
                        // With the flag set, the template goes to index 0; otherwise it is
                        // appended after the last entry.
                        if (isUseTemplateGroup) { // 放在顶部
                            infos.add(0, templateInfo);
                        } else {
                            infos.add(templateInfo);
                        }
                    }
                    break;
                case DELETE: // 删除
                    // Removes the first entry with the same template id, then breaks at once so
                    // the for-each never advances over the changed list.
                    for (TemplateInfo info : infos) {
                        if (info.getTemplateId().equals(templateInfo.getTemplateId())) {
                            infos.remove(info);
                            break;
                        }
                    }
                    break;
                case TOP:  // 置顶
                    for (TemplateInfo info : infos) {
                        if (info.getTemplateId().equals(templateInfo.getTemplateId())) {
                            infos.remove(info);
                            break;
                        }
                    }

                    // Only when an adapter exists for newGroupId is the pinned template put at
                    // index 0 and the list handed to that adapter as well.
                    if (addOrEditTemplateViewPagerAdapter.getAdapter(newGroupId) != null) {
                        infos.remove(currTemplateInfo);
                        infos.add(0, templateInfo);
                        addOrEditTemplateViewPagerAdapter.getAdapter(newGroupId).setData(infos);
                    }
                    break;
                case RESET:
                    // The edit moved the template to another group: it leaves the current list and
                    // goes to the top of the new group's list, if that group has an adapter.
                    if (!oldGroupId.equals(newGroupId)) {
                        for (TemplateInfo info : infos) {
                            if (info.getTemplateId().equals(templateInfo.getTemplateId())) {
                                infos.remove(info);
                                break;
                            }
                        }

                        if (addOrEditTemplateViewPagerAdapter.getAdapter(newGroupId) != null) {
                            List<TemplateInfo> results = addOrEditTemplateViewPagerAdapter.getAdapter(newGroupId).getData();
                            results.add(0, templateInfo);
                            addOrEditTemplateViewPagerAdapter.getAdapter(newGroupId).setData(results);
                        }
                    } else {
                        // The edit kept the group: the matching entry gets the new content in
                        // place, and with the flag set it moves to the top, so an item at index 3
                        // becomes index 0 and items 0 to 2 shift down by one.
                        TemplateInfo target = null;
                        for (TemplateInfo info : infos) {
                            if (info.getTemplateId().equals(templateInfo.getTemplateId())) {
                                target = info;
                                break;
                            }
                        }

                        if (target != null) {
                            target.setTemplateContent(templateInfo.getTemplateContent());
                            if (isUseTemplateGroup) {
                                infos.remove(target);
                                infos.add(0, target);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Shows the patched list at once, then refetches from the network and rebuilds tabs
            // and pages from that result; if the refetch fails, the local patch stays.
            addOrEditTemplateViewPagerAdapter.getAdapter(curPosition).setData(infos);
            replyTemplateManager.refreshAndSaveTemplateListFromNet(new OnResultCallback<List<FastReplayTemplateInfo>>() {
                @Override
                public void onSuccess(List<FastReplayTemplateInfo> templateInfos, BaseResult baseResult) {
                    showReplyDataList(templateInfos);
                }

                @Override
                public void onFail(BaseResult baseResult) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    };

    /**
     * Stores the operate type in the intent under KEY_DATA_OPERATE_TYPE.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, AddOrEditTemplateManagerActivity.class);
        intent.putExtra(KEY_DATA_OPERATE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reply_template_manager;
    }

    @Override
    protected void initViews() {
        // The adapters must exist before getTemplateList fills them and before initListener
        // attaches listeners to them.
        initAdapter();
        getTemplateList();
        initListener();
    }

    @Override
    protected void initDatas() {

    }

    private void initListener() {
        ivBackBtn.setOnClickListener(view -> finish());
        // Registered here and removed in onDestroy, so the manager stops calling into this screen
        // once it is gone.
        replyTemplateManager.addOnTemplateDetailChangeListener(onTemplateDetailChangeListener);

        addOrEditTemplateTabAdapter.setOnTabClickListener(new AddOrEditTemplateTabAdapter.OnTabClickListener() {
            @Override
            public void onClick(FastReplayTemplateInfo info, int position) {
                // curPosition is set before the pager moves, so the listener set next and any
                // later action use the tapped group.
                curPosition = position;
                mViewPager.setCurrentItem(position);
                setOnTemplateBeManagedListener();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                curPosition = position;
                // Keeps the tab highlight and scroll position matched to swipes made on the pager.
                addOrEditTemplateTabAdapter.setCurrentPosition(position);
                mTabView.scrollToPosition(position);
                setOnTemplateBeManagedListener();
            }
        });

        // Add mode: an empty group id and no template, with a copy of the current groups for the
        // type picker.
        mBottomBtn.setOnClickListener(view -> AddOrEditTemplateActivity.startActivity(this,
                new ArrayList<>(list), "", null));
    }

    private void initAdapter() {
        addOrEditTemplateTabAdapter = new AddOrEditTemplateTabAdapter(getThisActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getThisActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabView.setLayoutManager(manager);
        mTabView.setAdapter(addOrEditTemplateTabAdapter);


        addOrEditTemplateViewPagerAdapter = new AddOrEditTemplateViewPagerAdapter(getThisActivity());
        mViewPager.setAdapter(addOrEditTemplateViewPagerAdapter);
        setOnTemplateBeManagedListener();
    }

    private void getTemplateList() { // 先获取模板列表，之后再刷新网络模板
        showLoadingProgressDialog();
        // On success the list is shown and a refresh runs with no callback. On failure the manager
        // is asked once more, its list or its error message is shown, and a refresh runs as well.
        replyTemplateManager.getTemplateList(new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> templateInfos, BaseResult baseResult) {
                dismissLoadingProgressDialog();
                showReplyDataList(templateInfos);
                replyTemplateManager.refreshAndSaveTemplateListFromNet(null);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                replyTemplateManager.getTemplateList(new OnResultCallback<List<FastReplayTemplateInfo>>() {
                    @Override
                    public void onSuccess(List<FastReplayTemplateInfo> templateInfos, BaseResult baseResult) {
                        if (baseResult.getCode() == 0) {
                            dismissLoadingProgressDialog();
                            showReplyDataList(templateInfos);
                        } else {
                            dismissLoadingProgressDialog();
                            showToast(baseResult.getMsg());
                        }
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        showToast(baseResult.getMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                replyTemplateManager.refreshAndSaveTemplateListFromNet(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showReplyDataList(List<FastReplayTemplateInfo> templateInfos) {
        // A null result is treated as no groups, so both adapters are cleared instead of failing.
        if (templateInfos == null)
            templateInfos = new ArrayList<>();
        // Copies the list so that later changes to the caller's list do not alter the one handed
        // to the add/edit screen.
        list = new ArrayList<>(templateInfos);
        addOrEditTemplateTabAdapter.changItems(templateInfos);
        addOrEditTemplateViewPagerAdapter.changeItems(templateInfos);
    }

    private void setOnTemplateBeManagedListener() {
        // Replaces the adapter's listener on each call; every action reads curPosition at the
        // moment it runs.
        addOrEditTemplateViewPagerAdapter.setOnTemplateBeManagedListener(new OnTemplateBeManagedListener() {
            @Override
            public void onDelete(TemplateInfo templateInfo) {
                showDeleteDialog(templateInfo);
            }

            @Override
            public void onToTop(TemplateInfo templateInfo) {
                // Kept for the TOP branch of the change listener, which removes this entry from
                // the current list.
                currTemplateInfo = templateInfo;
                toTopTemplate(templateInfo);
            }

            @Override
            public void onEdit(TemplateInfo templateInfo) {
                editTemplate(templateInfo);
            }
        });
    }

    /*
     * 删除确定弹出窗口
     */
    private void showDeleteDialog(final TemplateInfo templateInfo) {
        // The template is deleted only after the positive button is pressed; the negative button
        // just closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.dialog_delete_msg)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteTemplate(templateInfo);
                    }

                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /*
     * 删除模板
     */
    private void deleteTemplate(TemplateInfo TemplateInfo) {
        showLoadingProgressDialog();
        // Deletes from the group at curPosition; this callback only closes the dialog and shows a
        // toast on code 0, and the list is not edited here.
        replyTemplateManager.deleteTemplateInfo(addOrEditTemplateTabAdapter.getGroupId(curPosition),
                TemplateInfo.getTemplateId(), TemplateInfo.getTemplateContent(), new OnResultCallback<TemplateInfo>() {
                    @Override
                    public void onSuccess(TemplateInfo templateInfo, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        if (baseResult.getCode() == 0) {
                            showToast(getResources().getString(R.string.dialog_delete_success));
                        }
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /*
     * 置顶模板
     */
    private void toTopTemplate(TemplateInfo templateInfo) {
        showLoadingProgressDialog();
        // Pins within the group at curPosition, passing an empty first group id and true for the
        // flag; on code 0 the callback only shows a toast.
        replyTemplateManager.topTemplateInfo("", addOrEditTemplateTabAdapter.getGroupId(curPosition),
                templateInfo.getTemplateId(), templateInfo.getTemplateContent(), true,
                new OnResultCallback<TemplateInfo>() {
                    @Override
                    public void onSuccess(TemplateInfo templateInfo, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        if (baseResult.getCode() == 0) {
                            showToast(getResources().getString(R.string.set_top_success));
                        }
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /*
     * 编辑模板
     */
    private void editTemplate(TemplateInfo templateInfo) {
        // Opens edit mode with the current tab's group id and the template, plus a copy of the
        // groups for the picker.
        AddOrEditTemplateActivity.startActivity(this, new ArrayList<>(list), addOrEditTemplateTabAdapter.getGroupId(curPosition), templateInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the change listener so the manager no longer reaches this screen's adapters
        // after it is destroyed.
        replyTemplateManager.removeOnTemplateDetailChangeListener(onTemplateDetailChangeListener);
    }

    @IntDef({OPERATE_TYPE_SAVE_UNNECESSARY, OPERATE_TYPE_SAVE_NECESSARY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateType {
    }

}
