/*
 * Supplies tag views to a CommonTagView. It reports the count and items of a list held by the
 * caller, inflates or reuses one view per tag to show its name, and forwards a tap on the tag text
 * to an optional listener. The list is not copied, so changes the caller makes show at the next
 * getView.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.TagViewInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonTagView;

import java.util.List;

public class TagViewAdapter implements CommonTagView.CommonTagViewAdapter {
    private List<TagViewInfo> list;
    private LayoutInflater inflater;
    private OnTagClickListener onTagClickListener;
    private Context context;

    public TagViewAdapter(Context context, List<TagViewInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TagViewInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(View view, final int position, CommonTagView parent) {
        // A passed-in view is reused as it is. Only a null view triggers inflation, and
        // attachToRoot is false so the inflater does not add it to the parent.
        if (null == view) {
            view = inflater.inflate(R.layout.view_commet_item, parent, false);
        }
        TextView contentView = view.findViewById(R.id.contentView);
        contentView.setText(list.get(position).getTagName());

        parseStatus(contentView,list.get(position).getSelectState());

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTagClickListener == null) {
                    return;
                }
                // The item is looked up again by position at click time, so the listener gets
                // whatever the list holds at that index then.
                onTagClickListener.onClick(list.get(position));
            }
        });

        return view;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onClick(TagViewInfo tagInfo);
    }

    private void parseStatus(TextView view, int selectState) {
    }


}
