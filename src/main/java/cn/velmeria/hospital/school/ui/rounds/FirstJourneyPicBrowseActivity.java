/*
 * Full-screen pager for case material pictures, backed by three parallel lists (server URLs, local
 * paths and picture info) aligned by index. initDatas copies the lists from the intent, and
 * initViews clamps the start index and binds PicPagerAdapter, which reads the lists directly. Page
 * changes keep mCurrentIndex and the position label in step. A deletion removes the same index
 * from every list and stores the survivors as the activity result. It then either rebuilds every
 * page or finishes the activity when no picture remains.
 */
package cn.velmeria.hospital.school.ui.rounds;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 资料大图浏览：左右滑动逐张看图，顶部显示“第几张/共几张”，点图片关闭。
 * <p>
 * 启动参数：extra_data_key_server_url 各图的网络地址（必传）；extra_data_key_first_journey_pic_list
 * 或 extra_data_key_pic_name（FirstJourneyPicInfo 列表）为同序的本地路径，本地文件在时优先显示本地文件；
 * extra_data_key_index 起始位置。extra_data_key_doctor_order 为 true 时可删除当前图片，删除后以
 * RESULT_OK 回传剩下的列表（同样的键）和 extra_data_key_appointinfo_id。
 */
public class FirstJourneyPicBrowseActivity extends NewBaseActivity {

    private static final String EXTRA_SERVER_URL = "extra_data_key_server_url";
    private static final String EXTRA_PIC_LIST = "extra_data_key_first_journey_pic_list";
    private static final String EXTRA_PIC_INFO = "extra_data_key_pic_name";
    private static final String EXTRA_INDEX = "extra_data_key_index";
    private static final String EXTRA_CAN_DELETE = "extra_data_key_doctor_order";
    private static final String EXTRA_APPOINTMENT_ID = "extra_data_key_appointinfo_id";

    @FindViewById(R.id.act_first_journey_pic_browse_vp)
    private ViewPager mViewPager;
    @FindViewById(R.id.act_first_journey_pic_browse_position_tv)
    private TextView mPositionTv;
    @FindViewById(R.id.act_first_journey_pic_browse_delete_tv)
    private TextView mDeleteTv;

    /**
     * These three lists are indexed by page position, and each is null when its extra was absent;
     * getPicCount, getShowPath and remove all check for null.
     */
    private List<String> mServerUrls;
    private List<String> mPicPaths;
    private List<FirstJourneyPicInfo> mPicInfos;
    private boolean mCanDelete;
    private int mAppointmentId;
    /**
     * The page on screen, kept within range by initViews, onPageSelected and deleteCurrentPic.
     */
    private int mCurrentIndex;
    private PicPagerAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_first_journey_pic_browse;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        // 拷贝一份，删除时不改动调用方传来的列表
        mServerUrls = copy((List<String>) intent.getSerializableExtra(EXTRA_SERVER_URL));
        mPicPaths = copy((List<String>) intent.getSerializableExtra(EXTRA_PIC_LIST));
        mPicInfos = copy((List<FirstJourneyPicInfo>) intent.getSerializableExtra(EXTRA_PIC_INFO));
        mCanDelete = intent.getBooleanExtra(EXTRA_CAN_DELETE, false);
        mAppointmentId = intent.getIntExtra(EXTRA_APPOINTMENT_ID, 0);
        // This raw start index may still be out of range; initViews clamps it once the picture
        // count is known.
        mCurrentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
    }

    @Override
    protected void initViews() {
        mAdapter = new PicPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // 越界的起始位置按最近的一张处理
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, getPicCount() - 1));
        // The jump happens before the listener is added, so onPageSelected does not run for it;
        // the showPosition call below draws the first label instead.
        mViewPager.setCurrentItem(mCurrentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                showPosition();
            }
        });
        // The delete control stays hidden unless the caller allowed deletion, and deleteCurrentPic
        // checks the same flag again.
        mDeleteTv.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
        showPosition();
    }

    @OnClick({R.id.act_first_journey_pic_browse_back_iv, R.id.act_first_journey_pic_browse_delete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_first_journey_pic_browse_back_iv:
                finish();
                break;
            case R.id.act_first_journey_pic_browse_delete_tv:
                deleteCurrentPic();
                break;
            default:
                break;
        }
    }

    /**
     * 从各列表中去掉当前这张并回传剩下的；删到没有图片时关闭页面。
     */
    private void deleteCurrentPic() {
        // Returns early when deletion is off or the pager is empty, since with a count of 0 every
        // index is out of range.
        if (!mCanDelete || mCurrentIndex >= getPicCount()) {
            return;
        }
        // The same index is removed from each non-null list so that they stay aligned; a list too
        // short to hold that index is left as it is.
        remove(mServerUrls, mCurrentIndex);
        remove(mPicPaths, mCurrentIndex);
        remove(mPicInfos, mCurrentIndex);
        Intent data = new Intent();
        data.putExtra(EXTRA_SERVER_URL, (Serializable) mServerUrls);
        data.putExtra(EXTRA_PIC_LIST, (Serializable) mPicPaths);
        data.putExtra(EXTRA_PIC_INFO, (Serializable) mPicInfos);
        data.putExtra(EXTRA_APPOINTMENT_ID, mAppointmentId);
        // The result is set on every deletion, so leaving with back after several deletions still
        // hands the shortened lists to the caller.
        setResult(RESULT_OK, data);
        if (getPicCount() == 0) {
            finish();
            return;
        }
        // Deleting the last page moves back by one: with 3 pictures at index 2, the count drops to
        // 2 and the index to 1. Deleting index 0 keeps index 0, which now shows the former second
        // picture.
        mCurrentIndex = Math.min(mCurrentIndex, getPicCount() - 1);
        // This refresh works together with getItemPosition returning POSITION_NONE, which makes
        // the pager discard every old page view.
        mAdapter.notifyDataSetChanged();
        // The jump has no animation. The explicit showPosition after it covers the case where the
        // index is unchanged, because then onPageSelected does not fire.
        mViewPager.setCurrentItem(mCurrentIndex, false);
        showPosition();
    }

    private void showPosition() {
        int count = getPicCount();
        // The label is one-based, so index 0 of 4 pictures shows 1/4.
        mPositionTv.setText(count == 0 ? "" : String.format(Locale.CHINA, "%d/%d", mCurrentIndex + 1, count));
    }

    /**
     * 图片数以网络地址为准；没传网络地址时按本地路径。
     */
    private int getPicCount() {
        // Server URLs decide the count even when a local list is longer, so pictures beyond the
        // end of the URL list never get a page.
        if (mServerUrls != null) {
            return mServerUrls.size();
        }
        if (mPicPaths != null) {
            return mPicPaths.size();
        }
        return mPicInfos == null ? 0 : mPicInfos.size();
    }

    /**
     * 这一张要显示的地址：同序的本地文件存在时用本地文件，否则用网络地址。
     */
    private String getShowPath(int position) {
        String localPath = null;
        // The local path comes from mPicPaths when that list covers the position, and otherwise
        // from the picture info list.
        if (mPicPaths != null && position < mPicPaths.size()) {
            localPath = mPicPaths.get(position);
        } else if (mPicInfos != null && position < mPicInfos.size()) {
            localPath = mPicInfos.get(position).getPicPath();
        }
        // A local path is used only while its file still exists on disk; otherwise the server URL
        // at the same index is shown.
        if (!StringUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return localPath;
        }
        if (mServerUrls != null && position < mServerUrls.size()) {
            return mServerUrls.get(position);
        }
        // With no server URL for this position, the local path is returned anyway, and it may be
        // null or point to a missing file.
        return localPath;
    }

    private static <T> List<T> copy(List<T> list) {
        // Null stays null so the other methods can tell an absent extra apart from an empty list.
        return list == null ? null : new ArrayList<>(list);
    }

    private static void remove(List<?> list, int position) {
        // Skips null lists and positions past the end instead of throwing.
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * Holds no data of its own: every call reads the activity's lists and mCurrentIndex through
     * getPicCount and getShowPath.
     */
    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is re-read on every call, so notifyDataSetChanged sees deletions.
            return getPicCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_image_browser, container, false);
            PhotoView photoView = itemView.findViewById(R.id.adapter_imageView);
            GlideUtils.showImage(photoView, R.mipmap.ic_img_load_failed, R.mipmap.ic_img_load_failed, getShowPath(position));
            // 点图片关闭浏览
            photoView.setOnPhotoTapListener((ImageView view, float x, float y) -> finish());
            // Each page fills the pager, and destroyItem removes this same view.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 删除后各页都重建，免得留着已删掉的图片。
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
