/*
 * Adds an ok row that, once the dialog has closed, calls restartGame on the GameActivity it was
 * built with; clearing and dealing are that method's work.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;

/**
 * Opened by the restart row. Confirm clears the saved game and starts a new board; cancel only
 * closes.
 */
public class ResetDialog extends BaseDialog {

    public ResetDialog(final GameActivity activity) {
        super(activity, R.layout.dialog_reset);
        setRow(R.id.ll_dialog_ok, new Runnable() {
            @Override
            public void run() {
                activity.restartGame();
            }
        });
    }
}
