/*
 * Pairs a view that shows a left-times dialog with a presenter whose single request supplies the
 * redirect to display in it.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import cn.sylarel.xinangou.app.promotion.model.response.RedirectResult;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface ShareContract {
    interface View extends IView {
        void showLeftTimeDialog(RedirectResult.Redirect redirect);
    }

    interface Presenter extends IPresenter<View> {
        void requestPromotionLeftTimes();
    }
}
