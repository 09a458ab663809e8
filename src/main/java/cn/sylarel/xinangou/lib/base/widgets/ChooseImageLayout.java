/*
 * Shows a grid of picture thumbnails, four per row, each with a delete mark in its top-right
 * corner, followed by an add tile while fewer pictures than the maximum are held. Every change
 * made through this class, whether adding, deleting or a new maximum, goes through refresh.
 * refresh removes all child views and rebuilds them from mPictures, so the cells match the list.
 * Clicks go to the one OnImageClickListener with the picture's index as of the last rebuild, so a
 * listener has to be set before any tile can be clicked.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.lib.base.model.Picture;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the chosen pictures, each with a delete mark, then an add tile while fewer than the
 * max count are shown.
 */
public class ChooseImageLayout extends GridLayout {
    /**
     * getPictures hands out this live list, so a caller that changes it directly sees no views
     * rebuilt until the next refresh.
     */
    private final List<Picture> mPictures = new ArrayList<>();
    private int mMaxCount = 9;
    private OnImageClickListener mListener;

    public ChooseImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        refresh();
    }

    public List<Picture> getPictures() {
        return mPictures;
    }

    public int getPicturesCount() {
        return mPictures.size();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        // Lowering the maximum drops no pictures already held; it only hides the add tile while
        // the count is at or above it.
        mMaxCount = maxCount;
        refresh();
    }

    /**
     * Appends the pictures, keeping at most the max count.
     */
    public void addPictures(List<Picture> pictures) {
        // Pictures beyond the room left are skipped, not kept for later: with 7 held and a maximum
        // of 9, adding 4 keeps only the first 2.
        for (Picture picture : pictures) {
            if (mPictures.size() < mMaxCount) {
                mPictures.add(picture);
            }
        }
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    private void refresh() {
        removeAllViews();
        // 80 dp in pixels: at density 2 this is 160 px, which gives a 40 px delete mark and 16 px
        // margins.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPictures.size(); i++) {
            // The captured index stays right because every delete rebuilds all cells with fresh
            // indexes.
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            Picasso.with(getContext()).load(mPictures.get(i).getP()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onPhotoPreviewClick(position, mPictures);
                }
            });
            cell.addView(image);
            TextView delete = tile("×", Color.rgb(211, 47, 47));
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is removed and the grid rebuilt before the listener is told, so the
                    // listener already sees the shorter list.
                    Picture item = mPictures.remove(position);
                    refresh();
                    mListener.onPhotoDeleteClick(position, item);
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.END | Gravity.TOP));
            addView(cell, cellParams(size));
        }
        if (mPictures.size() < mMaxCount) {
            TextView add = tile("+", Color.GRAY);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onPhotoAddClick();
                }
            });
            addView(add, cellParams(size));
        }
    }

    private TextView tile(String text, int color) {
        TextView tile = new TextView(getContext());
        tile.setText(text);
        tile.setTextColor(Color.WHITE);
        tile.setGravity(Gravity.CENTER);
        tile.setTextSize(20);
        tile.setBackgroundColor(color);
        return tile;
    }

    /**
     * Each cell is a size-by-size square with a tenth of size as margin on every side.
     */
    private LayoutParams cellParams(int size) {
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        return params;
    }

    public interface OnImageClickListener {
        void onPhotoAddClick();

        void onPhotoDeleteClick(int position, Picture item);

        void onPhotoPreviewClick(int position, List<Picture> list);
    }
}
