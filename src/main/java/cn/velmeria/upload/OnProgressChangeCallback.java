/*
 * Package-private listener for byte progress within one block of an upload.
 */
package cn.velmeria.upload;

/**
 * Progress of one block: bytes written so far and the block's size.
 */
interface OnProgressChangeCallback {

    void onProgressChange(long current, long total);
}
