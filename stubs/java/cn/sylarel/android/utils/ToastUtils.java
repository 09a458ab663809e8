package cn.sylarel.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's utility library, which is not to be had.
 */
public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
