// Stand-in for the audio record library's MediaInterface (com.lmmedia), not the library itself.
package com.lmmedia;

/**
 * 录音的回调接口
 */
public interface MediaInterface {

    interface OnRecordListener {

        void onRecordStart(String filePath);

        /**
         * @param durationMn 录音时长，毫秒
         */
        void onRecordStop(String filePath, int durationMn);

        void onRecording(String filePath, byte[] buffer, int length);

        void onRecordCancle(String filePath);
    }
}
