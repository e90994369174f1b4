/*
 * Builds one pager page per template group, each with a ListView backed by its own
 * ReplyTemplateDetailListAdapter and a no_data label shown when the group has no templates. Pages
 * are cached by position in viewSparseArray, and their list adapters by position in
 * adapterSparseArray and by group id in adapterMap. While a page is still cached, instantiateItem
 * reuses it rather than inflating again. changeItems pushes new template lists into the pages
 * already built, and getItemPosition makes the pager drop pages past the new count. Delete, to-top
 * and edit actions from every page's list are forwarded to the single OnTemplateBeManagedListener
 * set here.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditTemplateViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<FastReplayTemplateInfo> infoList = new ArrayList<>();
    /**
     * Holds only the adapter most recently created or reused by instantiateItem; each page's own
     * adapter is kept in the caches below.
     */
    private ReplyTemplateDetailListAdapter adapter;
    /**
     * Passed to each new list adapter; nothing in this class changes it from false.
     */
    private boolean isEditMode = false;
    private SparseArray<View> viewSparseArray;
    /**
     * Unlike viewSparseArray, this is not cleared in destroyItem, so getAdapter(position) can
     * return the adapter of a destroyed page until that page is rebuilt and its entry overwritten.
     */
    private SparseArray<ReplyTemplateDetailListAdapter> adapterSparseArray;
    /**
     * Entries are overwritten when a page is rebuilt and never removed; two groups with the same
     * id share one entry, and the later page wins.
     */
    private Map<String,ReplyTemplateDetailListAdapter> adapterMap;
    private OnTemplateBeManagedListener listener;

    public AddOrEditTemplateViewPagerAdapter(Context context) {
        this.context = context;
        viewSparseArray = new SparseArray<>();
        adapterSparseArray = new SparseArray<>();
        adapterMap = new HashMap<>();
    }

    public ReplyTemplateDetailListAdapter getAdapter(int position) {
        // Returns null for a position whose page was never built.
        return adapterSparseArray.get(position);
    }

    public ReplyTemplateDetailListAdapter getAdapter(String groudId) {
        return adapterMap.get(groudId);
    }

    /**
     * Keeps the caller's list itself, not a copy. Once any page exists, the existing pages are
     * refreshed in place before the pager is told of the change, so that it adds or drops pages
     * when the number of groups changed.
     */
    public void changeItems(List<FastReplayTemplateInfo> infoList) {
        this.infoList = infoList;
        // Before the first page is built there is nothing to refresh, so the pager is only
        // notified.
        if (adapterSparseArray.size() > 0) {
            for (int i = 0; i < this.infoList.size(); i++) {
                List<FastReplayTemplateInfo.TemplateInfo> templateInfoList = this.infoList.get(i).getTemplateInfoList();
                // Only pages still in viewSparseArray are refreshed here; a destroyed page gets
                // its data when instantiateItem rebuilds it.
                View convertView = viewSparseArray.get(i);
                if (convertView != null) {
                    if (templateInfoList.size() > 0) {
                        ReplyTemplateDetailListAdapter replyTemplateDetailListAdapter = adapterSparseArray.get(i);
                        replyTemplateDetailListAdapter.setData(templateInfoList);
                        ViewHolder holder = new ViewHolder(convertView);
                        holder.noData.setVisibility(View.GONE);
                    } else {
                        ViewHolder holder = new ViewHolder(convertView);
                        holder.noData.setVisibility(View.VISIBLE);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    /**
     * A page past the end of a shorter list is dropped; the others were refreshed in place.
     */
    @Override
    public int getItemPosition(Object object) {
        // SparseArray.indexOfValue compares by identity. Example: the list shrinks from 3 groups
        // to 2, so the page under key 2 fails 2 < 2 and gets POSITION_NONE and the pager removes
        // it, while keys 0 and 1 stay. A view not found in the cache (index -1) is also dropped.
        int index = viewSparseArray.indexOfValue((View) object);
        return index >= 0 && viewSparseArray.keyAt(index) < getCount() ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int arg1, Object object) {
        container.removeView((View) object);
        // Only the view cache is cleared; the adapter caches keep this page's list adapter.
        viewSparseArray.remove(arg1);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View convertView;
        ViewHolder viewHolder;
        // A fresh page gets a new list adapter registered under both its position and its group
        // id; a cached page takes its adapter back from its ListView through the tag set below.
        if (viewSparseArray.get(position) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_fast_reply_template_container, container, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            adapter = new ReplyTemplateDetailListAdapter(context, isEditMode);
            viewHolder.listView.setAdapter(adapter);
            viewSparseArray.put(position, convertView);
            adapterSparseArray.put(position, adapter);
            adapterMap.put(infoList.get(position).getGroupId(),adapter);
            adapter.setOnTemplateBeManagedListener(new OnTemplateDetailBeManagedListener());
        } else {
            convertView = viewSparseArray.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
            adapter = (ReplyTemplateDetailListAdapter) viewHolder.listView.getAdapter();
        }
        // Position must be below getCount, or infoList.get throws.
        List<FastReplayTemplateInfo.TemplateInfo> templateInfoList = infoList.get(position).getTemplateInfoList();
        if (templateInfoList.size() > 0) {
            adapter.setData(templateInfoList);
            viewHolder.noData.setVisibility(View.GONE);
        } else {
            viewHolder.noData.setVisibility(View.VISIBLE);
        }
        container.addView(convertView);
        return convertView;
    }

    private class ViewHolder {
        @FindViewById(R.id.reply_template_list_view)
        ListView listView;

        @FindViewById(R.id.no_data)
        private TextView noData;

        public ViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }

    private class OnTemplateDetailBeManagedListener implements ReplyTemplateDetailListAdapter.OnTemplateBeManagedListener {
        @Override
        public void onDelete(FastReplayTemplateInfo.TemplateInfo info) {
            // No null check: setOnTemplateBeManagedListener must be called before any page's list
            // fires an action.
            listener.onDelete(info);
        }

        @Override
        public void onToTop(FastReplayTemplateInfo.TemplateInfo info) {
            listener.onToTop(info);
        }

        @Override
        public void onEdit(FastReplayTemplateInfo.TemplateInfo info) {
            listener.onEdit(info);
        }
    }

    public void setOnTemplateBeManagedListener(OnTemplateBeManagedListener listener) {
        this.listener = listener;
    }

    public interface OnTemplateBeManagedListener {
        void onDelete(FastReplayTemplateInfo.TemplateInfo info);

        void onToTop(FastReplayTemplateInfo.TemplateInfo info);

        void onEdit(FastReplayTemplateInfo.TemplateInfo info);
    }
}
