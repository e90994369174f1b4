/*
 * Shows a swipeable full-screen gallery of images passed in through an Intent, opening on a chosen
 * page. startActivity packs the image list and the start index as extras. onCreate injects the
 * annotated views, and initData then unpacks the extras, builds an ImageBrowserAdapter and wires
 * up the pager, the rotate button and the listeners. The page listener and initPositionText share
 * current_position, which keeps the "n/total" counter in step with the pager. Tapping a photo
 * closes the screen.
 */
package cn.velmeria.hospital.school.ui.tw.common.photobroswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.BaseActivity;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 大图浏览
 */
public class ImageBrowserActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivity, which writes them, and initData, which reads them; both
     * must use the same names.
     */
    private static final String DEFAULT_POSITION = "defaultPosition";
    private static final String IMAGE_INFOS = "imageInfos";

    /**
     * Filled by ViewInjecter.inject in onCreate, so these fields are null until then.
     */
    @FindViewById(R.id.viewPager)
    private PicViewPager viewPager;
    @FindViewById(R.id.textview_position)
    private TextView positionTxt;
    @FindViewById(R.id.img_rotate)
    private ImageView rotateBtn;
    @FindViewById(R.id.image_top_bar)
    private RelativeLayout topBar;

    /**
     * Zero-based index of the page on screen; initPositionText displays it one-based.
     */
    private int current_position = 0;
    private ArrayList<ImageBrowserInfo> imageBrowserInfos;
    private ImageBrowserAdapter adapter;

    /**
     * The list travels as a Serializable extra, which is why ImageBrowserInfo implements
     * Serializable; defaultPosition is a zero-based index into that list.
     */
    public static void startActivity(Context context, ArrayList<ImageBrowserInfo> imageBrowserInfos, int defaultPosition) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra(DEFAULT_POSITION, defaultPosition);
        intent.putExtra(IMAGE_INFOS, imageBrowserInfos);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        // Injection must come after setContentView, because the annotated views are looked up in
        // the inflated layout, and before initData, which uses them.
        ViewInjecter.inject(this);
        initData();
    }

    private void initData() {
        int defaultPosition = getIntent().getIntExtra(DEFAULT_POSITION, 0);
        // Unchecked cast of the extra written by startActivity; a missing extra yields null, which
        // the adapter reports as zero pages.
        imageBrowserInfos = (ArrayList<ImageBrowserInfo>) getIntent().getSerializableExtra(IMAGE_INFOS);
        adapter = new ImageBrowserAdapter(this, imageBrowserInfos);
        adapter.setOnPhotoTapListener(onPhotoTapListener);
        adapter.setOnLoadFailedClickListener(onLoadFailedClickListener);
        viewPager.setAdapter(adapter);
        // The page listener is attached only after setCurrentItem, so the initial page does not
        // trigger onPageSelected; current_position is therefore set here by hand.
        current_position = defaultPosition;
        viewPager.setCurrentItem(defaultPosition);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        rotateBtn.setOnClickListener(onRotateClickListener);
        topBar.setVisibility(View.VISIBLE);
        initPositionText();
    }

    private OnPhotoTapListener onPhotoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }
    };

    private ImageBrowserAdapter.OnLoadFailedClickListener onLoadFailedClickListener = new ImageBrowserAdapter.OnLoadFailedClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener onRotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter tracks the pager's primary page through setPrimaryItem; the result is
            // null until a page has been made primary.
            PhotoView view = adapter.getCurrentView();
            if (view != null) {
                // Rotation accumulates, so four taps turn the image through a full circle; the
                // adapter resets rotation to zero whenever it builds a page view.
                view.setRotationBy(90);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // Only page selection matters here; the scroll callbacks below are left empty.
            current_position = arg0;
            initPositionText();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void initPositionText() {
        // Example: on the third of five pages current_position is 2, so the text reads "3/5". The
        // fixed locale keeps the formatting independent of the device's default locale.
        positionTxt.setText(String.format(Locale.CHINA, "%d/%d", current_position + 1, adapter.getCount()));
    }
}
