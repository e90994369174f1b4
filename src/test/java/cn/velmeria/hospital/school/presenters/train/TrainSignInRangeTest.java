/*
 * Checks the sign-in presenter's range test with a real Activity and a recording view. The
 * training's clock point and scope are set, the presenter is created, and each getLocation call
 * gets its position from a system property. The view keeps every range flag, place text and
 * no-range note it is shown, so the test compares those lists in order. tearDown clears the
 * property so no position carries into the next test.
 */
package cn.velmeria.hospital.school.presenters.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import cn.velmeria.hospital.school.controllers.train.TrainSignInController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainSignLockInfo;
import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's fix is checked against the training's clock point and its valid scope in
 * metres; out of range, a normal sign-in is refused with the note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainSignInRangeTest {

    // Metres per degree of latitude.
    private static final double METRES_PER_DEGREE = 111195.0;

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void aFixWithinTheValidScopeIsInRangeAndOneBeyondItIsNot() {
        // The view needs a live FragmentActivity as its context, with both location permissions
        // granted.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecordingView view = new RecordingView(activity);
        TrainSignInPresenter presenter = new TrainSignInPresenter(view);
        presenter.setTrainDetails(trainWithClockPoint(30.0, 120.0, 200));
        presenter.onCreate();

        // Moving north by d metres adds d / 111195 degrees of latitude. 195 m gives about 0.00175
        // degrees and lies inside the 200 m scope; 205 m gives about 0.00184 degrees and lies
        // outside. The range flags therefore come out true, then false.
        locateAt(presenter, 30.0 + 195 / METRES_PER_DEGREE, 120.0);
        locateAt(presenter, 30.0 + 205 / METRES_PER_DEGREE, 120.0);
        assertEquals(Arrays.asList(true, false), view.ranges);
        assertEquals(Arrays.asList("浙江省杭州市", "浙江省杭州市"), view.locations);

        // With the last position out of range, a normal sign-in (argument false) shows the
        // no-range note once.
        presenter.signIn(false);
        assertEquals(1, view.noRangeNotes);
        presenter.destroy();
    }

    /**
     * The fix comes from the location setting, one per request.
     */
    private static void locateAt(TrainSignInPresenter presenter, double latitude, double longitude) {
        // The property holds latitude, longitude and place text joined by commas. It is set before
        // each request, and then the main looper is idled so the presenter's result reaches the
        // view.
        System.setProperty(LocationClient.LOCATION_PROPERTY, latitude + "," + longitude + ",浙江省杭州市");
        presenter.getLocation();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds training details whose clock point comes from the lock info: place id, coordinates
     * and valid scope in metres.
     */
    private static TrainDetails trainWithClockPoint(double latitude, double longitude, int validScope) {
        TrainSignLockInfo lockInfo = new TrainSignLockInfo();
        lockInfo.setPlaceId("1");
        lockInfo.setLatitude(latitude);
        lockInfo.setLongitude(longitude);
        lockInfo.setValidScope(validScope);
        TrainDetails details = new TrainDetails();
        details.setPlaceClockInfo(lockInfo);
        return details;
    }

    /**
     * Records the calls the test checks; the other view callbacks do nothing.
     */
    private static class RecordingView implements TrainSignInController.View {
        final FragmentActivity activity;
        final List<Boolean> ranges = new ArrayList<>();
        final List<String> locations = new ArrayList<>();
        int noRangeNotes;

        RecordingView(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentActivity context() {
            return activity;
        }

        @Override
        public void showSignRange(boolean canSign) {
            ranges.add(canSign);
        }

        @Override
        public void showLocation(String location) {
            locations.add(location);
        }

        @Override
        public void showNoSignRangeNote() {
            noRangeNotes++;
        }

        @Override
        public void showNoPermissionDialog() {
        }

        @Override
        public void showCurrentTime(String currentTime) {
        }

        @Override
        public void onSignSuccess(TrainSignResult trainSignResult) {
        }

        @Override
        public void showIsLoadLocation() {
        }

        @Override
        public void showNoSignAddress() {
        }
    }
}
