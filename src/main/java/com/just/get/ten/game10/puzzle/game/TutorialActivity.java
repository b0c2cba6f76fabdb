/*
 * Steps through four tutorial pages with a single "next" control. currentPage counts clicks. Each
 * click shows only the page after the current one, and on the last page the label reads PLAY and
 * the next click opens GameActivity and closes the tutorial. The two stand-alone tool descriptions
 * are built as spannable text with a bold tool name.
 */
package com.just.get.ten.game10.puzzle.game;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Index of the visible page, 0 to 3. After the final click it becomes 4, and later clicks
     * match no branch and do nothing.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Reset explicitly so each created instance starts on the first page.
        currentPage = 0;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        LinearLayout page0 = (LinearLayout) findViewById(R.id.ll_p0);
        LinearLayout page1 = (LinearLayout) findViewById(R.id.ll_p1);
        LinearLayout page2 = (LinearLayout) findViewById(R.id.ll_p2);
        final LinearLayout page3 = (LinearLayout) findViewById(R.id.ll_p3);

        // Only the first page is visible at start. The click handler keeps exactly one page
        // visible.
        page0.setVisibility(View.VISIBLE);
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        page3.setVisibility(View.GONE);

        final TextView nextText = (TextView) findViewById(R.id.tv_next);
        ImageView nextImage = (ImageView) findViewById(R.id.iv_next);
        LinearLayout nextLayout = (LinearLayout) findViewById(R.id.ll_next);

        TextView des0 = (TextView) findViewById(R.id.tv_des_p0);
        TextView des1 = (TextView) findViewById(R.id.tv_des_p1);
        TextView desEraser = (TextView) findViewById(R.id.tv_des_p2_1);
        TextView desBomb = (TextView) findViewById(R.id.tv_des_p2_2);
        TextView desEraserStandAlone = (TextView) findViewById(R.id.tv_des_p3_1);
        TextView desBombStandAlone = (TextView) findViewById(R.id.tv_des_p3_2);

        des0.setTypeface(typeface);
        des1.setTypeface(typeface);
        desEraser.setTypeface(typeface);
        desBomb.setTypeface(typeface);
        desEraserStandAlone.setTypeface(typeface);
        desBombStandAlone.setTypeface(typeface);

        SpannableStringBuilder eraserText = new SpannableStringBuilder("Use Eraser to remove one cell you choose");
        // Bolds characters 4 up to 10: "Use " is four characters and "Eraser" is six, so exactly
        // the tool name is bold.
        eraserText.setSpan(new StyleSpan(Typeface.BOLD), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desEraserStandAlone.setText(eraserText);

        SpannableStringBuilder bombText = new SpannableStringBuilder("Use Number Bomb to remove all cells of the number you choose");
        // Characters 4 up to 15 cover "Number Bomb", which is eleven characters after the
        // four-character "Use ".
        bombText.setSpan(new StyleSpan(Typeface.BOLD), 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desBombStandAlone.setText(bombText);

        nextText.setTypeface(typeface);
        nextImage.setColorFilter(ViewUtils.getColor(this, R.color.colorPrimary));

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen by the page currently shown, and currentPage is raised
                // afterwards. For example, a click on page 1 reveals page 2 and leaves currentPage
                // at 2.
                if (currentPage == 0) {
                    page0.setVisibility(View.GONE);
                    page1.setVisibility(View.VISIBLE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.GONE);
                } else if (currentPage == 1) {
                    page0.setVisibility(View.GONE);
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.VISIBLE);
                    page3.setVisibility(View.GONE);
                } else if (currentPage == 2) {
                    // The label changes only when the last page appears, so the next click means
                    // start the game.
                    nextText.setText("PLAY");
                    page0.setVisibility(View.GONE);
                    page1.setVisibility(View.GONE);
                    page2.setVisibility(View.GONE);
                    page3.setVisibility(View.VISIBLE);
                } else if (currentPage == 3) {
                    Intent intent = new Intent(TutorialActivity.this, GameActivity.class);
                    startActivity(intent);

                    // Finishing removes the tutorial from the back stack, so Back from the game
                    // returns to the menu, not to the tutorial.
                    finish();
                }

                // This also runs after finish, moving the index past 3 so a repeated tap does not
                // open a second game.
                currentPage++;
            }
        });
    }

}
