/*
 * Lists a doctor's quick-reply templates, with each row's text cut to three lines and an ellipsis,
 * and hands a tapped template to an optional listener. The base adapter takes the layout from
 * getLayoutId, creates holders through onNewViewHolder and calls bindView for each row.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;

/**
 * @describe: 医生端快捷回复模板页-适配器
 */
public class SimpleReplyTemplateDetailListAdapter extends SimpleBaseAdapter<FastReplayTemplateInfo.TemplateInfo, SimpleReplyTemplateDetailListAdapter.ViewHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnTemplateClickListener onTemplateClickListener;

    public SimpleReplyTemplateDetailListAdapter(Context context) {
        super(context);
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.onTemplateClickListener = listener;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, FastReplayTemplateInfo.TemplateInfo t, int position) {
        // The line limit and ellipsis are set on every bind, so a long template ends in an
        // ellipsis after three lines. The full text stays in the template object that is passed to
        // the listener.
        viewHolder.mContent.setText(t.getTemplateContent());
        viewHolder.mContent.setMaxLines(3);
        viewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);

        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not bind time, so a listener set after the
                // rows are drawn still receives taps.
                if (onTemplateClickListener != null) {
                    onTemplateClickListener.onClick(t);
                }
            }
        });
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_simple_reply_template_detail_layout;
    }

    public class ViewHolder {
        @FindViewById(R.id.template_detail_content)
        private TextView mContent;   // 内容

    }

    public interface OnTemplateClickListener {

        void onClick(FastReplayTemplateInfo.TemplateInfo templateInfo);
    }

}
