/*
 * Callback interface that takes the file name of a completed cache operation.
 */
package cn.velmeria.hospital.school.core.manager.tw.cache;

public interface OnCacheCompleteListener {
    void onCacheComplete(String fileName);
}
