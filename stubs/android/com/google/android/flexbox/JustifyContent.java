// Stand-in for the flexbox library's JustifyContent (com.google.android.flexbox), not the library itself.
package com.google.android.flexbox;

/**
 * 主轴对齐：这里只有从起点排起
 */
public final class JustifyContent {

    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
