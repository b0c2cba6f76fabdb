/*
 * Subclasses pass a layout to the constructor and then wire their own rows with setRow or
 * setPackRows, where every tap dismisses before acting. show is the only call that puts the dialog
 * on screen.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.just.get.ten.game10.puzzle.game.GameActivity;
import com.just.get.ten.game10.puzzle.game.R;
import com.just.get.ten.game10.puzzle.game.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * What the dialogs that extend it share, built like AchieveTenDialog: an AlertDialog from an
 * inflated layout in the app font, with a transparent window, DialogAnimation and no cancel; the
 * context is held weakly, and a finishing activity gets no dialog. The cancel row only closes.
 */
abstract class BaseDialog {

    private final Dialog dialog;
    private final View layout;
    private final WeakReference<Context> contextRef;

    BaseDialog(Context context, int layoutId) {
        contextRef = new WeakReference<>(context);
        layout = LayoutInflater.from(context).inflate(layoutId, null);
        // The font is set on the whole inflated tree once, before the dialog exists; views added
        // to the layout later keep their own.
        setTypeface(layout, ViewUtils.getTypeface(context));

        dialog = new AlertDialog.Builder(context).setView(layout).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Back and outside taps do nothing, so every layout depends on its rows to close.
        dialog.setCancelable(false);
        // Each layout needs an ll_dialog_cancel view, since setRow sets a listener on whatever
        // findViewById returns.
        setRow(R.id.ll_dialog_cancel, null);
    }

    /** A tap on the row closes the dialog, then runs the action, if there is one. */
    void setRow(int rowId, final Runnable action) {
        layout.findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means an action that opens another dialog or finishes the
                // activity starts with this one gone.
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    /** The pack rows start the purchase of their pack, in order. */
    void setPackRows(final GameActivity activity, String... skus) {
        // At most three skus: the i-th sku goes to the i-th pack row, and pack rows beyond the
        // skus given get no listener.
        int[] rowIds = {R.id.ll_pack_1, R.id.ll_pack_2, R.id.ll_pack_3};
        for (int i = 0; i < skus.length; i++) {
            final String sku = skus[i];
            setRow(rowIds[i], new Runnable() {
                @Override
                public void run() {
                    activity.purchase(sku);
                }
            });
        }
    }

    public void show() {
        Context context = contextRef.get();
        // The context is cast to Activity, so the context passed to the constructor must be one.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Recurses through groups; any TextView, Button included, takes the font directly.
     */
    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
