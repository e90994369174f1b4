/*
 * Turns MsgInfo records into bubbles. A message whose payload "isr" is 1 becomes a RecallBubble
 * whatever its type. Any other message looks up its type in the table, falling back to
 * UnknownBubble when the type is absent. The chosen class is built through its public MsgInfo
 * constructor, and any reflection failure also yields an UnknownBubble. The list overload applies
 * this per message and keeps the input order.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.util.SparseArray;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * MsgInfo转换成BubbleContent的工厂类
 */

public class BubbleContentFactory {

    // 消息类型 -> 气泡类
    private static final SparseArray<Class<? extends BubbleContent>> BUBBLE_MAP = new SparseArray<>();
    static {
        // Several types share a class: 1, 100 and 104 use text, and 101 and 195 use start-inquiry.
        // A new class must expose a public constructor taking MsgInfo.
        BUBBLE_MAP.put(1, TextBubble.class);
        BUBBLE_MAP.put(2, ImageBubble.class);
        BUBBLE_MAP.put(3, StartVideoBubble.class);
        BUBBLE_MAP.put(100, TextBubble.class);
        BUBBLE_MAP.put(101, StartInquiryBubble.class);
        BUBBLE_MAP.put(195, StartInquiryBubble.class);
        BUBBLE_MAP.put(102, StopInquiryBubble.class);
        BUBBLE_MAP.put(4, RecommendBubble.class);
        BUBBLE_MAP.put(5, ReportBubble.class);
        BUBBLE_MAP.put(104, TextBubble.class);
        BUBBLE_MAP.put(6, ReferralBubble.class);
        BUBBLE_MAP.put(7, LongTextBubble.class);
        BUBBLE_MAP.put(10, AudioBubble.class);
        BUBBLE_MAP.put(8, RecommendActivityBubble.class);
        BUBBLE_MAP.put(108, PrescriptionInquiryBubble.class);

    }

    public static BubbleContent creteBubbleContent(MsgInfo msgInfo) {
        BubbleContent bubbleContent;

        //isr字段,为1标志为撤销的消息,进行拦截.
        if (msgInfo.getMsgPayload().getInt("isr") == 1) {
            // Checked before the table lookup, so a recall overrides the message's own type.
            return new RecallBubble(msgInfo);
        }

        Class<? extends BubbleContent> clazz = BUBBLE_MAP.get(msgInfo.getMsgType());
        if (clazz == null) {
            clazz = UnknownBubble.class;
        }
        try {
            // getConstructor only finds public constructors; a missing one throws and falls
            // through to UnknownBubble.
            Constructor<? extends BubbleContent> constructor = clazz.getConstructor(MsgInfo.class);
            bubbleContent = constructor.newInstance(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            bubbleContent = new UnknownBubble(msgInfo);
        }
        if (bubbleContent == null) {
            bubbleContent = new UnknownBubble(msgInfo);
        }
        return bubbleContent;
    }

    public static List<BubbleContent> creteBubbleContent(List<MsgInfo> msgInfoList) {
        List<BubbleContent> bubbleContents = new ArrayList<BubbleContent>();
        // One bubble per message in the same order; positions and adapter are not set here.
        for (MsgInfo msgInfo : msgInfoList) {
            BubbleContent bubbleContent = creteBubbleContent(msgInfo);
            bubbleContents.add(bubbleContent);
        }
        return bubbleContents;
    }
}
