/*
 * Builds the end-of-game dialog, which shows the final score as text and the reached level drawn
 * on the same cell background that level uses. The constructor stores level and score first, then
 * builds the whole dialog, so both values are fixed into the views at that point. Tapping the
 * "again" row dismisses the dialog and finishes the hosting GameActivity. show() applies the same
 * guard against a collected or finishing Activity, and a level outside 1 to 25 makes construction
 * itself throw.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;

import java.lang.ref.WeakReference;

public class GameFinishedDialog {

    private Dialog dialog;
    /**
     * Read only while building the views, so changing these fields later does not update the
     * dialog.
     */
    int level;
    int score;
    private WeakReference<Context> contextRef;

    /**
     * The context must be a GameActivity: the click handler casts it to one, and show() casts it
     * to Activity.
     */
    public GameFinishedDialog(Context context, int level, int score) {
        this.contextRef = new WeakReference<>(context);
        this.level = level;
        this.score = score;
        // level and score must already be assigned here, because buildDialog reads them.
        buildDialog(context);
    }

    private void buildDialog(final Context context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_game_finished, null);

        final LinearLayout llDialogAgain = (LinearLayout) layout.findViewById(R.id.ll_dialog_again);

        final TextView tvFinishedDialogAgain = (TextView) layout.findViewById(R.id.tv_finished_dialog_again);
        final TextView tvFinishedDialogTitle = (TextView) layout.findViewById(R.id.tv_finished_dialog_title);
        final TextView tvScore = (TextView) layout.findViewById(R.id.tv_score);
        final TextView tvLevel = (TextView) layout.findViewById(R.id.tv_level);
        // For example, score 120 gives "Score: 120", and level 7 gives the plain text "7".
        tvScore.setText("Score: " + score);
        tvLevel.setText(level + "");

        Typeface typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Montserrat-Medium.ttf");

        tvScore.setTypeface(typeface);
        tvLevel.setTypeface(typeface);
        tvFinishedDialogAgain.setTypeface(typeface);
        tvFinishedDialogTitle.setTypeface(typeface);
        // getCellBackground throws for a level outside 1 to 25, so such a level fails the
        // constructor before any dialog exists.
        tvLevel.setBackground(ContextCompat.getDrawable(context, getCellBackground(level)));


        llDialogAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a closing activity.
                dialog.dismiss();
                ((GameActivity) context).finish();
            }
        });

        alertDialog.setView(layout);

        dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Non-cancelable, so the only way out is the again row, which also ends the activity.
        dialog.setCancelable(false);

    }

    public void show() {
        final Context context = contextRef.get();
        if (context != null) {
            // Same guard as the achieve dialog: it needs an Activity context, and nothing is shown
            // once it is finishing.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }


    /**
     * Maps level N in 1 to 25 straight to the drawable bg_cell_N; for example, level 5 returns
     * bg_cell_5.
     */
    private int getCellBackground(int level) {
        switch (level) {
            case 1:
                return R.drawable.bg_cell_1;

            case 2:
                return R.drawable.bg_cell_2;

            case 3:
                return R.drawable.bg_cell_3;

            case 4:
                return R.drawable.bg_cell_4;

            case 5:
                return R.drawable.bg_cell_5;

            case 6:
                return R.drawable.bg_cell_6;

            case 7:
                return R.drawable.bg_cell_7;

            case 8:
                return R.drawable.bg_cell_8;

            case 9:
                return R.drawable.bg_cell_9;

            case 10:
                return R.drawable.bg_cell_10;

            case 11:
                return R.drawable.bg_cell_11;

            case 12:
                return R.drawable.bg_cell_12;

            case 13:
                return R.drawable.bg_cell_13;

            case 14:
                return R.drawable.bg_cell_14;

            case 15:
                return R.drawable.bg_cell_15;

            case 16:
                return R.drawable.bg_cell_16;

            case 17:
                return R.drawable.bg_cell_17;

            case 18:
                return R.drawable.bg_cell_18;

            case 19:
                return R.drawable.bg_cell_19;

            case 20:
                return R.drawable.bg_cell_20;

            case 21:
                return R.drawable.bg_cell_21;

            case 22:
                return R.drawable.bg_cell_22;

            case 23:
                return R.drawable.bg_cell_23;

            case 24:
                return R.drawable.bg_cell_24;

            case 25:
                return R.drawable.bg_cell_25;
            default:
                // The exception's index is level minus one, so level 0 reports -1 and level 26
                // reports 25.
                throw new ArrayIndexOutOfBoundsException(level - 1);
        }
    }
}
