/*
 * Defines the screen for publishing a promoted product or stock item and the presenter that drives
 * it: setup by promotion type, loading an existing product, uploading images and publishing. The
 * view receives each outcome through its own callback, and publishFail follows every failed
 * publish.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import cn.sylarel.xinangou.app.promotion.model.request.PromotionRequest;
import cn.sylarel.xinangou.app.promotion.model.response.ProductInfoResponse;
import cn.sylarel.xinangou.app.promotion.model.response.QualiInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.enums.PromotionType;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.response.PromotionSetting;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.List;

public interface PromoteProductContract {
    interface View extends IView {
        void pickImages();

        void initPromotionSetting(PromotionSetting setting);

        void uploadImagesSuccess(List<Picture> pictures);

        /**
         * Called when the publish response has no redirect, or has a redirect with no message.
         */
        void publishSuccess(ShareInfoResult result);

        void publishFail();

        /**
         * Called instead of publishSuccess when the publish response carries a redirect with a
         * message, and when spread_times_use_out carries one.
         */
        void authCheck(ShareInfoResult.Redirect msg);

        /**
         * Receives the product loaded by getProductInfo.
         */
        void ProInfo(ProductInfoResponse info);

        void QualiInfo(QualiInfo qualiInfo);
    }

    interface Presenter extends IPresenter<View> {
        void initPromotionByType(PromotionType type);

        void getProductInfo(String id);

        void uploadImages(List<String> images, PromotionType type);

        /**
         * The type selects which publish api is called, and the request is passed on as given.
         */
        void publishProduct(PromotionRequest request, PromotionType type);
    }
}
