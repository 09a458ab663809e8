/*
 * Drives PromoteProductActivity and the screens it opens under Robolectric, against one local HTTP
 * server shared by every test, whose URL serves as both the API base and the upload endpoint.
 * Screens are opened through open, which records their controllers so that closeScreens tears them
 * down afterwards. Network replies arrive asynchronously, so tests poll with waitFor, which keeps
 * idling the main looper. Helpers act as a user would: they click rows and tiles, then feed the
 * results of started activities back with receiveResult. The server keeps a count of publishes
 * left, which is reset before each test and lowered by some tests to reach the last-use and no-use
 * dialogs.
 */
package cn.sylarel.xinangou.app.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.promotion.activity.ChooseCategoryActivity;
import cn.sylarel.xinangou.app.promotion.activity.PromoteProductActivity;
import cn.sylarel.xinangou.app.promotion.activity.ShareActivity;
import cn.sylarel.xinangou.app.promotion.http.ApiService;
import cn.sylarel.xinangou.app.promotion.model.event.ReloadWebEvent;
import cn.sylarel.xinangou.app.promotion.model.request.PromotionRequest;
import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.ProductImage;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Runs the screens as a user would, against one stand-in server on loopback reset before each test. */
@RunWith(RobolectricTestRunner.class)
public class PromoteProductActivityTest {
    protected static StandInServer server;
    private final ArrayList<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The server and its system properties are set up only on the first test; later tests,
        // including those of subclasses, reuse the same URL.
        if (server == null) {
            server = new StandInServer(10);
            System.setProperty(HttpClientManager.BASE_URL_PROPERTY, server.getUrl() + "/");
            // Uploads go to the same server, which is why pickedPhotosAreUploadedAndAdded can read
            // a stored file back from the URL its picture gets.
            System.setProperty("xinangou.oss.endpoint", server.getUrl());
        }
        // This runs before every test, the first included, so each test starts with 10 publishes
        // left; tests that need fewer call reset again.
        server.reset(10);
    }

    @After
    public void closeScreens() {
        // JUnit makes a new instance for each test, so this list holds only the screens this test
        // opened.
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup creates, starts and resumes the activity and makes it visible, so its views are
        // laid out before a test touches them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Opens the promote screen with the given extras and waits for the server's setting. */
    protected PromoteProductActivity openPromote(Intent intent) throws Exception {
        final PromoteProductActivity activity = open(PromoteProductActivity.class, intent);
        // A non-empty counter is the readiness signal; the tests read the title, hint and filters
        // right after this returns.
        waitFor(() -> text(activity, R.id.tv_char_num_tips).length() > 0);
        return activity;
    }

    protected static Intent promoteIntent(String type) {
        return new Intent().putExtra("type", type);
    }

    protected static Product product(String id) {
        return new Product(id, "http://shop.test/p/" + id, new Picture(server.getUrl() + "/" + id + ".png", 60, 40));
    }

    /** Answers the category picker that the category row opens with the categories of these ids. */
    protected static void chooseCategories(Activity activity, int... ids) {
        // The row is clicked first so that the picker's start is recorded; that recorded intent is
        // then answered with RESULT_OK.
        activity.findViewById(R.id.rl_category_choose).performClick();
        ArrayList<CategoryResponse> chosen = new ArrayList<>();
        for (int id : ids) {
            chosen.add(new CategoryResponse());
            chosen.get(chosen.size() - 1).setV(id);
            // Names are 类目 plus the id, so ids 3 and 12 give 类目3 and 类目12.
            chosen.get(chosen.size() - 1).setN("类目" + id);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("category", chosen));
    }

    protected static ChooseImageLayout pictures(Activity activity) {
        return activity.findViewById(R.id.choose_img_layout);
    }

    /** Taps the picture at index, or the add tile after the pictures. */
    protected static void tapPicture(Activity activity, int index) {
        // The add tile is a bare TextView, while picture cells are FrameLayouts whose first child
        // is the thumbnail, so a picture tap lands on the thumbnail and not on the delete mark.
        android.view.View cell = pictures(activity).getChildAt(index);
        (cell instanceof ViewGroup ? ((ViewGroup) cell).getChildAt(0) : cell).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each round checks the condition and fails after ten seconds. It sleeps 10 ms so
        // background network work can progress, then idles the main looper so that posted
        // callbacks run.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Filled only while the test instance is registered on the default EventBus, as in
     * publishOpensShareWhichShowsUsesLeftAndCloses.
     */
    private final List<ReloadWebEvent> mReloads = new ArrayList<>();

    @Subscribe
    public void onReload(ReloadWebEvent event) {
        mReloads.add(event);
    }

    /** Publishes a stock promotion with a product picture and a photo straight to the server; returns its id. */
    private static String storeStockPromotion() {
        Picture product = new Picture(server.getUrl() + "/5.png", 60, 40);
        // Only this first picture gets a pid and a product URL; the tests expect it, and not the
        // photo, to load back as a product.
        product.setPid("5");
        product.setProductUrl("http://shop.test/p/5");
        PromotionRequest request = new PromotionRequest();
        request.setDesc("旧的库存");
        request.setCategory("7,3");
        request.setPics(Arrays.asList(product, new Picture(server.getUrl() + "/photo.png", 30, 20)));
        // The call blocks on the test thread and goes around the screen. The returned link carries
        // the id after id=, so a link ending in spread?id=42 gives 42.
        String link = HttpClientManager.getInstance().getApiService(ApiService.class)
                .publishProduct(ParamsManager.composeParams("mtop.inventory.add", request))
                .toBlocking().first().getResult().getData().getUrl();
        return link.substring(link.indexOf("id=") + 3);
    }

    private PromoteProductActivity openStored() throws Exception {
        final PromoteProductActivity activity = openPromote(promoteIntent("2").putExtra("id", storeStockPromotion()));
        // The stored pictures arrive after the counter wait in openPromote, so they need a wait of
        // their own.
        waitFor(() -> pictures(activity).getPicturesCount() == 2);
        return activity;
    }

    @Test
    public void typeIdInUriOpensStockScreenWithServerSetting() throws Exception {
        storeStockPromotion();
        // The type extra is 1 but the URI's typeId is 2; the stock title and hint expected below
        // show that the URI's value is used.
        PromoteProductActivity activity = openPromote(promoteIntent("1").setData(Uri.parse("sylarel://promote?typeId=2")));
        assertEquals(activity.getString(R.string.promotion_stock_title), ((Toolbar) activity.findViewById(R.id.topBar)).getTitle());
        EditText content = activity.findViewById(R.id.et_promotion_content);
        assertEquals(activity.getString(R.string.promotion_stock_hint), content.getHint());
        assertEquals("(0/500)", text(activity, R.id.tv_char_num_tips));
        // The first input filter is expected to be a length filter capped at the same 500 that the
        // counter shows.
        assertEquals(500, ((InputFilter.LengthFilter) content.getFilters()[0]).getMax());
        assertEquals("箱包,服装", text(activity, R.id.tv_category));
        // With no typeId in the URI, the extra's type 2 decides and again gives the stock title.
        activity = openPromote(promoteIntent("2").setData(Uri.parse("sylarel://promote")));
        assertEquals(activity.getString(R.string.promotion_stock_title), ((Toolbar) activity.findViewById(R.id.topBar)).getTitle());
    }

    @Test
    public void idLoadsEarlierPromotionAndTypingCounts() throws Exception {
        PromoteProductActivity activity = openStored();
        assertEquals("旧的库存", text(activity, R.id.et_promotion_content));
        assertEquals("箱包", text(activity, R.id.tv_category));
        List<Picture> loaded = pictures(activity).getPictures();
        assertTrue(loaded.get(0).isProduct() && !loaded.get(1).isProduct());

        ((EditText) activity.findViewById(R.id.et_promotion_content)).setText("新的库存描述");
        // Six characters typed give (6/500), with each Chinese character counted as one.
        assertEquals("(6/500)", text(activity, R.id.tv_char_num_tips));
    }

    @Test
    public void unknownIdShowsServerMessage() throws Exception {
        // Nothing was stored in this test, so id 404 finds no promotion, and the toast text is
        // expected to come from the server's reply.
        openPromote(promoteIntent("2").putExtra("id", "404"));
        waitFor(() -> "推广不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingPicturesOpensPreviewWithLinksOrUrls() throws Exception {
        PromoteProductActivity activity = openStored();
        // A product picture opens the preview with the ProductImage list, so the first entry
        // carries the product link.
        tapPicture(activity, 0);
        @SuppressWarnings("unchecked")
        List<ProductImage> images = (List<ProductImage>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("productImages");
        assertEquals("http://shop.test/p/5", images.get(0).getLink());

        // A plain photo opens the preview with the URL strings of every picture, the product's
        // included, and with its own position.
        tapPicture(activity, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("sylarel://imagePreview", preview.getDataString());
        assertEquals(Arrays.asList(server.getUrl() + "/5.png", server.getUrl() + "/photo.png"), preview.getStringArrayListExtra("images"));
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void productExtraBecomesFirstPicture() throws Exception {
        // The product extra is expected to become the first picture, with its pid and image URL
        // kept.
        PromoteProductActivity activity = openPromote(promoteIntent("1").putExtra("product", product("8")));
        Picture first = pictures(activity).getPictures().get(0);
        assertEquals(server.getUrl() + "/8.png", first.getP());
        assertEquals("8", first.getPid());
        assertTrue(first.isProduct());
    }

    /** Taps the add tile, then the popup's row id; returns what that started. */
    private static Intent pickItem(Activity activity, int id) {
        // The index equal to the picture count is the add tile, since it comes after all the
        // cells.
        tapPicture(activity, pictures(activity).getPicturesCount());
        // The add tile's menu is found as the application's latest popup window, and its row is
        // clicked there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickingProductsRoutesWithRoomLeftAndAddsThem() throws Exception {
        PromoteProductActivity activity = openPromote(promoteIntent("1").putExtra("product", product("8")));
        Intent route = pickItem(activity, R.id.tv_pick_product);
        // One product picture is already held, so 8 is the room left under the layout's default
        // maximum of 9.
        assertEquals("sylarel://selectProducts?max=8", route.getDataString());

        ArrayList<Product> selected = new ArrayList<>(Arrays.asList(product("21"), product("22")));
        shadowOf(activity).receiveResult(route, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SelectProduct", selected));
        // Picked products follow the existing one, so product 22 lands at index 2.
        assertEquals("22", pictures(activity).getPictures().get(2).getPid());
    }

    @Test
    public void pickedPhotosAreUploadedAndAdded() throws Exception {
        // These permissions are granted up front so that RxPermissions finds none missing and
        // emits true at once, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final PromoteProductActivity activity = openPromote(promoteIntent("2"));
        Intent picker = pickItem(activity, R.id.tv_pick_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File first = image(30, 20);
        // The first file is the raw URI item and the second is added after it, giving a two-item
        // selection like a multiple picker returns.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(40, 50))));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
        // The pictures show only after their uploads answer, so the test waits for both.
        waitFor(() -> pictures(activity).getPicturesCount() == 2);

        Picture uploaded = pictures(activity).getPictures().get(0);
        assertTrue(uploaded.getP().startsWith(server.getUrl() + "/xinangou/promotion/stock/"));
        // Sizes come from the files: 30 by 20 for the first picture and a height of 50 for the
        // second.
        assertEquals(Arrays.asList(30, 20, 50), Arrays.asList(uploaded.getW(), uploaded.getH(), pictures(activity).getPictures().get(1).getH()));
        // Reading the URL back and comparing bytes shows the file was stored unchanged.
        try (InputStream in = new URL(uploaded.getP()).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(first.toPath()), in.readAllBytes()));
        }
    }

    private static File image(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".png");
        // A blank RGB image of the given size is enough, because only its size and bytes are
        // checked.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void chosenCategoriesAreShownJoined() throws Exception {
        PromoteProductActivity promote = openPromote(promoteIntent("1"));
        promote.findViewById(R.id.rl_category_choose).performClick();
        // The real category screen is opened with the very intent the promote screen started,
        // instead of a made-up answer.
        Intent request = shadowOf(promote).getNextStartedActivityForResult().intent;
        ChooseCategoryActivity chooser = open(ChooseCategoryActivity.class, request);
        final ListView list = chooser.findViewById(R.id.lv_category);
        waitFor(() -> list.getAdapter() != null);
        // The server is expected to offer four categories; items 0 and 2 are tapped, and the
        // joined text checked below names them.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        chooser.findViewById(R.id.btn_category_confirm).performClick();
        // The chooser's own result code and intent are handed back to the promote screen.
        shadowOf(promote).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("服装,玩具", text(promote, R.id.tv_category));
    }

    private static void publish(PromoteProductActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.et_promotion_content)).setText(content);
        activity.findViewById(R.id.ib_promotion_publish).performClick();
    }

    private PromoteProductActivity publishFilled(String type) throws Exception {
        // Fills everything publishing needs: a product picture, categories 3 and 12, and a
        // description, then taps publish.
        PromoteProductActivity activity = openPromote(promoteIntent(type).putExtra("product", product("8")));
        chooseCategories(activity, 3, 12);
        publish(activity, "新款上架");
        return activity;
    }

    @Test
    public void incompletePromotionIsRefusedWithToasts() throws Exception {
        PromoteProductActivity activity = openPromote(promoteIntent("1"));
        // The cases in order are empty text, whitespace only, text with no category, then text and
        // category with no picture. Each attempt must add exactly one toast, so i + 1 counts them.
        String[] contents = {"", " \n ", "好货", "好货"};
        String[] expected = {"请输入产品描述", "请输入产品描述", "请选择所属类目", "至少要选择一个产品或图片哦"};
        for (int i = 0; i < contents.length; i++) {
            // A category is chosen only before the last case, so the third case still lacks one.
            if (i == 3) {
                chooseCategories(activity, 3);
            }
            publish(activity, contents[i]);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, ShadowToast.shownToastCount());
            Thread.sleep(1100); // publish clicks are throttled to one a second
        }
        // None of the refused attempts reached the server.
        assertEquals(0, server.getPromotionCount());
    }

    @Test
    public void publishOpensShareWhichShowsUsesLeftAndCloses() throws Exception {
        // Registered before publishing, so that the reload event posted when share closes is
        // caught.
        EventBus.getDefault().register(this);
        final PromoteProductActivity promote = publishFilled("2");
        // peek leaves the intent in place for the get on the next line.
        waitFor(() -> shadowOf(promote).peekNextStartedActivity() != null);
        Intent shareIntent = shadowOf(promote).getNextStartedActivity();
        ShareInfoResult info = (ShareInfoResult) shareIntent.getSerializableExtra("shareInfo");
        assertEquals("新款上架", info.getContent());
        assertEquals(server.getUrl() + "/8.png", info.getPic());
        assertTrue(info.getUrl().startsWith(server.getUrl() + "/spread?id="));

        ShareActivity share = open(ShareActivity.class, shareIntent);
        share.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the intent wrapped under EXTRA_INTENT carries the
        // content and the link joined by a newline.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新款上架\n" + info.getUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // There were 10 uses at reset and one publish, so the dialog reports 9 left.
        assertEquals("您还剩9次发布次数", message.getText().toString());

        // Finishing share is expected to post a reload of type 1 and to finish the promote screen;
        // the event is recorded before unregister runs.
        share.finish();
        EventBus.getDefault().unregister(this);
        assertEquals(1, mReloads.get(0).getType());
        assertTrue(promote.isFinishing());
    }

    @Test
    public void publishTakingLastUseShowsAuthDialog() throws Exception {
        server.reset(1);
        final PromoteProductActivity activity = publishFilled("1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("sylarel://auth", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void usesRunOutShowsAuthDialog() throws Exception {
        // With no uses left, the dialog says so and no screen is started.
        server.reset(0);
        PromoteProductActivity activity = publishFilled("1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("推广次数已用完", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
