/*
 * The constructor builds every child in code through initViews, then applies layout attributes to
 * those views and to the function bitmask. updateFunctions then turns the mask into visibility.
 * Setters that make a part usable also set its bit and rerun updateFunctions, so the mask alone
 * decides what shows. The right side is one horizontal row, pinned to the right edge, holding the
 * text, the button and the close icon in that order. The title is centered over the whole bar.
 */
package cn.velmeria.hospital.school.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

/**
 * 页面顶部标题栏：左侧返回，中间标题，右侧文字、按钮和小程序样式的关闭胶囊。
 * 各部分按功能位显示：1 返回，2 标题，4 右侧文字，8 右侧按钮，16 关闭胶囊；默认显示返回和标题。
 * 布局中可用 aab_title、aab_right_text、aab_right_icon、aab_functions 设置。
 */
public class AppActionBar extends RelativeLayout {

    public static final int FUNCTION_BACK = 1;
    public static final int FUNCTION_TITLE = 2;
    public static final int FUNCTION_RIGHT_TEXT = 4;
    public static final int FUNCTION_RIGHT_BTN = 8;
    public static final int FUNCTION_APPLETS = 16;

    private static final int BAR_COLOR = Color.rgb(4, 158, 255);
    private static final int BAR_HEIGHT_DP = 48;

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mRightIconBtn;
    private ImageView mAppletsIv;

    /**
     * Bitmask of FUNCTION_ values; the default 1 | 2 = 3 shows the back button and the title.
     */
    private int mFunctions = FUNCTION_BACK | FUNCTION_TITLE;

    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views must exist before the attributes below are applied to them.
        initViews();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppActionBar);
            // A missing aab_title gives null, which leaves the title empty.
            mTitleTv.setText(a.getString(R.styleable.AppActionBar_aab_title));
            String rightText = a.getString(R.styleable.AppActionBar_aab_right_text);
            if (!TextUtils.isEmpty(rightText)) {
                mRightTv.setText(rightText);
                // Example: with aab_right_text set and no aab_functions, the mask becomes 3 | 4 =
                // 7.
                mFunctions |= FUNCTION_RIGHT_TEXT;
            }
            Drawable rightIcon = a.getDrawable(R.styleable.AppActionBar_aab_right_icon);
            if (rightIcon != null) {
                mRightIconBtn.setImageDrawable(rightIcon);
            }
            // An aab_functions value replaces the whole mask, including the right-text bit set
            // just above; without one, the current mask is kept.
            mFunctions = a.getInt(R.styleable.AppActionBar_aab_functions, mFunctions);
            // The array must not be read after it is recycled.
            a.recycle();
        }
        updateFunctions();
    }

    private void initViews() {
        // A background that comes from the layout or a style is kept; only a bar without one gets
        // BAR_COLOR.
        if (getBackground() == null) {
            setBackgroundColor(BAR_COLOR);
        }
        int barHeight = dp(BAR_HEIGHT_DP);
        // This is only a minimum, so a taller layout height still applies.
        setMinimumHeight(barHeight);

        mBackIv = createIcon(R.drawable.abc_ic_ab_back_material, barHeight);
        mBackIv.setContentDescription("返回");
        // The default action finishes the hosting activity, found by unwrapping the context; if no
        // activity is found, a tap does nothing.
        mBackIv.setOnClickListener(v -> {
            Activity activity = findActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        LayoutParams backLp = new LayoutParams(barHeight, barHeight);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(mBackIv, backLp);

        mTitleTv = new TextView(getContext());
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setSingleLine(true);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setGravity(Gravity.CENTER);
        // The title leaves room for four bar-height squares. Example: on a 1080 px screen where 48
        // dp is 144 px, the title is at most 1080 - 576 = 504 px wide, so it ellipsizes before
        // reaching the side buttons.
        mTitleTv.setMaxWidth(getResources().getDisplayMetrics().widthPixels - barHeight * 4);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleTv, titleLp);

        LinearLayout rightLl = new LinearLayout(getContext());
        rightLl.setOrientation(LinearLayout.HORIZONTAL);
        rightLl.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightLl, rightLp);

        mRightTv = new TextView(getContext());
        mRightTv.setTextColor(Color.WHITE);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setPadding(dp(12), 0, dp(12), 0);
        rightLl.addView(mRightTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));

        mRightIconBtn = createIcon(R.drawable.abc_ic_menu_overflow_material, barHeight);
        rightLl.addView(mRightIconBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        mAppletsIv = createIcon(R.drawable.abc_ic_clear_material, barHeight);
        mAppletsIv.setContentDescription("关闭");
        rightLl.addView(mAppletsIv, new LinearLayout.LayoutParams(barHeight, barHeight));
    }

    private ImageView createIcon(int drawableRes, int size) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // mutate limits the white tint to this drawable instead of every user of the resource,
            // and wrap lets DrawableCompat tint it on older platforms.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, Color.WHITE);
            imageView.setImageDrawable(drawable);
        }
        return imageView;
    }

    private void updateFunctions() {
        // Each bit controls one view. GONE, rather than INVISIBLE, lets the right row shrink to
        // the parts that show.
        mBackIv.setVisibility((mFunctions & FUNCTION_BACK) != 0 ? VISIBLE : GONE);
        mTitleTv.setVisibility((mFunctions & FUNCTION_TITLE) != 0 ? VISIBLE : GONE);
        mRightTv.setVisibility((mFunctions & FUNCTION_RIGHT_TEXT) != 0 ? VISIBLE : GONE);
        mRightIconBtn.setVisibility((mFunctions & FUNCTION_RIGHT_BTN) != 0 ? VISIBLE : GONE);
        mAppletsIv.setVisibility((mFunctions & FUNCTION_APPLETS) != 0 ? VISIBLE : GONE);
    }

    /**
     * 显示某项功能，见类说明中的功能位
     */
    public void addFunction(int function) {
        mFunctions |= function;
        updateFunctions();
    }

    /**
     * 隐藏某项功能，见类说明中的功能位
     */
    public void removeFunction(int function) {
        // Example: mask 7 with FUNCTION_RIGHT_TEXT removed is 7 & ~4 = 3.
        mFunctions &= ~function;
        updateFunctions();
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    /**
     * 设置返回按钮的点击事件，默认关闭所在页面
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        // This replaces the default finish handler; it does not change the FUNCTION_BACK bit.
        mBackIv.setOnClickListener(listener);
    }

    /**
     * 设置右侧文字并显示
     */
    public void setRightText(CharSequence text) {
        mRightTv.setText(text);
        addFunction(FUNCTION_RIGHT_TEXT);
    }

    /**
     * 设置右侧文字的点击事件并显示右侧文字
     */
    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        addFunction(FUNCTION_RIGHT_TEXT);
    }

    /**
     * 设置右侧按钮的点击事件并显示右侧按钮
     */
    public void setRightBtnOnClickListener(OnClickListener listener) {
        mRightIconBtn.setOnClickListener(listener);
        addFunction(FUNCTION_RIGHT_BTN);
    }

    /**
     * Unlike the other right-side setters, this leaves FUNCTION_RIGHT_BTN alone, so the button
     * stays hidden until that bit is added.
     */
    public void setRightBtnImageDrawable(Drawable drawable) {
        mRightIconBtn.setImageDrawable(drawable);
    }

    /**
     * 设置关闭胶囊的点击事件并显示关闭胶囊
     */
    public void setAppletsShareListener(OnClickListener listener) {
        mAppletsIv.setOnClickListener(listener);
        addFunction(FUNCTION_APPLETS);
    }

    public ImageView getRightIconBtn() {
        return mRightIconBtn;
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears, and returns null if the chain
        // reaches a non-wrapper first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(int value) {
        // The result is truncated, so 48 dp at density 2.75 gives 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
