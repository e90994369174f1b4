/*
 * Opens NetCourseInputActivationCodeDialog on a bare activity with a callback that collects each
 * code it receives, and checks the hint and button text. It then shows that the sure button passes
 * nothing while the field is empty, and passes exactly the typed text once the field is filled.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activation-code dialog, opened as TrainDetailsActivity opens it: ViewInjecter binds
 * its @FindViewById code field and wires its @OnClick sure button.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCourseInputActivationCodeDialogTest {

    @Test
    public void sureButtonHandsTheTypedCodeToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        NetCourseInputActivationCodeDialog dialog =
                new NetCourseInputActivationCodeDialog(activity, R.style.updateDialogStyle, codes::add);
        dialog.show();
        assertEquals("请输入激活码", ((EditText) dialog.findViewById(R.id.dialog_activation_code_et)).getHint().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.dialog_sure_tv)).getText().toString());

        // An empty code is refused.
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        // No code reached the callback.
        assertTrue(codes.isEmpty());

        ((EditText) dialog.findViewById(R.id.dialog_activation_code_et)).setText("ABC123");
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        // Exactly one code arrived, as typed.
        assertEquals(Collections.singletonList("ABC123"), codes);
    }
}
