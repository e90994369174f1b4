/*
 * Drives the main training screen: it starts an upgrade when the stored server version values are
 * above the running client, and turns the back key into a press-twice-to-exit gesture. onCreate
 * registers the version listener with UserInfoManager and runs one local check. resume and pause
 * keep a foreground flag that is passed to every upgrade call. destroy unregisters the listener
 * before dropping the view.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainMainController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionChangeListener;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.utils.SPUtils;

import com.blankj.utilcode.util.ToastUtils;

public class TrainMainPresenter implements TrainMainController.Presenter {

    private final String TAG = TrainMainPresenter.class.getSimpleName();
    private final int FIRST_PAGE = 1;

    private final long BACKKEY_PRESS_MAX_INTERVAL = 800;
    /**
     * Time of the last press that showed the hint; it starts at 0, so the first press always shows
     * it.
     */
    private long mBackKeyClickedTime;

    private TrainMainController.View mView;
    private UserInfoManager userInfoManager;
    private VersionChangeListener versionChangeListener = new VersionChangeListener() {
        @Override
        public void onNewVersion() {
            Logger.I(TAG + "#onNewVersion");
            VersionManager.getInstance().upgrade(mView.context(), isForeGround);
        }

        @Override
        public void onVersionLimited() {
            Logger.I(TAG + "#onNewVersion");
            VersionManager.getInstance().upgrade(mView.context(), isForeGround);
        }
    };
    private boolean isForeGround;

    public TrainMainPresenter(TrainMainController.View view) {
        this.mView = view;
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
    }

    @Override
    public void onCreate() {
        userInfoManager.regVersionChangeListener(versionChangeListener);
        checkVersion();
    }

    @Override
    public void resume() {
        isForeGround = true;
    }

    @Override
    public void pause() {
        isForeGround = false;
    }

    @Override
    public void destroy() {
        // Unregistering first stops UserInfoManager from calling back into a presenter whose view
        // is about to become null.
        userInfoManager.unRegVersionChangeListener(versionChangeListener);
        mView = null;
    }

    @Override
    public boolean exit() {
        // Example: the hint shows at T; a press at T+500 is within 800 ms and exits, while one at
        // T+900 shows the hint again and restarts the window. Returning true reports the press as
        // handled without leaving.
        if ((System.currentTimeMillis() - mBackKeyClickedTime) > BACKKEY_PRESS_MAX_INTERVAL) {
            ToastUtils.showShort(R.string.press_again_back_home);
            mBackKeyClickedTime = System.currentTimeMillis();
            return true;
        }
        mView.exitApp();
        return false;
    }

    @Override
    public void checkVersion() {
        int currentVersion = VersionManager.getInstance().getCurrentClientVersion();
        int limitVersion = SPUtils.getInstance().getInt("key_server_limit_version", 0);
        int lastVersion = SPUtils.getInstance().getInt("key_server_lastest_version", 0);
        Logger.I(TAG + "#checkVersion currentVersion：" + currentVersion + ",limitVersion:" + limitVersion + ",lastVersion:" + lastVersion);
        // Both stored values default to 0, so nothing fires for a client version of 0 or more
        // until server values are saved. Example: current 10 and limit 12 takes the limited path;
        // current 10, limit 8 and latest 11 takes the new-version path. The limit wins when both
        // apply.
        if (currentVersion < limitVersion) {
            versionChangeListener.onVersionLimited();
        } else if (currentVersion < lastVersion) {
            versionChangeListener.onNewVersion();
        }
    }
}
