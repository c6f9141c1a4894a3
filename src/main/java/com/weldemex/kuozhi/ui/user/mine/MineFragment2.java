/*
 * Renders the "mine" tab's profile header and menu rows, switching between a logged-out prompt and
 * the user's avatar, name and membership line. initView fills the header and queries which plugins
 * are enabled. onResume repeats only the header step, so a login or logout done on another screen
 * shows on return. The membership line depends on the VIP setting and on one of two asynchronous
 * plugin-service calls, each writing to the views from its onNext callback. The click handlers are
 * wired by the binding class, and each either opens a feature screen or sends the user to login
 * first.
 */
package com.weldemex.kuozhi.ui.user.mine;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.school.dao.helper.SettingHelper;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.plugin.code.RedeemCodeActivity;
import com.weldemex.kuozhi.ui.study.courseset.favorite.MyCollectActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.user.mine.order.MyOrderActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.util.TrackCustomEvent;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;

import utils.GlideApp;

public class MineFragment2 extends BaseFragment {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvNoLogin)
    TextView tvNoLogin;
    @BindView(R.id.llUserInfo)
    View llUserInfo;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.llVipInfo)
    LinearLayout llVipInfo;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.tvVipInfo)
    TextView tvVipInfo;
    @BindView(R.id.llExchangeCardVoucher)
    LinearLayout llExchangeCardVoucher;
    @BindView(R.id.dividerExchangeCardVoucher)
    View dividerExchangeCardVoucher;

    /**
     * Both services are created in the constructor, before any view is bound, so they exist by the
     * time initView and the click handlers use them.
     */
    private IPluginService mPluginService;
    private ISchoolService mSchoolService;

    public MineFragment2() {
        mPluginService = new PluginServiceImpl();
        mSchoolService = new SchoolServiceImpl();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    protected void initView() {
        super.initView();
        initUserInfo();
        // initPlugins runs only here, so the redeem row's visibility is set once per created view,
        // while the header is refreshed again in onResume.
        initPlugins();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the header follows login state changes made while this
        // fragment was in the background.
        initUserInfo();
    }

    private void initUserInfo() {
        if (!UserHelper.isLogin()) {
            updateNoLoginView();
        } else {
            updateLoginView();
        }
    }

    /**
     * Resets the avatar to the default image and replaces the user block with a sentence whose
     * second half is a link that starts the login screen.
     */
    private void updateNoLoginView() {
        ivHead.setImageResource(R.drawable.ic_default_head);
        tvNoLogin.setVisibility(View.VISIBLE);
        llUserInfo.setVisibility(View.GONE);
        // setClickSpan applies to the most recent append, so only the second phrase is clickable,
        // while the first stays plain text.
        SpanUtils.with(tvNoLogin).append("您还没有登录，")
                .append("去登录/注册").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // overridePendingTransition runs in the callback after the launch, so the
                // bottom-up slide applies to the login activity just started.
                CoreEngine.create(getContext()).runNormalPluginWithAnim("LoginActivity", getContext(), null,
                        o -> getActivity().overridePendingTransition(R.anim.down_to_up, R.anim.none));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with the warning colour and no underline, so the
                // link matches the colour of the join prompt in setVipInfo.
                ds.setColor(ColorUtils.getColor(R.color.status_warning_dart));
                ds.setUnderlineText(false);
            }
        }).create();
    }

    private void updateLoginView() {
        tvNoLogin.setVisibility(View.GONE);
        llUserInfo.setVisibility(View.VISIBLE);
        // Reached only after UserHelper.isLogin returned true, which this branch relies on for
        // getUserInfo to yield a user whose fields can be read.
        final User user = ApiTokenUtils.getUserInfo();
        tvUserName.setText(user.nickname);
        GlideApp.with(this).load(user.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(ivHead);
        setVipInfo(user);
    }

    private void setVipInfo(final User user) {
        // The VIP block is hidden unless the stored "vip_setting" exists and is enabled; a missing
        // setting counts as disabled.
        VIPSetting vipSetting = SettingHelper.getSetting(VIPSetting.class, mActivity, "vip_setting");
        if (vipSetting == null || !vipSetting.isEnabled()) {
            llVipInfo.setVisibility(View.GONE);
        } else {
            llVipInfo.setVisibility(View.VISIBLE);
            // Members fetch their own level, while non-members fetch the list of all levels to
            // decide whether the join prompt is shown.
            if (user.isVIP()) {
                mPluginService.getVipLevel(ApiTokenUtils.getUserInfo().vip.id, WeldemexApp.app.token).subscribe(new SimpleSubscriber<VipLevel>() {
                    @Override
                    public void onNext(VipLevel vipLevel) {
                        // The request may finish after the fragment is detached, when getString
                        // and the views can no longer be used, so the result is dropped then.
                        if (!isAdded()) {
                            return;
                        }
                        // The deadline is compared with System.currentTimeMillis, so it must be
                        // epoch milliseconds; e.g. deadline 1000 at time 2000 shows the expired
                        // text with the member's stored VIP name, while deadline 3000 shows the
                        // fetched level name.
                        if (user.vip.getDeadline() < System.currentTimeMillis()) {
                            tvVipInfo.setText(getString(R.string.vip_expired, user.vip.name));
                        } else {
                            tvVipInfo.setText(vipLevel.getName());
                        }
                        // The level icon is loaded whether or not the membership has expired.
                        GlideApp.with(getActivity()).load(vipLevel.getIcon()).apply(Constants.IMAGE_VIP_OPTION).into(ivVip);
                    }
                });
            } else {
                mPluginService.getVIPLevels(WeldemexApp.app.token).subscribe(new SimpleSubscriber<List<VipLevel>>() {
                    @Override
                    public void onNext(List<VipLevel> vipLevels) {
                        // A null or empty list means no levels exist, so the text line is hidden
                        // instead of showing the join prompt.
                        if (vipLevels != null && vipLevels.size() > 0) {
                            ivVip.setImageResource(R.drawable.icon_not_vip);
                            // Only the second phrase is coloured; tapping anywhere on the text
                            // reaches onTvVipInfoClicked through the click binding on the whole
                            // TextView.
                            SpanUtils.with(tvVipInfo)
                                    .append("您还不是会员，")
                                    .append("去开通").setForegroundColor(ColorUtils.getColor(R.color.status_warning_dart))
                                    .create();
                        } else {
                            tvVipInfo.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    private void initPlugins() {
        // The redeem-code row and its divider are always toggled together, so the divider never
        // shows without its row.
        mSchoolService.getPluginsEnabled().subscribe(new SimpleSubscriber<HashMap<String, Boolean>>() {
            @Override
            public void onNext(HashMap<String, Boolean> plugins) {
                // Shown only when the "BusinessDrainage" key is present and maps to true; a
                // missing key or false hides both views.
                if (plugins.containsKey("BusinessDrainage") && plugins.get("BusinessDrainage")) {
                    llExchangeCardVoucher.setVisibility(View.VISIBLE);
                    dividerExchangeCardVoucher.setVisibility(View.VISIBLE);
                } else {
                    llExchangeCardVoucher.setVisibility(View.GONE);
                    dividerExchangeCardVoucher.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorResult.Error e) {
                // A failed request hides the row, the same as a disabled plugin.
                llExchangeCardVoucher.setVisibility(View.GONE);
                dividerExchangeCardVoucher.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.ivHead)
    public void onIvHeadClicked() {
        // Logged-in users get a tracked event and a web view of the local HTML5 profile page;
        // others go to login with the same slide-up transition as the logged-out prompt.
        if (UserHelper.isLogin()) {
            new TrackCustomEvent.Builder().setContext(getContext()).setEvent("mine_avatar_click").build().track();
            CoreEngine.create(getContext()).runNormalPlugin("WebViewActivity", getContext(), intent -> {
                intent.putExtra("web_url", mSchoolService.getLocalHTML5Url("mobile/main#/myinfo"));
            });
        } else {
            CoreEngine.create(getContext()).runNormalPluginWithAnim("LoginActivity", getContext(), null,
                    o -> getActivity().overridePendingTransition(R.anim.down_to_up, R.anim.none));
        }
    }

    @OnClick(R.id.tvVipInfo)
    public void onTvVipInfoClicked() {
        new TrackCustomEvent.Builder().setContext(getContext()).setEvent("mine_vip_click").build().track();
        VIPMainActivity.launch(getActivity());
    }

    @OnClick(R.id.tvMoreInfo)
    public void onTvMoreInfoClicked() {
        // Delegates so the "more info" text behaves exactly like tapping the avatar, including the
        // login check and the tracking event.
        onIvHeadClicked();
    }

    @OnClick(R.id.llMineCollection)
    public void onLlMineCollectionClicked() {
        // Collection and orders need an account, so logged-out users are sent to the login screen
        // instead.
        if (UserHelper.isLogin()) {
            ActivityUtils.startActivity(MyCollectActivity.class);
        } else {
            LoginActivity.startLogin(getActivity());
        }
    }

    @OnClick(R.id.llMineOrder)
    public void onLlMineOrderClicked() {
        if (UserHelper.isLogin()) {
            ActivityUtils.startActivity(MyOrderActivity.class);
        } else {
            LoginActivity.startLogin(getActivity());
        }
    }

    @OnClick(R.id.llExchangeCardVoucher)
    public void onLlExchangeCardVoucherClicked() {
        if (UserHelper.isLogin()) {
            RedeemCodeActivity.launch(getActivity());
        } else {
            // Logged-out users go to login with a "redeem_code" argument rather than the plain
            // startLogin call used by the collection and order rows.
            LoginActivity.launch(getActivity(), "redeem_code");
        }
    }

    @OnClick(R.id.llSettingAndHelp)
    public void onLlSettingAndHelpClicked() {
        // Settings opens without a login check, so it is reachable both logged in and logged out.
        new TrackCustomEvent.Builder().setContext(mActivity).setEvent("mine_setting_click").build().track();
        CoreEngine.create(mActivity).runNormalPlugin("SettingActivity", mActivity, null);
    }
}
