package cn.velmeria.hospital.school.ui.base;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.view.AppActionBar;

/**
 * 代码不在本源码中的页面的共同基类：显示以页面名称为标题的标题栏和一行说明，
 * 不读取打开时带的参数，也不回传结果；返回键和标题栏的返回都只关闭本页。
 */
public abstract class ScreenNotInSourceActivity extends NewBaseActivity {

    @FindViewById(R.id.screen_not_in_source_aab)
    private AppActionBar mActionBar;

    /**
     * 页面名称（标题栏标题）的字符串资源
     */
    protected abstract int getScreenTitleId();

    @Override
    protected int getContentViewId() {
        return R.layout.act_screen_not_in_source;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mActionBar.setTitle(getString(getScreenTitleId()));
    }
}
