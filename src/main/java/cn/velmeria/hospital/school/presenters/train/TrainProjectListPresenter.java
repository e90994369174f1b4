/*
 * Drives the training project list screen. On creation it registers for version changes, checks
 * the stored version values and loads the project list. The view then asks for the trainings of a
 * chosen project page by page. resume and pause keep a foreground flag for upgrade calls, and the
 * back key needs two presses within 800 ms to exit. destroy unregisters the listener and nulls the
 * data source and view, so each network callback checks mView first.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainProjectListController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionChangeListener;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.SPUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class TrainProjectListPresenter implements TrainProjectListController.Presenter {
    private TrainProjectListController.View mView;
    private TrainDataSource trainDataSource;
    private UserInfoManager userInfoManager;
    private final String TAG = TrainProjectListPresenter.class.getSimpleName();
    private final int FIRST_PAGE = 1;

    private final long BACKKEY_PRESS_MAX_INTERVAL = 800;
    private long mBackKeyClickedTime;
    private boolean isForeGround;// 是否在前台
    /**
     * Both callbacks start the same upgrade and read mView and isForeGround when called, not when
     * created; destroy unregisters it before mView is cleared.
     */
    private VersionChangeListener versionChangeListener = new VersionChangeListener() {
        @Override
        public void onNewVersion() {
            Logger.I(TAG+"#onNewVersion");
            VersionManager.getInstance().upgrade(mView.context(),isForeGround);
        }

        @Override
        public void onVersionLimited() {
            Logger.I(TAG+"#onNewVersion");
            VersionManager.getInstance().upgrade(mView.context(),isForeGround);
        }
    };

    public TrainProjectListPresenter(TrainProjectListController.View view) {
        this.mView = view;
        trainDataSource = TrainRepository.getInstance();
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
    }

    @Override
    public void onCreate() {
        userInfoManager.regVersionChangeListener(versionChangeListener);
        // If onCreate runs before resume, isForeGround is still false when this check may start an
        // upgrade.
        checkVersion();
        getTrainingProjectList();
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
        userInfoManager.unRegVersionChangeListener(versionChangeListener);
        // After this the request methods cannot be used; responses to requests already sent are
        // dropped by the mView checks in each callback.
        trainDataSource = null;
        mView = null;
    }

    @Override
    public void getTrainingProjectList() {
        trainDataSource.getTrainProjectList(new DefaultResultCallback<List<TrainProjectItem>>() {
            @Override
            public void onSuccess(List<TrainProjectItem> data, BaseResult result) {
                if (mView == null) return;
                if (LibCollections.isNotEmpty(data)) {
                    mView.setProjectList(data);
                } else {
                    mView.showNoProject();
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                if (mView == null) return;
                // Project failures pass result.getError() to the view, while train failures pass
                // getMsg().
                mView.loadProjectError(result.getError());
            }
        });
    }

    @Override
    public void getTrainingList(String projectId, int pageIndex, int pageSize) {
        // Shown before the request and hidden in onFinish, which also checks mView because it can
        // run after destroy.
        mView.showLoading();
        trainDataSource.getTrainList(projectId, pageIndex, pageSize, new DefaultResultCallback<List<TrainItem>>() {
            @Override
            public void onSuccess(List<TrainItem> data, BaseResult result) {
                if (mView == null) return;
                // Independent of the empty test below, so a last page can both end paging and
                // still add items.
                if (result.isFinish()) {
                    mView.showNoMoreTrains();
                }

                // Only the first page can show the empty state. Example: page 1 with no items
                // shows no trains, while page 2 with no items still reaches setTrainList with the
                // empty list.
                if (pageIndex == FIRST_PAGE && LibCollections.isEmpty(data)) {
                    mView.showNoTrains();
                } else {
                    mView.setTrainList(data);
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                if (mView == null) return;
                mView.loadTrainError(result.getMsg());
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public boolean exit() {
        // Example: the hint shows at T; a press at T+500 exits, while one at T+900 shows the hint
        // again. Returning true means the press was consumed.
        if ((System.currentTimeMillis() - mBackKeyClickedTime) > BACKKEY_PRESS_MAX_INTERVAL) {
            ToastUtils.showShort(R.string.press_again_back_home);
            mBackKeyClickedTime = System.currentTimeMillis();
            return true;
        }
        mView.exitApp();
        return false;
    }


    private void checkVersion(){
        int currentVersion = VersionManager.getInstance().getCurrentClientVersion();
        int limitVersion = SPUtils.getInstance().getInt("key_server_limit_version", 0);
        int lastVersion = SPUtils.getInstance().getInt("key_server_lastest_version", 0);
        Logger.I(TAG+"#checkVersion currentVersion："+currentVersion+",limitVersion:"+limitVersion+",lastVersion:"+lastVersion);
        // Saved values default to 0, so nothing fires for a client version of 0 or more until
        // server values are stored. Example: current 10 and limit 12 goes to the limited path;
        // current 10, limit 8 and latest 11 goes to the new-version path.
        if(currentVersion < limitVersion){
            versionChangeListener.onVersionLimited();
        }else if(currentVersion < lastVersion){
            versionChangeListener.onNewVersion();
        }
    }

}
