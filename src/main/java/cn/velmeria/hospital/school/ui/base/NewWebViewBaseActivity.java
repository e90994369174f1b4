/*
 * Web-page activity base whose initDatas does nothing, so no data setup runs.
 */
package cn.velmeria.hospital.school.ui.base;

/**
 * 网页界面基类，不需要初始化数据
 */
public abstract class NewWebViewBaseActivity extends NewBaseActivity {
    @Override
    protected void initDatas() {}
}
