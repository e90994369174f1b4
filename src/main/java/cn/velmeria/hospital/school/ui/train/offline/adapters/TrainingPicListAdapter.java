/*
 * Feeds a plain list of image URLs to an AdapterView, such as the ScrollGridView used by the
 * training adapters, with one cell per URL. getView reuses a tagged ViewHolder for recycled cells.
 * displayView loads the image and attaches a click handler that reports the cell position to the
 * optional OnPicItemClickListener.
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

public class TrainingPicListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnPicItemClickListener mOnPicItemClickListener;

    /**
     * @param context context
     * @param list    图片列表
     */
    public TrainingPicListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }


    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.mOnPicItemClickListener = onPicItemClickListener;
    }

    @Override
    public int getCount() {
        // One cell per URL, with no extra placeholder cell.
        return list.size();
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
        // A new cell is inflated and its ImageView cached in the tag only when no recycled view is
        // offered. Recycled views reuse the cached holder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_netpic_medical_nodelete, null);
            holder = new ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayView(holder, position);
        return convertView;
    }

    private void displayView(ViewHolder holder, int position) {
        // Positions past the list get the upload placeholder and a long-press listener that
        // returns false, so long presses are not consumed.
        if (position < list.size()) {
            GlideUtils.showImage(holder.mImageView,mContext, list.get(position));
        } else {
            GlideUtils.showImage(holder.mImageView,mContext, R.drawable.ic_upload_first_course_medical);
            holder.mImageView.setOnLongClickListener(v -> false);
        }
        // Set on every bind so that a recycled cell reports its current position rather than the
        // one it first held.
        holder.mImageView.setOnClickListener(v -> {
            if (mOnPicItemClickListener != null) {
                mOnPicItemClickListener.onPicItemClickListener(position);
            }
        });
    }

    class ViewHolder {
        private ImageView mImageView;
    }

    public interface OnPicItemClickListener {
        void onPicItemClickListener(int position);
    }
    public interface OnDeletePicClickListener {
        void onDeletePicClickListener(int position);
    }
}
