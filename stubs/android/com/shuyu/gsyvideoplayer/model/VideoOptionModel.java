// Stand-in for the video player library's VideoOptionModel (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.model;

/**
 * 播放内核的一个选项：类别、名称、整数值。
 */
public class VideoOptionModel {

    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
    }
}
