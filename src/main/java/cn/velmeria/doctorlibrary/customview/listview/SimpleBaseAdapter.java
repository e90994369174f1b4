/*
 * Backs a ListView with an in-memory list of T and builds rows that reuse a holder. getView
 * inflates a row and asks the subclass for a holder only when the list offers no recycled view; it
 * stores the holder in the view's tag and reads it back on reuse, so each holder stays with one
 * row view for its whole life. Every change method edits the list and then calls
 * notifyDataSetChanged so the list redraws.
 */
package cn.velmeria.doctorlibrary.customview.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;

/**
 * A list adapter over a list of T. Each row is inflated from {@link #getLayoutId()} once; its
 * holder VH comes from {@link #onNewViewHolder()}, gets its {@code @FindViewById} fields injected
 * from the row, and is handed to {@link #bindView} for every item shown in that row.
 */
public abstract class SimpleBaseAdapter<T, VH> extends BaseAdapter {

    protected Context context;
    private List<T> mData = new ArrayList<>();

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract VH onNewViewHolder();

    protected abstract void bindView(VH viewHolder, T t, int position);

    /**
     * Shows a copy of data (none when null); data may be the list {@link #getData()} returned.
     */
    public void setData(List<T> data) {
        // The list is copied before the old one is replaced, so passing getData() keeps its items,
        // and later edits to the caller's list do not reach the rows.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends data after the items shown.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even when data is null.
        notifyDataSetChanged();
    }

    public void addToLast(T t) {
        mData.add(t);
        notifyDataSetChanged();
    }

    public void add(int position, T t) {
        // A position out of range throws, as ArrayList does; remove behaves the same way.
        mData.add(position, t);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * The items shown, as the adapter's own list: changes to it show after notifyDataSetChanged.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Same as {@link #getData()}.
     */
    public List<T> getSrcData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the ids of later items change when items are added or
        // removed before them.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            viewHolder = onNewViewHolder();
            ViewInjecter.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder set in its tag when it was inflated;
            // erasure means the cast cannot be checked at run time.
            viewHolder = (VH) convertView.getTag();
        }
        bindView(viewHolder, getItem(position), position);
        return convertView;
    }
}
