/*
 * Adds one row to BaseDialog's cancel row: ok dismisses the dialog, then finishes the GameActivity
 * it was built with, doing no save of its own.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;

/**
 * Opened by Back in the game. Quit finishes the game, whose board is already saved after each
 * move; cancel only closes.
 */
public class ExitDialog extends BaseDialog {

    public ExitDialog(final GameActivity activity) {
        super(activity, R.layout.dialog_exit);
        setRow(R.id.ll_dialog_ok, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
