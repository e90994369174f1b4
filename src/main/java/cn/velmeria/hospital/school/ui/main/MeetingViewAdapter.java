/*
 * Binds one row per meeting room: the room name goes into the name text, and the room ID goes into
 * the ID text after a fixed label.
 */
package cn.velmeria.hospital.school.ui.main;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consult.RoomListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 多人会议室列表的一行：房间名称、房间号和“进入”按钮；点“进入”交给条目子控件点击监听。
 */
public class MeetingViewAdapter extends BaseQuickAdapter<RoomListInfo, BaseViewHolder> {

    public MeetingViewAdapter(int layoutResId, List<RoomListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListInfo item) {
        helper.setText(R.id.item_meeting_view_name_tv, item.getRoomName());
        helper.setText(R.id.item_meeting_view_id_tv, "房间号：" + item.getRoomID());
        // Registering the child view is what routes taps on the enter button to the adapter's item
        // child click listener, and not to the row's click.
        helper.addOnClickListener(R.id.item_meeting_view_go_in_tv);
    }
}
