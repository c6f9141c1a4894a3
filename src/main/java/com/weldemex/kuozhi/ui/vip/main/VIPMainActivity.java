/*
 * Loads the school's VIP levels once, when the view is set up, and inflates one row per level into
 * a LinearLayout. Each row shows the name, monthly price, icon and a buy button. The level whose
 * id matches the LEVEL_ID extra is moved to the top. Buying needs a login: a logged-out user is
 * sent to the login screen. A logged-in user goes to the order screen with a one-month order for
 * that level.
 */
package com.weldemex.kuozhi.ui.vip.main;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.vip.helper.VIPUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import utils.ToastUtils;

import utils.GlideApp;

/**
 * The school's VIP levels with their prices. Buying one opens the order screen for a month of it.
 */
public class VIPMainActivity extends BaseActivity<BaseRecyclePresenter> {

    /**
     * The level to show first (RouterHelper.toVipPage).
     */
    public static final String LEVEL_ID = "vip_level_id";

    private IPluginService mPluginService = new PluginServiceImpl();
    private LinearLayout llLevels;

    /**
     * This entry point puts no LEVEL_ID extra, so no level is promoted when the screen is opened
     * this way.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VIPMainActivity.class));
    }

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_vip_main;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.vip_center));
        llLevels = findViewById(R.id.ll_vip_levels);
        // The list is fetched once per activity creation and is not reloaded on resume.
        mPluginService.getVIPLevels(WeldemexApp.app.token).subscribe(new SimpleSubscriber<List<VipLevel>>(mPresenter.mSubscriptions) {
            @Override
            public void onNext(List<VipLevel> vipLevels) {
                showLevels(vipLevels);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                ToastUtils.showShort(error.message);
            }
        });
    }

    private void showLevels(List<VipLevel> levels) {
        // Clearing first keeps a second delivery from duplicating rows. A null list leaves the
        // container empty with no placeholder.
        llLevels.removeAllViews();
        if (levels == null) {
            return;
        }
        // A missing extra reads as 0, so without it only a level whose id is 0 would be promoted.
        int first = getIntent().getIntExtra(LEVEL_ID, 0);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (VipLevel level : levels) {
            View item = inflater.inflate(R.layout.item_vip_level, llLevels, false);
            ((TextView) item.findViewById(R.id.tv_vip_level_name)).setText(level.getName());
            ((TextView) item.findViewById(R.id.tv_vip_level_price)).setText(
                    getString(R.string.vip_month_price, level.monthPrice, VIPUtils.getVIPUnitNameByType("month")));
            // The icon is loaded through GlideApp with the shared VIP image options from
            // Constants.
            GlideApp.with(this).load(level.getIcon()).apply(Constants.IMAGE_VIP_OPTION)
                    .into((ImageView) item.findViewById(R.id.iv_vip_level_icon));
            // Each row's lambda captures its own level, so the buy button orders the level shown
            // in that row.
            item.findViewById(R.id.tv_vip_level_buy).setOnClickListener(v -> buy(level));
            // A match is inserted at index 0, and the others keep server order after it. Levels 1,
            // 2, 3 with extra 2 show as 2, 1, 3. If several matched, the last one would end up
            // first.
            if (level.id == first) {
                llLevels.addView(item, 0);
            } else {
                llLevels.addView(item);
            }
        }
    }

    private void buy(VipLevel level) {
        // Login is checked at click time, not load time, so logged-out users still see the levels
        // and prices.
        if (!UserHelper.isLogin()) {
            LoginActivity.startLogin(this);
            return;
        }
        // The quantity is fixed at 1 and the unit at "month", matching the monthly price shown in
        // each row.
        ConfirmOrderActivity.launchVIPOrder(this, level, 1, "month");
    }
}
