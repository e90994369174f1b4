/*
 * Feeds a grid of material tiles, each showing a server thumbnail, a type icon, or a media
 * download control, plus an optional name. For media tiles getView works out a MediaDownloadInfo
 * once, from a finished file on disk or from a database callback, and caches it on the item so
 * later binds reuse it. Progress enters through updateItemData, which patches that cached info and
 * posts the matched index to the handler. The handler then repaints just that grid child, which
 * works only after setGridView has been called.
 */
package cn.velmeria.hospital.school.ui.consult.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.download.MediaDownloadInfo;
import cn.velmeria.hospital.school.core.download.MediaDownloadManager;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.RoundProgressBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 九宫格图片适配器
 */
public class AsyncImageGridViewAdapter extends BaseAdapter {

    private final String TAG = AsyncImageGridViewAdapter.class.getSimpleName();

    /**
     * Starts true; when false, every tile bound afterwards hides its name label.
     */
    private boolean mShowName;
    /**
     * Side length in pixels of the square image views, worked out once in the constructor and
     * applied in ViewHolder.initView.
     */
    private int mLength;
    /**
     * A new list holding the caller's entries, so later changes to the caller's list are not seen
     * here. The entries themselves are shared, and download info is stored on them.
     */
    private List<AuxiliaryMaterialInfo> mData;
    private Context mContext;
    /**
     * Null until setGridView is called, and while null updateItem repaints nothing.
     */
    private ScrollGridView mGridView;
    private MediaDownloadManager mMediaDownloadManager;

    public AsyncImageGridViewAdapter(Context context, List<AuxiliaryMaterialInfo> list) {
        this.mContext = context;
        this.mShowName = true;
        this.mData = new ArrayList<>();

        if (list != null) {
            mData.addAll(list);
        }

        // Four tiles per row after a fixed margin. For example, a 1080 px wide screen with dip2px
        // returning 140 gives (1080 - 140) / 4 = 235 px per side.
        mLength = (ScreenUtil.getScreenWidth() - DisplayUtil.dip2px(46.67f)) / 4;

        // Fetched once and used for file paths, the database lookup and isDownLoading checks.
        mMediaDownloadManager = AppApplication.getInstance().getManager(MediaDownloadManager.class);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Read only inside getView, so views already on screen keep their old label until they are
     * bound again.
     */
    public void setNameShow(boolean show) {
        mShowName = show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_grid_image, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);

            convertView.setTag(viewHolder);
        }

        // A recycled convertView skips the branch above, so its holder is read back from the tag
        // set there.
        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch below only turns on the views it needs, so a recycled tile must first be
        // reset. Without this it would keep the media controls or icon of the item it showed
        // before.
        viewHolder.initState();

        final AuxiliaryMaterialInfo info = mData.get(position);

        // Type 0 loads a thumbnail, type 3 shows media, and any other type hides the thumbnail and
        // shows the icon view.
        if (info.getMaterialType() == 0) {
            try {
                String url;
                String fileServerName = info.getMaterialPic();
                Logger.logI("tag_user", TAG + "->fileServerName:" + fileServerName);

                // thumbnail name: insert "_s" before the extension
                String s = fileServerName.substring(0, fileServerName.lastIndexOf("."));
                // The thumbnail name puts "_s" before the last dot, so "scan.jpg" becomes
                // "scan_s.jpg". A name without a dot makes substring(0, -1) throw, and after the
                // catch no image is requested.
                s += "_s" + fileServerName.substring(fileServerName.lastIndexOf("."));

                url = AppConfig.getMaterialDownloadUrl() + s;
                GlideUtils.showImage(viewHolder.aiv, mContext, url);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else if (info.getMaterialType() == 3) {
            viewHolder.aiv.setVisibility(View.GONE);

            // Media type 2 gets the download controls and media type 1 gets only a fixed icon. Any
            // other media type shows just the name.
            if (info.getMediaType() == 2) {
                viewHolder.rl.setVisibility(View.VISIBLE);

                // The info is worked out at most once per item and then reused from the else
                // branch further down.
                if (info.getMediaDownloadInfo() == null) {
                    // A finished file already on disk means a new info built with state 2, which
                    // dealDownloadInfo shows as downloaded with a play button.
                    if (FileUtil.isFileExist(mMediaDownloadManager.getFilePath(
                            info.getMaterialPic(), info.getAppointmentId()))) {
                        info.setMediaDownloadInfo(new MediaDownloadInfo(
                                info.getAppointmentId(), 2,
                                info.getMaterialPic()));
                        dealDownloadInfo(viewHolder, info.getMediaDownloadInfo());
                    } else {
                        final ViewHolder holder = viewHolder;
                        // The callback repaints the holder captured here, which may since have
                        // been rebound to another position if the grid scrolled.
                        mMediaDownloadManager.getDownloadInfoFromDB(info.getMaterialPic(),
                                new MediaDownloadManager.GetMediaDownloadCallback() {
                                    @Override
                                    public void onGetMediaDownload(MediaDownloadInfo downloadInfo) {
                                        if (downloadInfo != null) {
                                            // With no temp file, the state becomes 1 if the
                                            // manager reports the download running, else 0. With a
                                            // temp file and a stored state of 1 but nothing
                                            // running, it becomes 4. Any other stored state is
                                            // kept.
                                            if (!FileUtil.isFileExist(mMediaDownloadManager.getTempPath(
                                                    info.getMaterialPic(), info.getAppointmentId()))) {
                                                downloadInfo.setState(mMediaDownloadManager.isDownLoading(info.getMaterialPic()) ?
                                                        1 : 0);
                                            } else {
                                                if (downloadInfo.getState() == 1 &&
                                                        !mMediaDownloadManager.isDownLoading(info.getMaterialPic())) {
                                                    downloadInfo.setState(4);
                                                }
                                            }
                                        } else {
                                            // No stored record gives a fresh info in state 1 or 0,
                                            // depending on whether the manager is downloading this
                                            // file.
                                            downloadInfo = new MediaDownloadInfo(info.getAppointmentId(),
                                                    mMediaDownloadManager.isDownLoading(info.getMaterialPic()) ?
                                                            1 : 0,
                                                    info.getMaterialPic());
                                        }

                                        info.setMediaDownloadInfo(downloadInfo);
                                        dealDownloadInfo(holder, info.getMediaDownloadInfo());
                                    }
                                });
                    }
                } else {
                    dealDownloadInfo(viewHolder, info.getMediaDownloadInfo());
                }
            } else if (info.getMediaType() == 1) {
                viewHolder.iv.setVisibility(View.VISIBLE);
                viewHolder.iv.setImageResource(R.drawable.ic_image_consult_voice);
            }
        } else {
            viewHolder.aiv.setVisibility(View.GONE);

            if (info.getMaterialType() == 1) {
                viewHolder.iv.setImageResource(R.drawable.ic_image_consult_dcm);
            } else if (info.getMaterialType() == 2) {
                viewHolder.iv.setImageResource(R.drawable.ic_image_consult_wsi);
            }

            viewHolder.iv.setVisibility(View.VISIBLE);
        }

        if (mShowName) {
            viewHolder.tv.setText(info.getMaterialName());
        } else {
            viewHolder.tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps the state onto the icon, progress ring and control button: 0 shows the download button,
     * 1 shows progress, 2 shows success with play, 3 shows failure with retry and 4 shows the
     * pause image. Other values leave the views as they were. It never touches rl, so the caller
     * must have made it visible.
     */
    private void dealDownloadInfo(ViewHolder holder, MediaDownloadInfo info) {
        Logger.logI("tag_appointment", "dealDownloadInfo-->info:" + info);

        switch (info.getState()) {
            case 4:
                holder.icon.setImageResource(R.drawable.ic_media_not_download);
                holder.progress.setVisibility(View.GONE);
                holder.control.setVisibility(View.VISIBLE);
                holder.control.setImageResource(R.drawable.ic_media_download_pause);
                break;

            case 1:
                holder.icon.setImageResource(R.drawable.ic_media_not_download);
                holder.progress.setVisibility(View.VISIBLE);
                holder.control.setVisibility(View.GONE);

                Logger.logI("tag_appointment", "getCurrentSize:" + info.getCurrentSize() + ",getTotalSize:" + info.getTotalSize());

                if (info.getTotalSize() > 0 && info.getCurrentSize() > 0) {
                    // Integer math divides the total by 100 first. A total of 5000 and current of
                    // 2500 give 2500 / 50 = 50 percent.
                    holder.progress.setProgress((int) (info.getCurrentSize() / (info.getTotalSize() / 100)));
                } else {
                    holder.progress.setProgress(0);
                }
                break;

            case 2:
                holder.icon.setImageResource(R.drawable.ic_media_download_success);
                holder.progress.setVisibility(View.GONE);
                holder.control.setVisibility(View.VISIBLE);
                holder.control.setImageResource(R.drawable.ic_media_play);
                break;

            case 0:
                holder.icon.setImageResource(R.drawable.ic_media_not_download);
                holder.progress.setVisibility(View.GONE);
                holder.control.setVisibility(View.VISIBLE);
                holder.control.setImageResource(R.drawable.ic_media_download_btn);
                break;

            case 3:
                holder.icon.setImageResource(R.drawable.ic_media_download_failed);
                holder.progress.setVisibility(View.GONE);
                holder.control.setVisibility(View.VISIBLE);
                holder.control.setImageResource(R.drawable.ic_media_download_retry);
                break;

            default:
                break;
        }
    }

    /**
     * Non-static so initView can read mLength. updateItem builds a fresh instance over an existing
     * child instead of reading its tag.
     */
    private class ViewHolder {
        private ImageView aiv;
        private ImageView iv;
        private TextView tv;
        private RelativeLayout rl;
        private RoundProgressBar progress;
        private ImageView icon;
        private ImageView control;

        private void initView(View convertView) {
            aiv = (ImageView) convertView.findViewById(R.id.item_grid_image_aiv);
            iv = (ImageView) convertView.findViewById(R.id.item_grid_dicom_iv);
            tv = (TextView) convertView.findViewById(R.id.item_grid_name_tv);
            rl = (RelativeLayout) convertView.findViewById(R.id.item_grid_media_control_rl);
            progress = (RoundProgressBar) convertView.findViewById(R.id.item_grid_media_progress_bar);
            icon = (ImageView) convertView.findViewById(R.id.item_grid_media_icon);
            control = (ImageView) convertView.findViewById(R.id.item_grid_media_control_btn);

            // Both the thumbnail and the icon view are forced to mLength square, so every tile has
            // the same size.
            ViewGroup.LayoutParams params = aiv.getLayoutParams();
            params.height = mLength;
            params.width = mLength;
            aiv.setLayoutParams(params);
            params = iv.getLayoutParams();
            params.height = mLength;
            params.width = mLength;
            iv.setLayoutParams(params);
        }

        /**
         * Sets the default layout of a tile: thumbnail shown, icon and media controls hidden. The
         * name label is not reset here.
         */
        private void initState() {
            aiv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            control.setVisibility(View.GONE);
        }
    }

    public void setGridView(ScrollGridView gridView) {
        this.mGridView = gridView;
    }

    /**
     * Finds the item whose material name equals the download's local file name. The loop doesn't
     * break, so the last match wins.
     */
    public void updateItemData(MediaDownloadInfo info) {
        Message msg = Message.obtain();

        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMaterialPic().equals(info.getLocalFileName())) {
                index = i;
            }
        }

        msg.arg1 = index;
        // The update is dropped when no item matches, or when the item has not yet been bound and
        // has no info to patch.
        if (index == -1) {
            return;
        }

        if (mData.get(index).getMediaDownloadInfo() == null) {
            return;
        }

        mData.get(index).getMediaDownloadInfo().setState(info.getState());
        // A size of zero is taken as absent and leaves the stored size in place. The state is
        // always copied.
        if (info.getCurrentSize() != 0) {
            mData.get(index).getMediaDownloadInfo().setCurrentSize(info.getCurrentSize());
        }
        if (info.getTotalSize() != 0) {
            mData.get(index).getMediaDownloadInfo().setTotalSize(info.getTotalSize());
        }
        // The repaint runs on the looper the handler was built on, not on the thread calling
        // updateItemData.
        handler.sendMessage(msg);
    }

    private void updateItem(int position) {
        if (mGridView == null) {
            return;
        }

        int firstVisiblePosition = mGridView.getFirstVisiblePosition();
        // The adapter position becomes a child index relative to the first visible tile. With
        // first visible 6 and position 8, this is child 2.
        View view = mGridView.getChildAt(position - firstVisiblePosition);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.initView(view);
        dealDownloadInfo(viewHolder, mData.get(position).getMediaDownloadInfo());
    }

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }
    };
}
