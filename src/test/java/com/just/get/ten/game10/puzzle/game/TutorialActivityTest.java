/*
 * Runs TutorialActivity under Robolectric and clicks the next control four times. Before each
 * click it checks that exactly one of the four pages is visible, in order from ll_p0 to ll_p3.
 * After the fourth click it expects the text PLAY, a started GameActivity and a finishing
 * tutorial.
 */
package com.just.get.ten.game10.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void nextPagesThroughFourPagesThenOpensTheGame() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        int[] pages = {R.id.ll_p0, R.id.ll_p1, R.id.ll_p2, R.id.ll_p3};
        View next = activity.findViewById(R.id.ll_next);

        for (int shown = 0; shown < pages.length; shown++) {
            for (int page = 0; page < pages.length; page++) {
                // Every pass checks all four pages, so a page left visible fails just as a missing
                // one does.
                assertEquals(page == shown ? View.VISIBLE : View.GONE, activity.findViewById(pages[page]).getVisibility());
            }
            next.performClick();
        }
        assertEquals("PLAY", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());

        // The shadow only records the started intent; no GameActivity really launches, so its
        // class name is compared instead.
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
