/*
 * Mixes server-parsed fields with one local field. mediaDownloadInfo has no JsonField, so parsing
 * leaves it null and only setMediaDownloadInfo fills it. That lets a list row keep a record it has
 * already looked up through MediaDownloadManager.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.school.core.download.MediaDownloadInfo;

/**
 * 一份辅助检查资料：资料类型（0 图片, 1/2 文档, 3 音视频）、服务器文件名、媒体类型（1 图片, 2 视频）、
 * 名称和所属预约；音视频的下载状态在列表里缓存到 mediaDownloadInfo。
 */
public class AuxiliaryMaterialInfo {
    @JsonField("material_type")
    private int materialType;
    /**
     * The server file name, kept as received for every material type.
     */
    @JsonField("material_pic")
    private String materialPic;
    @JsonField("media_type")
    private int mediaType;
    @JsonField("material_name")
    private String materialName;
    @JsonField("appointment_id")
    private int appointmentId;
    /**
     * Null until setMediaDownloadInfo is called; it is never filled from JSON.
     */
    private MediaDownloadInfo mediaDownloadInfo;

    public int getMaterialType() {
        return materialType;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public MediaDownloadInfo getMediaDownloadInfo() {
        return mediaDownloadInfo;
    }

    public void setMediaDownloadInfo(MediaDownloadInfo mediaDownloadInfo) {
        this.mediaDownloadInfo = mediaDownloadInfo;
    }
}
