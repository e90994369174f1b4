/*
 * Holds the parsed body of a scene-change notification, where the JSON key "_msgContent" maps onto
 * one RoomBannerInfo.
 */
package cn.velmeria.hospital.school.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 会场改变通知（306）：新的会场信息（滚动文字、logo）。
 */
public class RoomSceneChangeResult {
    @JsonField("_msgContent")
    private RoomBannerInfo msgContent;

    public RoomBannerInfo getMsgContent() {
        return msgContent;
    }
}
