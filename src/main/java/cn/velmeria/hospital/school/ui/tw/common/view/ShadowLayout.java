/*
 * Draws a white rounded card with a shadow behind the frame's children. The card and shadow are
 * rendered once into a bitmap matching the view's size, and that bitmap is reused on each draw. A
 * dirty flag, set on size changes and by invalidateShadow, decides when the bitmap is rebuilt.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.velmeria.utils.DisplayUtil;

/**
 * A frame that casts a soft grey shadow around a white rounded card holding its children (a
 * pop-up menu, say). The shadow is drawn once for the frame's size; invalidateShadow draws it
 * again, e.g. after the frame was shown at another size.
 */
public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final float mShadowRadius;
    private final float mCornerRadius;
    private Bitmap mShadowBitmap;
    /**
     * True until a bitmap has been drawn for the current size; set again by onSizeChanged and
     * invalidateShadow.
     */
    private boolean mShadowDirty = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowRadius = DisplayUtil.dp2px(6);
        mCornerRadius = DisplayUtil.dp2px(4);
        // Padding equal to the shadow radius keeps children inside the card, which is inset by the
        // same amount on every side.
        int padding = (int) mShadowRadius;
        setPadding(padding, padding, padding, padding);
        setWillNotDraw(false);
    }

    /**
     * Draws the shadow again at the frame's present size.
     */
    public void invalidateShadow() {
        // The flag is set by hand because a layout pass that keeps the same size does not call
        // onSizeChanged.
        mShadowDirty = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mShadowDirty = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            // The old bitmap is recycled before it is replaced, freeing its pixels at once; at
            // zero width or height no shadow is drawn, but children still are.
            if (mShadowDirty || mShadowBitmap == null) {
                if (mShadowBitmap != null) {
                    mShadowBitmap.recycle();
                }
                mShadowBitmap = createShadow(getWidth(), getHeight());
                mShadowDirty = false;
            }
            // Drawn before super.dispatchDraw so the children appear on top of the card.
            canvas.drawBitmap(mShadowBitmap, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    private Bitmap createShadow(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF card = new RectF(mShadowRadius, mShadowRadius, width - mShadowRadius, height - mShadowRadius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A bitmap canvas is drawn in software, where a shadow layer works on any shape.
        paint.setShadowLayer(mShadowRadius * 2 / 3, 0, mShadowRadius / 3, SHADOW_COLOR);
        canvas.drawRoundRect(card, mCornerRadius, mCornerRadius, paint);
        return bitmap;
    }
}
