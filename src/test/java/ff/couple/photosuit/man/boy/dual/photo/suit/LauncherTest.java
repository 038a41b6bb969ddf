/*
 * Checks the launcher after setup: its remote config must report `is_start_admobinter` as true,
 * Start must open the frame picker for a result, and Album must open the album with a plain start.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.AlbumActivity;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SelectFrameAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startOpensFramePickerForResultAndAlbumOpensAlbum() {
        LauncherActivity launcher = AppFlow.launcher();
        // The flag is read from the static `remoteConfig` once the launcher is set up.
        assertTrue(LauncherActivity.remoteConfig.getBoolean("is_start_admobinter"));

        launcher.findViewById(R.id.btnStart).performClick();
        // Start must use a start-for-result, so it is read from that queue.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SelectFrameAct.class.getName(), started.intent.getComponent().getClassName());

        launcher.findViewById(R.id.btnAlbum).performClick();
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
