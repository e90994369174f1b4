/*
 * Arranges image views in a grid with a fixed number of images per row. Cells share one width,
 * taken from the view width minus padding and spacing, and one height, that width times scale.
 * onMeasure sizes every child to exactly one cell and sets the view's height from the number of
 * rows. onLayout places child n at row n / rows and column n % rows. setImages rebuilds the
 * children from a list of URLs, and each image reports its index to an optional click listener.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;

import java.util.List;

public class JiuGongGeImageView extends ViewGroup {

    private int rows = 3;                 //每行图片数
    private float scale = 1.f;             //图片的宽高比 高/宽
    private int contentHorizontalPadding; //图片之间的水平间距
    private int contentVerticalPadding;   //图片之间的垂直间距
    private cn.velmeria.hospital.school.ui.tw.common.view.JiuGongGeImageView.OnImageClickListener onImageClickListener;

    /**
     * Both spacings default to 0 px when the attributes are absent.
     */
    public JiuGongGeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.JiuGongGeImageView);
        setContentHorizontalPadding(typedArray.getDimensionPixelSize(R.styleable.JiuGongGeImageView_contentHorizontalPadding, 0));
        setContentVerticalPadding(typedArray.getDimensionPixelSize(R.styleable.JiuGongGeImageView_contentVerticalPadding, 0));
        typedArray.recycle();
    }

    public JiuGongGeImageView(Context context) {
        this(context, null);
    }

    public JiuGongGeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置水平padding
     */
    public void setContentHorizontalPadding(int contentHorizontalPadding) {
        this.contentHorizontalPadding = contentHorizontalPadding;
        requestLayout();
    }

    /**
     * 设置垂直padding
     */
    public void setContentVerticalPadding(int contentVerticalPadding) {
        this.contentVerticalPadding = contentVerticalPadding;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width already laid out, so cells match what onMeasure computed from the same
        // width.
        int itemWidth = getItemWidth(getWidth());
        int itemHeight = (int) (itemWidth * scale);

        // Number of rows, rounded up. For example, 4 children at 3 per row give ceil(4/3.0) = 2,
        // so j runs 0 and 1.
        double line = Math.ceil((float) getChildCount() / rows);
        for (int j = 0; j < line; j++) {
            int top = getPaddingTop() + j * itemHeight + j * contentVerticalPadding;
            for (int i = 0; i < rows; i++) {
                layoutChild:
                {
                    // Children fill left to right, then downward. Cells past the child count on
                    // the last row are skipped.
                    int childNo = j * rows + i;
                    if (childNo < getChildCount()) {
                        View childAt = getChildAt(childNo);
                        int left = getPaddingLeft() + i * itemWidth + i * contentHorizontalPadding;
                        childAt.layout(left, top, left + itemWidth, top + itemHeight);
                    } else {
                        break layoutChild;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width is taken from the spec whatever its mode. The height is computed below, and
        // heightMeasureSpec is not used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = getItemWidth(width);
        int itemHeight = (int) (itemWidth * scale);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }

        double line = Math.ceil((float) getChildCount() / rows);
        // Example: item height 100, 2 rows, vertical spacing 10 and no padding give 100 × 2 + 10 =
        // 210. With no children, the height is just the top and bottom padding.
        int height = line > 0 ? (int) (itemHeight * line + getPaddingTop() + getPaddingBottom() + (line - 1) * contentVerticalPadding) : getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    /**
     * 获取单个ImageView的宽度
     */
    private int getItemWidth(int viewWidth) {
        // Example: width 320, no padding, spacing 10, 3 per row: (320 - 20) / 3 = 100. Integer
        // division drops any remainder.
        return (viewWidth - getPaddingLeft() - getPaddingRight() - (rows - 1) * contentHorizontalPadding) / rows;
    }

    public void setOnImageClickListener(cn.velmeria.hospital.school.ui.tw.common.view.JiuGongGeImageView.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setImages(List<ImageInfo> images) {
        // Every previous child is removed first, so each call replaces the whole grid.
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageInfo imageInfo = images.get(i);
            ImageView imageView = new ImageView(getContext());
            GlideUtils.showImage(imageView, imageInfo.url);
            // A per-iteration copy of i, so each image reports its own position.
            int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setImages.
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(index);
                    }
                }
            });
            addView(imageView);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public static class ImageInfo {
        public String url;
        public String localPath;
    }
}
