package cn.velmeria.hospital.school.ui.consult.consultant;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.view.AppActionBar;

/**
 * 排班管理。
 * 其余部分（搜索、筛选、其它状态的列表）的代码不在本源码中：本页只以最简的形式承载已完成的就诊人列表
 * VisitFinishFragment，把打开本页时带的参数（extra_data_key_schedule_list：排班 ScheduingListInfo）交给它。
 * VisitFinishFragment 以本页为宿主，从本页取搜索和筛选条件。
 */
public class SchedulingActivity extends NewBaseActivity {

    @FindViewById(R.id.act_scheduling_aab)
    private AppActionBar mActionBar;

    /**
     * 搜索条件。本页的搜索不在本源码中，没有条件：返回 null，出诊列表按无条件查询。
     */
    public SearchScheduingInfo getSearchScheduingInfo() {
        return null;
    }

    /**
     * 筛选条件。本页的筛选不在本源码中，没有条件：返回 null。
     */
    public VisitScreenInfo getmVisitScreenInfo() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_scheduling;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mActionBar.setTitle(getString(R.string.screen_title_scheduling));
        VisitFinishFragment fragment = new VisitFinishFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.act_scheduling_content_fl, fragment).commit();
    }
}
