/*
 * Builds RecyclerView layout managers for the support library with fixed settings, so lists and
 * grids across the app lay out alike.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout managers for the support RecyclerView. Each call makes a new one, as a manager belongs to
 * one RecyclerView.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static LinearLayoutManager getVerLinearLayoutManager(Context context) {
        // reverseLayout false: the first item sits at the top and the list scrolls downward.
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static GridLayoutManager getGridLayoutManager(Context context, int spanCount) {
        // The grid is vertical. spanCount must be at least 1, or GridLayoutManager throws
        // IllegalArgumentException.
        return new GridLayoutManager(context, spanCount);
    }
}
