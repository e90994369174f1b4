/*
 * Checks the server for the latest and lowest usable client versions and prompts the user to
 * upgrade. checkVersion fetches VersionInfo asynchronously through CommonRepository, writes five
 * values to SPUtils and then notifies UserInfoManager. showUpdateDialog reads those same keys
 * back, so it always shows what the last successful check stored: an empty name and text, and a
 * limit of 0, before any check has succeeded. upgrade either shows the dialog now or waits for the
 * screen's next ON_RESUME. The singleton keeps the last dialog and its context so the same screen
 * is not given a second dialog.
 */
package cn.velmeria.hospital.school.core.manager.user;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.CommonRepository;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;

/**
 * 版本检测与升级：从服务器取得最新版本和最低可用版本，保存在 "key_server_lastest_version" 与
 * "key_server_limit_version" 中并通知版本监听；升级对话框给出下载地址，低于最低可用版本时不能关闭。
 */
public class VersionManager {
    private static final String TAG = VersionManager.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile VersionManager instance;

    /**
     * 主界面是否存在
     */
    private boolean isMainActivityExit = false;

    /**
     * The last dialog built and the context it was built with, kept as a pair for the duplicate
     * check in showUpdateDialog. Both keep their references until the next dialog replaces them.
     */
    private AlertDialog updateDialog;
    private Context updateDialogContext;

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check makes sure only
        // one of two racing threads creates it.
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    public int getCurrentClientVersion() {
        // This is the number compared against the integer version codes the server returns.
        return AppConfig.CLIENT_VERSION;
    }

    public void setMainActivityExit(boolean isExit) {
        isMainActivityExit = isExit;
    }

    /**
     * 向服务器查询版本信息，保存后按当前版本通知版本监听：低于最低可用版本为受限，低于最新版本为有新版本。
     */
    public void checkVersion() {
        CommonRepository.getInstance().getVersionInfo(new DefaultResultCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo data, BaseResult result) {
                // Everything is stored before UserInfoManager is notified, so anything that reads
                // these keys in response already sees this answer's values.
                SPUtils.getInstance().put("key_server_lastest_version", data.getVersionCode());
                SPUtils.getInstance().put("key_server_limit_version", data.getLimitVersion());
                SPUtils.getInstance().put("key_server_version_name", data.getVersionName());
                SPUtils.getInstance().put("key_server_version_url", data.getUrl());
                SPUtils.getInstance().put("key_server_version_content", data.getContent());
                Logger.I(TAG + "#checkVersion latest:" + data.getVersionCode() + ",limit:" + data.getLimitVersion());
                UserInfoManager userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
                // The limit is checked first. For example, with limit 6 and latest 8: a client at
                // 5 gets notifyVersionChanged(true), a client at 7 gets false, and a client at 8
                // or above gets no notification at all.
                if (getCurrentClientVersion() < data.getLimitVersion()) {
                    userInfoManager.notifyVersionChanged(true);
                } else if (getCurrentClientVersion() < data.getVersionCode()) {
                    userInfoManager.notifyVersionChanged(false);
                }
            }
        });
    }

    /**
     * 有新版本时提示升级；界面不在前台时（如创建时的检查）等它回到前台再提示。
     */
    public void upgrade(Context context, boolean isForeGround) {
        Logger.I(TAG + "#upgrade isForeGround:" + isForeGround + ",isMainActivityExit:" + isMainActivityExit);
        if (isForeGround) {
            showUpdateDialog(context);
        } else if (context instanceof LifecycleOwner) {
            // The observer removes itself on its first ON_RESUME, so one upgrade call shows at
            // most one dialog rather than one on every resume. If the owner is already resumed
            // when the observer is added, the lifecycle delivers ON_RESUME straight away. A
            // context that is neither in the foreground nor a LifecycleOwner gets no dialog.
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                void onResume() {
                    lifecycle.removeObserver(this);
                    showUpdateDialog(context);
                }
            });
        }
    }

    /**
     * 升级对话框：更新说明与下载。低于最低可用版本时不能关闭，只能更新或退出应用；已在显示时不再弹出。
     */
    public void showUpdateDialog(Context context) {
        // 同一界面已在显示时不再弹出（别的界面的对话框不算：那个界面可能已关闭）
        if (updateDialog != null && updateDialog.isShowing() && updateDialogContext == context) {
            return;
        }
        // With no limit stored yet, the default 0 makes the dialog closable.
        final boolean isLimited = getCurrentClientVersion() < SPUtils.getInstance().getInt("key_server_limit_version", 0);
        final String url = SPUtils.getInstance().getString("key_server_version_url", "");
        // The positive button gets a null listener here; its real handler is attached after
        // show().
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 v" + SPUtils.getInstance().getString("key_server_version_name", ""))
                .setMessage(SPUtils.getInstance().getString("key_server_version_content", ""))
                .setCancelable(!isLimited)
                .setPositiveButton("立即更新", null);
        if (isLimited) {
            // In the limited case the only ways out are updating or exiting the app, because the
            // dialog is also not cancelable.
            builder.setNegativeButton("退出应用", (dialog, which) -> AppUtils.exitApp());
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        updateDialog = builder.create();
        // Recorded so that a second call from the same context is ignored while this dialog is
        // showing.
        updateDialogContext = context;
        // show() must come first, because getButton returns the button only once the dialog has
        // been shown. Setting the listener directly on the button replaces AlertDialog's own click
        // handling, which is why the dialog stays open unless dismiss is called.
        updateDialog.show();
        // 受限版本点更新后对话框不关闭
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // An empty stored URL opens nothing. A closable dialog is still dismissed, while a
            // limited one stays up. FLAG_ACTIVITY_NEW_TASK lets the view intent start even when
            // the context is not an Activity.
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (!isLimited) {
                updateDialog.dismiss();
            }
        });
    }
}
