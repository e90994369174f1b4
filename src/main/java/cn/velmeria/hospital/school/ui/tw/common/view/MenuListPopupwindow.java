/*
 * Wraps a PopupWindow whose content is a ListView of menu strings, shown as a dropdown next to an
 * anchor view. The constructor inflates the layout and creates the popup and the list. setMenuText
 * installs an adapter over the given list. Row clicks go to the listener from
 * setOnItemClickListener with the row position, which is also the index into that list.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

import java.util.List;

public class MenuListPopupwindow {

    private Context context;
    private PopupWindow popupWindow;
    private View rootView;
    private ListView listView;
    private List<String> menuTexts;

    public MenuListPopupwindow(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        setContentView();
        initView();
    }

    private void setContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu_list_layout, null ,false);
        // The final true makes the popup focusable. It is sized to wrap its content.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
    }

    private void initView() {
        listView = rootView.findViewById(R.id.menu_list_RecyclerView);
    }

    /**
     * The adapter reads this same list on every call, so it must not be null. Until this runs, the
     * list has no adapter and the menu is empty.
     */
    public void setMenuText(List<String> menuText){
        this.menuTexts = menuText;
        listView.setAdapter(new MenuAdapter());
    }

    public void showAtLocation(View parent){
        popupWindow.setTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable();
        popupWindow.setBackgroundDrawable(colorDrawable);
        // Drops down from parent, shifted 120 px to the left and 40 px up.
        popupWindow.showAsDropDown(parent, -120, -40);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    private class MenuAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return menuTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return menuTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VH vh;
            // A row is inflated only when no recycled view is offered. The holder stored in the
            // tag avoids looking up the text view again when a row is reused.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.menu_item_layout, null);
                vh = new VH();
                vh.textView = convertView.findViewById(R.id.tv_menu_text);
                convertView.setTag(vh);
            }else{
                vh = (VH) convertView.getTag();
            }

            vh.textView.setText(menuTexts.get(position));
            return convertView;
        }

        class VH {
            private TextView textView;
        }
    }
}
