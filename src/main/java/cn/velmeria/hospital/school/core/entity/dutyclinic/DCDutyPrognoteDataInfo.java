/*
 * One item of course material with three read-only fields, of which the enclosing
 * DCDutyPrognoteTypeInfo's data type says which apply: text uses dataVal, voice uses materialPic
 * and duration, and a picture uses materialPic.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 病程里的一项资料：文字内容、语音/图片的服务器文件名和语音时长（秒）。上传时整体转成 JSON。
 */
public class DCDutyPrognoteDataInfo {
    @JsonField("data_val")
    private String dataVal;
    @JsonField("material_pic")
    private String materialPic;
    /**
     * Duration is whole seconds as an int; a missing key leaves 0.
     */
    @JsonField("duration")
    private int duration;

    public String getDataVal() {
        return dataVal;
    }

    public String getMaterialPic() {
        return materialPic;
    }

    public int getDuration() {
        return duration;
    }
}
