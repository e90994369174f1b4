/*
 * Lays out selectable text items in rows of fixed height that wrap to fit the width, and tracks
 * which items are checked in single, single-with-cancel or multiple choice mode. Item data comes
 * from a CheckGroupViewAdapter, either passed in directly or built from "id|title" strings or
 * DictionaryInfo lists. notifyDataChanged inflates one child per item and binds its title, its
 * starting state and a click handler. A child's check state lives in its view tag, where a
 * non-null tag means checked; every query and setter reads or writes that tag, and
 * setChoiceViewState shows it through colors and Config backgrounds. onMeasure and onLayout apply
 * the same wrap rule to the children, so the two must change together.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DictionaryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CheckGroupView extends ViewGroup {
    /**
     * These mode constants drive both click behaviour and styling; any other value gets no
     * background from createView and no restyling.
     */
    public static final int SINGLE_CHOICE = 0x01;
    public static final int MULTIPLY_CHOICE = 0x02;
    public static final int SINGLE_CHOICE_CANCEL = 0x03;

    private static final int DEFAULT_ROW_HEIGHT = 50;
    private static final int DEFAULT_ITEM_MARGIN = 30;
    /**
     * Holds the background drawable ids used by createView and setChoiceViewState, built once in
     * the constructor by createConfig.
     */
    private Config mConfig;
    private int rowHeight;
    private int mItemMargin;
    private int mChoiceMode = MULTIPLY_CHOICE;
    /**
     * Set while setCheckState notifies its listener, so a setCheckState call made from inside that
     * listener updates the views without firing the listener again.
     */
    private boolean mBroadcasting;
    /**
     * When false, setChoiceViewState makes no visual change, but callers still write the tag, so
     * check state and queries keep working.
     */
    private boolean itemStateEnable;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnItemClickListener onItemClickListener;
    private OnShowAllContentListener onShowAllContentListener;


    public CheckGroupView(Context context) {
        this(context, null);
    }

    public CheckGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mConfig = createConfig();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckGroupView);
        // Attribute indexes refer to positions in the CheckGroupView styleable: 4 is the row
        // height, 1 the item text array, 2 the item margin, 0 the choice mode and 3 the item state
        // flag.
        setRowHeight(mTypedArray.getDimensionPixelSize(4, dipToPx(getContext(), DEFAULT_ROW_HEIGHT)));
        CharSequence[] dataSource = mTypedArray.getTextArray(1);
        mItemMargin = mTypedArray.getDimensionPixelSize(2, dipToPx(getContext(), DEFAULT_ITEM_MARGIN));
        // The mode and margin are read before setAdapter because createView and setChoiceViewState
        // use mChoiceMode when the first children are built.
        mChoiceMode = mTypedArray.getInt(0, MULTIPLY_CHOICE);
        if (null != dataSource) {
            setAdapter(new SimpleCheckGroupViewAdapter(createData(dataSource)));
        }
        itemStateEnable = mTypedArray.getBoolean(3, true);
        mTypedArray.recycle();
    }

    /**
     * Rounds to the nearest pixel. With density 2.0, 50 dip gives 100.5 and becomes 100; with
     * density 1.5, 30 dip gives 45.5 and becomes 45.
     */
    public int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private List<IdAndTitle> createData(List<DictionaryInfo> dics) {
        List<IdAndTitle> result = new ArrayList<>();
        for (DictionaryInfo dicInfo : dics) {
            result.add(new IdAndTitle(dicInfo.getTypeId(), dicInfo.getTypeName()));
        }
        return result;
    }

    /**
     * Each entry must split on "|" into exactly two parts. "3|Exam" gives id "3" and title "Exam".
     * "a|b|c" has three parts and "3|" has one, because split drops trailing empty strings, so
     * both throw. "|x" passes with an empty id.
     */
    private List<IdAndTitle> createData(CharSequence[] dics) {
        List<IdAndTitle> result = new ArrayList<>();
        for (CharSequence s : dics) {
            String str = s.toString();
            if (str.contains("|") && str.split("\\|").length == 2) {
                String id = str.split("\\|")[0];
                String title = str.split("\\|")[1];
                result.add(new IdAndTitle(id, title));
            } else {
                throw new IllegalArgumentException("数据格式不正确，请遵循如：1|体检");
            }
        }
        return result;
    }

    /**
     * position must be below getChildCount, because getChildAt returns null outside that range and
     * getTag would then throw.
     */
    public boolean isChecked(int position) {
        View view = getChildAt(position);
        return view.getTag() != null;
    }

    /**
     * Compares the decimal text of id with each item's string id and stops at the first match;
     * returns false when no item matches.
     */
    public boolean isCheckedById(int id) {
        boolean isChecked = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (String.valueOf(id).equals(adapter.getItemData(i).getId())) {
                isChecked = getChildAt(i).getTag() != null;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Goes through setCheckState, so the change listener fires once per item that gets unchecked.
     */
    public void clearAllCheckState() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                setCheckState(i, false);
            }
        }
    }

    /**
     * Ids come back in child order, not in the order the items were checked.
     */
    public List<String> getAllCheckedIds() {
        List<String> checkedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                checkedList.add(adapter.getItemData(i).getId());
            }
        }
        return checkedList;
    }

    public List<String> getAllCheckedTitle() {
        List<String> checkedList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                checkedList.add(adapter.getItemData(i).getTitle());
            }
        }
        return checkedList;
    }

    /**
     * Joins the checked ids with commas and removes the trailing comma, so "1" and "4" give "1,4"
     * and no checked items give "".
     */
    public String getStringIds() {
        List<String> checkedIds = getAllCheckedIds();
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : checkedIds) {
            stringBuilder.append(s).append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 设置行高
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        // Row height feeds both onMeasure and onLayout, so a new value needs a fresh measure pass.
        requestLayout();
    }

    /**
     * 设置间距
     */
    public void setItemMargin(int itemMargin) {
        this.mItemMargin = itemMargin;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured against the inner width, but curRight starts at paddingLeft, so
        // the wrap test compares a padded x position with an unpadded width.
        int width = widthSpec - getPaddingLeft() - getPaddingRight();
        int curRight = getPaddingLeft();
        int curTop = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // 测量 child view
            childView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            int childWidth = childView.getMeasuredWidth();
            // An item wraps only if it is not first in its row, so an item too wide for the row
            // still gets a row of its own. With width 300, no padding, margin 30 and items 120
            // wide: the first sits at 0, the second at 150 (150+120=270 fits), and the third wraps
            // because 300+120 exceeds 300.
            if (curRight != getPaddingLeft() && curRight + childWidth > width) {
                // 换行
                curTop += rowHeight;
                curRight = getPaddingLeft();
            }
            curRight = curRight + mItemMargin + childWidth;
        }
        // Adds the last row's height, which the wrap check never adds; with no children the height
        // is just top and bottom padding.
        if (count > 0) {
            curTop += rowHeight;
        }
        curTop += getPaddingBottom();
        // 计算完之后的高度，赋值给 view
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), curTop);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int curRight = getPaddingLeft();
        int curTop = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // 得到测量好的宽高
            int childWidth = childView.getMeasuredWidth();
            // Must use the same test as onMeasure; if they differ, children land in rows that the
            // measured height does not cover.
            if (curRight != getPaddingLeft() && curRight + childWidth > width) {
                // 换行
                curTop += rowHeight;
                curRight = getPaddingLeft();
            }
            childView.layout(curRight, curTop,
                    curRight + childWidth,
                    curTop + childView.getMeasuredHeight());
            curRight = curRight + childWidth + mItemMargin;
        }
    }

    /**
     * Mode and margin are set before setAdapter so the children it builds get the matching
     * background. The simple adapter starts every item unchecked.
     */
    public void setDataSource(CharSequence[] dics, int itemMargin, int choiceMode) {
        mItemMargin = itemMargin;
        mChoiceMode = choiceMode;
        setAdapter(new SimpleCheckGroupViewAdapter(createData(dics)));
    }

    public void setDataSource(List<DictionaryInfo> dics, int itemMargin, int choiceMode) {
        mItemMargin = itemMargin;
        mChoiceMode = choiceMode;
        setAdapter(new SimpleCheckGroupViewAdapter(createData(dics)));
    }


    private CheckGroupViewAdapter adapter;

    /**
     * Replacing the adapter rebinds every child at once, which resets check states to what the new
     * adapter reports.
     */
    public void setAdapter(CheckGroupViewAdapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    /**
     * 设置选择状态
     */
    public void setCheckState(int position, boolean checked) {
        /**单项选择**/
        if (mChoiceMode == SINGLE_CHOICE || mChoiceMode == SINGLE_CHOICE_CANCEL) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                TextView itemView = v.findViewById(R.id.tv_item);
                if (v.getTag() != null) {
                    v.setTag(null);
                    // Both single modes share the same styling, so passing SINGLE_CHOICE here has
                    // the same effect as passing the current mode.
                    setChoiceViewState(itemView, false, SINGLE_CHOICE);
                    break;
                }
            }
        }
        View childView = getChildAt(position);
        TextView itemView = childView.findViewById(R.id.tv_item);
        setChoiceViewState(itemView, checked, mChoiceMode);
        // The empty string serves only as a non-null marker for checked.
        childView.setTag(checked ? "" : null);
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(position, checked, adapter.getItemData(position));
        }
        mBroadcasting = false;
    }

    /**
     * Clears everything first, then checks each id that matches an item and ignores ids that match
     * none. In a single mode each setCheckState clears the last pick, so the last matching id
     * wins.
     */
    public void setCheckStateByIds(List<String> checkedIds) {
        clearAllCheckState();
        for (String checkedId : checkedIds) {
            for (int i = 0; i < getChildCount(); i++) {
                if (checkedId.equals(adapter.getItemData(i).getId())) {
                    setCheckState(i, true);
                    break;
                }
            }
        }
    }

    /**
     * Writes the tag and style directly, so it neither clears other items nor fires the change
     * listener. It checks only the first item whose title matches and throws if title is null.
     */
    public void setCheckStateByTitle(String title) {
        for (int i = 0; i < getChildCount(); i++) {
            if (title.equals(adapter.getItemData(i).getTitle())) {
                View childView = getChildAt(i);
                TextView itemView = childView.findViewById(R.id.tv_item);
                childView.setTag("");
                setChoiceViewState(itemView, true, mChoiceMode);
                // getBottom is the child's laid-out bottom edge, which stays 0 until a layout pass
                // has run. The listener fires only when the item ends at or below 200 dip.
                if (childView.getBottom() >= dipToPx(getContext(), 200) && onShowAllContentListener != null) {
                    onShowAllContentListener.onShowAllContent();
                }
                break;
            }
        }
    }

    public void setCheckStateById(String checkedId) {
        List<String> list = new ArrayList<>();
        list.add(checkedId);
        setCheckStateByIds(list);
    }

    /**
     * 加载完数据调用这个
     */
    public void notifyDataChanged() {
        // A null or empty adapter clears all children and stops here, so no click handlers are
        // left behind.
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            requestLayout();
            return;
        }
        int dataSize = adapter.getCount();
        // Existing children are reused, and only the surplus at the end is removed or the
        // shortfall added, so children keep the background createView gave them under the mode in
        // force when they were built.
        while (dataSize < getChildCount()) {
            removeViewAt(getChildCount() - 1);
        }
        while (dataSize > getChildCount()) {
            addView(createView(mChoiceMode));
        }
        for (int p = 0; p < getChildCount(); p++) {
            View view = getChildAt(p);
            TextView itemView = view.findViewById(R.id.tv_item);
            itemView.setText(adapter.getItemData(p).getTitle());
            // Starting state comes from the adapter rather than the old tag, so every rebind drops
            // checks made earlier by clicks or setters.
            boolean checked = adapter.getCheckState(p);
            setChoiceViewState(itemView, checked, mChoiceMode);
            view.setTag(checked ? "" : null);
            // The handler captures this index and this child, so a rebind is needed whenever items
            // move position.
            final int index = p;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Activity is found by unwrapping any wrapper contexts around it.
                    Context ctx = getContext();
                    // The view's context may be a chain of ContextWrapper objects around the
                    // Activity, so it is unwrapped until an Activity turns up or the chain ends.
                    while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
                        ctx = ((ContextWrapper) ctx).getBaseContext();
                    }
                    if (ctx instanceof Activity) {
                        hideSoftInput((Activity) ctx);
                    }
                    boolean checked = view.getTag() != null;
                    // In SINGLE_CHOICE a click on the checked item does nothing, and the
                    // item-click listener does not fire either. SINGLE_CHOICE_CANCEL goes on and
                    // unchecks it.
                    if (mChoiceMode == SINGLE_CHOICE && checked) {
                        return;
                    }
                    // The item-click listener fires before the adapter can refuse the change, so
                    // it also sees clicks that leave the state unchanged.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, adapter.getItemData(index));
                    }
                    checked = !checked;
                    // checked now holds the new state, so the adapter receives the state from
                    // before the click.
                    if (adapter.shouldChangeCheckState(!checked, index)) {
                        if (mChoiceMode == SINGLE_CHOICE || mChoiceMode == SINGLE_CHOICE_CANCEL) {
                            // Clears the current pick. In SINGLE_CHOICE_CANCEL that may be this
                            // same item, which then stays unchecked.
                            for (int i = 0; i < getChildCount(); i++) {
                                View child = getChildAt(i);
                                TextView childItemView = child.findViewById(R.id.tv_item);
                                if (child.getTag() != null) {
                                    child.setTag(null);
                                    setChoiceViewState(childItemView, false, SINGLE_CHOICE);
                                    break;
                                }
                            }
                        }
                        setChoiceViewState(itemView, checked, mChoiceMode);
                        view.setTag(checked ? "" : null);
                        // This path fires the listener directly and does not set mBroadcasting.
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener.onCheckedChanged(index, checked, adapter.getItemData(index));
                        }
                    }
                }
            });
        }
        requestLayout();
    }

    //点击后，隐藏软键盘
    private void hideSoftInput(Activity activity) {
        // Hides the keyboard only when some view has focus and is attached to a window, because
        // hiding needs that window's token.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private Drawable getDrawable(int resId) {
        // -1 means no background, and setBackground then removes any existing one.
        return resId == -1 ? null : ContextCompat.getDrawable(getContext(), resId);
    }

    private View createView(int choiceMode) {
        // Inflating with attachToRoot false leaves the new child detached until notifyDataChanged
        // adds it.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_choice, this, false);
        TextView itemView = childView.findViewById(R.id.tv_item);
        itemView.setTextColor(Color.BLACK);
        switch (choiceMode) {
            case SINGLE_CHOICE:
            case SINGLE_CHOICE_CANCEL:
                itemView.setBackground(getDrawable(mConfig.singleChoiceNormal));
                break;
            case MULTIPLY_CHOICE:
                itemView.setBackground(getDrawable(mConfig.multiplyChoiceNormal));
                break;
        }
        return childView;
    }

    private void setChoiceViewState(TextView itemView, boolean checked, int choiceMode) {
        if (!itemStateEnable) {
            return;
        }
        // Single modes show a checked item with white text on the selected shape. Multiple mode
        // uses color resources for text and its own pair of shapes.
        switch (choiceMode) {
            case SINGLE_CHOICE:
            case SINGLE_CHOICE_CANCEL:
                if (checked) {
                    itemView.setTextColor(Color.WHITE);
                    itemView.setBackground(getDrawable(mConfig.singleChoiceSelected));
                } else {
                    itemView.setTextColor(Color.BLACK);
                    itemView.setBackground(getDrawable(mConfig.singleChoiceNormal));
                }
                break;
            case MULTIPLY_CHOICE:
                if (checked) {
                    // The Resources.getColor(int) form is used here, whereas drawables go through
                    // ContextCompat.
                    itemView.setTextColor(getResources().getColor(R.color.color_DF6A02));
                    itemView.setBackground(getDrawable(mConfig.multiplyChoiceSelect));
                } else {
                    itemView.setTextColor(getResources().getColor(R.color.color_1A1A1A));
                    itemView.setBackground(getDrawable(mConfig.multiplyChoiceNormal));
                }
                break;
        }
    }

    /**
     * The mode change reaches existing children only through the rebind, which also resets their
     * check state from the adapter.
     */
    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        notifyDataChanged();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        /**
         * Fired by setCheckState, unless that call is nested inside this listener, and by accepted
         * clicks; item is the adapter's data at that position.
         */
        void onCheckedChanged(int position, boolean isChecked, IdAndTitle item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, IdAndTitle item);
    }

    /**
     * Fired only from setCheckStateByTitle, when the matched item sits low in the view.
     */
    public interface OnShowAllContentListener {
        void onShowAllContent();
    }

    /**
     * Subclasses can override this to supply their own drawable ids; it runs inside the
     * constructor before any attribute is read.
     */
    protected Config createConfig() {
        Config config = new Config()
                .singleChoiceNormal(R.drawable.bg_single_choice_normal_shape)
                .singleChoiceSelected(R.drawable.bg_single_chocie_select_shape)
                .multiplyChoiceNormal(R.drawable.bg_multiply_choice_normal_shape)
                .multiplyChoiceSelect(R.drawable.bg_multiply_choice_select_shape);
        return config;
    }

    /**
     * getCheckState sets each item's state on every rebind. shouldChangeCheckState can refuse a
     * click; it receives the state from before the click and the item's position.
     */
    public interface CheckGroupViewAdapter {
        int getCount();

        IdAndTitle getItemData(int position);

        boolean getCheckState(int position);

        boolean shouldChangeCheckState(boolean checked, int position);
    }

    /**
     * Every item starts unchecked and every click is accepted.
     */
    public static class SimpleCheckGroupViewAdapter implements CheckGroupViewAdapter {
        private List<IdAndTitle> dataSource;

        public SimpleCheckGroupViewAdapter(List<IdAndTitle> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public IdAndTitle getItemData(int position) {
            return dataSource.get(position);
        }

        @Override
        public boolean getCheckState(int position) {
            return false;
        }

        @Override
        public boolean shouldChangeCheckState(boolean checked, int position) {
            return true;
        }

        /**
         * Returns the same list reference the constructor received.
         */
        public List<IdAndTitle> getDataSource() {
            return dataSource;
        }
    }

    /**
     * A pair of string id and title. equals and hashCode both use the two fields and allow null
     * through Objects.
     */
    public static class IdAndTitle {
        private String id;
        private String title;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IdAndTitle)) return false;
            IdAndTitle that = (IdAndTitle) o;
            return Objects.equals(id, that.id) && Objects.equals(title, that.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, title);
        }

        public IdAndTitle(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Each setter returns this, so createConfig can chain all four drawable ids in one expression.
     */
    public class Config {
        int singleChoiceNormal;
        int singleChoiceSelected;
        int multiplyChoiceNormal;
        int multiplyChoiceSelect;

        public Config singleChoiceNormal(int backgroundResId) {
            this.singleChoiceNormal = backgroundResId;
            return this;
        }

        public Config singleChoiceSelected(int backgroundResId) {
            this.singleChoiceSelected = backgroundResId;
            return this;
        }

        public Config multiplyChoiceNormal(int backgroundResId) {
            this.multiplyChoiceNormal = backgroundResId;
            return this;
        }

        public Config multiplyChoiceSelect(int backgroundResId) {
            this.multiplyChoiceSelect = backgroundResId;
            return this;
        }
    }

    public OnShowAllContentListener getOnShowAllContentListener() {
        return onShowAllContentListener;
    }

    /**
     * Stored for setCheckStateByTitle, which checks it for null before calling it.
     */
    public void setOnShowAllContentListener(OnShowAllContentListener onShowAllContentListener) {
        this.onShowAllContentListener = onShowAllContentListener;
    }
}
