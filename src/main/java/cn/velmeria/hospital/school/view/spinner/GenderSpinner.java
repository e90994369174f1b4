/*
 * A text view that shows the chosen string from its list and, when tapped, drops a ListPopupWindow
 * of the strings below itself. The choice is kept as mSelectedPosition. It is set either by
 * showData from a gender number or by a tap in the list, and only a tap tells the listener.
 * updateText turns the position into the shown text and shows nothing when the position is out of
 * range.
 */
package cn.velmeria.hospital.school.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A gender picker: shows the chosen item, and a tap drops the list down to choose another.
 * Genders are numbered from 1 in the list's order (1 "男", 2 "女").
 */
public class GenderSpinner extends AppCompatTextView {

    /**
     * The view's own copy of the items, so later changes to the list passed to setData do not
     * reach it.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * The chosen position, -1 while none.
     */
    private int mSelectedPosition = -1;
    private OnItemSelectedListener mOnItemSelectedListener;
    private ListPopupWindow mPopupWindow;

    public GenderSpinner(Context context) {
        this(context, null);
    }

    public GenderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(Color.parseColor("#1A1A1A"));
        setOnClickListener(v -> showList());
    }

    /**
     * The items to choose from; a gender shown before keeps its place.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        updateText();
    }

    /**
     * Shows gender (1 for the first item) as chosen without telling the listener; a gender with
     * no item shows nothing.
     */
    public void showData(int gender) {
        // Example: gender 2 gives position 1, the second item. Gender 0, or a number past the
        // list, gives an out-of-range position, so the text is empty.
        mSelectedPosition = gender - 1;
        updateText();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void updateText() {
        // Covers both -1 and a position past the list, such as after setData with fewer items.
        setText(mSelectedPosition >= 0 && mSelectedPosition < mData.size() ? mData.get(mSelectedPosition) : "");
    }

    private void showList() {
        // With nothing to choose, or the view disabled, the tap does nothing.
        if (mData.isEmpty() || !isEnabled()) {
            return;
        }
        // The popup and its click handler are built once and reused on later taps.
        if (mPopupWindow == null) {
            mPopupWindow = new ListPopupWindow(getContext());
            mPopupWindow.setAnchorView(this);
            mPopupWindow.setModal(true);
            mPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                mSelectedPosition = position;
                updateText();
                mPopupWindow.dismiss();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(position);
                }
            });
        }
        // A fresh adapter on each show, so the list reflects the latest setData.
        mPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mData));
        mPopupWindow.show();
    }

    public interface OnItemSelectedListener {
        /**
         * @param position the chosen item's position, from 0
         */
        void onItemSelected(int position);
    }
}
