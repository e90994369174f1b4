/*
 * Renders room interaction messages as single text rows. convert hands each item to createContent,
 * which picks a style by message type and builds the text from the send time, sender name and
 * content. Type 301 is shown plain; 302 gets a question prefix and a colour span over the whole
 * line; any other type renders as empty text.
 */
package cn.velmeria.hospital.school.ui.teach.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class InteractiveMessageAdapter extends BaseQuickAdapter<RoomInteractiveMsgItem, BaseViewHolder> {
    public InteractiveMessageAdapter(int dataIn, List<RoomInteractiveMsgItem> dataList) {
        super(dataIn, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInteractiveMsgItem item) {
        helper.setText(R.id.item_teach_room_interactive_msg_tv, createContent(item));
    }

    private SpannableString createContent(RoomInteractiveMsgItem item) {
        if (item.getMsgType() == 301) {
            return new SpannableString(getContent(item));
        } else if (item.getMsgType() == 302) {
            String content = "[提问] " + getContent(item);
            SpannableString spannableString = new SpannableString(content);
            // The span runs from 0 to the full length of the prefixed text, so the prefix, time,
            // name and body all take the colour.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ffac05)), 0, StringUtils.length(content), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return new SpannableString("");
    }

    /**
     * Builds 'time name: content'. When the message body is absent, only the time and a colon are
     * shown.
     */
    private String getContent(RoomInteractiveMsgItem item) {
        if (item.getMsgContent() != null) {
            return (getTime(item.getSendDT()) + " " + item.getMsgContent().getName() + ": " + item.getMsgContent().getContent());
        }
        return getTime(item.getSendDT()) + ": ";
    }

    /**
     * The send time is treated as seconds and scaled to milliseconds. If the default-formatted
     * time contains today's day string, only HH:mm is shown; otherwise the month and day are
     * shown, so older messages lose their clock time.
     */
    private String getTime(long time) {
        String nowDayString = TimeUtils.getNowDayString();

        String dayString = TimeUtils.millis2String(time * 1000L);
        if (StringUtils.isEmpty(dayString) || !dayString.contains(nowDayString)) {
            return TimeUtils.millis2String(time * 1000L, new SimpleDateFormat("MM月dd日", Locale.getDefault()));
        }
        return TimeUtils.millis2String(time * 1000L, new SimpleDateFormat("HH:mm", Locale.getDefault()));
    }

}
