/*
 * Hosts the training area's two tabs, each backed by its own fragment in one container. Both the
 * back key and onBackPressed go to the presenter's exit logic. exitApp, part of the view contract,
 * posts a clear event, sends the user to the home screen and ends the process.
 */
package cn.velmeria.hospital.school.ui.train;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainMainController;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.presenters.train.TrainMainPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.fragment.TrainMineFragment;
import cn.velmeria.hospital.school.ui.train.fragment.TrainProjectListFragment;
import cn.velmeria.hospital.school.util.TabLayoutManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

public class TrainMainActivity extends BaseTrainActivity<TrainMainPresenter> implements TrainMainController.View {

    @FindViewById(R.id.act_main_tab_ctl)
    private CommonTabLayout actMainTabCtl;

    private int currentPage = 0;

    private TabLayoutManager tabLayoutManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrainMainActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_main;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        // Tabs are added in order, so index 0 is the management list and index 1 is the personal
        // centre. start runs before setCurrentPage(0) selects the first tab.
        tabLayoutManager = new TabLayoutManager.Builder()
                .init(getThisActivity(), actMainTabCtl, R.id.act_main_fl)
                .addTab(new TabEntity("培训管理", R.mipmap.ic_train_tab_manage_sel, R.mipmap.ic_train_tab_manage_pre), TrainProjectListFragment.newInstance())
                .addTab(new TabEntity("个人中心", R.mipmap.ic_train_tab_mine_sel, R.mipmap.ic_train_tab_mine_pre), TrainMineFragment.newInstance())
                .setOnTabSelectListener(getOnTabSelectListener())
                .build();
        tabLayoutManager.start();
        tabLayoutManager.setCurrentPage(0);
    }

    @Override
    protected TrainMainPresenter setPresenter() {
        return new TrainMainPresenter(this);
    }

    @Override
    public void exitApp() {
        // Posts the string 'clearsPro' as an event first. It then opens the launcher home in a new
        // task and calls System.exit(0), which ends the whole process, so nothing after it runs.
        EventBus.getDefault().post("clearsPro");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is left to the presenter, whose boolean tells the system whether the
            // key was consumed; other keys keep the default handling.
            return presenter.exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish never runs and the presenter decides what
        // back does.
        presenter.exit();
    }

    private OnTabSelectListener getOnTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the index of the last selected tab is recorded; reselecting a tab does
                // nothing.
                currentPage = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

}
