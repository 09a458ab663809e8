/*
 * Opens the promote screen once, with its type and optional id taken from system properties. It
 * prints what the screen shows and saves a PNG of it. By extending the test class it reuses that
 * class's server setup, screen teardown and helpers. Native graphics mode lets the decor view draw
 * into a real bitmap.
 */
package cn.sylarel.xinangou.app.promotion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.sylarel.xinangou.app.promotion.activity.PromoteProductActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start (see README); its name keeps it out of the test run. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoteScreenStart extends PromoteProductActivityTest {
    @Test
    public void start() throws Exception {
        String type = System.getProperty("type", "1");
        Intent intent = promoteIntent(type);
        if (System.getProperty("id") != null) {
            intent.putExtra("id", System.getProperty("id"));
        }
        PromoteProductActivity activity = openPromote(intent);
        // A half-second pause and one more idle let later replies, such as loaded pictures or a
        // toast, land before the screen is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.printf("title: %s%nhint: %s%ntext: %s%ncounter: %s%ncategory: %s%npictures: %d%ntoast: %s%n",
                ((Toolbar) activity.findViewById(R.id.topBar)).getTitle(),
                ((EditText) activity.findViewById(R.id.et_promotion_content)).getHint(),
                text(activity, R.id.et_promotion_content), text(activity, R.id.tv_char_num_tips),
                text(activity, R.id.tv_category), pictures(activity).getPicturesCount(), ShadowToast.getTextOfLatestToast());
        View screen = activity.getWindow().getDecorView();
        // The size comes from the decor view as laid out when setup made the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Named by type, so type 2 writes target/promote-screen-2.png.
        File png = new File("target/promote-screen-" + type + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
