/*
 * Adapts a caller-owned list of server file names to a read-only image grid. getView reuses cells
 * through ViewHolder and loads each image from the case material base URL joined with the name.
 * Taps are forwarded by position to an optional listener.
 */
package cn.velmeria.hospital.school.ui.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.util.GlideUtils;

import java.util.List;

/**
 * 只读的资料图片网格：每格一张服务器上的图片，列表里是服务器文件名，显示时接在病程资料地址后面。
 * 没有添加格，也没有删除按钮。
 */
public class NetPicMedicalAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null; getCount and getItem read it directly, so a null list or an out-of-range
     * position throws.
     */
    private List<String> list;
    private OnPicItemClickListener mOnPicItemClickListener;

    /**
     * @param context context
     * @param list    图片的服务器文件名；保存的是这个列表本身，之后的改动在 notify 后显示
     */
    public NetPicMedicalAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.mOnPicItemClickListener = onPicItemClickListener;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the item root are ignored.
            convertView = View.inflate(mContext, R.layout.item_netpic_medical_nodelete, null);
            holder = new ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Plain string concatenation, so each stored name must already carry whatever separator
        // the base URL needs.
        GlideUtils.showImage(holder.mImageView, R.drawable.ic_default_pic, R.drawable.ic_default_pic,
                AppConfig.getFirstJourneyUrl() + list.get(position), true);
        // 每次绑定都重设，复用的格子报的是当前位置
        holder.mImageView.setOnClickListener(v -> {
            if (mOnPicItemClickListener != null) {
                // While no listener is set, a tap on the image does nothing.
                mOnPicItemClickListener.onPicItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the image view in the cell's tag so rebinding skips the lookup.
     */
    class ViewHolder {
        private ImageView mImageView;
    }

    public interface OnPicItemClickListener {
        void onPicItemClick(int position);
    }
}
