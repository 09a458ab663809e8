/*
 * Displays a promotion received through start, lets the user send its text and link to another
 * app, and reacts to the presenter's reply about remaining uses. BaseActivity's call order matters
 * here: getExtras fills the text views and the picture, so it relies on assignViews having found
 * them first. doAction then asks the presenter for the remaining times, and the presenter answers
 * through showLeftTimeDialog, whose first button routes to the redirect URL. finish is overridden
 * so that each exit through finish notifies EventBus subscribers.
 */
package cn.sylarel.xinangou.app.promotion.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.promotion.R;
import cn.sylarel.xinangou.app.promotion.model.event.ShareCloseEvent;
import cn.sylarel.xinangou.app.promotion.model.response.RedirectResult;
import cn.sylarel.xinangou.app.promotion.presenter.ShareContract;
import cn.sylarel.xinangou.app.promotion.presenter.SharePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a published promotion with its link, shares it through the system's share sheet and
 * shows how many promotion uses remain. Closing it posts ShareCloseEvent.
 */
public class ShareActivity extends BaseActivity<SharePresenter> implements ShareContract.View {
    private TextView mTvContent;
    private TextView mTvLink;
    private ImageView mIvPic;
    private Button mBtnShare;
    /**
     * Set in getExtras and read again by the share button.
     */
    private ShareInfoResult mShareInfoResult;

    public static void start(Activity activity, ShareInfoResult shareInfoResult) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("shareInfo", shareInfoResult);
        activity.startActivity(intent);
    }

    @Override
    protected SharePresenter initPresenter() {
        return new SharePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void assignViews() {
        mTvContent = (TextView) findViewById(R.id.tv_share_content);
        mTvLink = (TextView) findViewById(R.id.tv_share_link);
        mIvPic = (ImageView) findViewById(R.id.iv_share_pic);
        mBtnShare = (Button) findViewById(R.id.btn_share);
    }

    @Override
    protected void registerListeners() {
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is the content and the URL on separate lines. For example, "New
                // spring items" plus a link arrive as two lines in the receiving app.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, mShareInfoResult.getContent() + "\n" + mShareInfoResult.getUrl());
                // A chooser makes the user pick the target app on each share and is titled with
                // share_title.
                startActivity(Intent.createChooser(send, getString(R.string.share_title)));
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        mShareInfoResult = (ShareInfoResult) extras.getSerializable("shareInfo");
        mTvContent.setText(mShareInfoResult.getContent());
        mTvLink.setText(mShareInfoResult.getUrl());
        // A null or empty pic skips loading, so the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(mShareInfoResult.getPic())) {
            Picasso.with(this).load(mShareInfoResult.getPic()).into(mIvPic);
        }
    }

    @Override
    protected void doAction() {
        mPresenter.requestPromotionLeftTimes();
    }

    @Override
    public void showLeftTimeDialog(final RedirectResult.Redirect redirect) {
        // The negative button has no listener and only closes the dialog. The positive button
        // opens the redirect URL through Routers, with this activity as the context.
        new AlertDialog.Builder(this)
                .setMessage(redirect.getMsg())
                .setNegativeButton(redirect.getBtn2(), null)
                .setPositiveButton(redirect.getBtn1(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Routers.open(redirect.getUrl(), ShareActivity.this);
                    }
                }).show();
    }

    @Override
    public void finish() {
        // Posted on each call to finish, including the default back press, which ends in finish.
        EventBus.getDefault().post(new ShareCloseEvent());
        super.finish();
    }
}
