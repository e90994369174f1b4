/*
 * Maps a consultation group chat's numeric state to a label from the app's string resources,
 * through one stateless static method.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;

import cn.velmeria.hospital.school.R;

/**
 * Texts of consultation states.
 */
public class ConsultUtil {

    private ConsultUtil() {
    }

    /**
     * The state of a consultation group chat: 0 in progress, 1 finished, 2 cancelled; any other
     * value is shown as unknown.
     */
    public static String getIMGroupStatus(Context context, int status) {
        // The Context is used only to read string resources, so any Context of the app works here.
        switch (status) {
            case 0:
                return context.getString(R.string.im_group_status_ongoing);
            case 1:
                return context.getString(R.string.im_group_status_finished);
            case 2:
                return context.getString(R.string.im_group_status_cancelled);
            default:
                return context.getString(R.string.im_group_status_unknown);
        }
    }
}
