/*
 * Static helpers that act on an Activity: closing its soft keyboard and telling whether it can
 * still host UI.
 */
package cn.velmeria.doctorlibrary.util.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers around activities and the soft keyboard.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hideSoftPad(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still carries the window's token, which is
            // what the input manager needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the activity belongs to packageName and is still alive (neither finishing nor
     * destroyed), so a dialog may be shown on it.
     */
    public static boolean checkActivityExist(Activity activity, String packageName) {
        // A null packageName gives false, because equals is called on the activity's package name.
        return activity != null
                && activity.getPackageName().equals(packageName)
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }
}
