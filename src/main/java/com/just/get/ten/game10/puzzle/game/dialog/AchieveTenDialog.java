/*
 * Builds a custom, non-cancelable alert dialog for the "achieve ten" moment: it inflates a layout,
 * applies one asset font to the title, content, continue label and three reward labels, and makes
 * the continue row dismiss the dialog. The dialog is fully built in the constructor, so show()
 * only has to check that the owning Activity is still usable before displaying it.
 */
package com.just.get.ten.game10.puzzle.game.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.get.ten.game10.puzzle.game.R;

import java.lang.ref.WeakReference;

public class AchieveTenDialog {

    private Dialog dialog;
    /**
     * Held weakly so this object does not keep the Activity alive; show() reads it back and does
     * nothing once it has been collected.
     */
    private WeakReference<Context> contextRef;

    public AchieveTenDialog(Context context) {
        this.contextRef = new WeakReference<>(context);
        // Building here means the dialog field is already set by the time show() can run.
        buildDialog(context);
    }

    private void buildDialog(Context context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_game_achieve_ten, null);

        final LinearLayout llDialogContinue = (LinearLayout) layout.findViewById(R.id.ll_dialog_continue);

        final TextView tvDialogContinue = (TextView) layout.findViewById(R.id.tv_dialog_continue);
        final TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        final TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        Typeface typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Montserrat-Medium.ttf");
        // One Typeface instance is shared by all six text views below.
        tvDialogContinue.setTypeface(typeface);
        tvTitle.setTypeface(typeface);
        tvContent.setTypeface(typeface);


        TextView tvReward1 = (TextView) layout.findViewById(R.id.tv_reward_1);
        TextView tvReward2 = (TextView) layout.findViewById(R.id.tv_reward_2);
        TextView tvReward3 = (TextView) layout.findViewById(R.id.tv_reward_3);
        tvReward1.setTypeface(typeface);
        tvReward2.setTypeface(typeface);
        tvReward3.setTypeface(typeface);


        llDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field is set below, before any show, so it is non-null whenever this
                // click can run.
                dialog.dismiss();
            }
        });

        alertDialog.setView(layout);

        dialog = alertDialog.create();
        // A transparent window background lets only the inflated layout's own shape show, instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Back presses and outside taps are ignored, so the continue row is the only way to close
        // the dialog.
        dialog.setCancelable(false);

    }

    public void show() {
        final Context context = contextRef.get();
        if (context != null) {
            // The cast requires the constructor's context to be an Activity. Showing a dialog over
            // a finishing Activity can fail with a bad window token, so it is skipped then.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

}
