/*
 * Shows a pop-up below its anchor. On Android 7.0 and later, when the height is MATCH_PARENT, it
 * first sets the height to the space under the anchor's visible part so the anchor stays
 * uncovered.
 */
package cn.velmeria.hospital.school.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A filter pop-up that drops down under its anchor. From Android 7.0 a full-height pop-up shown
 * as a drop-down covers the whole screen, anchor included; this one is then cut to the space
 * between the anchor's bottom and the screen's bottom.
 */
public class SingleFlowPopuwindow extends PopupWindow {

    public SingleFlowPopuwindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenBottom = anchor.getResources().getDisplayMetrics().heightPixels;
            // Example: a display 1920 pixels high with the anchor's visible bottom at 300 gives a
            // pop-up 1620 pixels high.
            setHeight(screenBottom - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
