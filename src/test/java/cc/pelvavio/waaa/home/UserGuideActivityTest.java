/*
 * Drives the guide tour activity under Robolectric. tour() builds it with a whichActivity extra.
 * page() reports which background the image is fading to. play() taps play and checks that exactly
 * one video player was put up and started. The first test walks the four pages forward and back,
 * checking the demo clip and play button on the first and last pages. The second checks which
 * screen the finish label opens for each whichActivity value.
 */
package cc.pelvavio.waaa.home;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserGuideActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views can be looked up
     * as soon as this returns.
     */
    private UserGuideActivity tour(String whichActivity) {
        return Robolectric.buildActivity(UserGuideActivity.class,
                new Intent().putExtra("whichActivity", whichActivity)).setup().get();
    }

    private static int page(UserGuideActivity tour) {
        ImageView image = (ImageView) tour.findViewById(R.id.image);
        // Layer 1 of a TransitionDrawable is the one it fades to, so the resource that layer was
        // created from names the page now shown.
        return shadowOf(((TransitionDrawable) image.getDrawable()).getDrawable(1)).getCreatedFromResId();
    }

    /** Taps play and returns the shadow of the player the tour put up. */
    private static ShadowVideoView play(UserGuideActivity tour) {
        tour.findViewById(R.id.btn_play).performClick();
        ViewGroup player = (ViewGroup) tour.findViewById(R.id.layout_player);
        // Exactly one child means the tour inserts the player only when play is tapped, and the
        // play button hides while the clip runs.
        assertEquals(1, player.getChildCount());
        assertEquals(View.GONE, tour.findViewById(R.id.btn_play).getVisibility());
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video;
    }

    @Test
    public void fourPagesGoForwardAndBackAndTheFirstAndLastPlayTheirDemo() {
        UserGuideActivity tour = tour("main");
        View playButton = tour.findViewById(R.id.btn_play);
        TextView finish = (TextView) tour.findViewById(R.id.tv_finish);
        ShadowVideoView v1 = play(tour);
        assertTrue(v1.getVideoURIString().endsWith("/" + R.raw.v1));
        // Invoking the completion listener with a null player acts as the clip reaching its end;
        // the play button must then come back.
        v1.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertSame(v1, play(tour)); // a replay restarts the same player

        // Tapping the image moves to the next page: leaving page 1 suspends its video, empties the
        // player layout and keeps play hidden on page 2.
        tour.findViewById(R.id.image).performClick();
        assertEquals(R.drawable.bg_user_guide2, page(tour));
        assertEquals(ShadowVideoView.SUSPEND, v1.getCurrentVideoState());
        assertEquals(0, ((ViewGroup) tour.findViewById(R.id.layout_player)).getChildCount());
        assertEquals(View.GONE, playButton.getVisibility());
        for (int i = 0; i < 3; i++) {  // the last tap is on the last page
            tour.findViewById(R.id.image).performClick();
        }
        // Page 4 swaps the finish label to its last-page text and offers the second clip,
        // R.raw.v2, instead of v1.
        assertEquals(R.drawable.bg_user_guide4, page(tour));
        assertEquals("开始体验", finish.getText().toString());
        assertTrue(play(tour).getVideoURIString().endsWith("/" + R.raw.v2));

        // Back from page 4 restores the skip text, and play stays hidden on the middle pages; two
        // more backs reach page 1, where play shows again.
        tour.findViewById(R.id.btn_back).performClick();
        assertEquals(R.drawable.bg_user_guide3, page(tour));
        assertEquals("跳过", finish.getText().toString());
        assertEquals(View.GONE, playButton.getVisibility());
        tour.findViewById(R.id.btn_back).performClick();
        tour.findViewById(R.id.btn_back).performClick();
        assertEquals(R.drawable.bg_user_guide1, page(tour));
        assertEquals(View.VISIBLE, playButton.getVisibility());
        // On page 1 there is no earlier page, so back finishes the tour.
        tour.findViewById(R.id.btn_back).performClick();
        assertTrue(tour.isFinishing());
    }

    @Test
    public void finishingOpensTheScreenWhichActivityNames() {
        // Each pair is a whichActivity value and the class name the started intent must target.
        String[][] cases = {{"hangout", HangoutActivity.class.getName()}, {"main", MainActivity.class.getName()}};
        for (String[] c : cases) {
            UserGuideActivity tour = tour(c[0]);
            tour.findViewById(R.id.tv_finish).performClick();
            assertTrue(tour.isFinishing());
            assertEquals(c[1], nextStarted().getComponent().getClassName());
        }
    }
}
