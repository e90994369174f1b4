/*
 * Drives an editable picture grid over a caller-owned list of FirstJourneyPicInfo, plus one
 * trailing add cell. getView reuses cells through ViewHolder, and displayView decides by position
 * whether to draw a picture with its delete control and upload state, or the add icon. Taps and
 * delete taps are forwarded by position to two optional listeners. The caller changes the list
 * itself and then calls notifyDataSetChanged to redraw.
 */
package cn.velmeria.hospital.school.ui.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 可编辑的资料图片网格：每张图片一格，末尾再加一个添加格，所以 getCount 为 list.size() + 1，
 * 空列表也显示添加格。图片格带删除按钮，并按上传状态显示进度（上传中）或“上传失败”。
 * 点击图片格和添加格都交给 OnPicItemClickListener，调用方按位置是否小于图片数区分。
 */
public class FirstCourseMedicalAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<FirstJourneyPicInfo> list;
    private OnPicItemClickListener mOnPicItemClickListener;
    private OnDeletePicClickListener mOnDeletePicClickListener;

    /**
     * @param context context
     * @param list    图片列表；保存的是这个列表本身，之后的改动在 notify 后显示
     */
    public FirstCourseMedicalAdapter(Context context, List<FirstJourneyPicInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.mOnPicItemClickListener = onPicItemClickListener;
    }

    public void setOnDeletePicClickListener(OnDeletePicClickListener onDeletePicClickListener) {
        this.mOnDeletePicClickListener = onDeletePicClickListener;
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data item: with 2 pictures, position 2 returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the item root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.item_first_course_medical, null);
            holder = new ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.item_first_course_medical_iv);
            holder.mDeleteIv = convertView.findViewById(R.id.item_first_course_medical_delete_iv);
            holder.mStateTv = convertView.findViewById(R.id.item_first_course_medical_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        displayView(holder, position);
        return convertView;
    }

    private void displayView(ViewHolder holder, int position) {
        // Positions 0 to size-1 are pictures and position size is the add cell; with 3 pictures,
        // position 3 draws the add icon.
        if (position < list.size()) {
            FirstJourneyPicInfo info = list.get(position);
            GlideUtils.showImage(holder.mImageView, R.drawable.ic_default_pic, R.drawable.ic_default_pic, getShowPath(info), true);
            holder.mDeleteIv.setVisibility(View.VISIBLE);
            // 位置在绑定时取定；复用的格子每次重设
            holder.mDeleteIv.setOnClickListener(v -> {
                if (mOnDeletePicClickListener != null) {
                    mOnDeletePicClickListener.onDeletePicClick(position);
                }
            });
            displayUploadState(holder.mStateTv, info);
        } else {
            GlideUtils.showImage(holder.mImageView, mContext, R.drawable.ic_upload_first_course_medical);
            // Each branch sets the visibility of every child, because a recycled picture cell can
            // come back as the add cell and the reverse.
            holder.mDeleteIv.setVisibility(View.GONE);
            holder.mStateTv.setVisibility(View.GONE);
        }
        // Replaced on every bind for both kinds of cell; while no listener is set, the tap does
        // nothing.
        holder.mImageView.setOnClickListener(v -> {
            if (mOnPicItemClickListener != null) {
                mOnPicItemClickListener.onPicItemClick(position);
            }
        });
    }

    /**
     * 本地文件还在时显示本地文件；否则（如回显服务器上已有的图片）显示服务器地址。
     */
    private String getShowPath(FirstJourneyPicInfo info) {
        String picPath = info.getPicPath();
        if (!StringUtils.isEmpty(picPath) && new File(picPath).exists()) {
            return picPath;
        }
        if (!StringUtils.isEmpty(info.getServiceUrl())) {
            // The server value is relative and is appended to the case material base URL by plain
            // concatenation.
            return AppConfig.getFirstJourneyUrl() + info.getServiceUrl();
        }
        // When neither source is usable, the local path is passed on as it is, even if empty or
        // stale.
        return picPath;
    }

    /**
     * 上传状态：0 待传、1 上传中（显示进度百分比）、2 失败、3 已传；待传和已传不显示文字。
     */
    private void displayUploadState(TextView stateTv, FirstJourneyPicInfo info) {
        // Any state other than 1 or 2 falls to default, which hides the text just like 0 and 3.
        switch (info.getUpLoadState()) {
            case 1:
                stateTv.setVisibility(View.VISIBLE);
                // The cast drops any fraction, so a progress of 42.9 shows as 42%. The doubled
                // percent sign prints one literal %.
                stateTv.setText(String.format(Locale.CHINA, "%d%%", (int) info.getProgress()));
                break;
            case 2:
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("上传失败");
                break;
            default:
                stateTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Kept as the cell's tag so that rebinding a recycled cell skips findViewById.
     */
    class ViewHolder {
        private ImageView mImageView;
        private ImageView mDeleteIv;
        private TextView mStateTv;
    }

    public interface OnPicItemClickListener {
        void onPicItemClick(int position);
    }

    public interface OnDeletePicClickListener {
        void onDeletePicClick(int position);
    }
}
