/*
 * Tests the frame picker, the editor it opens and the picker's ads. The picker's grid offers 18
 * frames; a tap stores the frame's drawable in the static `SelectFrameAct.frameId` and starts the
 * editor for a result, and any result, even a cancel, finishes the picker with RESULT_OK. The
 * editor shows that frame, and its first tap reveals the slot and options panels with an
 * animation. The ad test checks the banner's text, that the interstitial is loaded, and the log
 * lines a frame tap writes under `FullScreenAd`.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SelectFrameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2, 3 and 15: pick a frame, open the editor with it, and the ads on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {

    @Test
    public void tappingAFrameOpensTheEditorAndItsResultClosesThePicker() {
        SelectFrameAct frames = AppFlow.framePicker();
        GridView grid = frames.findViewById(R.id.frameGrid);
        assertEquals(18, grid.getAdapter().getCount());

        // Position 3 must map to `frame_14`.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(R.drawable.frame_14, SelectFrameAct.frameId);
        ShadowActivity.IntentForResult editor = shadowOf(frames).getNextStartedActivityForResult();
        // The editor is started for a result with request code 101.
        assertEquals(101, editor.requestCode);
        assertEquals(ImageEditAct.class.getName(), editor.intent.getComponent().getClassName());

        // Even a cancelled result from the editor must finish the picker with RESULT_OK.
        shadowOf(frames).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
    }

    @Test
    public void editorShowsTheFrameAndItsFirstTapRevealsThePanels() {
        ImageEditAct editor = AppFlow.editor(AppFlow.framePicker(), 3).get();
        ImageView frame = editor.findViewById(R.id.previewImage);
        assertEquals(R.drawable.frame_14, shadowOf(frame.getDrawable()).getCreatedFromResId());
        View slots = editor.findViewById(R.id.slotPanel);
        View options = editor.findViewById(R.id.optionsPanel);
        // The options panel starts invisible until the frame is tapped.
        assertEquals(View.INVISIBLE, options.getVisibility());

        frame.performClick();
        assertEquals(View.VISIBLE, slots.getVisibility());
        assertEquals(View.VISIBLE, options.getVisibility());
        // A non-null animation shows that revealing the options panel animated it.
        assertNotNull(options.getAnimation());
        assertEquals(View.GONE, editor.findViewById(R.id.adLay).getVisibility());
        // After the first tap the frame is no longer clickable, and the ad layout is gone.
        assertFalse(frame.isClickable());

        View toolBar = editor.findViewById(R.id.toolBar);
        // The toolbar's animation is cleared first, so one found after the tab click must come
        // from that click.
        toolBar.clearAnimation();
        editor.findViewById(R.id.frameTab).performClick();
        assertNotNull(toolBar.getAnimation());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.frameTabContainer).getVisibility());
    }

    @Test
    public void interstitialIsShownOnAFrameTapAndLoadedAgainAndTheBannerLoads() {
        SelectFrameAct frames = AppFlow.framePicker();
        FrameLayout banner = frames.findViewById(R.id.bannerContainer);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(frames.interstitialAd.isLoaded());
        // Logs are cleared so that only the lines written by the tap are counted.
        ShadowLog.clear();

        GridView grid = frames.findViewById(R.id.frameGrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The tap writes exactly two lines under `FullScreenAd`, the first reporting the shown
        // interstitial, and the interstitial is loaded again afterwards.
        assertEquals(2, ShadowLog.getLogsForTag("FullScreenAd").size());
        assertEquals("shown frame-interstitial", ShadowLog.getLogsForTag("FullScreenAd").get(0).msg);
        assertTrue(frames.interstitialAd.isLoaded());
    }
}
