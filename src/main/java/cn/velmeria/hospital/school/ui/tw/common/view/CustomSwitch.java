/*
 * Draws a two-label on/off toggle that inflates its own layout into itself and keeps its state in
 * a single boolean. Taps on the switch button flip the state, and setChecked sets it directly;
 * both paths then restyle the labels. No listener is told of changes, so callers read isChecked.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

public class CustomSwitch extends LinearLayout implements OnClickListener {
    @FindViewById(R.id.ll_switch_btn)
    private LinearLayout llSwitch;
    @FindViewById(R.id.tv_switch_on)
    private TextView tvOn;
    @FindViewById(R.id.tv_switch_off)
    private TextView tvOff;

    private boolean isChecked = false;

    public CustomSwitch(Context context) {
        super(context);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this as the parent, so the views land inside this layout. Injection must
        // come before setting the listener and refreshing, because both use the injected fields.
        View rootView = View.inflate(getContext(), R.layout.view_custom_switch, this);
        ViewInjecter.inject(this, rootView);
        llSwitch.setOnClickListener(this);
        refreshViewState();
    }


    @Override
    public void onClick(View v) {
        // Only the switch button flips the state, but the redraw runs for any click.
        if (v.getId() == R.id.ll_switch_btn) {
            isChecked = !isChecked;
        }
        refreshViewState();
    }

    private void refreshViewState() {
        // Exactly one label carries the highlight. When checked, tvOn gets the background and
        // white text while tvOff gets no background (0) and dark text. Unchecked is the reverse,
        // which is also the look at start.
        tvOff.setBackgroundResource(isChecked ? 0 : R.drawable.shape_custom_switch_on_bg);
        tvOff.setTextColor(getResources().getColor(isChecked ? R.color.color_1A1A1A : R.color.color_white));
        tvOn.setBackgroundResource(isChecked ? R.drawable.shape_custom_switch_on_bg : 0);
        tvOn.setTextColor(getResources().getColor(isChecked ? R.color.color_white : R.color.color_1A1A1A));
    }


    /**
     * Redraws directly without going through onClick, so setting the current value again leaves
     * the look unchanged.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        refreshViewState();
    }

    public boolean isChecked() {
        return isChecked;
    }
}
