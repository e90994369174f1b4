/*
 * Shows a translucent dialog built from any layout, fading in its background view on each show and
 * dismissing when that background is tapped. The caller passes the layout and the ids of clickable
 * items. Tapping one of those items closes the dialog and then reports the dialog and the tapped
 * view to the listener set through setOnItemClickListener.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public Context context;
    private int[] listenedItems;
    private OnItemClickListener onItemClickListener;
    private int layoutResID;
    @FindViewById(R.id.dialog_background_view)
    private View mBackgroundView;

    /**
     * listenedItems must not be null, and each id in it must name a view in the layout, because
     * onCreate loops over it and sets this dialog as the click listener on each found view.
     */
    public CustomDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.Translucent);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // Runs after setContentView so that the views it looks up, such as the background view,
        // are already present.
        ViewInjecter.inject(this);
        for (int listenedItem : listenedItems) {
            findViewById(listenedItem).setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show() so the dialog's views exist. Each show fades the background
        // from fully transparent to 0.8 alpha over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 0.8f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * These helpers look the view up on every call, so they work only once the content view is
     * set, and the id must name a view of the type being cast to.
     */
    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setText(int viewId, CharSequence charSequence) {
        ((TextView) findViewById(viewId)).setText(charSequence);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
    }

    public void setImageResource(int viewId, int resId){
        ((ImageView) findViewById(viewId)).setImageResource(resId);
    }

    public void setGone(int viewId, boolean isGone) {
        findViewById(viewId).setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.dialog_background_view)
    private void dismissClick(View view) {
        this.dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying. The listener must already be set, because it is called
        // without a null check.
        this.dismiss();
        onItemClickListener.OnItemClick(CustomDialog.this, v);
    }

    @OnClick(R.id.tv_comment_hint)
    private void doNothing(View view) {

    }

    public interface OnItemClickListener {
        void OnItemClick(CustomDialog dialog, View view);
    }
}
