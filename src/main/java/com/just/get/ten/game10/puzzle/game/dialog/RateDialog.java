/*
 * Builds no store intent of its own: ok dismisses, then clicks the ll_rate view of the activity it
 * was given, which must therefore contain that view.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import android.app.Activity;

import com.just.get.ten.game10.puzzle.game.R;

/**
 * Opened on the third return to the home screen. Rate opens the store page through the home
 * screen's own Rate row; later only closes.
 */
public class RateDialog extends BaseDialog {

    public RateDialog(final Activity activity) {
        super(activity, R.layout.dialog_rate);
        setRow(R.id.ll_dialog_ok, new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.ll_rate).performClick();
            }
        });
    }
}
