/*
 * Presenter for the main screen. It wires version-upgrade prompts, new-message tab dots, the
 * notification-permission check, the reset of stuck uploads and double-press back exit. The
 * constructor registers listeners and runs startup checks; destroy unregisters them and drops the
 * view. resume and pause toggle a foreground flag that is passed to every upgrade prompt. The red
 * dot on tab 3 is driven by SharedPreferences flags on resume and by live message events in
 * between.
 */
package cn.velmeria.hospital.school.presenters;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.MainController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.db.DBHelper;
import cn.velmeria.hospital.school.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.school.core.manager.common.LocalNotificationManager;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.core.manager.message.MessageStateChangeListener;
import cn.velmeria.hospital.school.core.manager.storage.DatabaseTask;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionChangeListener;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.hospital.school.util.NotificationUtil;
import cn.velmeria.utils.SPUtils;

import com.blankj.utilcode.util.ToastUtils;

public class MainPresenter implements MainController.Presenter {
    private MainController.View mView;
    private UserInfoManager userInfoManager;
    private MessageManager messageManager;
    /**
     * The click time starts at 0, so the first back press on the home tab always falls outside the
     * window.
     */
    private long mBackKeyClickedTime;//记录第一次点击的时间
    private final long BACKKEY_PRESS_MAX_INTERVAL = 800;//双次点击间的最大间隔，单位毫秒

    /**
     * This flag is true only between resume and pause, and it tells the upgrade flow whether the
     * screen is visible.
     */
    private boolean isForeGround;
    private int currentUserId;
    /**
     * Both version events trigger the same upgrade call. checkVersion also calls this listener
     * directly.
     */
    private VersionChangeListener versionChangeListener = new VersionChangeListener() {
        @Override
        public void onNewVersion() {
            VersionManager.getInstance().upgrade(mView.context(), isForeGround);
        }

        @Override
        public void onVersionLimited() {
            VersionManager.getInstance().upgrade(mView.context(), isForeGround);
        }

    };
    /**
     * Any non-null message sets the tab-3 dot. Message types outside showUserCenterDot's set turn
     * the dot off even if stored flags had turned it on.
     */
    private MessageStateChangeListener messageStateChangeListener = new MessageStateChangeListener() {
        @Override
        public void onNewMessage(BaseMessageInfo message) {
            if (message != null) {
                mView.showCenterMsg(message.getMsgType());
                mView.showTabDot(3, showUserCenterDot(message));
            }
        }
    };

    public MainPresenter(MainController.View view) {
        mView = view;
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        messageManager = AppApplication.getInstance().getManager(MessageManager.class);
        // currentUserId must be set before initDatas and updateMaterialTaskState, because the
        // database update filters by it.
        currentUserId = userInfoManager.getCurrentUserInfo().getUserId();
        initDatas();
        //修改上传中任务到上传失败状态
        updateMaterialTaskState();
        //发通知前查一下是否打开了通知权限
        checkNotificationPermission();

    }

    private void initDatas() {
        userInfoManager.regVersionChangeListener(versionChangeListener);
        messageManager.regMsgStateChangeListener(messageStateChangeListener);
        checkVersion();
        // The flag is set to true here and back to false in destroy.
        VersionManager.getInstance().setMainActivityExit(true);
        //清空消息栏
        AppApplication.getInstance().getManager(LocalNotificationManager.class).cancleAllNotification();
    }




    @Override
    public void onCreate() {
        mView.showFragments();
    }

    @Override
    public void resume() {
        getMineCenterMessage();
        // The dot is refreshed from stored flags on every resume.
        isForeGround = true;
    }

    @Override
    public void pause() {
        isForeGround = false;
    }

    @Override
    public void destroy() {
        // Listeners are unregistered before mView is nulled, so no message or version callback can
        // reach a null view afterwards.
        userInfoManager.unRegVersionChangeListener(versionChangeListener);
        messageManager.unRegMsgStateChangeListener(messageStateChangeListener);
        VersionManager.getInstance().setMainActivityExit(false);
        mView = null;
    }

    /**
     * 低版本检测与升级
     */
    @Override
    public void checkVersion() {
        // The limit check runs first, so a forced upgrade wins over an optional one. Example: with
        // client 5, limit 6 and latest 8 it calls onVersionLimited; with client 7 it calls
        // onNewVersion; with client 8 it does nothing. A missing key reads as 0 and triggers
        // nothing.
        if (VersionManager.getInstance().getCurrentClientVersion() < SPUtils.getInstance().getInt("key_server_limit_version", 0)) {
            versionChangeListener.onVersionLimited();
        } else if (VersionManager.getInstance().getCurrentClientVersion() < SPUtils.getInstance().getInt("key_server_lastest_version", 0)) {
            versionChangeListener.onNewVersion();
        }
    }

    /**
     * 检查通知权限
     */
    @Override
    public void checkNotificationPermission() {
        if (!NotificationUtil.isPermissionOpen(mView.context())) {
            mView.showNotificationDialog();
        }
    }


    /**
     * 获取消息中心未读消息
     */
    @Override
    public void getMineCenterMessage() {
        //小红点规则
        //1、我的页面，若评价+消息中心未读消息为null、消息为0，不显示小红点、显示小红点，
        boolean isHasMessage = SPUtils.getInstance().getBoolean("key_message_center_new_message" + currentUserId, false) || SPUtils.getInstance().getBoolean("key_new_assess_" + currentUserId, false);
        // Both flag keys end with the user id, so the dot state is kept per account.
        mView.showTabDot(3, isHasMessage);
    }


    /**
     * 修改上传中任务成上传失败
     */
    @Override
    public void updateMaterialTaskState() {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase another = dbHelper.getWritableDatabase();
                // The update runs inside a transaction. If it throws, setTransactionSuccessful is
                // skipped and endTransaction rolls the change back.
                another.beginTransaction();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("upload_state", 3);
                    // Sets state 3 on this user's rows that were uploading (state 1).
                    another.update("t_personal_material", cv, "user_id=? and upload_state=?", new String[]{"" + currentUserId, "1"});
                    another.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    another.endTransaction();
                }
                // The result is returned untouched, and runOnUIThread is empty, so callers get no
                // signal when the reset finishes.
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        });


    }


    /**
     * 判断是否需要小红点
     */
    private boolean showUserCenterDot(BaseMessageInfo message) {
        // The dot shows only for these four type codes, and only while the user is outside the
        // message centre.
        return (message.getMsgType() == 83
                || message.getMsgType() == 84
                || message.getMsgType() == 30
                || message.getMsgType() == 98
        ) && !messageManager.isInMessageCenter();
    }

    /**
     * 返回键处理：非首页tab时切回首页，首页需在间隔内再按一次才退出
     */
    @Override
    public boolean exit(int tagPosition) {
        // On any tab other than 0, back switches to the home tab and the press is consumed.
        if (tagPosition != 0) {
            mView.changeTab(0);
            return true;
        }
        // Example: a press at 10000 ms with a stored 0 gives 10000 > 800, so the toast shows and
        // 10000 is stored. A press at 10500 gives 500, so the app exits. A gap of exactly 800 also
        // exits, because the test is strictly greater.
        if (System.currentTimeMillis() - mBackKeyClickedTime > BACKKEY_PRESS_MAX_INTERVAL) {
            ToastUtils.showShort(R.string.press_again_back_home);
            mBackKeyClickedTime = System.currentTimeMillis();
            return true;
        } else {
            mView.exitApp();
        }
        // false is returned only on the path that calls exitApp.
        return false;
    }
}
