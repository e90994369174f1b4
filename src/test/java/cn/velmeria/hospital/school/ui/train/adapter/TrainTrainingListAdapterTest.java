/*
 * Builds TrainTrainingListAdapter outside its fragment, on a bare Activity whose content is a
 * RecyclerView. It feeds the adapter two TrainItems and lays the list out by hand at 480 by 800,
 * so both rows get bound. It then reads the bound texts and taps the second row. The check is that
 * the listener gets that row's position and that getItem maps the position back to the item.
 */
package cn.velmeria.hospital.school.ui.train.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The training list as TrainProjectListFragment sets it up: the quick-adapter stand-in
 * inflates item_offlien_training_list for each TrainItem, binds it through convert, and hands a
 * row tap to the item click listener with the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTrainingListAdapterTest {

    @Test
    public void rowsShowTheirTrainingAndReportTapsByPosition() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty; the rows arrive later through setNewData.
        TrainTrainingListAdapter adapter = new TrainTrainingListAdapter(R.layout.item_offlien_training_list, new ArrayList<>(0));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> tapped.add(position));

        // Wrapped in an ArrayList so the adapter holds a resizable list, which Arrays.asList alone
        // is not. The first item has state 1 and valid dates; the second has state 0 and the end
        // date "bad".
        adapter.setNewData(new ArrayList<>(Arrays.asList(
                item("内科", "3", "2021-03-01", "2021-06-30", 1),
                item("外科", "1", "2021-07-01", "bad", 0))));
        // An exact measure and layout bind the visible rows. Without them,
        // findViewHolderForAdapterPosition finds no holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        View first = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Name and period number combine as name(第N期), so "内科" with "3" gives 内科(第3期). The dates
        // have their dashes turned into dots and are joined by ~.
        assertEquals("内科(第3期)", text(first, R.id.item_project_name_tv));
        assertEquals("开展日期：2021.03.01~2021.06.30", text(first, R.id.item_project_department_tv));
        assertEquals("培训状态：进行中", text(first, R.id.item_project_state_tv));
        View second = recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("外科(第1期)", text(second, R.id.item_project_name_tv));
        // An unparsable date leaves the date text as the layout had it.
        assertEquals("", text(second, R.id.item_project_department_tv));
        assertEquals("培训状态：未开始", text(second, R.id.item_project_state_tv));

        second.performClick();
        assertEquals(Collections.singletonList(1), tapped);
        // Position 1 maps back through getItem to the second item.
        assertEquals("外科", adapter.getItem(tapped.get(0)).getPtName());
    }

    /**
     * Only the fields that the row binds are set.
     */
    private static TrainItem item(String name, String period, String begin, String end, int state) {
        TrainItem item = new TrainItem();
        item.setPtName(name);
        item.setPeriodNum(period);
        item.setBeginDt(begin);
        item.setEndDt(end);
        item.setState(state);
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
