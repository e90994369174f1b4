/*
 * Mutable holder for one image in an upload list, with no JSON annotations, so callers fill it
 * through setters. The local path is set first, state and progress change during the upload, and
 * the server file name is stored once it is done. It is Serializable, so whole lists can be
 * serialized.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

/**
 * 一张病程资料图片：本地路径、上传后的服务器文件名、上传状态（0 待传, 1 上传中, 2 失败, 3 已传）和进度。
 */
public class FirstJourneyPicInfo implements Serializable {
    private String picPath;
    private String serviceUrl;
    private int upLoadState;
    /**
     * Stored exactly as the uploader reports it, with no range check here.
     */
    private float progress;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public int getUpLoadState() {
        return upLoadState;
    }

    public void setUpLoadState(int upLoadState) {
        this.upLoadState = upLoadState;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
