/*
 * Runs as a screen opened for a result. start packs the setting and the current categories into
 * the intent, and getExtras reads them back. doAction asks the presenter for the categories of the
 * setting's level, and getSuccess fills a multiple-choice list, ticking the rows whose id matches
 * a current category. The confirm button walks the loaded list against the list view's checked
 * positions, hands the picked categories back to the caller and finishes. mCategoryList is shared
 * by getSuccess and the confirm handler, so list positions line up with its indices.
 */
package cn.sylarel.xinangou.app.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.sylarel.xinangou.app.promotion.R;
import cn.sylarel.xinangou.app.promotion.model.request.CategoryRequest;
import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.promotion.presenter.ChooseCategoryContract;
import cn.sylarel.xinangou.app.promotion.presenter.ChooseCategoryPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.response.PromotionSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the system categories of the setting's level with the current ones ticked, and returns
 * the ticked ones as the "category" extra.
 */
public class ChooseCategoryActivity extends BaseActivity<ChooseCategoryPresenter> implements ChooseCategoryContract.View {
    private ListView mLvCategory;
    private Button mBtnConfirm;
    private PromotionSetting mPromotionSetting;
    private ArrayList<CategoryResponse> mCurrCategoryList;
    /**
     * Starts empty, so confirming before the reply arrives skips the loop and returns an empty
     * list.
     */
    private List<CategoryResponse> mCategoryList = new ArrayList<>();

    /**
     * The request code comes back with the result in the caller's onActivityResult. The setting
     * goes in as a Serializable extra and the categories as a parcelable list, the same keys and
     * kinds that getExtras reads.
     */
    public static void start(Activity activity, PromotionSetting setting, ArrayList<CategoryResponse> categories, int requestCode) {
        Intent intent = new Intent(activity, ChooseCategoryActivity.class);
        intent.putExtra("setting", setting);
        intent.putParcelableArrayListExtra("category", categories);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected ChooseCategoryPresenter initPresenter() {
        return new ChooseCategoryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_category;
    }

    @Override
    protected void assignViews() {
        mLvCategory = (ListView) findViewById(R.id.lv_category);
        mBtnConfirm = (Button) findViewById(R.id.btn_category_confirm);
    }

    @Override
    protected void registerListeners() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<CategoryResponse> chosen = new ArrayList<>();
                // Positions follow the order in which names were added to the adapter, so position
                // i is category i of mCategoryList. For example, ticking rows 0 and 2 of three
                // returns the first and third categories.
                SparseBooleanArray checked = mLvCategory.getCheckedItemPositions();
                for (int i = 0; i < mCategoryList.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(mCategoryList.get(i));
                    }
                }
                // Reuses the "category" key from start, so the caller reads the result the same
                // way it sent its input.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("category", chosen));
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        mPromotionSetting = (PromotionSetting) extras.getSerializable("setting");
        mCurrCategoryList = extras.getParcelableArrayList("category");
    }

    @Override
    protected void doAction() {
        // Without a setting the top level is asked for.
        mPresenter.getSysSubLabels(new CategoryRequest(mPromotionSetting == null ? 1 : mPromotionSetting.getCateLevel()));
    }

    @Override
    public void getSuccess(List<CategoryResponse> result) {
        // Kept so that the confirm handler can map checked positions back to categories.
        mCategoryList = result;
        List<String> names = new ArrayList<>();
        for (CategoryResponse category : result) {
            names.add(category.getN());
        }
        mLvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Matches by id v rather than by object, so a current category ticks the row whose id
        // equals its own; a current id missing from the reply ticks nothing.
        for (int i = 0; i < result.size(); i++) {
            for (CategoryResponse current : mCurrCategoryList) {
                if (current.getV() == result.get(i).getV()) {
                    mLvCategory.setItemChecked(i, true);
                }
            }
        }
    }
}
