// Stand-in for the flexbox library's FlexDirection (com.google.android.flexbox), not the library itself.
package com.google.android.flexbox;

/**
 * 主轴方向：这里只有横向排列
 */
public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
