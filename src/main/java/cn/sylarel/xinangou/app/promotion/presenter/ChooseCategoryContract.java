/*
 * Pairs a category-list view with its presenter: the presenter takes a CategoryRequest, and the
 * view receives the resulting CategoryResponse list through getSuccess.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import cn.sylarel.xinangou.app.promotion.model.request.CategoryRequest;
import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface ChooseCategoryContract {
    interface View extends IView {
        void getSuccess(List<CategoryResponse> result);
    }

    interface Presenter extends IPresenter<View> {
        void getSysSubLabels(CategoryRequest request);
    }
}
