/*
 * Lists the reply templates of one group. Each row shows the template text clamped to three
 * ellipsized lines, hides the divider on the last row, and wires delete, edit and move-to-top
 * icons to a listener. The mode passed at construction is fixed for the adapter's life. Only in
 * non-edit mode does the row also write the number of laid-out lines back into the template model,
 * after layout, through a one-shot pre-draw listener.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.FastReplayTemplateInfo;

/**
 * 回复模板列表适配器
 */
public class ReplyTemplateDetailListAdapter extends SimpleBaseAdapter<FastReplayTemplateInfo.TemplateInfo, ReplyTemplateDetailListAdapter.ViewHolder> {
    /**
     * Set only by the constructor, so switching mode means building a new adapter.
     */
    private boolean isEditMode = false;
    private String groupName;
    private OnTemplateBeManagedListener onTemplateBeManagedListener;

    protected class ViewHolder {
        @FindViewById(R.id.template_content)
        private TextView mContent;
        @FindViewById(R.id.template_delete)
        private ImageView mDelete;
        @FindViewById(R.id.template_edit)
        private ImageView mEdit;
        @FindViewById(R.id.template_to_top)
        private ImageView mToTop;
        @FindViewById(R.id.template_line)
        private View mLine;
        @FindViewById(R.id.edit_layout)
        private LinearLayout mEditLayout;
    }

    public ReplyTemplateDetailListAdapter(Context context, boolean mode) {
        super(context);
        isEditMode = mode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOnTemplateBeManagedListener(OnTemplateBeManagedListener onTemplateBeManagedListener) {
        this.onTemplateBeManagedListener = onTemplateBeManagedListener;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, FastReplayTemplateInfo.TemplateInfo model, int currPosition) {
        viewHolder.mContent.setText(model.getTemplateContent());
        if (!isEditMode) {
            viewHolder.mContent.setMaxLines(3);
            viewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);
            // The line count is known only after layout, so it is read in the first pre-draw
            // callback. The listener removes itself there, so it stores the count once per bind.
            viewHolder.mContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.mContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    model.setShownLines(viewHolder.mContent.getLineCount());
                    // Returning false cancels this draw pass. The count is already stored on the
                    // model by then.
                    return false;
                }
            });
        } else {
            // Same three-line clamp, but no line count is written back in this mode.
            viewHolder.mContent.setMaxLines(3);
            viewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);
        }


        // Hides the divider only on the last row. For example, with a count of 4, position 3 hides
        // it and positions 0 to 2 show it.
        viewHolder.mLine.setVisibility(currPosition == getCount() - 1 ? View.GONE : View.VISIBLE);
        // The listeners are replaced on every bind and capture this row's model, so a recycled row
        // always reports the template it currently shows. The listener field is checked at tap
        // time.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onDelete(model);
                }
            }
        });
        viewHolder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onEdit(model);
                }
            }
        });
        viewHolder.mToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onToTop(model);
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
        return R.layout.view_reply_template_manager_item;
    }


    /**
     * Each callback receives the template model of the row whose icon was tapped.
     */
    public interface OnTemplateBeManagedListener {
        void onDelete(FastReplayTemplateInfo.TemplateInfo model);

        void onEdit(FastReplayTemplateInfo.TemplateInfo model);

        void onToTop(FastReplayTemplateInfo.TemplateInfo model);
    }


}
