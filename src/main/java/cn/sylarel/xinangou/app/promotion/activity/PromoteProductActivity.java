/*
 * Runs a form for publishing a product or stock promotion, made of a description, one or more
 * categories and a set of pictures. getExtras picks the promotion type from the launch extras or
 * the routing URI, and may pre-add a shared product's main picture. doAction asks the presenter
 * for that type's settings, and initPromotionSetting applies them: the word limit, the picture
 * limit and the last-used categories. If an id was passed, it then requests product info, which
 * ProInfo writes into the form and into mPromotionSetting, so settings must arrive before that
 * call. Pictures come from a product picker or from the gallery and camera, whose files the
 * presenter uploads. Publishing checks the form, sends a PromotionRequest, opens the share screen
 * on success, and finishes this screen once a ShareCloseEvent arrives.
 */
package cn.sylarel.xinangou.app.promotion.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.promotion.R;
import cn.sylarel.xinangou.app.promotion.model.event.ReloadWebEvent;
import cn.sylarel.xinangou.app.promotion.model.event.ShareCloseEvent;
import cn.sylarel.xinangou.app.promotion.model.request.PromotionRequest;
import cn.sylarel.xinangou.app.promotion.model.response.AddPromoteError;
import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.promotion.model.response.ProductInfoResponse;
import cn.sylarel.xinangou.app.promotion.model.response.QualiInfo;
import cn.sylarel.xinangou.app.promotion.presenter.PromoteProductContract;
import cn.sylarel.xinangou.app.promotion.presenter.PromoteProductPresenter;
import cn.sylarel.xinangou.app.promotion.widgets.PickProductPopWin;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.enums.PromotionType;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.ProductImage;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.model.response.PromotionSetting;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.view.RxView;
import com.lzh.nonview.router.Router;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PromoteProductActivity extends BaseActivity<PromoteProductPresenter> implements PromoteProductContract.View {
    /**
     * Status codes compared against userStatus in checkAuth to choose which limit dialog to show.
     */
    private static final int OUT_UNAUTH_LIMIT = 2001; // 图库以外：未认证导致的限制
    private static final int IN_UNAUTH_LIMIT = 2002;  // 图库以内：未认证导致的限制
    private static final int IN_AUTH_LIMIT = 2003;    // 图库以内：认证后导致的限制
    /**
     * Request codes that onActivityResult uses to tell apart results from the category chooser,
     * the gallery and the product picker.
     */
    private static final int REQUEST_CODE_CATEGORY = 1000;//请求选择分类
    private static final int REQUEST_CODE_IMAGE = 1001;  // 请求选择图片
    private static final int REQUEST_CODE_PRODUCT = 1002;  // 请求选择产品

    private MaterialToolBar mToolBar;
    private ImageButton mIbPublish;
    private EditText mEtContent;
    private TextView mTvCharTips;//剩余字数
    private ChooseImageLayout mChooseImageLayout;
    private PickProductPopWin mPickProductPopWin;
    private int userStatus = 0;
    private TextView mTvCategory;
    private RelativeLayout mRlCategoryChoose;
    /**
     * Selected categories whose ids are joined into the request. They start from the settings'
     * last-used categories, are replaced by the chooser's result, and have their first entry
     * replaced by ProInfo.
     */
    private ArrayList<CategoryResponse> mCurrCategoryList = new ArrayList<>();
    /**
     * URL of the first chosen picture, saved at publish time so publishSuccess can attach it to
     * the share data.
     */
    private String mShareImgUrl;
    /**
     * Null until initPromotionSetting runs; it is passed to the category chooser, and ProInfo
     * writes into it.
     */
    private PromotionSetting mPromotionSetting;
    private AddPromoteError mAddPromoteError;
    /**
     * Word limit shown by the character counter; 200 until the settings supply their own word
     * count.
     */
    private int mMaxWordsNum = 200;
    /**
     * Kept in a field so that onDestroy can remove the same watcher instance.
     */
    private TextWatcher mTextWatcher;
    private PromotionType mPromotionType = PromotionType.PROMOTION_TYPE_PRODUCT;

    private Product shareProduct;
    /**
     * Id read from the "id" extra; when non-empty, product info is fetched once settings are
     * applied.
     */
    private String pid = "";

    /**
     * Adds no extras, so the type falls back to 1 and no id or product is prefilled.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PromoteProductActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected PromoteProductPresenter initPresenter() {
        return new PromoteProductPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_promote_product;
    }

    @Override
    protected void assignViews() {
        mToolBar = (MaterialToolBar) findViewById(R.id.topBar);
        mIbPublish = (ImageButton) findViewById(R.id.ib_promotion_publish);
        mEtContent = (EditText) findViewById(R.id.et_promotion_content);
        mTvCharTips = (TextView) findViewById(R.id.tv_char_num_tips);
        mRlCategoryChoose = (RelativeLayout) findViewById(R.id.rl_category_choose);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mChooseImageLayout = (ChooseImageLayout) findViewById(R.id.choose_img_layout);
        mPickProductPopWin = new PickProductPopWin(this);
    }

    @Override
    protected void registerListeners() {
        //发布
        RxView.clicks(mIbPublish).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PromotionRequest request = new PromotionRequest();
                        String content = mEtContent.getText().toString();
                        // Whitespace-only text is rejected, but the untrimmed text is what gets
                        // sent as the description.
                        if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
                            ToastUtils.showShortToast(PromoteProductActivity.this, "请输入产品描述");
                            return;
                        }
                        request.setDesc(content);
                        // Whether a category is chosen is judged by the label text, which is set
                        // from the settings, the chooser or ProInfo.
                        String category = mTvCategory.getText().toString();
                        if (TextUtils.isEmpty(category)) {
                            ToastUtils.showShortToast(PromoteProductActivity.this, "请选择所属类目");
                            return;
                        } else {
                            // Ids are joined with a trailing comma, and the last character is then
                            // cut off: ids 12 and 35 give "12,35," and then "12,35".
                            String categoryIdStr = "";
                            for (CategoryResponse categoryResponse:mCurrCategoryList) {
                                categoryIdStr += categoryResponse.getV() + ",";
                            }
                            request.setCategory(categoryIdStr.substring(0, categoryIdStr.length() - 1));
                        }

                        List<Picture> list = mChooseImageLayout.getPictures();
                        // Both a null list and an empty list are rejected before any picture is
                        // read.
                        if (list != null && list.size() < 1 || list == null) {
                            ToastUtils.showShortToast(PromoteProductActivity.this, "至少要选择一个产品或图片哦");
                            return;
                        }
                        mShareImgUrl = list.get(0).getP();
                        request.setPics(list);
                        mPresenter.publishProduct(request, mPromotionType);
                    }
                });

        mPickProductPopWin.setOnItemClickListener(new PickProductPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Item 0 opens the product picker, and item 1 goes to the gallery and camera. The
                // analytics event name depends on whether this is a product or a stock promotion.
                if (index == 0) {
                    AnalyticsManager.onEvent(mContext, mPromotionType == PromotionType.PROMOTION_TYPE_PRODUCT ?
                            "b_push_selectproduct" : "b_promotion_selectproduct");
                    //选取平台已上架的产品
                    int max = mChooseImageLayout.getMaxCount();
                    //减去已选个数
                    max -= mChooseImageLayout.getPicturesCount();
                    // The picker may return only the remaining slots: a maximum of 9 with 3
                    // already chosen gives max=6. Its result comes back under
                    // REQUEST_CODE_PRODUCT.
                    Router.create("sylarel://selectProducts?max=" + max).getActivityRoute().requestCode(REQUEST_CODE_PRODUCT).open(PromoteProductActivity.this);
                } else if (index == 1) {
                    AnalyticsManager.onEvent(mContext, mPromotionType == PromotionType.PROMOTION_TYPE_PRODUCT ?
                            "b_push_photograph" : "b_promotion_photograph");
                    //拍照，打开相机或者图库
                    pickImages();
                }
            }
        });
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters after each edit; the length filter from the settings keeps
                // this count at or below the word limit.
                mTvCharTips.setText(getString(R.string.promotion_product_char_count_format,
                        editable.length(), mMaxWordsNum));
            }
        };
        mEtContent.addTextChangedListener(mTextWatcher);

        //listView+edittext 此方法有效
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_promotion_content) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK removes the pointer-index bits, so the action can be matched for
                    // multi-touch events too.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText, so focus, cursor placement and
                // scrolling still work.
                return false;
            }
        });

        mRlCategoryChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current settings and selection to the chooser, whose result returns
                // under REQUEST_CODE_CATEGORY.
                ChooseCategoryActivity.start(PromoteProductActivity.this, mPromotionSetting, mCurrCategoryList, REQUEST_CODE_CATEGORY);
            }
        });
        mChooseImageLayout.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                // Shows the two-item popup below the toolbar; its choices are handled in the item
                // listener above.
                mPickProductPopWin.showAsDropDown(mToolBar);
            }

            @Override
            public void onPhotoDeleteClick(int position, Picture item) {

            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> list) {
                // The tapped picture decides the preview mode for the whole list. If it is a
                // product picture, every image is sent together with its product link.
                if(list.get(position).isProduct()){//产品图片
                    ArrayList<ProductImage> productImages = new ArrayList<>();
                    for (Picture picture : list) {
                        ProductImage pImage = new ProductImage();
                        pImage.setImage(picture.getP());
                        pImage.setLink(picture.getProductUrl());
                        productImages.add(pImage);
                    }
                    Routers.openImagePreview(PromoteProductActivity.this, productImages, position);
                }else{//非产品图片
                    List<String> imageList = new ArrayList<>();
                    for (Picture picture : list) {
                        imageList.add(picture.getP());
                    }
                    Routers.openImagePreview(PromoteProductActivity.this, imageList, position);
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Defaults to 1. A "type" extra that is not a number is logged and the default is kept,
        // and a typeId query parameter on the routing URI overrides both.
        int type = 1;
        try {
            type = Integer.parseInt(extras.getString("type", "1"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Uri uri = Small.getUri(this);
        if (uri != null && uri.getQueryParameter("typeId") != null) {
            type = Integer.parseInt(uri.getQueryParameter("typeId"));
        }

        // A type that matches neither value keeps the product type and leaves the title and hint
        // from the layout.
        if (type == PromotionType.PROMOTION_TYPE_PRODUCT.getType()) {
            mPromotionType = PromotionType.PROMOTION_TYPE_PRODUCT;
            mToolBar.setTitle(getString(R.string.promotion_product_title));
            mEtContent.setHint(getString(R.string.promotion_product_hint));
        } else if (type == PromotionType.PROMOTION_TYPE_STOCK.getType()) {
            mPromotionType = PromotionType.PROMOTION_TYPE_STOCK;
            mToolBar.setTitle(getString(R.string.promotion_stock_title));
            mEtContent.setHint(getString(R.string.promotion_stock_hint));
        }
        try {
            pid = extras.getString("id", "");
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // A shared product adds its main picture as a product picture that carries its id and
            // link. Any failure here is logged and the form stays empty.
            shareProduct = extras.getParcelable("product");
            if (shareProduct != null) {
                List<Picture> pictures = new ArrayList<>();
                Picture picture = new Picture();
                picture.setP(shareProduct.getMainPic().getP());
                picture.setW(shareProduct.getMainPic().getW());
                picture.setH(shareProduct.getMainPic().getH());
                picture.setPid(shareProduct.getId());
                picture.setProduct(true);
                picture.setProductUrl(shareProduct.getUrl());
                pictures.add(picture);
                mChooseImageLayout.addPictures(pictures);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        // Asks the presenter for the settings of the chosen type; initPromotionSetting is the view
        // callback that applies them.
        mPresenter.initPromotionByType(mPromotionType);
    }


    @Override
    public void initPromotionSetting(PromotionSetting promotionSetting) {
        mPromotionSetting = promotionSetting;
        if (mPromotionSetting != null) {
            //让edittext最多只能输入mMaxWordsNum个字符
            InputFilter[] filters = {new InputFilter.LengthFilter(mPromotionSetting.getWordsNum())};
            mEtContent.setFilters(filters);

            mMaxWordsNum = mPromotionSetting.getWordsNum();
            mTvCharTips.setText("(0/" + mMaxWordsNum + ")");
            mChooseImageLayout.setMaxCount(mPromotionSetting.getPicNum());
            // The id and name strings are split in parallel, so the id at each index pairs with
            // the name at the same index. For example, ids "3,7" and names "A,B" give the entries
            // (3,A) and (7,B). Blank id segments are skipped, and every entry takes the settings'
            // category level.
            String[] cateIdsLast = mPromotionSetting.getSysCateIdLast().split(",");
            String[] cateNamesLast = mPromotionSetting.getSysCateNameLast().split(",");
            mTvCategory.setText(mPromotionSetting.getSysCateNameLast());
            int i, len = cateIdsLast.length;
            for (i = 0; i < len; i++) {
                if (!TextUtils.isEmpty(cateIdsLast[i])) {
                    CategoryResponse categoryResponse = new CategoryResponse();
                    categoryResponse.setV(Integer.parseInt(cateIdsLast[i]));
                    categoryResponse.setN(cateNamesLast[i]);
                    categoryResponse.setL(mPromotionSetting.getCateLevel());
                    // Entries are appended to whatever the list already holds.
                    mCurrCategoryList.add(categoryResponse);
                }
            }
        }

        // Runs after the settings are applied, because ProInfo writes into mPromotionSetting.
        if (!TextUtils.isEmpty(pid))
            mPresenter.getProductInfo(pid);
    }

    @Override
    public void pickImages() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean here, which is true only when all three permissions are
        // granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // Limits the selection to the free slots, as the product picker does.
                            int max = mChooseImageLayout.getMaxCount();
                            //减去已选个数
                            max -= mChooseImageLayout.getPicturesCount();
                            // Selected files come back under REQUEST_CODE_IMAGE and are uploaded
                            // from onActivityResult.
                            PictureSelector.create(mActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(max) // 最大图片选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(2)// 多选
                                    .compressGrade(3)// 图片压缩层级
                                    .isCamera(true)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .compress(false)// 是否压缩
                                    .forResult(REQUEST_CODE_IMAGE);//结果回调onActivityResult code

                        } else {
                            ToastUtils.showShortToast(PromoteProductActivity.this, "未授权，请在手机设置中允许西南购使用");
                        }
                    }
                });
    }

    @Override
    public void uploadImagesSuccess(List<Picture> pictures) {
        // Uploaded pictures are appended to the pictures already in the layout.
        mChooseImageLayout.addPictures(pictures);
    }

    @Override
    public void publishSuccess(ShareInfoResult shareInfoResult) {
        // Fills the share data with the text as it is now and with the first-picture URL saved
        // when publishing.
        shareInfoResult.setContent(mEtContent.getText().toString());
        shareInfoResult.setPic(mShareImgUrl);
        ShareActivity.start(this, shareInfoResult);
    }

    @Override
    public void publishFail() {
    }

    @Override
    public void authCheck(final ShareInfoResult.Redirect error) {
        new AlertDialog.Builder(this)
                .setMessage(error.getMsg())
                .setNegativeButton(error.getBtn2(), null)
                .setPositiveButton(error.getBtn1(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Routers.open(error.getUrl(), PromoteProductActivity.this);
                    }
                }).show();
    }

    @Override
    public void QualiInfo(QualiInfo qualiInfo) {

    }

    @Override
    public void ProInfo(final ProductInfoResponse proInfo) {
        // Fills the form from the fetched product and copies its category into the settings as the
        // last-used category.
        mEtContent.setText(proInfo.getDesc());
        mTvCategory.setText(proInfo.getCategoryName());
        mPromotionSetting.setSysCateIdLast(proInfo.getCategoryId());
        mPromotionSetting.setSysCateNameLast(proInfo.getCategoryName());
        // len is 1, so the loop runs once and puts the product's category in place of the first
        // selected entry.
        int i, len = 1;
        if (!mCurrCategoryList.isEmpty()) {
            mCurrCategoryList.remove(0);
        }
        for (i = 0; i < len; i++) {
            if (!TextUtils.isEmpty(proInfo.getCategoryId())) {
                CategoryResponse categoryResponse = new CategoryResponse();
                categoryResponse.setV(Integer.parseInt(proInfo.getCategoryId()));
                categoryResponse.setN(proInfo.getCategoryName());
                categoryResponse.setL(mPromotionSetting.getCateLevel());
                mCurrCategoryList.add(categoryResponse);
            }
        }
        List<Picture> pictures = new ArrayList<>();
        // Each server picture is copied across, and it counts as a product picture only when its
        // pid is non-empty.
        for(int iter=0;iter<proInfo.getPics().size();iter++) {
            Picture picture = new Picture();
            picture.setP(proInfo.getPics().get(iter).getP());
            picture.setW(proInfo.getPics().get(iter).getW());
            picture.setH(proInfo.getPics().get(iter).getH());
            picture.setPid(proInfo.getPics().get(iter).getPid());
            if (TextUtils.isEmpty(proInfo.getPics().get(iter).getPid())) {
                picture.setProduct(false);
            } else {
                picture.setProduct(true);
            }
            picture.setProductUrl(proInfo.getPics().get(iter).getUrl());
            pictures.add(picture);
        }
        mChooseImageLayout.addPictures(pictures);
    }

    /**
     * Picks the dialog text from userStatus; any value other than the three codes shows nothing.
     */
    private void checkAuth() {
        if (userStatus == OUT_UNAUTH_LIMIT) {
            new AlertDialog.Builder(this)
                    .setMessage("您还剩0次发布次数，认证后即可无限发布信息~")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        } else if (userStatus == IN_UNAUTH_LIMIT) {
            new AlertDialog.Builder(this)
                    .setMessage("您还剩0次发布次数，认证后再购买服务即可无限发布信息~")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        } else if (userStatus == IN_AUTH_LIMIT) {
            new AlertDialog.Builder(this)
                    .setMessage("您还剩0次发布次数，升级服务后即可无限发布信息~")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        }
    }

    /**
     * Delivered on the main thread. It tells the web view to reload, with 0 for product and 1 for
     * stock, and then closes this form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareCloseEvent(ShareCloseEvent event) {
        //关闭分享界面
        int type =0;
        if (mPromotionType == PromotionType.PROMOTION_TYPE_PRODUCT){
            type = 0;
        } else if (mPromotionType == PromotionType.PROMOTION_TYPE_STOCK){
            type = 1;
        }
        EventBus.getDefault().post(new ReloadWebEvent(type));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The watcher is removed before the base class tears down the activity.
        mEtContent.removeTextChangedListener(mTextWatcher);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CATEGORY) {
                // The selection is replaced with the chooser's list. Names are joined like the ids
                // at publish time, so A and B show as "A,B", and if the extra is missing the label
                // is left unchanged.
                mCurrCategoryList = data.getParcelableArrayListExtra("category");
                String category = "";
                if (mCurrCategoryList != null) {
                    for (CategoryResponse categoryResponse : mCurrCategoryList) {
                        category += categoryResponse.getN() + ",";
                    }
                    if (!TextUtils.isEmpty(category)) {
                        mTvCategory.setText(category.substring(0, category.length() - 1));
                    } else {
                        mTvCategory.setText("");
                    }
                }
            } else if (requestCode == REQUEST_CODE_IMAGE) {
                //选择图片库
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> pictureList = new ArrayList<>();
                for (LocalMedia local : selectList) {
                    pictureList.add(local.getPath());
                }
                mPresenter.uploadImages(pictureList, mPromotionType);
            } else if (requestCode == REQUEST_CODE_PRODUCT) {
                //选择产品库
                List<Product> productList = data.getParcelableArrayListExtra("SelectProduct");
                List<Picture> pictures = new ArrayList<>();
                for (int i = 0; i < productList.size(); i++) {
                    Picture picture = new Picture();
                    picture.setP(productList.get(i).getMainPic().getP());
                    picture.setW(productList.get(i).getMainPic().getW());
                    picture.setH(productList.get(i).getMainPic().getH());
                    picture.setPid(productList.get(i).getId());
                    picture.setProduct(true);
                    picture.setProductUrl(productList.get(i).getUrl());
                    pictures.add(picture);
                }
                mChooseImageLayout.addPictures(pictures);
            }
        }
    }
}
