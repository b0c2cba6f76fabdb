/*
 * Runs a 5x5 tap-to-merge number puzzle. Tapping a cell that has an equal orthogonal neighbour
 * removes its whole same-value group and raises the tapped cell by one; then cells fall, new
 * random cells fill the gaps and the state is saved. The board lives in two mirrored structures,
 * the grid array of values and the cellViews map of views with CellTag tags, and every mutating
 * method updates both. Eraser and clear-number items switch the tap mode, their counts live in
 * SettingsStore, and the billing listener adds more. initBoard restores saved progress when the
 * activity is created.
 */
package com.just.get.ten.game10.puzzle.game;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.just.get.ten.game10.puzzle.game.billing.BillingManager;
import com.just.get.ten.game10.puzzle.game.dialog.AchieveTenDialog;
import com.just.get.ten.game10.puzzle.game.dialog.ExitDialog;
import com.just.get.ten.game10.puzzle.game.dialog.GameFinishedDialog;
import com.just.get.ten.game10.puzzle.game.dialog.NoClearNumberDialog;
import com.just.get.ten.game10.puzzle.game.dialog.NoEraserDialog;
import com.just.get.ten.game10.puzzle.game.dialog.ResetDialog;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameActivity extends AppCompatActivity {
    /**
     * Indexed grid[col][row], with row 4 at the bottom; -1 marks an empty slot between a removal
     * and the refill.
     */
    int[][] grid = new int[5][5];
    /**
     * Keyed by cellKey, so "col,row"; entries must move with their cell in dropCells, or later
     * lookups return the wrong view or null.
     */
    private HashMap<String, View> cellViews;
    int baseValue = 1;
    int cellSize;
    int mode;
    /**
     * Largest value on the board; it starts at 3 and bounds the random values fillEmptyCells
     * produces.
     */
    int highestNumber;
    int score;
    Random random;
    Typeface typeface;
    TextView scoreText;
    TextView bestScoreText;
    TextView bestLevelText;
    TextView eraserCountText;
    TextView eraserAddText;
    TextView clearNumberCountText;
    TextView clearNumberAddText;
    TextView storeGuideText;
    /**
     * Makes the reward for first reaching 10 fire once per game; a restored game at 10 or more
     * starts with it set.
     */
    boolean tenReached;
    RelativeLayout boardLayout;
    LinearLayout topGuideLayout;
    LinearLayout bottomGuideLayout;
    BillingManager storeHelper;
    /**
     * Maps a purchase token to its product id, filled by onPurchasesUpdated and read by
     * onPurchaseResult.
     */
    Map<String, String> skuMap;
    MoPubView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        boardLayout = (RelativeLayout) findViewById(R.id.rl_board);
        random = new Random();
        // Seeding with the clock gives each launch a different sequence of new cell values.
        random.setSeed(System.currentTimeMillis());
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        topGuideLayout = (LinearLayout) findViewById(R.id.ll_top_guide);
        bottomGuideLayout = (LinearLayout) findViewById(R.id.ll_bottom_guide);
        ImageView cancelStoreIcon = (ImageView) findViewById(R.id.iv_cancel_store);
        TextView cancelStoreText = (TextView) findViewById(R.id.tv_cancel_store);
        LinearLayout cancelStoreLayout =(LinearLayout) findViewById(R.id.ll_cancel_store);
        storeGuideText = (TextView) findViewById(R.id.tv_store_guide);
        cancelStoreText.setTypeface(typeface);
        storeGuideText.setTypeface(typeface);
        cancelStoreIcon.setColorFilter(ViewUtils.getColor(this, R.color.colorAccent));

        eraserCountText = (TextView) findViewById(R.id.tv_eraser);
        eraserAddText = (TextView) findViewById(R.id.tv_eraser_add);
        RelativeLayout eraserLayout = (RelativeLayout) findViewById(R.id.rl_eraser);
        clearNumberCountText = (TextView) findViewById(R.id.tv_clear_number);
        clearNumberAddText = (TextView) findViewById(R.id.tv_clear_number_add);
        RelativeLayout clearNumberLayout = (RelativeLayout) findViewById(R.id.rl_clear_number);
        eraserCountText.setTypeface(typeface);
        clearNumberCountText.setTypeface(typeface);

        // Leaving item mode only hides the guide bars; no item is used.
        cancelStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(1);
            }
        });

        // Toggles eraser mode; entering it requires a stored count above zero, otherwise the
        // player is shown a dialog.
        eraserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode != 2) {
                    int eraserCount = SettingsStore.getEraser(GameActivity.this);
                    if(eraserCount > 0) {
                        setMode(2);
                    } else {
                        new NoEraserDialog(GameActivity.this).show();
                    }
                } else {
                    setMode(1);
                }
            }
        });

        clearNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode != 3) {
                    int clearNumberCount = SettingsStore.getClearNumber(GameActivity.this);
                    if(clearNumberCount > 0) {
                        setMode(3);
                    } else {
                        new NoClearNumberDialog(GameActivity.this).show();
                    }
                } else {
                    setMode(1);
                }
            }
        });

        // setMode(1) runs before initBoard because the guide layouts it touches are already bound,
        // and starting in normal play hides them.
        setMode(1);
        updateItemCounts();

        // initBoard must come before fillEmptyCells and saveGame, since it sets cellSize and
        // creates cellViews, which both of those use.
        initBoard();

        TextView best = (TextView) findViewById(R.id.tv_best);
        bestLevelText = (TextView) findViewById(R.id.tv_best_level);
        bestScoreText = (TextView) findViewById(R.id.tv_best_score);
        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreText.setTypeface(typeface);
        bestScoreText.setTypeface(typeface);
        bestLevelText.setTypeface(typeface);
        best.setTypeface(typeface);

        TextView save = (TextView) findViewById(R.id.tv_save);
        TextView restart = (TextView) findViewById(R.id.tv_reset);
        LinearLayout restartLayout = (LinearLayout) findViewById(R.id.ll_reset);
        save.setTypeface(typeface);
        restart.setTypeface(typeface);
        restartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResetDialog(GameActivity.this).show();
            }
        });

        scoreText.setText(score + "");
        bestLevelText.setText(SettingsStore.getBestLevel(this) + "");
        bestScoreText.setText(SettingsStore.getBestScore(this) + "");

        // Fills every slot initBoard left at -1 (all 25 on a fresh game), placing cells directly
        // without animation.
        fillEmptyCells(false);

        boolean isBoughtRemoveAds = SettingsStore.isBoughtRemoveAd(this);
        adView = (MoPubView) findViewById(R.id.adView);
        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        // The banner loads only while the remove-ads flag is unset; the view is still bound so
        // onDestroy can release it.
        if(!isBoughtRemoveAds) {
            adView.loadAd();
        }
        // Saving right away means a freshly generated board survives if the app closes before the
        // first move.
        saveGame();

        storeHelper = new BillingManager(this, new BillingListener());
        skuMap = new HashMap<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(storeHelper != null) {
            // Reconnects only when the manager reports state 0, so an existing connection is not
            // reopened on every resume.
            if(storeHelper.getConnectionState() == 0) {
                storeHelper.connect();
            }
        }
    }

    public void purchase(String sku) {
        // Any state above -1 is treated as usable; otherwise a toast is shown instead of starting
        // a purchase.
        if(storeHelper != null && storeHelper.getConnectionState() > -1) {
            storeHelper.purchase(sku, "inapp");
        } else {
            ViewUtils.showToast(this, "Please try again later");
        }
    }

    // 1 = normal play, 2 = eraser, 3 = clear number
    private void setMode(int mode) {
        // Only the guide bars and their text change here; the cell click handler reads mode to
        // decide what a tap does.
        this.mode = mode;
        if(this.mode == 1) {
            topGuideLayout.setVisibility(View.GONE);
            bottomGuideLayout.setVisibility(View.GONE);
        } else {
            topGuideLayout.setVisibility(View.VISIBLE);
            bottomGuideLayout.setVisibility(View.VISIBLE);
            if(this.mode == 2) {
                storeGuideText.setText(getResources().getString(R.string.store_des_eraser_game));
            } else if(this.mode == 3) {
                storeGuideText.setText(getResources().getString(R.string.store_des_clear_number_game));
            }
        }
    }

    /**
     * Shows the count when at least one item is held, otherwise swaps in the add label in the same
     * spot.
     */
    private void updateItemCounts() {
        int eraserCount = SettingsStore.getEraser(this);
        eraserCountText.setText(eraserCount + "");
        if(eraserCount > 0) {
            eraserCountText.setVisibility(View.VISIBLE);
            eraserAddText.setVisibility(View.GONE);
        } else {
            eraserCountText.setVisibility(View.GONE);
            eraserAddText.setVisibility(View.VISIBLE);
        }

        int clearNumberCount = SettingsStore.getClearNumber(this);
        clearNumberCountText.setText(clearNumberCount + "");
        if(clearNumberCount > 0) {
            clearNumberCountText.setVisibility(View.VISIBLE);
            clearNumberAddText.setVisibility(View.GONE);
        } else {
            clearNumberCountText.setVisibility(View.GONE);
            clearNumberAddText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the value, the label, the background and a fresh CellTag together, because the click
     * handler reads the tag, not the grid.
     */
    private void setCellValue(int col, int row, int value) {
        grid[col][row] = value;
        View cellView = cellViews.get(cellKey(col, row));
        TextView number = (TextView) cellView.findViewById(R.id.tv_number);
        number.setText(value + "");
        number.setBackground(ContextCompat.getDrawable(this, getCellBackground(value)));
        cellView.setTag(new CellTag(col, row, value));
    }

    /**
     * Called only after a refill, when no slot is -1, so the game ends when no cell has an equal
     * orthogonal neighbour.
     */
    private boolean isGameOver() {
        int moveCount = 0;
        for(int i=0;i<5;i++) {
            for(int j=0;j<5;j++) {
                if(canMerge(i, j, grid[i][j])) {
                    moveCount++;
                }
            }
        }
        return moveCount == 0;
    }

    /**
     * Scans each column from the bottom up and creates a view for each empty slot, relying on
     * createCellView to write the value into grid.
     */
    private void fillEmptyCells(boolean drop) {
        for(int i=0;i<5;i++) {
            for(int j=4;j>=0;j--) {
                if(grid[i][j] == -1) {
                    int realBaseValue = highestNumber;
                    // Values are drawn from 1 to realBaseValue - 1: with highestNumber 3 the bound
                    // becomes 4, giving 1 to 3; with 5 it gives 1 to 4; above 5 it stays capped at
                    // 1 to 4.
                    if(highestNumber > 5) {
                        realBaseValue = 5;
                    }
                    if(highestNumber == 3) {
                        realBaseValue = 4;
                    }
                    int value = random.nextInt(realBaseValue - 1) + 1;
                    // Skips slots that still have a view, so a cell is never created twice for one
                    // key.
                    if(!cellViews.containsKey(cellKey(i,j))) {
                        View cellView = createCellView(i, j, value);
                        boardLayout.addView(cellView);
                        // oldIndex -1 makes a dropped cell slide in from one cell above the top
                        // edge down to its row.
                        positionCell(cellView, i, -1, j, drop);
                    }
                }
            }
        }
    }

    /**
     * Gravity pass: for each column from the bottom up, an empty slot pulls down the nearest
     * non-empty cell above it. Example: rows 0..4 holding a,-1,b,-1,-1 end as -1,-1,-1,a,b, with b
     * moving 2 to 4 and then a moving 0 to 3.
     */
    private void dropCells() {
        for(int i=0;i<5;i++) {
            for(int j=4;j>=0;j--) {
                if(grid[i][j] == -1) {
                    for(int k=j-1;k>=0;k--) {
                        if(grid[i][k] != -1) {
                            View cellView = cellViews.get(cellKey(i, k));
                            CellTag cellTag = (CellTag) cellView.getTag();
                            positionCell(cellView, i, k, j, true);

                            // grid, the tag and the map key must all move together; the vacated
                            // slot becomes -1, so higher rows can later fall into it.
                            grid[i][j] = cellTag.getValue();
                            grid[i][k] = -1;
                            cellView.setTag(new CellTag(cellTag.getCol(), j, cellTag.getValue()));

                            cellViews.put(cellKey(i, j), cellView);
                            cellViews.remove(cellKey(i, k));
                            // Only the nearest cell above moves into this slot; later iterations
                            // fill the slots it left.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one cell view sized to cellSize, with the number square inset by 4dp and text at 40%
     * of the cell, and registers it in both grid and cellViews.
     */
    private View createCellView(int col, int row, int value) {
        View cellView = getLayoutInflater().inflate(R.layout.cell_number, null);
        TextView number = (TextView) cellView.findViewById(R.id.tv_number);
        number.setText(value + "");
        number.setBackground(ContextCompat.getDrawable(this, getCellBackground(value)));
        number.getLayoutParams().width = cellSize - dpToPx(4);
        number.getLayoutParams().height = cellSize - dpToPx(4);
        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (cellSize * 0.4));
        number.setTypeface(typeface);
        cellView.setLayoutParams(new LayoutParams(cellSize, cellSize));
        cellView.setTag(new CellTag(col, row, value));
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean canDrop = false;
                // The tag is read at tap time, so it gives the cell's current position and value
                // after any drops.
                CellTag cellTag = (CellTag) cellView.getTag();
                if(mode == 1) {
                    // Example: tapping a 3 joined to two other 3s adds 3 here, the tapped cell
                    // becomes 4, and mergeCells removes the other two, adding 3 each through
                    // removeCell, for 9 points in all.
                    if (canMerge(cellTag.getCol(), cellTag.getRow(), cellTag.getValue())) {
                        score += cellTag.getValue();
                        // The tapped cell is raised before mergeCells runs; cellTag still holds
                        // the old value, which is the value whose group is removed.
                        setCellValue(cellTag.getCol(), cellTag.getRow(), cellTag.getValue() + 1);
                        mergeCells(cellTag.getCol(), cellTag.getRow(), cellTag.getValue(), cellTag.getCol(), cellTag.getRow());
                        if (cellTag.getValue() + 1 > highestNumber) {
                            highestNumber = cellTag.getValue() + 1;
                        }
                        canDrop = true;
                    }
                } else {
                    if(mode == 2) {
                        // removeCell also adds the erased value to the score.
                        removeCell(cellTag.getCol(), cellTag.getRow(), cellTag.getValue());
                        int eraserCount = SettingsStore.getEraser(GameActivity.this);
                        SettingsStore.setEraser(GameActivity.this, eraserCount - 1);
                        updateItemCounts();
                        canDrop = true;
                    } else if(mode == 3) {
                        eraseValue(cellTag.getValue());
                        int clearNumberCount = SettingsStore.getClearNumber(GameActivity.this);
                        SettingsStore.setClearNumber(GameActivity.this, clearNumberCount - 1);
                        updateItemCounts();
                        canDrop = true;
                    }
                    setMode(1);
                }
                // Only a change to the board leads to the refill, the game-over check and saving;
                // a tap in normal play with no matching neighbour does nothing.
                if(canDrop) {
                    saveBest();
                    // Dropping must precede filling, so that empty slots collect at the top where
                    // fillEmptyCells creates the new cells.
                    dropCells();
                    fillEmptyCells(true);
                    if (isGameOver()) {
                        new GameFinishedDialog(GameActivity.this, highestNumber, score).show();
                        // A finished game is not kept, so the next launch starts a fresh board.
                        clearSavedGame();
                    } else {
                        // Requires exactly 10 and the flag unset, so the bonus eraser is granted
                        // once per game.
                        if(highestNumber == 10 && !tenReached) {
                            tenReached = true;
                            new AchieveTenDialog(GameActivity.this).show();
                            saveGame();
                            int eraserCount = SettingsStore.getEraser(GameActivity.this);
                            SettingsStore.setEraser(GameActivity.this, eraserCount + 1);
                            updateItemCounts();
                        } else {
                            saveGame();
                        }
                    }
                }
            }
        });
        // Writing grid here lets fillEmptyCells and initBoard rely on view creation to also set
        // the value.
        grid[col][row] = value;
        cellViews.put(col+","+row, cellView);
        return cellView;
    }

    /**
     * Persists a new best level or score, then refreshes all three labels from the stored values.
     */
    private void saveBest() {
        if(highestNumber > SettingsStore.getBestLevel(this)) {
            SettingsStore.setBestLevel(this, highestNumber);
        }
        if(score > SettingsStore.getBestScore(this)) {
            SettingsStore.setBestScore(this, score);
        }
        scoreText.setText(score + "");
        bestLevelText.setText(SettingsStore.getBestLevel(this) + "");
        bestScoreText.setText(SettingsStore.getBestScore(this) + "");
    }

    /**
     * Counts equal values among up to four orthogonal neighbours, with bounds checks keeping
     * indexes within 0..4.
     */
    private boolean canMerge(int col, int row, int value) {
        int validCount = 0;
        if(col > 0 && grid[col-1][row] == value) {
            validCount++;
        }
        if(col < 4 && grid[col+1][row] == value) {
            validCount++;
        }
        if(row > 0 && grid[col][row-1] == value) {
            validCount++;
        }
        if(row < 4 && grid[col][row+1] == value) {
            validCount++;
        }
        return validCount > 0;
    }

    // Removes every cell connected to the origin that holds the same value
    private void mergeCells(int col, int row, int value, int originCol, int originRow) {
        // Out-of-board coordinates end the recursion.
        if(col < 0 || row < 0 || col >= 5 || row >= 5) {
            return;
        }
        // The origin already holds value + 1, so it is never removed; it only starts the search
        // into its four neighbours.
        if(col == originCol && row == originRow) {
            mergeCells(col - 1, row, value, originCol, originRow);
            mergeCells(col + 1, row, value, originCol, originRow);
            mergeCells(col, row - 1, value, originCol, originRow);
            mergeCells(col, row + 1, value, originCol, originRow);
        } else {
            if(grid[col][row] == value) {
                // Setting the slot to -1 before recursing stops the search from revisiting this
                // cell, so the recursion ends after each matching cell is removed once.
                removeCell(col, row, value);
                mergeCells(col - 1, row, value, originCol, originRow);
                mergeCells(col + 1, row, value, originCol, originRow);
                mergeCells(col, row - 1, value, originCol, originRow);
                mergeCells(col, row + 1, value, originCol, originRow);
            }
        }
    }

    /**
     * Removes every cell on the board holding the given value, adding each one's value to the
     * score; it assumes all 25 views are present.
     */
    private void eraseValue(int value) {
        for(int i=0;i<5;i++) {
            for (int j = 4; j >= 0; j--) {
                View cellView = cellViews.get(cellKey(i, j));
                CellTag cellTag = (CellTag) cellView.getTag();
                if(cellTag.getValue() == value) {
                    removeCell(cellTag.getCol(), cellTag.getRow(), cellTag.getValue());
                }
            }
        }
    }

    /**
     * Clears the slot, detaches and forgets the view, and credits the value to the score.
     */
    private void removeCell(int col, int row, int value) {
        grid[col][row] = -1;
        removeFromParent(cellViews.get(cellKey(col, row)));
        cellViews.remove(cellKey(col, row));
        score += value;
    }

    private void removeFromParent(View child) {
        // Assumes the view is still attached to a parent.
        ViewGroup parentRl = (ViewGroup) child.getParent();
        parentRl.removeView(child);
    }

    private void positionCell(View cellView, int col, int oldIndex, int newIndex, boolean drop) {
        LayoutParams layoutParams = (LayoutParams)cellView.getLayoutParams();
        // The left margin fixes the column; the vertical position comes from either the top margin
        // or the translation below.
        layoutParams.setMargins(col * cellSize, 0, 0, 0);

        if(drop) {
            // The animation moves the view from oldIndex * cellSize to newIndex * cellSize on the
            // Y axis.
            ObjectAnimator.ofFloat(cellView, "translationY", cellSize * oldIndex, cellSize * newIndex).start();
        } else {
            layoutParams.setMargins(col * cellSize, newIndex * cellSize, 0, 0);
        }
    }

    /**
     * Sizes the square board to 90% of the shorter screen side and splits it into five. Example:
     * 1080x1920 gives a 972 px board and 194 px cells. It then resets state and tries to rebuild a
     * saved game.
     */
    private void initBoard() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int boardWidth;
        if(height < width) {
            boardWidth = (int) (height*0.9);
        } else {
            boardWidth = (int) (width * 0.9);
        }
        boardLayout.getLayoutParams().height = boardWidth;
        boardLayout.getLayoutParams().width = boardWidth;

        cellSize = boardWidth / 5;

        highestNumber = 3;
        score = 0;
        tenReached = false;
        cellViews = new HashMap<>();
        for(int i=0;i<5;i++) {
            for(int j=0;j<5;j++) {
                grid[i][j] = -1;
            }
        }
        try {
            String gridValues = SettingsStore.getSavedGame(this);
            int max = SettingsStore.getSavedMax(this);
            int saveScore = SettingsStore.getSavedScore(this);
            String[] allValueStr = gridValues.split("_");
            // A save counts only when the string is non-empty and neither max nor score holds the
            // -1 written by clearSavedGame and restartGame.
            if(gridValues.length() > 0 && max != -1 && saveScore != -1) {
                highestNumber = max;
                score = saveScore;
                if(highestNumber >= 10) {
                    tenReached = true;
                }
                int k = 0;
                // Reads values in the same order saveGame writes them: k = col * 5 + (4 - row), so
                // (0,4) is index 0 and (1,0) is index 9.
                for(int i=0;i<5;i++) {
                    for (int j = 4; j >= 0; j--) {
                        int value = Integer.valueOf(allValueStr[k]);
                        View cellView = createCellView(i, j, value);
                        grid[i][j] = value;
                        boardLayout.addView(cellView);
                        cellViews.put(cellKey(i,j), cellView);
                        positionCell(cellView, i, -1, j, false);
                        k++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            highestNumber = 3;
            score = 0;
            tenReached = false;
            cellViews = new HashMap<>();
            for(int i=0;i<5;i++) {
                for(int j=0;j<5;j++) {
                    grid[i][j] = -1;
                }
            }
        }
    }

    // Cell values are stored column by column, bottom to top, joined with "_"
    private void saveGame() {
        String gridValues = "";
        for(int i=0;i<5;i++) {
            for (int j = 4; j >= 0; j--) {
                View cellView = cellViews.get(cellKey(i, j));
                CellTag cellTag = (CellTag) cellView.getTag();
                gridValues += String.valueOf(cellTag.getValue());
                if(i != 4 || j != 0) {
                    gridValues += "_";
                }
            }
        }
        SettingsStore.setSavedGame(GameActivity.this, gridValues);
        SettingsStore.setSavedMax(GameActivity.this, highestNumber);
        SettingsStore.setSavedScore(GameActivity.this, score);
    }

    /**
     * Writes the same empty-string and -1 values that initBoard treats as having no save.
     */
    private void clearSavedGame() {
        SettingsStore.setSavedGame(GameActivity.this, "");
        SettingsStore.setSavedMax(GameActivity.this, -1);
        SettingsStore.setSavedScore(GameActivity.this, -1);
    }

    /**
     * Clears the save before recreate, so the new onCreate finds nothing to restore and builds a
     * fresh board.
     */
    public void restartGame() {
        SettingsStore.setSavedGame(GameActivity.this, "");
        SettingsStore.setSavedMax(GameActivity.this, -1);
        SettingsStore.setSavedScore(GameActivity.this, -1);
        recreate();
    }

    /**
     * Must match the "col,row" key createCellView builds inline, or lookups will miss.
     */
    private String cellKey(int col, int row) {
        return col+","+row;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dp * (displayMetrics.density) + 0.5f);
    }

    private int getCellBackground (int value) {
        int[] backgroundIds = new int[] {
                R.drawable.bg_cell_1,
                R.drawable.bg_cell_2,
                R.drawable.bg_cell_3,
                R.drawable.bg_cell_4,
                R.drawable.bg_cell_5,
                R.drawable.bg_cell_6,
                R.drawable.bg_cell_7,
                R.drawable.bg_cell_8,
                R.drawable.bg_cell_9,
                R.drawable.bg_cell_10,
                R.drawable.bg_cell_11,
                R.drawable.bg_cell_12,
                R.drawable.bg_cell_13,
                R.drawable.bg_cell_14,
                R.drawable.bg_cell_15,
                R.drawable.bg_cell_16,
                R.drawable.bg_cell_17,
                R.drawable.bg_cell_18,
                R.drawable.bg_cell_19,
                R.drawable.bg_cell_20,
                R.drawable.bg_cell_21,
                R.drawable.bg_cell_22,
                R.drawable.bg_cell_23,
                R.drawable.bg_cell_24,
                R.drawable.bg_cell_25
        };
        // Values map to backgrounds 1 to 25 by index value - 1; any value outside that range
        // throws ArrayIndexOutOfBoundsException.
        return backgroundIds[value-1];
    }

    /**
     * Snapshot of a cell's position and value stored as the view's tag; it must be replaced
     * whenever the cell moves or changes value.
     */
    private class CellTag {
        int col;
        int row;
        int value;

        public CellTag(int col, int row, int value) {
            this.col = col;
            this.row = row;
            this.value = value;
        }

        public int getCol() {
            return col;
        }

        public int getRow() {
            return row;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onDestroy() {
        // Errors from releasing the ad are swallowed so the billing disconnect and super.onDestroy
        // still run.
        try {
            if(adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {

        }
        if(storeHelper != null) {
            storeHelper.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press shows ExitDialog instead of finishing the activity directly.
        new ExitDialog(this).show();
    }

    private class BillingListener implements BillingManager.Listener {
        @Override
        public void onPurchaseResult(String sku, int result) {
            // Credits items only when result is 0, by mapping the received token back to its
            // product id through skuMap. This depends on onPurchasesUpdated having recorded that
            // token first.
            if(result == 0) {
                String realSku = skuMap.get(sku);
                int eraserCount = SettingsStore.getEraser(GameActivity.this);
                int clearNumberCount = SettingsStore.getClearNumber(GameActivity.this);
                switch (realSku) {
                    case "eraser_3":
                        SettingsStore.setEraser(GameActivity.this, eraserCount + 3);
                        break;
                    case "eraser_9":
                        SettingsStore.setEraser(GameActivity.this, eraserCount + 9);
                        break;
                    case "eraser_20":
                        SettingsStore.setEraser(GameActivity.this, eraserCount + 20);
                        break;
                    case "clear_number_3":
                        SettingsStore.setClearNumber(GameActivity.this, clearNumberCount + 3);
                        break;
                    case "clear_number_12":
                        SettingsStore.setClearNumber(GameActivity.this, clearNumberCount + 12);
                        break;
                    case "clear_number_30":
                        SettingsStore.setClearNumber(GameActivity.this, clearNumberCount + 30);
                        break;
                }
                // Refreshes the counters so the new totals show at once.
                updateItemCounts();
            }
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Each known item purchase is recorded under its token and sent for consumption;
            // purchases with other ids are neither recorded nor consumed.
            for(Purchase purchase: purchases) {
                String sku = purchase.getPurchaseToken();
                String realSku = purchase.getSku();
                switch (realSku) {
                    case "eraser_3":
                    case "eraser_9":
                    case "eraser_20":
                    case "clear_number_3":
                    case "clear_number_12":
                    case "clear_number_30":
                        skuMap.put(sku, purchase.getSku());
                        storeHelper.consume(sku);
                        break;
                }
            }
        }
    }
}
