/*
 * Binds the first, second and third pack rows to clear_number_3, clear_number_12 and
 * clear_number_30; a tap closes the dialog, then starts that purchase through the activity.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;

/**
 * Opened when the number bomb is tapped with none left: offers the number bomb packs that
 * GameActivity's billing listener credits.
 */
public class NoClearNumberDialog extends BaseDialog {

    public NoClearNumberDialog(GameActivity activity) {
        super(activity, R.layout.dialog_no_clear_number);
        setPackRows(activity, "clear_number_3", "clear_number_12", "clear_number_30");
    }
}
