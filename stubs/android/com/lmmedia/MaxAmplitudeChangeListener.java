// Stand-in for the audio record library's MaxAmplitudeChangeListener (com.lmmedia), not the library itself.
package com.lmmedia;

/**
 * 录音音量回调：onPrepare 在开始录音时，onMaxAmplitudeChanged 每个周期报一次该周期的最大振幅。
 */
public interface MaxAmplitudeChangeListener {

    void onMaxAmplitudeChanged(int maxAmplitudeOfPeroid);

    void onPrepare();
}
