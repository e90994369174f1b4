/*
 * Builds a settings-style row: a LinearLayout that inflates one child layout holding an icon, a
 * title, three content text views, an arrow, a cut line and an optional right icon. The
 * constructor fills these from XML attributes. The same text goes to content and content_1, and
 * setArrowVisiable decides which of them shows. setContent2 switches the row to a third text view
 * and hides the others. A click on the right icon is forwarded to an optional listener.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

public class ItemView extends LinearLayout {

    @FindViewById(R.id.icon)
    private ImageView icon;
    @FindViewById(R.id.title)
    private TextView  title;
    @FindViewById(R.id.content)
    private TextView  content;
    @FindViewById(R.id.content_1)
    private TextView  content_1;
    @FindViewById(R.id.content_2)
    private TextView  content_2;
    @FindViewById(R.id.arrow)
    private ImageView arrow;
    @FindViewById(R.id.cutline)
    private View      cutline;
    @FindViewById(R.id.iv_right_icon)
    private ImageView rightIcon;

    /**
     * Read at click time, so it may be set or replaced after construction.
     */
    private OnDrawableRightClickListener drawableRightClickListener;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs first because every setter below writes into the injected child views. When an
     * attribute is missing: no icon or title, textNormal content colour, black title, arrow and
     * cut line invisible, no right icon, and ic_right_arrow as the arrow image.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        Drawable drawable = typedArray.getDrawable(R.styleable.ItemView_icon);
        setIcon(drawable);
        String title = typedArray.getString(R.styleable.ItemView_title);
        setTitle(title);
        String content = typedArray.getString(R.styleable.ItemView_content);
        setContent(content);
        int color = typedArray.getColor(R.styleable.ItemView_contentColor, getResources().getColor(R.color.textNormal));
        setContentColor(color);
        int titleColor = typedArray.getColor(R.styleable.ItemView_titleColor, getResources().getColor(R.color.black));
        setTitleColor(titleColor);
        boolean arrowVisiable = typedArray.getBoolean(R.styleable.ItemView_arrowVisiable, false);
        setArrowVisiable(arrowVisiable);
        boolean cutlineVisiable = typedArray.getBoolean(R.styleable.ItemView_cutlineVisiable, false);
        setCutlineVisiable(cutlineVisiable);

        // 是否设置右侧小图标
        int drawableRightIconResId = typedArray.getResourceId(R.styleable.ItemView_drawableRightIconResId, 0);
        setDrawableRightIcon(drawableRightIconResId);
        // arrow
        int arrowIcon = typedArray.getResourceId(R.styleable.ItemView_arrowIcon, R.drawable.ic_right_arrow);
        setArrowIcon(arrowIcon);

        // The TypedArray is returned to the pool here, so every attribute must be read above this
        // line.
        typedArray.recycle();
    }

    private void setArrowIcon(int arrowIcon) {
        arrow.setImageResource(arrowIcon);
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so injection can bind fields against this view before it is
        // added as the only child.
        View view = layoutInflater.inflate(R.layout.view_item, this, false);
        ViewInjecter.inject(this, view);
        addView(view);

        // A click with no listener set is ignored.
        rightIcon.setOnClickListener(v -> {
            if (drawableRightClickListener != null) {
                drawableRightClickListener.onDrawableRightClick(v);
            }
        });
    }

    public void setIcon(Drawable drawable) {
        this.icon.setImageDrawable(drawable);
    }

    public void setIcon(int drawableRes) {
        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(drawableRes);
        setIcon(drawable);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitle(int titleStringRes) {
        this.title.setText(titleStringRes);
    }

    /**
     * Both text views are written, so the text is correct whichever one setArrowVisiable leaves
     * visible. getContent reads only content.
     */
    public void setContent(String content) {
        this.content.setText(content);
        this.content_1.setText(content);
    }

    public String getContent(){
       return this.content.getText().toString();
    }

    public void setContent(int contentStringRes) {
        this.content.setText(contentStringRes);
        this.content_1.setText(contentStringRes);
    }

    /**
     * The size goes to TextView.setTextSize, which reads it as scaled pixels. content_2 is not
     * changed.
     */
    public void setContentTextSize(int size){
        this.content.setTextSize(size);
        this.content_1.setTextSize(size);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved colour value, not a
     * resource id.
     */
    public void setTitleColor(int colorRes) {
        title.setTextColor(colorRes);
    }

    /**
     * Also colours content_2, which the setContent methods never write.
     */
    public void setContentColor(int colorRes) {
        this.content.setTextColor(colorRes);
        this.content_1.setTextColor(colorRes);
        this.content_2.setTextColor(colorRes);
    }

    /**
     * 0 means no icon: the method returns, and the right icon keeps the visibility set in its
     * layout.
     */
    public void setDrawableRightIcon(int drawableRightIconResId) {
        if (drawableRightIconResId == 0) {
            return;
        }
        rightIcon.setImageResource(drawableRightIconResId);
        rightIcon.setVisibility(View.VISIBLE);
    }


    /**
     * With the arrow, text shows in content and content_1 is removed. Without it, the arrow is
     * only made INVISIBLE, so it keeps its space, and neither text view's visibility changes.
     */
    public void setArrowVisiable(boolean visiable) {
        if (visiable) {
            this.arrow.setVisibility(VISIBLE);
            this.content_1.setVisibility(GONE);
            this.content.setVisibility(VISIBLE);
        } else {
            this.arrow.setVisibility(INVISIBLE);
        }
    }

    /**
     * INVISIBLE hides the line but keeps its space in the row.
     */
    public void setCutlineVisiable(boolean visiable) {
        if (visiable) {
            this.cutline.setVisibility(VISIBLE);
        } else {

            this.cutline.setVisibility(INVISIBLE);
        }
    }


    /**
     * Leaves content_2 as the only text shown. A later setArrowVisiable(true) shows content again
     * but does not hide content_2.
     */
    public void setContent2(String content){
        content_2.setText(content);
        content_2.setVisibility(VISIBLE);
        arrow.setVisibility(INVISIBLE);
        content_1.setVisibility(GONE);
        this.content.setVisibility(GONE);
    }

    /**
     * Returns content, not content_1 or content_2.
     */
    public TextView getContentTextView(){
       return content;
    }
    public interface OnDrawableRightClickListener {
        void onDrawableRightClick(View view);
    }

    public void setDrawableRightClickListener(OnDrawableRightClickListener listener) {
        this.drawableRightClickListener = listener;
    }
}
