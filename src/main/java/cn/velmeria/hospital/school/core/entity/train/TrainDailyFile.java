/*
 * Read-only image entry of a training record or plan: file_name holds the server-side name and
 * file_url the address to load it from. It is Serializable so whole lists can be passed.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 培训记录/教学计划里的一张图片：上传后的服务器文件名和可访问的地址。
 */
public class TrainDailyFile implements Serializable {
    @JsonField("file_name")
    private String fileName;
    @JsonField("file_url")
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
