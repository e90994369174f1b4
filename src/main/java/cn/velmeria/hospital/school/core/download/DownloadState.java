/*
 * Plain int codes 0 to 4 for a download's state; being ints, they do not stop other values from
 * being passed.
 */
package cn.velmeria.hospital.school.core.download;

public class DownloadState {

    public static final int NOT_DOWNLOAD    = 0;//未下载
    public static final int DOWNLOADING     = 1;//下载中
    public static final int DOWNLOAD_SUCCESS = 2;//下载成功
    public static final int DOWNLOAD_FAILED  = 3;//下载失败
    public static final int DOWNLOAD_PAUSE   = 4;//下载暂停
}
