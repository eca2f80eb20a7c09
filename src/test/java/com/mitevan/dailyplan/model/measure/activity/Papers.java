/*
 * Static helpers that reach a paper and answer it by tapping, each followed by a bounded wait so
 * the next step sees the screen it expects. They assume a knowledge point or a paper is on top
 * when called.
 */
package com.mitevan.dailyplan.model.measure.activity;

import static org.junit.Assert.assertTrue;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.activity.GuileiActivity;
import com.mitevan.dailyplan.activity.TaskCards;

/** The user's steps the paper tests share: a task from its Today card, and answering a paper. */
public class Papers {

    /** Opens the Today card with this title through its intro, and waits for the task screen to show text. */
    public static void openCard(AppHost host, String title, String shown) {
        TaskCards.open(host, title);
        // Waits up to 10 s for the given text, since the task screen loads from the server.
        assertTrue(host.runUntil(10000, () -> host.find(shown) != null));
    }

    /** Reads a lesson (guilei) step of the knowledge point once it has loaded, and comes back. */
    public static void readGuilei(AppHost host, String name) {
        host.tap(name);
        // Also waits for no dialog, so the lesson has finished loading before back is pressed.
        assertTrue(host.runUntil(5000, () -> host.top() instanceof GuileiActivity && host.dialog() == null));
        host.back();
    }

    /** Opens a step of the knowledge point (or a quiz's button) and waits for the paper's questions. */
    public static MeasureActivity openPaper(AppHost host, String button) {
        host.tap(button);
        // user_answer_list being non-null marks the questions as loaded; the cast runs only after
        // instanceof has passed, because && stops at the first false.
        assertTrue(host.runUntil(10000, () -> host.top() instanceof MeasureActivity
                && ((MeasureActivity) host.top()).mMeasureEntity.user_answer_list != null));
        return (MeasureActivity) host.top();
    }

    /** Picks these options on the current question and the ones after it; the last opens the sheet. */
    public static void answer(AppHost host, String... letters) {
        for (String letter : letters) {
            MeasureActivity paper = (MeasureActivity) host.top();
            // The screen and page are taken before the tap so the wait can tell that the pick
            // moved on.
            int page = paper.mViewPager.getCurrentItem();
            // "B" becomes measure_option_b_ll; options are found by lowercase letter.
            host.tap("measure_option_" + letter.toLowerCase() + "_ll");
            // A pick is done when the pager moves or another screen is on top, which is the sheet
            // after the last question.
            assertTrue(host.runUntil(5000, () -> host.top() != paper || paper.mViewPager.getCurrentItem() != page));
        }
    }

    /** Submits on the answer sheet and waits for the result report. */
    public static MeasureResultActivity submit(AppHost host) {
        // Assumes the sheet is on top with every question answered; a sheet with blanks shows a
        // confirmation that this helper does not tap.
        host.tap("answer_sheet_submit");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof MeasureResultActivity));
        return (MeasureResultActivity) host.top();
    }
}
