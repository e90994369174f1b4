/*
 * Callback interface that receives a cache entry's file name along with its stored string data.
 */
package cn.velmeria.hospital.school.core.manager.tw.cache;

public interface OnGetCacheCompleteListener {
    void onGetCacheComplete(String fileName, String data);
}
