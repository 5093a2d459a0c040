/*
 * Runs the idiom game against the shared stub backend. A helper opens it from the earn tab and
 * waits for its eight choices. The tests read the 4 by 4 grid as a 16-character string with "_"
 * for the blank. One test checks that exactly one choice completes two idioms from the stub's
 * idiom file. Another taps choices in order, handling wrong answers through their video offer
 * until the right one pays. The last test empties the stored answers-left count to see the game
 * refuse a tap.
 */
package com.fennomex.step.earn;

import static com.fennomex.step.earn.EarnViews.credited;
import static com.fennomex.step.earn.EarnViews.dialogTexts;
import static com.fennomex.step.earn.EarnViews.earnTab;
import static com.fennomex.step.earn.EarnViews.main;
import static com.fennomex.step.earn.EarnViews.opened;
import static com.fennomex.step.earn.EarnViews.tapInDialog;
import static com.fennomex.step.earn.EarnViews.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fennomex.step.BackendTestRunner;
import com.fennomex.step.R;
import com.fennomex.step.Screens;
import com.fennomex.step.Waits;
import com.fennomex.step.activity.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import unnamed.AppSettings;

/** The idiom game as the earn tab opens it: a crossword from the backend, eight choices, answers left. */
@RunWith(BackendTestRunner.class)
public class WordsTest {

    private static WordsActivity words() throws Exception {
        earnTab().getView().findViewById(R.id.rl_fg_task_words).performClick();
        Screens.idle(1);
        WordsActivity words = opened(main, WordsActivity.class);
        EarnViews.closeDialog(); // the interstitial
        // The choices arrive after the puzzle loads, so the wait holds until all eight children
        // are laid out.
        Waits.until(() -> choices(words).getChildCount() == 8);
        return words;
    }

    private static RecyclerView choices(WordsActivity words) {
        return words.findViewById(R.id.rv_ac_words_guss);
    }

    /** The grid's characters, row by row, a blank as "_". */
    private static String grid(WordsActivity words) {
        // The grid holds 16 cells, read row by row, so cell i is at row i / 4 and column i % 4.
        RecyclerView grid = words.findViewById(R.id.rv_ac_words_ti);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            CharSequence cell = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_item_words_str)).getText();
            cells.append(cell.length() == 0 ? "_" : cell);
        }
        return cells.toString();
    }

    private static String left(WordsActivity words) {
        return ((TextView) words.findViewById(R.id.tv_ac_words_less)).getText().toString();
    }

    @Test
    public void puzzleCrossesTwoIdiomsOfTheFileAtTheBlank() throws Exception {
        WordsActivity words = words();
        String grid = grid(words);
        assertEquals(16, grid.length());
        // The stub's idiom list is read from a path relative to the test's working directory.
        List<String> idioms = Files.readAllLines(Paths.get("stubs/backend/idioms.txt"));
        int found = 0;
        for (int i = 0; i < 8; i++) {
            String choice = ((TextView) choices(words).getChildAt(i).findViewById(R.id.tv_item_words_str)).getText().toString();
            // Every choice is put in the blank, then all four rows and all four columns are
            // checked against the list. Only the right choice should complete one row and one
            // column, so the total across all eight choices must be exactly 2.
            String filled = grid.replace("_", choice);
            for (int k = 0; k < 4; k++) {
                String row = filled.substring(4 * k, 4 * k + 4);
                // The column takes every fourth cell from k, for example cells 1, 5, 9 and 13 for
                // k = 1.
                String column = "" + filled.charAt(k) + filled.charAt(k + 4) + filled.charAt(k + 8) + filled.charAt(k + 12);
                found += idioms.contains(row) ? 1 : 0;
                found += idioms.contains(column) ? 1 : 0;
            }
        }
        assertEquals(2, found);
        assertEquals(6, grid.replace("_", "").length()); // three of each idiom, and the blank they share
    }

    @Test
    public void rightAnswerPaysAndWrongOnePaysOnlyAfterTheVideo() throws Exception {
        WordsActivity words = words();
        // The label ends with a space after the count, so a later check trims it.
        assertEquals("今日剩余答题次数 10 ", left(words));
        String puzzle = grid(words);
        boolean watched = false;
        for (int i = 0; i < 8; i++) {
            int lines = user.history.size();
            // The pause keeps this tap more than a second after the last one.
            Thread.sleep(1001);
            choices(words).getChildAt(i).performClick();
            String dialog = dialogTexts();
            if (dialog.startsWith("恭喜您答对了\n20金币")) {
                assertEquals("2043 20", credited(lines));
                Screens.dialog().findViewById(R.id.tv_dialog_coin_close).performClick();
                Waits.until(() -> !grid(words).equals(puzzle));
                // A right answer takes one from the count. If the video was watched on an earlier
                // wrong answer, that took one as well, so 10 becomes 8 instead of 9.
                assertEquals("今日剩余答题次数 " + (watched ? 8 : 9), left(words).trim());
                return;
            }
            assertTrue(dialog.startsWith("猜错了哦, 看视频后可领取\n20金币"));
            // A wrong answer credits nothing until its video is watched.
            assertEquals(lines, user.history.size());
            // Only the first wrong answer watches the video, so the count checks stay predictable.
            if (!watched) {
                Screens.idle(3);
                tapInDialog("观看视频直接领取");
                Screens.idle(10);
                assertEquals("2045 20", credited(lines));
                Waits.until(() -> AppSettings.getLessWords(10) == 9);
                watched = true;
            }
            Screens.dialog().dismiss();
            // A wrong answer keeps the same puzzle on screen.
            assertEquals(puzzle, grid(words));
        }
        throw new AssertionError("no right answer among the choices");
    }

    @Test
    public void noAnswersLeftAreRefused() throws Exception {
        WordsActivity words = words();
        // Ten decrements empty the stored count, which starts at 10.
        for (int i = 0; i < 10; i++) {
            AppSettings.decrementLessWords(10);
        }
        int lines = user.history.size();
        Thread.sleep(1001);
        choices(words).getChildAt(0).performClick();
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time pass, and still no credit is added after the refusal.
        Screens.idle(2);
        assertEquals(lines, user.history.size());
    }
}
