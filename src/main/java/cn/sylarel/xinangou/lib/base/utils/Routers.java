/*
 * Opens screens by URL through the router. open starts the activity for any URL. Each
 * openImagePreview overload puts its list into a Bundle under its own key, productImages or
 * images. The private overload then adds the start position and routes to IMAGE_PREVIEW with those
 * extras.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.sylarel.xinangou.lib.base.model.ProductImage;

import com.lzh.nonview.router.Router;

import java.util.ArrayList;
import java.util.List;

public class Routers {
    public static final String IMAGE_PREVIEW = "sylarel://imagePreview";

    public static void open(String url, Activity activity) {
        Router.create(url).getActivityRoute().open(activity);
    }

    /** Previews product images with their links, or plain URLs below, from position on. */
    public static void openImagePreview(Activity activity, ArrayList<ProductImage> images, int position) {
        Bundle extras = new Bundle();
        extras.putSerializable("productImages", images);
        openImagePreview(activity, extras, position);
    }

    public static void openImagePreview(Activity activity, List<String> images, int position) {
        Bundle extras = new Bundle();
        // The list is copied because putStringArrayList takes only an ArrayList; a null list
        // throws here.
        extras.putStringArrayList("images", new ArrayList<>(images));
        openImagePreview(activity, extras, position);
    }

    private static void openImagePreview(Activity activity, Bundle extras, int position) {
        extras.putInt("position", position);
        Router.create(IMAGE_PREVIEW).getActivityRoute().addExtras(extras).open(activity);
    }
}
