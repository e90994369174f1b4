/*
 * Shows a list of departments in a RecyclerView, each row with a round avatar and the department
 * name, and passes a tapped row to one registered listener. Callers fill the backing list through
 * setData, which replaces it, or addData, which appends to it, and both redraw the whole list.
 * Each holder's views are filled by annotation injection when it is built, and binding reads the
 * department at the row's position.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 选择科室
 */
public class SelectDepartmentAdapter extends RecyclerView.Adapter<SelectDepartmentAdapter.VH> {
    private Context context;
    /**
     * setData and addData copy the caller's elements into this list, so later changes to the
     * caller's list show only after another of those calls.
     */
    private List<DepartmentDetailInfo> data = new ArrayList<>();
    private OnItemClickListener listener;

    public SelectDepartmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * clear runs before addAll so no rows from an earlier load remain.
     */
    public void setData(List<DepartmentDetailInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for example 10 rows plus a page of 5 gives 15. Duplicates
     * are kept as separate rows.
     */
    public void addData(List<DepartmentDetailInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectDepartmentAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the inflater does not add the row to the parent, while the
        // parent's layout params still apply.
        return new VH(LayoutInflater.from(context).inflate(R.layout.select_department_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectDepartmentAdapter.VH holder, int position) {
        DepartmentDetailInfo departmentDetailInfo = data.get(position);
        // An empty avatar still loads the default icon explicitly, so a recycled row never keeps
        // the previous department's picture.
        if (StringUtils.isEmpty(departmentDetailInfo.getDepartmentAvatar())) {
            GlideUtils.showImage(holder.asyncImageView, R.drawable.department_default_icon,
                    R.drawable.department_default_icon, R.drawable.department_default_icon);
        } else {
            GlideUtils.showImage(holder.asyncImageView, R.drawable.department_default_icon,
                    R.drawable.department_default_icon, departmentDetailInfo.getDepartmentAvatar());
        }
        holder.tvName.setText(departmentDetailInfo.getDepartmentName());
        // A new click handler is set on every bind, so a recycled row reports the department and
        // position it shows now.
        holder.llItemView.setOnClickListener(v -> {
            listener.onItemClick(departmentDetailInfo, position);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(DepartmentDetailInfo data, int pos);
    }

    public class VH extends RecyclerView.ViewHolder {
        @FindViewById(R.id.tv_department_item_name)
        private TextView tvName;
        @FindViewById(R.id.ll_department_list_item)
        private LinearLayout llItemView;
        @FindViewById(R.id.department_avatarView)
        private CircleImageView asyncImageView;

        public VH(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields below from itemView. It must run before any binding reads
            // them.
            ViewInjecter.inject(this, itemView);
        }
    }
}
