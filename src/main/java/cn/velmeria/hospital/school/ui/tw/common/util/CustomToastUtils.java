/*
 * Shows a short toast centred on screen, using a custom layout in place of the default toast view.
 * One overload puts an icon into the layout's image view and makes it visible. The other sets only
 * the message text and leaves the image view as the layout defines it.
 */
package cn.velmeria.hospital.school.ui.tw.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;

public class CustomToastUtils {

    public static void showToast(Context context, String msg, int drawableId) {
        // A new Toast is built on every call, and nothing here cancels an earlier one.
        final Toast mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View v = View.inflate(context, R.layout.layout_custom_toast, null);

        ImageView imageView = v.findViewById(R.id.iv_toast_img);
        imageView.setImageResource(drawableId);
        imageView.setVisibility(View.VISIBLE);
        TextView textView = v.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);
        mToast.setView(v);
        mToast.show();
    }

    public static void showToast(Context context, String msg) {
        final Toast mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View v = View.inflate(context, R.layout.layout_custom_toast, null);
        TextView textView = v.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);
        mToast.setView(v);
        mToast.show();
    }
}
