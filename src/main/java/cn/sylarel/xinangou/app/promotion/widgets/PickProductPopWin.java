/*
 * A full-width, focusable popup with two rows. Each row dismisses the popup and then reports its
 * fixed index to the single registered listener. The constructor inflates the layout, gives the
 * window a white background and binds both rows. setOnItemClickListener can be called before or
 * after showing, because a click reads the listener only when it happens.
 */
package cn.sylarel.xinangou.app.promotion.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sylarel.xinangou.app.promotion.R;

/**
 * Asks where pictures come from: the products on sale (index 0) or the camera and gallery
 * (index 1). A tap closes it and tells the listener.
 */
public class PickProductPopWin extends PopupWindow {
    private OnItemClickListener mListener;

    public PickProductPopWin(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.pop_pick_product, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        bindItem(R.id.tv_pick_product, 0);
        bindItem(R.id.tv_pick_photo, 1);
    }

    private void bindItem(int id, final int index) {
        getContentView().findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the window closes even when no listener is set.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(index);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A later call replaces the earlier listener; passing null turns the reports off.
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
