/*
 * Static helpers the sign-in tests share around training 112. trainingDetails logs the student in
 * and walks to the training's student details, and signInScreen goes on from there to the sign-in
 * screen. grantLocation and locateNorthOfPlace set what the device reports, and todaysSign reads
 * back the server's record. The location travels through a system property, so stop must run after
 * each test to clear it along with the screens.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainDetailsActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.baidu.location.LocationClient;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;

/**
 * What the sign-in tests share: the student's training 112 and its sign-in place, opened from the
 * app's start down to its sign-in screen, the device's location setting, and the sign-ins the
 * server records.
 */
final class SignInFixture {

    /**
     * The training and place ids are strings, the form in which they are compared with the server
     * rows.
     */
    static final String PERIOD_ID = "112";
    static final String PLACE_ID = "2112";
    /**
     * The place's coordinates; locateNorthOfPlace offsets the latitude from them.
     */
    static final double PLACE_LATITUDE = 39.9127;
    static final double PLACE_LONGITUDE = 116.4177;
    /**
     * The student's user_id as it appears in the server's sign rows.
     */
    static final int STUDENT = 1001;

    /** Metres per degree of latitude. */
    private static final double METRES_PER_DEGREE = 111195.0;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private SignInFixture() {
    }

    static void stop() {
        TrainScreens.stop();
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    /**
     * Logs the student in and opens training 112 and its details screen; answers it once the
     * student's details are in.
     */
    static TrainDetailsStudentActivity trainingDetails() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        TrainDetailsActivity details = TrainScreens.openTraining(main, PERIOD_ID);
        TrainDetailsStudentActivity student = TrainScreens.openLogCard(details, TrainDetailsStudentActivity.class);
        // The window's decor view, so text lookups cover the whole screen.
        View page = student.getWindow().getDecorView();
        // The student's name appearing shows that the details have loaded.
        await(() -> text(page, R.id.tv_student_name).length() > 0);
        return student;
    }

    /**
     * Taps the sign-in button of the training's details; answers the screen it opens.
     */
    static TrainSignInActivity signInScreen(TrainDetailsStudentActivity details) {
        details.findViewById(R.id.tv_punch_clock).performClick();
        return MineScreens.open(details, TrainSignInActivity.class);
    }

    /**
     * The student's sign-in today at the training's place, as the server recorded it, or null.
     */
    static JSONObject todaysSign() {
        // Matches the user, the place and today's calendar_day in LocalDate's ISO form.
        List<JSONObject> signs = StandInServer.store().find("train_signs", sign -> sign.optInt("user_id") == STUDENT
                && PLACE_ID.equals(sign.optString("place_id")) && LocalDate.now().toString().equals(sign.optString("calendar_day")));
        // At most one sign may exist per student, place and day.
        assertTrue(signs.size() <= 1);
        return signs.isEmpty() ? null : signs.get(0);
    }

    static void grantLocation() {
        // Granted on the application, so every screen sees both location permissions.
        shadowOf(AppApplication.getInstance()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The device's next fixes: metres north of the training's sign-in place, with an address.
     */
    static void locateNorthOfPlace(double metres, String address) {
        // Only the latitude moves: 100 metres add 100 / 111195 ≈ 0.000899°, giving about
        // 39.913599, while the longitude and the trailing fields stay fixed.
        System.setProperty(LocationClient.LOCATION_PROPERTY, (PLACE_LATITUDE + metres / METRES_PER_DEGREE)
                + "," + PLACE_LONGITUDE + "," + address + ",北京市,北京市,东城区");
    }
}
