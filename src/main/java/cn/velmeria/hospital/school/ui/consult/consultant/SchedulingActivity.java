package cn.velmeria.hospital.school.ui.consult.consultant;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 排班管理。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * VisitFinishFragment 以本页为宿主，从本页取搜索和筛选条件。
 */
public class SchedulingActivity extends ScreenNotInSourceActivity {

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
    protected int getScreenTitleId() {
        return R.string.screen_title_scheduling;
    }
}
