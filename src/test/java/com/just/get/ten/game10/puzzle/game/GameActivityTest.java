/*
 * Exercises GameActivity's board rules under Robolectric: a new game, merging a tapped group, game
 * over, the ten bonus, both items, Back, restart and the item packs. Most tests seed SettingsStore
 * with a board, max and score through open, then start the activity, which loads that save. Cells
 * are reached through the private cellViews map keyed "column,row", and boards are compared in the
 * form encode builds. grid is indexed [column][row] with row 0 at the top: cells above a removed
 * one drop toward row 4 and refills appear at row 0.
 */
package com.just.get.ten.game10.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewGameIsAFullBoardOfOneToThreeThatIsSaved() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        // Every one of the 25 values lies in 1..3, and the board view has one child per cell.
        for (int[] column : activity.grid) {
            for (int value : column) {
                assertTrue(value >= 1 && value <= 3);
            }
        }
        assertEquals(25, ((ViewGroup) activity.findViewById(R.id.rl_board)).getChildCount());
        // The new board is saved at once, with a score of 0, before any move.
        assertEquals(encode(activity.grid), SettingsStore.getSavedGame(context));
        assertEquals(0, SettingsStore.getSavedScore(context));
    }

    @Test
    public void tappingACellMergesItsGroupScoresDropsRefillsAndSaves() throws Exception {
        int[][] grid = board();
        grid[2][3] = grid[2][4] = grid[3][4] = 1;
        // The 20s are never tapped; that pair keeps a move on the board so the merge below doesn't
        // end the game.
        grid[4][3] = grid[4][4] = 20;
        GameActivity activity = open(grid, 9, 5);

        // Cell (0,0) holds 11 beside 12 at (1,0) and 13 at (0,1), a group of one, so the tap
        // changes nothing and the score stays 5.
        cell(activity, 0, 0).performClick();
        assertEquals(encode(grid), encode(activity.grid));
        assertEquals(5, activity.score);

        // The three 1s merge into a 2 at the tapped cell; (2,3) and (3,4) are removed, so the
        // cells above them in columns 2 and 3 drop by one, a new value fills row 0 of each, and 5
        // becomes 8.
        cell(activity, 2, 4).performClick();
        assertEquals(2, activity.grid[2][4]);
        for (int j = 3; j >= 1; j--) {
            assertEquals(grid[2][j - 1], activity.grid[2][j]);
        }
        for (int j = 4; j >= 1; j--) {
            assertEquals(grid[3][j - 1], activity.grid[3][j]);
        }
        assertTrue(activity.grid[2][0] >= 1 && activity.grid[2][0] <= 4);
        assertTrue(activity.grid[3][0] >= 1 && activity.grid[3][0] <= 4);
        assertEquals(8, activity.score);
        assertEquals("8", text(activity, R.id.tv_score));
        assertEquals(8, SettingsStore.getBestScore(context));
        assertEquals("8", text(activity, R.id.tv_best_score));
        // The best level is the saved max of 9, as the merge only made a 2.
        assertEquals(9, SettingsStore.getBestLevel(context));
        assertEquals("9", text(activity, R.id.tv_best_level));
        assertEquals(encode(activity.grid), SettingsStore.getSavedGame(context));
        assertEquals(8, SettingsStore.getSavedScore(context));
    }

    @Test
    public void noMoveLeftOpensGameFinishedDialogWhoseButtonFinishesTheGame() throws Exception {
        int[][] grid = board();
        grid[0][0] = grid[1][0] = 20;
        GameActivity activity = open(grid, 9, 0);

        // Merging the only equal pair scores 20 + 20 = 40 and makes a 21, which the dialog shows
        // as score and level, and the saved game is emptied.
        cell(activity, 0, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Score: 40", ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("21", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("", SettingsStore.getSavedGame(context));

        dialog.findViewById(R.id.ll_dialog_again).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reachingTenOpensAchieveTenDialogOnceAndAddsAnEraser() throws Exception {
        int[][] grid = board();
        grid[0][4] = grid[1][4] = 9;
        grid[4][3] = grid[4][4] = 2;
        // The untouched pair of 3s keeps a move on the board, here and in the tests below.
        grid[2][0] = grid[3][0] = 3;
        GameActivity activity = open(grid, 9, 0);

        // 9 + 9 makes the first 10, which opens the dialog; continuing from it grants one eraser.
        cell(activity, 0, 4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_dialog_continue).performClick();
        assertEquals(1, SettingsStore.getEraser(context));
        assertEquals("1", text(activity, R.id.tv_eraser));

        // 2 + 2 makes only a 3; the latest dialog is still the ten dialog, so nothing new opened
        // and no eraser was added.
        cell(activity, 4, 4).performClick();
        assertEquals(3, activity.grid[4][4]);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, SettingsStore.getEraser(context));
    }

    @Test
    public void theEraserRemovesTheNextCellTappedAndCountsDown() throws Exception {
        SettingsStore.setEraser(context, 2);
        int[][] grid = board();
        grid[2][0] = grid[3][0] = 3;
        GameActivity activity = open(grid, 9, 0);
        View eraser = activity.findViewById(R.id.rl_eraser);
        View guide = activity.findViewById(R.id.ll_top_guide);

        // The first tap enters eraser mode and shows the guide with the eraser text; the second
        // leaves it, as does the guide's cancel row.
        eraser.performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(activity.getString(R.string.store_des_eraser_game), text(activity, R.id.tv_store_guide));
        eraser.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        eraser.performClick();
        activity.findViewById(R.id.ll_cancel_store).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        eraser.performClick();
        // (4,4) holds 11 + (4 + 8) % 5 = 13; removing it drops (4,3) into its place and adds 13 to
        // a score of 0, using one eraser of two.
        cell(activity, 4, 4).performClick();
        assertEquals(grid[4][3], activity.grid[4][4]);
        assertEquals(grid[4][4], activity.score);
        assertEquals(1, SettingsStore.getEraser(context));
        assertEquals("1", text(activity, R.id.tv_eraser));
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void theNumberBombRemovesEveryCellOfTheNumberTapped() throws Exception {
        SettingsStore.setClearNumber(context, 1);
        int[][] grid = board();
        grid[2][0] = grid[3][0] = 3;
        GameActivity activity = open(grid, 9, 0);

        activity.findViewById(R.id.rl_clear_number).performClick();
        assertEquals(activity.getString(R.string.store_des_clear_number_game), text(activity, R.id.tv_store_guide));
        // (1,0) holds 12, and (i + 2j) % 5 == 1 holds for exactly one row in each column, so five
        // cells hold 12 and all go, for a score of 60.
        cell(activity, 1, 0).performClick();

        assertFalse(encode(activity.grid).contains("12"));
        assertEquals(12 * 5, activity.score);
        assertEquals(0, SettingsStore.getClearNumber(context));
        // With no bombs left, the add badge shows on the button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_clear_number_add).getVisibility());
    }

    @Test
    public void backOpensExitDialogWhoseQuitFinishesTheGameAndCancelCloses() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes; the second Back opens a new dialog whose ok row finishes the game.
        dialog.findViewById(R.id.ll_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRestartRowOpensResetDialogWhoseConfirmStartsANewBoard() {
        int[][] grid = board();
        grid[2][0] = grid[3][0] = 3;
        GameActivity activity = open(grid, 9, 50);

        activity.findViewById(R.id.ll_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_ok).performClick();
        // Runs any main-thread work queued by the reset before the saves are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, SettingsStore.getSavedScore(context));
        // The saved max goes back to 3 from 9, and the board differs from the one loaded.
        assertEquals(3, SettingsStore.getSavedMax(context));
        assertNotEquals(encode(grid), SettingsStore.getSavedGame(context));
    }

    @Test
    public void theItemButtonsWithNoneLeftOpenTheirPacksWhichStartTheirPurchase() {
        // Each test starts from empty settings, so both items have none left and their buttons
        // open the pack dialogs.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        activity.findViewById(R.id.rl_eraser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_pack_2).performClick();
        assertEquals("eraser_9", BillingClient.lastLaunchedSku);
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.rl_clear_number).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pack_3).performClick();
        assertEquals("clear_number_30", BillingClient.lastLaunchedSku);

        // The stand-in store answers unpaid: the flows end with nothing credited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SettingsStore.getEraser(context));
        assertEquals(0, SettingsStore.getClearNumber(context));
    }

    /** 11 + (i + 2j) % 5 in column i, row j: no two neighbours are equal, so only what a test sets can merge. */
    private static int[][] board() {
        int[][] grid = new int[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // For example, column 0 reads 11, 13, 15, 12, 14 from row 0 down; side neighbours
                // differ by 1 and vertical ones by 2, mod 5.
                grid[i][j] = 11 + (i + 2 * j) % 5;
            }
        }
        return grid;
    }

    /** The saved game's form: column by column, bottom to top, joined with "_". */
    private static String encode(int[][] grid) {
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            for (int j = 4; j >= 0; j--) {
                saved.append(saved.length() > 0 ? "_" : "").append(grid[i][j]);
            }
        }
        return saved.toString();
    }

    private GameActivity open(int[][] grid, int max, int score) {
        // The save is written before the activity is built, so its creation loads this board
        // instead of dealing a new one.
        SettingsStore.setSavedGame(context, encode(grid));
        SettingsStore.setSavedMax(context, max);
        SettingsStore.setSavedScore(context, score);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static View cell(GameActivity activity, int column, int row) throws Exception {
        Field cellViews = GameActivity.class.getDeclaredField("cellViews");
        cellViews.setAccessible(true);
        return ((Map<String, View>) cellViews.get(activity)).get(column + "," + row);
    }

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
