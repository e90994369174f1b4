/*
 * Shows quick-reply template groups as a horizontal tab strip above a ViewPager, with one template
 * list page per group and a manage button. On construction it inflates and wires the views. It
 * then asks MsgTemplateManager for the last selected group id and, only after that answer, for the
 * group list; showReplyDataList pushes that list into both the tab and pager adapters and selects
 * the remembered group. Tab clicks move the pager, and page changes move the tab highlight and
 * update lastGroupId, which is saved when the view is detached. While attached it listens for
 * template edits from the manager, applies them to the pager's group list, rebuilds the pager and
 * saves the list back.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgTemplateManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.ReplyTabAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SimpleReplyTemplateDetailListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 快捷回复模板控件（包含标题TAB和ViewPager）
 */
public class FastReplyTemplateView extends LinearLayout {
    @FindViewById(R.id.tab_list)
    private RecyclerView mTabView;  // 顶部标题tab
    @FindViewById(R.id.view_pager)
    private NestScrollViewPager mViewPager; // viewPager
    @FindViewById(R.id.manage_template_btn)
    private ImageView mManageTemplateBtn;   // 管理模板按钮

    /**
     * Obtained from the application only outside the layout editor and null in edit mode, which is
     * why initData and onAttachedToWindow skip their work there.
     */
    private MsgTemplateManager replyTemplateManager;
    private ReplyViewPagerAdapter replyViewPagerAdapter;
    private ReplyTabAdapter replyTabAdapter;

    private OnManagerTemplateClickListener onManagerTemplateClickListener;  // 管理模板点击监听器
    /**
     * Group id of the selected page: loaded from the manager in initData, set to the first group
     * when nothing was remembered, updated in onPageSelected and saved in onDetachedFromWindow.
     */
    private String lastGroupId; // 上次的位置的groupId
    // 模板信息变化监听器
    private MsgTemplateManager.OnTemplateDetailChangeListener onTemplateDetailChangeListener = new MsgTemplateManager.OnTemplateDetailChangeListener() {
        @Override
        public void onTemplateChanged(MsgTemplateManager.EditType editType, String categoryId, String groupId, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean needRefresh) {
            // This is the pager adapter's own list, edited in place, so the changes below are what
            // gets redisplayed and saved.
            List<FastReplayTemplateInfo> infoList = replyViewPagerAdapter.getItems();
            FastReplayTemplateInfo info = null;
            int position = 0;
            // Finds the edited group by groupId; if none matches, info stays null and the whole
            // event is ignored.
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getGroupId().equals(groupId)) {
                    info = infoList.get(i);
                    position = i;
                    break;
                }
            }

            if (info != null) {
                switch (editType) {
                    // needRefresh chooses where a new template goes: at the head of the group when
                    // true, at the tail otherwise.
                    case CREATE:
                        if (needRefresh) {
                            info.getTemplateInfoList().add(0, templateInfo);
                        } else {
                            info.getTemplateInfoList().add(templateInfo);
                        }
                        break;
                    // Templates are matched by templateId; the match takes the new content and
                    // moves to the head. An id not in the group leaves the list unchanged.
                    case TOP:
                        List<FastReplayTemplateInfo.TemplateInfo> list = info.getTemplateInfoList();
                        FastReplayTemplateInfo.TemplateInfo itemInfo = null;
                        for (FastReplayTemplateInfo.TemplateInfo res : list) {
                            if (res.getTemplateId().equals(templateInfo.getTemplateId())) {
                                itemInfo = res;
                                break;
                            }
                        }
                        if (itemInfo != null) {
                            itemInfo.setTemplateContent(templateInfo.getTemplateContent());
                            list.remove(itemInfo);
                            list.add(0, itemInfo);
                        }
                        break;
                    // Same lookup as TOP, but the content is always updated and the item moves to
                    // the head only when needRefresh is true.
                    case RESET:
                        List<FastReplayTemplateInfo.TemplateInfo> itemList = info.getTemplateInfoList();
                        FastReplayTemplateInfo.TemplateInfo item = null;
                        for (FastReplayTemplateInfo.TemplateInfo res : itemList) {
                            if (res.getTemplateId().equals(templateInfo.getTemplateId())) {
                                item = res;
                                break;
                            }
                        }
                        if (item != null) {
                            item.setTemplateContent(templateInfo.getTemplateContent());
                            if (needRefresh) {
                                itemList.remove(item);
                                itemList.add(0, item);
                            }
                        }
                        break;
                    // Removes the template with the same templateId; no match leaves the list as
                    // it was.
                    case DELETE:
                        List<FastReplayTemplateInfo.TemplateInfo> tempList = info.getTemplateInfoList();
                        FastReplayTemplateInfo.TemplateInfo removeInfo = null;
                        for (FastReplayTemplateInfo.TemplateInfo res : tempList) {
                            if (res.getTemplateId().equals(templateInfo.getTemplateId())) {
                                removeInfo = res;
                                break;
                            }
                        }
                        if (removeInfo != null) {
                            tempList.remove(removeInfo);
                        }
                        break;
                    default:
                        break;
                }

                // 因为adapter中info数据实际指向都是同一份的，所以这里需要新创建一个adapter
                // 保存之前的点击监听事件
                OnTemplateDetailClickListener onTemplateDetailClickListener = replyViewPagerAdapter.getOnTemplateDetailClickListener();
                // PagerAdapter's default getItemPosition keeps pages that already exist, so
                // notifyDataSetChanged alone would leave built pages showing stale lists; a fresh
                // adapter with an empty view cache makes every page inflate and bind again.
                replyViewPagerAdapter = new ReplyViewPagerAdapter(getContext());
                replyViewPagerAdapter.setOnTemplateDetailClickListener(onTemplateDetailClickListener);
                mViewPager.setAdapter(replyViewPagerAdapter);
                // showReplyDataList copies infoList into the new adapter and selects lastGroupId's
                // page; the two calls after it then put the pager and the tab highlight back on
                // the edited group.
                showReplyDataList(infoList);
                mViewPager.setCurrentItem(position);
                replyTabAdapter.setCurrentPosition(position);
                // Persists the edited list with no callback.
                replyTemplateManager.saveTemplateList(infoList, null);
            }

        }
    };
    // tab切换事件
    private ReplyTabAdapter.OnTabClickListener onTabClickListener = new ReplyTabAdapter.OnTabClickListener() {
        @Override
        public void onClick(FastReplayTemplateInfo entity, int position) {
            // Only moves the pager; the tab highlight and lastGroupId follow from onPageSelected.
            mViewPager.setCurrentItem(position);
        }
    };
    // viewPager切换事件
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the tab strip in step with the pager whether the change came from a swipe or a
            // tab click.
            replyTabAdapter.setCurrentPosition(position);
            mTabView.scrollToPosition(position);
            lastGroupId = replyTabAdapter.getGroupId(position);
        }
    };

    public FastReplyTemplateView(Context context) {
        this(context, null);
    }

    public FastReplyTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView creates the adapters and manager that registerListener and initData
     * use.
     */
    public FastReplyTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        registerListener();
        initData();
    }

    /**
     * 初始化界面
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // 加载顶部标题tab和ViewPager
        ViewInjecter.inject(this, inflate(context, R.layout.view_fast_reply_template_layout, this));
        // The layout editor has no application instance, so the manager is left null there.
        if (!isInEditMode()) {
            replyTemplateManager = AppApplication.getInstance().getManager(MsgTemplateManager.class);
        }

        replyTabAdapter = new ReplyTabAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabView.setLayoutManager(linearLayoutManager);
        mTabView.setAdapter(replyTabAdapter);

        // Starts empty; data arrives later through showReplyDataList.
        replyViewPagerAdapter = new ReplyViewPagerAdapter(context);
        mViewPager.setAdapter(replyViewPagerAdapter);
    }

    /**
     * 注册各种监听器
     */
    private void registerListener() {
        replyTabAdapter.setOnTabClickListener(onTabClickListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mManageTemplateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click when nobody listens or there are no groups yet, so no group id
                // is looked up for an empty tab list.
                if (onManagerTemplateClickListener == null) {
                    return;
                }
                if (replyTabAdapter.getItemCount() == 0) {
                    return;
                }
                // Passes the group id of the selected tab.
                onManagerTemplateClickListener.onClick(replyTabAdapter.getGroupId(mViewPager.getCurrentItem()));
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (isInEditMode()) {
            return;
        }

        // The two manager calls are chained so showReplyDataList already sees lastGroupId. Code 0
        // takes the stored id, another code clears it, and a failure leaves it unchanged (null at
        // start).
        replyTemplateManager.readLastPosition(new OnResultCallback<String>() {
            @Override
            public void onSuccess(String result, BaseResult baseResult) {
                if (baseResult.getCode() == 0) {
                    lastGroupId = result;
                } else {
                    lastGroupId = "";
                }

                getTemplateList();
            }

            @Override
            public void onFail(BaseResult baseResult) {
                getTemplateList();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取快捷回复数据
     */
    private void getTemplateList() {
        replyTemplateManager.getTemplateList(new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> result, BaseResult baseResult) {
                // Code 0 shows the result; any other code asks the manager once more through
                // getFromCache.
                if (baseResult.getCode() == 0) {
                    showReplyDataList(result);
                } else {
                    getFromCache();
                }
                // In both cases a network refresh is started with no callback, so nothing in this
                // view reacts to its result here.
                replyTemplateManager.refreshAndSaveTemplateListFromNet(null);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // Even after a failure the network refresh is still started.
                replyTemplateManager.refreshAndSaveTemplateListFromNet(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 再次获取快捷回复数据
     */
    private void getFromCache() {
        // Repeats the same getTemplateList request, showing the result only on code 0 and ignoring
        // failures, with no further retry or refresh.
        replyTemplateManager.getTemplateList(new OnResultCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> result, BaseResult baseResult) {
                if (baseResult.getCode() == 0) {
                    showReplyDataList(result);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 显示数据
     *
     * @param list 快捷回复组数据列表
     */
    private void showReplyDataList(List<FastReplayTemplateInfo> list) {
        // An empty list returns early, so the adapters keep whatever they showed before.
        if (list.size() == 0) {
            return;
        }

        replyTabAdapter.changItems(list);
        replyViewPagerAdapter.changeItems(list);
        int index = 0;
        // Picks the page whose groupId equals lastGroupId; the loop does not break, so with
        // duplicate ids the last match wins. If nothing matches, index stays 0 but lastGroupId is
        // left as it is. Example: groups [a, b, c] with lastGroupId b give index 1.
        if (!TextUtils.isEmpty(lastGroupId)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGroupId().equals(lastGroupId)) {
                    index = i;
                }
            }
        } else {
            // With no remembered group, the first group becomes the remembered one and index stays
            // 0.
            lastGroupId = list.get(0).getGroupId();
        }
        replyTabAdapter.setCurrentPosition(index);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Adapter ViewHolder
     */
    private class ViewHolder {
        /**
         * Holds one page's list and empty-state view; it is stored as the page view's tag so
         * recycled pages can be rebound without injecting again.
         */
        @FindViewById(R.id.reply_template_list_view)
        private ListView listView;
        @FindViewById(R.id.reply_no_template_view)
        private LinearLayout mNoDataView; // 模板数据为空时显示的view

        public ViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }

    /**
     * Builds one page per group and recycles removed page views: destroyItem keeps them in
     * cacheViews and instantiateItem reuses one before inflating a new one.
     */
    private class ReplyViewPagerAdapter extends PagerAdapter {
        private Context context;
        /**
         * Private list filled by changeItems; getItems hands out this same list, which the change
         * listener edits in place.
         */
        private List<FastReplayTemplateInfo> infoList;
        private LinkedList<View> cacheViews;
        private OnTemplateDetailClickListener onTemplateDetailClickListener;

        ReplyViewPagerAdapter(Context context) {
            this.context = context;
            this.infoList = new ArrayList<>();
            this.cacheViews = new LinkedList<>();
        }

        public OnTemplateDetailClickListener getOnTemplateDetailClickListener() {
            return onTemplateDetailClickListener;
        }

        void setOnTemplateDetailClickListener(OnTemplateDetailClickListener l) {
            onTemplateDetailClickListener = l;
        }

        void changeItems(List<FastReplayTemplateInfo> list) {
            infoList.clear();
            infoList.addAll(list);
            notifyDataSetChanged();
        }

        List<FastReplayTemplateInfo> getItems() {
            return infoList;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, the same object instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // push adds at the head while instantiateItem takes from the tail, so the view cached
            // earliest is reused first.
            cacheViews.push(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleReplyTemplateDetailListAdapter adapter;
            View view;
            ViewHolder holder;
            if (cacheViews.size() == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.view_fast_reply_template_container, container, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
                adapter = new SimpleReplyTemplateDetailListAdapter(context);
                // Forwards to whatever listener the adapter holds at click time, so a listener set
                // after pages exist still receives clicks.
                adapter.setOnTemplateClickListener(new SimpleReplyTemplateDetailListAdapter.OnTemplateClickListener() {
                    @Override
                    public void onClick(FastReplayTemplateInfo.TemplateInfo info) {
                        if (onTemplateDetailClickListener != null) {
                            onTemplateDetailClickListener.onClick(info);
                        }
                    }
                });
                holder.listView.setAdapter(adapter);
            } else {
                view = cacheViews.pollLast();
                holder = (ViewHolder) view.getTag();
                // A recycled view keeps its list adapter and click forwarding, so only the data
                // needs replacing.
                adapter = (SimpleReplyTemplateDetailListAdapter) holder.listView.getAdapter();
            }

            List<FastReplayTemplateInfo.TemplateInfo> templateInfoList = infoList.get(position).getTemplateInfoList();
            adapter.setData(templateInfoList);
            // The empty-state view shows only for a group with no templates.
            holder.mNoDataView.setVisibility(templateInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            container.addView(view);
            return view;
        }
    }

    /**
     * 设置模板详情点击监听器
     *
     * @param l OnTemplateDetailClickListener
     */
    public void setOnTemplateClickListener(OnTemplateDetailClickListener l) {
        // Set on the current pager adapter; when the change listener replaces that adapter it
        // copies this listener across.
        replyViewPagerAdapter.setOnTemplateDetailClickListener(l);
    }

    /**
     * 设置快捷回复“管理”点击监听器
     *
     * @param onManagerTemplateClickListener OnManagerTemplateClickListener
     */
    public void setOnManagerTemplateClickListener(OnManagerTemplateClickListener onManagerTemplateClickListener) {
        this.onManagerTemplateClickListener = onManagerTemplateClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Template edits are received only while attached; the listener is removed again on
            // detach.
            replyTemplateManager.addOnTemplateDetailChangeListener(onTemplateDetailChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saves the selected group so a later instance can reopen on it through readLastPosition.
        replyTemplateManager.saveLastPosition(lastGroupId);
        if (!isInEditMode()) {
            replyTemplateManager.removeOnTemplateDetailChangeListener(onTemplateDetailChangeListener);
        }
    }

    /**
     * 点击快捷回复模板内容监听器
     */
    public interface OnTemplateDetailClickListener {
        void onClick(FastReplayTemplateInfo.TemplateInfo info);
    }

    /**
     * 点击“管理”按钮监听器
     */
    public interface OnManagerTemplateClickListener {
        void onClick(String groupId);
    }
}
