/*
 * Checks CourseVideoPlayer under Robolectric with a fixed video duration taken from a system
 * property. The test plays the video, opens it full screen and collects the ProgressEvent times
 * the player posts on the default EventBus while the main looper is advanced by hand. It then
 * releases a bar at 50 to see the posted time jump to half the duration. The property must be set
 * before playback and cleared in tearDown, and the collector must be registered before playback
 * starts.
 */
package cn.velmeria.hospital.school.ui.train.netcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.event.ProgressEvent;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A net course's video in full screen: CourseVideoPlayer posts each progress tick as a ProgressEvent, which
 * CoursePlayVideoActivity turns into the progress it reports; dragging the bar seeks by percent.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoPlayerTest {

    public static class ProgressCollector {
        final List<Integer> times = new ArrayList<>();

        @Subscribe
        public void onProgress(ProgressEvent event) {
            times.add(event.getCurrentTime());
        }
    }

    private final ProgressCollector collector = new ProgressCollector();

    @After
    public void tearDown() {
        // The default bus outlives the test, so unregistering stops it delivering to this
        // collector in later tests.
        EventBus.getDefault().unregister(collector);
        System.clearProperty(GSYVideoManager.DURATION_PROPERTY);
    }

    @Test
    public void fullscreenPlayerPostsProgressAndSeeksByBarPercent() {
        // Duration in milliseconds: 10000 shows as the 00:10 total asserted below.
        System.setProperty(GSYVideoManager.DURATION_PROPERTY, "10000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        CourseVideoPlayer player = new CourseVideoPlayer(activity);
        content.addView(player);
        new GSYVideoOptionBuilder().setUrl("http://127.0.0.1/section.mp4").setVideoTitle("Section 1").build(player);
        EventBus.getDefault().register(collector);

        player.startPlayLogic();
        ShadowLooper.idleMainLooper();
        // the bar's length, and the part not yet studied laid over the bar
        assertEquals("00:10", ((TextView) player.findViewById(R.id.total)).getText().toString());
        // The not-studied overlay's grandparent is the bar's own parent, so the overlay sits over
        // the bar and not elsewhere in the layout.
        assertSame(player.findViewById(R.id.progress).getParent(), player.findViewById(R.id.transition_view_right).getParent().getParent());
        CourseVideoPlayer full = player.startWindowFullscreen(activity, true, true);
        // 900 ms of looper time at one tick per 300 ms gives exactly three events.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // One event every 300 ms, with the played time.
        assertEquals(3, collector.times.size());
        int first = collector.times.get(0);
        assertTrue("first: " + first, first >= 300 && first < 400);
        assertEquals(Arrays.asList(first, first + 300, first + 600), collector.times);

        // The bar runs 0..100: releasing it at 50 seeks to half the duration.
        SeekBar bar = new SeekBar(activity);
        // A new SeekBar's maximum is 100 by default, so 50 is half: 50 / 100 × 10000 = 5000 ms.
        bar.setProgress(50);
        // The seek goes to the full-screen player, the one now playing.
        full.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        int last = collector.times.get(collector.times.size() - 1);
        // One more 300 ms tick runs after the seek, so the last posted time falls between 5000 and
        // 5300.
        assertTrue("after seek: " + collector.times, last >= 5000 && last <= 5300);
    }
}
