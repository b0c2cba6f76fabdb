/*
 * Binds the first, second and third pack rows to eraser_3, eraser_9 and eraser_20; a tap closes
 * the dialog, then starts that purchase through the activity.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;

/**
 * Opened when the eraser is tapped with none left: offers the eraser packs that GameActivity's
 * billing listener credits.
 */
public class NoEraserDialog extends BaseDialog {

    public NoEraserDialog(GameActivity activity) {
        super(activity, R.layout.dialog_no_eraser);
        setPackRows(activity, "eraser_3", "eraser_9", "eraser_20");
    }
}
