/*
 * Backs an editable picture grid. Each URL in the list gets a cell with a delete icon, and one
 * extra trailing cell shows an add placeholder. Taps on any cell go to OnPicItemClickListener with
 * the position, and delete taps go to OnDeletePicClickListener; both listeners are optional.
 * setNewDatas swaps in a new list and redraws. getView and displayView reuse tagged ViewHolders
 * for recycled cells.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;

import java.util.List;

public class TrainingPicMedicalAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private OnPicItemClickListener mOnPicItemClickListener;
    private OnDeletePicClickListener mOnDeletePicClickListener;

    /**
     * @param context context
     * @param list    图片列表
     */
    public TrainingPicMedicalAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than its contents, then asks the AdapterView to redraw
     * every cell.
     */
    public void setNewDatas(List<String> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.mOnPicItemClickListener = onPicItemClickListener;
    }

    public void setOnDeletePicClickListener(OnDeletePicClickListener onDeletePicClickListener) {
        this.mOnDeletePicClickListener = onDeletePicClickListener;
    }

    @Override
    public int getCount() {
        // One extra cell holds the placeholder. For example, 3 pictures give 4 cells, and position
        // 3 is the placeholder.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Both image views are inflated and cached only for new cells.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_netpic_medical, null);
            holder = new ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.item_iv);
            holder.mDeleteIv = convertView.findViewById(R.id.item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayView(holder, position);
        return convertView;
    }

    private void displayView(ViewHolder holder, int position) {
        if (position < list.size()) {
            GlideUtils.showImage(holder.mImageView,mContext, list.get(position));
            holder.mDeleteIv.setOnClickListener(v -> {
                if(mOnDeletePicClickListener != null){
                    mOnDeletePicClickListener.onDeletePicClickListener(position);
                }
            });
            // The delete icon's visibility is set in both branches because a recycled picture cell
            // may become the placeholder cell and must then lose its icon.
            holder.mDeleteIv.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.showImage(holder.mImageView,mContext, R.mipmap.ic_upload_medical_default);
            holder.mImageView.setOnLongClickListener(v -> false);
            holder.mDeleteIv.setVisibility(View.GONE);
        }
        // A picture tap reports its own index, while a placeholder tap reports list.size(). This
        // lets the listener tell an add request from a tap on a picture.
        holder.mImageView.setOnClickListener(v -> {
            if (mOnPicItemClickListener != null) {
                mOnPicItemClickListener.onPicItemClickListener(position);
            }
        });
    }

    class ViewHolder {
        private ImageView mImageView;
        private ImageView mDeleteIv;
    }

    public interface OnPicItemClickListener {
        void onPicItemClickListener(int position);
    }
    public interface OnDeletePicClickListener {
        void onDeletePicClickListener(int position);
    }
}
