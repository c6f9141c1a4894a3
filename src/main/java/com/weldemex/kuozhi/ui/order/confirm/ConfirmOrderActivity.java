/*
 * Shows an order summary and takes payment for a course, a classroom, a VIP level or an already
 * created order, by Alipay, WeChat Pay or virtual coin with a pay password. The static launch
 * methods pack intent extras, and initData reads them and picks a presenter. Every onResume
 * subscribes that presenter, which reports back through showPriceInfo, showPaymentInfo and
 * showOrderInfo. showPriceInfo must have stored mOrderInfo before the payment views run, because
 * selection, totals and paying all read it. Tapping a method marks it selected and refreshes the
 * pay button; tapping pay branches on the selected method and mPurpose into the presenter's create
 * or pay calls.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.order.alipay.AlipayActivity;
import com.weldemex.kuozhi.ui.order.dialog.coupons.CouponsDialog;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.user.pay.PayPasswordActivity;
import com.weldemex.kuozhi.ui.vip.helper.VIPUtils;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.InputUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import utils.AppUtils;
import utils.ConvertUtils;
import utils.GlideApp;
import utils.ToastUtils;

/**
 * Serves as the presenter's view, as the click listener for the three payment views, and as the
 * coupon dialog's callback target through setPriceView.
 */
public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderContract.Presenter>
        implements View.OnClickListener, ConfirmOrderContract.View, CouponsDialog.ModifyView {

    /**
     * Values of the ACTIVITY_TYPE extra; COURSE and VIP are also compared with
     * OrderInfo.targetType once the order info has arrived.
     */
    private static final String COURSE = "course";
    private static final String CLASSROOM = "classroom";
    //宣告 activity_type 和 activity_purpose 的 key
    private static final String ACTIVITY_TYPE = "activity_type";
    private static final String ACTIVITY_PURPOSE = "activity_purpose";
    //訂單種類
    private static final String VIP = "vip";
    private static final String VIP_LEVEL = "vip_level";
    private static final String VIP_ORDER_NUM = "vip_order_num";
    private static final String VIP_ORDER_UNIT = "vip_order_unit";
    //既有訂單所需的 key
    private static final String TARGET_TYPE = "target_type";
    private static final String TARGET_ID = "target_id";
    private static final String ORDER_SN = "order_sn";
    private static final String PRICE = "price";


    //宣告目前的狀態為 create
    private static final int CREATE = 0;
    //支付既有訂單的狀態
    private static final int PAID = 1;
    /**
     * Compared with OrderInfo.fullCoinPayable; only this value shows the coin option and balance
     * and lets coin totals replace the displayed total.
     */
    private static final int FULL_COIN_PAYABLE = 1;

    /**
     * Set once the activity restarts and never cleared; from then on showPaymentInfo skips
     * building the payment views and re-clicks the method already selected instead of picking the
     * first visible one.
     */
    private boolean isOnRestart = false;
    private OrderInfo mOrderInfo;

    /**
     * Preselected by showPriceInfo as the first entry of the available coupons.
     */
    private OrderInfo.Coupon mSelectedCoupon;
    private String mActivityType;

    private int mCourseId;
    private int mClassroomId;
    private int mTargetId;
    private String mTargetType;
    private String mOrderSn;
    /**
     * Amount passed in by launchExistOrder and handed to the presenter that pays an existing
     * order.
     */
    private float mPrice;

    //對應 activity 頁面各種狀態
    private int mPurpose;
    private VipLevel mVipLevel;
    private int mNum;
    private String mUnit;
    /**
     * Index into availableCoupons sent with createOrderAndPay; -1 means none and stays so when no
     * coupon is offered, or returns when setPriceView gets a coupon that is not in the list.
     */
    private int mCouponPosition = -1;


    @BindView(R.id.tv_course_title)
    TextView mCourseTitle;


    @BindView(R.id.rg_pay_way)
    LinearLayout mPaymentPanel;

    @BindView(R.id.rg_pay_way1)
    LinearLayout mPaymentPanel1;

    /**
     * Inflated in showPaymentInfo rather than bound, into whichever panel the visible payment
     * methods call for; it is null until then.
     */
    TextView tvVirtualCoin;

    @BindView(R.id.iv_wx_pay)
    ImageView ivWxPay;

    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;

    /**
     * Built lazily by showPasswordDialog and reused; the four views below belong to it and are
     * only assigned at that point.
     */
    private Dialog mPasswordDialog;

    private EditText etPassword;
    private TextView tvPasswordError;
    private TextView tvPaymentConfirm;
    private TextView tvPaymentCancel;

    @BindView(R.id.rl_coupon)
    RelativeLayout rlCouponInfo;
    @BindView(R.id.rl_course_or_class_panel)
    RelativeLayout rlCourseOrClassPanel;
    @BindView(R.id.rl_vip_panel)
    RelativeLayout rlVIPPanel;

    @BindView(R.id.iv_course_image)
    ImageView ivCourseImage;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;

    @BindView(R.id.tv_from_course)
    TextView tvFromCourse;

    @BindView(R.id.from_line)
    View vFromLine;

    @BindView(R.id.tv_belong_text)
    TextView tvBelongText;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_coupon_value)
    TextView tvCouponValue;

    @BindView(R.id.available_layout)
    View mAvailableLayout;

    @BindView(R.id.tv_available_money_title)
    TextView tvAvailableMoneyTitle;

    @BindView(R.id.tv_available_balance)
    TextView tvBalance;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    private CouponsDialog mCouponsDialog;
    private LoadDialog mProcessDialog;
    @BindView(R.id.tv_vip_name)
    TextView tvVIPName;
    @BindView(R.id.tv_vip_price)
    TextView tvVIPPrice;

    /**
     * Supplies the cached payment setting that decides which third-party methods are shown.
     */
    private ISchoolService mSiteService = new SchoolServiceImpl();

    /**
     * 啟動課程畫面
     * @param context     activity
     * @param courseSetId 課程id
     */
    public static void launchCourseOrder(Context context, int courseSetId, int courseId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        intent.putExtra("courseId", courseId);
        // Purpose CREATE with type COURSE makes initData choose the course presenter keyed by the
        // courseId extra.
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, COURSE);
        context.startActivity(intent);
    }

    /**
     * 啟動班級畫面
     * @param context     activity
     * @param classroomId 班級 id
     */
    public static void launchClassroomOrder(Context context, int classroomId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("Classroom_id", classroomId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, CLASSROOM);
        context.startActivity(intent);
    }

    /**
     * 啟動付費畫面 (進行升級付費)
     * @param context   activity
     * @param vipLevel  付費等級
     */
    public static void launchVIPUpgradeOrder(Context context, VipLevel vipLevel) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(VIP_LEVEL, vipLevel);
        // No purpose extra is put, so initData reads the default 0, which is CREATE; for an
        // upgrade the num and unit extras are absent and arrive as 0 and null.
        intent.putExtra(ACTIVITY_TYPE, VIP);
        context.startActivity(intent);
    }

    /**
     * 啟動付費畫面
     * @param context  activity
     * @param vipLevel 付費等級
     * @param num      時長
     * @param unit     單位
     */
    public static void launchVIPOrder(Context context, VipLevel vipLevel, int
            num, String unit) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_ORDER_NUM, num);
        intent.putExtra(VIP_ORDER_UNIT, unit);
        // The VIP level must be present because initData dereferences it to load the icon and
        // build the presenter.
        intent.putExtra(ACTIVITY_TYPE, VIP);
        context.startActivity(intent);
    }

    /**
     * 啟動已存在的訂單
     * @param context         activity
     * @param targetType      target 類型
     * @param orderTargetId   target id
     * @param orderSn         訂單編號
     * @param price           金額
     */
    public static void launchExistOrder(Context context, String targetType, int orderTargetId, String orderSn, float price) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra(TARGET_ID, orderTargetId);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PRICE, price);
        // Purpose 1 is PAID; no ACTIVITY_TYPE is put, so mActivityType stays null for existing
        // orders.
        intent.putExtra(ACTIVITY_PURPOSE, 1);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.confirm_order));

        // Reads the extras and creates mPresenter before onResume subscribes it.
        initData();
    }

    protected void initData() {
        Intent intent = getIntent();
        mCourseId = intent.getIntExtra("courseId", 0);
        mClassroomId = intent.getIntExtra("Classroom_id", 0);
        // intent and getIntent() return the same Intent; extras that were not put fall back to 0
        // or null.
        mTargetId = getIntent().getIntExtra(TARGET_ID, 0);
        mTargetType = getIntent().getStringExtra(TARGET_TYPE);
        mOrderSn = getIntent().getStringExtra(ORDER_SN);
        mPrice = getIntent().getFloatExtra(PRICE, 0);
        mPurpose = getIntent().getIntExtra(ACTIVITY_PURPOSE, 0);
        mActivityType = getIntent().getStringExtra(ACTIVITY_TYPE);
        mVipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        mNum = getIntent().getIntExtra(VIP_ORDER_NUM, 0);
        mUnit = getIntent().getStringExtra(VIP_ORDER_UNIT);

        // 根據訂單種類與意圖決定要對應哪種 presenter  以及畫面顯示為何
        if (mPurpose == CREATE) {
            if (CLASSROOM.equals(mActivityType)) {
                mPresenter = new ConfirmClassOrderPresenter(this, mClassroomId);
            } else if (COURSE.equals(mActivityType)) {
                mPresenter = new ConfirmCourseOrderPresenter(this, mCourseId);
            } else if (VIP.equals(mActivityType)) {
                // For a new VIP order the icon comes from the level itself, before any order info
                // arrives.
                GlideApp.with(this)
                        .load(mVipLevel.getIcon())
                        .apply(Constants.IMAGE_VIP_OPTION)
                        .into(ivVipIcon);
                mPresenter = new ConfirmVIPOrderPresenter(this, mVipLevel.id, mNum, mUnit);
            }
        } else if (mPurpose == PAID) {
            // Existing orders always use the course presenter's paying constructor with target id,
            // type and price, whatever the target type is.
            mPresenter = new ConfirmCourseOrderPresenter(this, mTargetId, mTargetType, mPrice);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Read by showPaymentInfo so that the views built on the first load are not built again.
        isOnRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the Alipay, WeChat or pay-password
        // screens, so the presenter is asked again each time the screen comes back to the front.
        mPresenter.subscribe();
    }

    @Override
    public void showPriceInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        //判斷住狀態若是 vip 就顯示 vip 的價目表
        if (VIP.equals(mOrderInfo.targetType)) {
            rlVIPPanel.setVisibility(View.VISIBLE);
            rlCourseOrClassPanel.setVisibility(View.GONE);
            // The duration between the name and the unit is colored red.
            String nameStr = mOrderInfo.title + " x\ufe0f ";
            String format = String.format("%s %s %s", nameStr, mOrderInfo
                    .duration, VIPUtils.getVIPUnitNameByType(mOrderInfo.unitType));
            SpannableStringBuilder ssb = new SpannableStringBuilder(format);
            // With title "Gold", nameStr has 8 characters and the format adds one space, so a
            // duration of 12 sits at indexes 9 and 10 and the span runs from 9 to 11 exclusive.
            ssb.setSpan(new ForegroundColorSpan(Color.RED), nameStr.length
                    () + 1, nameStr.length() + ("" + mOrderInfo.duration)
                    .length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVIPName.setText(ssb);
            tvVIPPrice.setText(mOrderInfo.getPriceWithUnit());
        } else {
            rlVIPPanel.setVisibility(View.GONE);
            rlCourseOrClassPanel.setVisibility(View.VISIBLE);
        }

        // base price
        //動態抓取用戶訂購的課程價格<轉換幣種>
        mCourseTitle.setText(mOrderInfo.title);
        tvPrice.setText(mOrderInfo.getPriceWithUnit());

        // Coupons are skipped when none are offered or when paying an existing order (mPurpose not
        // 0); check(null) prices the order without a coupon and the row ends visible with the grey
        // no-coupons text.
        if (mOrderInfo.availableCoupons == null ||
                mOrderInfo.availableCoupons.size() == 0 || mPurpose != 0) {
            rlCouponInfo.setVisibility(View.GONE);
            mOrderInfo.check(null);
            rlCouponInfo.setVisibility(View.VISIBLE);
            tvCouponValue.setTextColor(getResources().getColor(R.color.grey_alpha));
            tvCouponValue.setText(getString(R.string.no_coupons_available));
        } else {
            rlCouponInfo.setVisibility(View.VISIBLE);
            // The first coupon is preselected, its index kept for createOrderAndPay, and the order
            // re-priced with it.
            mSelectedCoupon = mOrderInfo.availableCoupons.get(0);
            mCouponPosition = 0;
            mSelectedCoupon.isSelector = true;
            // coupons
            showCouponPrice(mSelectedCoupon);
            mOrderInfo.check(mSelectedCoupon);
        }

        // mTitle comes from showOrderInfo; while it is still empty, contains returns true, so the
        // from-course row is hidden just as it is for classrooms.
        if ((CLASSROOM.equals(mActivityType) || mOrderInfo.title.contains(mTitle))) {
            tvFromCourse.setVisibility(View.GONE);
            tvBelongText.setVisibility(View.GONE);
            vFromLine.setVisibility(View.GONE);
        }

        // Paying an existing order hides the VIP, course/class and coupon rows regardless of what
        // the branches above set.
        if (1 == mPurpose) {
            rlVIPPanel.setVisibility(View.GONE);
            rlCourseOrClassPanel.setVisibility(View.GONE);
            rlCouponInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentInfo(OrderInfo orderInfo) {
        //默認選擇支付方式
        if (!isOnRestart) {
            // Only on the first load: visibility follows the cached payment setting and defaults
            // to Alipay alone when none is stored.
            PaymentSetting paymentSetting = mSiteService.getPaymentSettingSp();
            if (paymentSetting != null && !paymentSetting.isNull()) {
                ivAlipay.setVisibility(paymentSetting.getAlipayEnabled() ?
                        View.VISIBLE : View.GONE);
                ivWxPay.setVisibility(paymentSetting.getWxpayEnabled() ?
                        View.VISIBLE : View.GONE);
            } else {
                ivAlipay.setVisibility(View.VISIBLE);
                ivWxPay.setVisibility(View.GONE);
            }

            // With both third-party methods shown, the coin option goes into the second panel;
            // with one or neither it joins the first panel.
            if (ivAlipay.getVisibility() == View.VISIBLE && ivWxPay.getVisibility() ==
                    View.VISIBLE) {
                mPaymentPanel1.setVisibility(View.VISIBLE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout
                        .textview_virtual_coin, mPaymentPanel1, false);
                mPaymentPanel1.addView(tvVirtualCoin);
            } else if (ivAlipay.getVisibility() == View.VISIBLE || ivWxPay.getVisibility() ==
                    View.VISIBLE) {
                mPaymentPanel1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout
                        .textview_virtual_coin, mPaymentPanel, false);
                mPaymentPanel.addView(tvVirtualCoin);
            } else {
                mPaymentPanel1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout
                        .textview_virtual_coin, mPaymentPanel, false);
                mPaymentPanel.addView(tvVirtualCoin);
            }

            // All three views share this activity's onClick, which routes by view id.
            ivWxPay.setOnClickListener(this);
            ivAlipay.setOnClickListener(this);
            tvVirtualCoin.setOnClickListener(this);
        }

        // On the first load the first visible child of the main panel is clicked, and performClick
        // runs onClick so that the pay button and total match it. After a restart only a child
        // already marked selected, in either panel, is clicked again, which redraws the button
        // against the latest mOrderInfo.
        if (!isOnRestart) {
            for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
                View child = mPaymentPanel.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.performClick();
                    break;
                }
            }
        } else {
            for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
                View child = mPaymentPanel.getChildAt(i);
                if (child.isSelected()) {
                    child.performClick();
                    break;
                }
            }

            for (int i = 0; i < mPaymentPanel1.getChildCount(); i++) {
                View child = mPaymentPanel1.getChildAt(i);
                if (child.isSelected()) {
                    child.performClick();
                    break;
                }
            }
        }

        // Reads mOrderInfo stored by showPriceInfo, not the orderInfo argument.
        if (FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable) {
            tvVirtualCoin.setVisibility(View.VISIBLE);
            mAvailableLayout.setVisibility(View.VISIBLE);
            // An empty coinName falls back to the generic coin labels.
            tvVirtualCoin.setText(mOrderInfo.coinName.length() != 0 ? mOrderInfo.coinName : getString(R.string.virtual_coin_pay));
            tvAvailableMoneyTitle.setText(String.format(getString(R.string.available_balance), mOrderInfo.coinName.length() != 0 ? mOrderInfo.coinName : getString(R.string.virtual_coin)));
            // A zero balance shows as "0"; otherwise it has two decimals, so cash 12.5 shows as
            // "12.50".
            if (mOrderInfo.account.cash == 0) {
                tvBalance.setText("0");
            } else {
                tvBalance.setText(String.format("%.2f", mOrderInfo.account.cash));
            }
        } else {
            // Without full coin payment the coin option and its second panel are hidden.
            mPaymentPanel1.setVisibility(View.GONE);
            tvVirtualCoin.setVisibility(View.GONE);
        }
    }

    /**
     * coupon.toString(mOrderInfo) formats the discount against the current order; a null coupon
     * shows the no-coupon label.
     */
    private void showCouponPrice(OrderInfo.Coupon coupon) {
        tvCouponValue.setTextColor(getResources().getColor(R.color.secondary_color));
        if (coupon != null) {
            tvCouponValue.setText(coupon.toString(mOrderInfo));
        } else {
            tvCouponValue.setText(String.format(getString(R.string.no_coupon)));
        }

    }

    /**
     * Title from showOrderInfo, matched in showPriceInfo; it starts empty.
     */
    private String mTitle = "";

    @Override
    public void showOrderInfo(String picture, String title) {
        mTitle = title;
        // mTargetType is only set for existing orders, so for those a VIP picture replaces the
        // icon; otherwise the picture goes to the course image.
        if (VIP.equals(mTargetType)) {
            GlideApp.with(this)
                    .load(picture)
                    .apply(Constants.IMAGE_COURSE_OPTION)
                    .into(ivVipIcon);
        } else {
            GlideApp.with(this)
                    .load(picture)
                    .apply(Constants.IMAGE_COURSE_OPTION)
                    .into(ivCourseImage);
        }
        tvFromCourse.setText(title);
    }

    @Override
    public void updateOrderList(String title) {
        // Posts a sticky event carrying the title and code 17, so a subscriber registered later
        // still receives it.
        EventBus.getDefault().postSticky(new MessageEvent<String>(title, 17));
    }

    @Override
    public void onPayFinish() {
        // The password dialog only exists if coin payment was tried.
        if (mPasswordDialog != null) {
            mPasswordDialog.dismiss();
        }
        // A bought VIP level reaches the cached user, which the Mine tab reads
        if (VIP.equals(mOrderInfo.targetType)) {
            new UserServiceImpl().getMyAndSchoolInfo(WeldemexApp.app.host).subscribe(new SimpleSubscriber<UserResult>() {
                @Override
                public void onNext(UserResult userResult) {
                    if (userResult.user != null) {
                        ApiTokenUtils.saveUserInfo(userResult.user);
                    }
                }
            });
        }

        // Only a newly created course order opens the course screen; finishAffinity then closes
        // this activity together with the activities below it in the task that share its affinity.
        if (mPurpose == 0 && COURSE.equals(mOrderInfo.targetType)) {
            CourseProjectActivity.launch(this, mOrderInfo.targetId, 0);
            finishAffinity();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void showWxPayNotSupportToast() {
        ToastUtils.showShort(getString(R.string.wxpay_not_support));
    }

    @Override
    public void onAlipay(String dataStr, String orderTitle) {
            // Passes the order's target id and type along with the payment data and title to the
            // Alipay screen.
            AlipayActivity.launch(this, dataStr, mOrderInfo.targetId, mOrderInfo.targetType, orderTitle, "alipay");

    }

    @Override
    public void onWxPay(String dataStr, String title) {
        AlipayActivity.launchForResult(this, dataStr, title, "wechat");

        // The password dialog is closed once the WeChat flow starts, if it was ever built.
        if (mPasswordDialog != null) {
            mPasswordDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_coupon)
    public void onShowCouponClick(View view) {
        showCouponDialog();
    }

    @OnClick(R.id.tv_pay)
    public void onConfirmAndPay(View view) {
        // The selected payment view decides the path. New orders go through createOrderAndPay with
        // the channel name, no password, amount -1 and the coupon index; existing orders go
        // through payOrderByRMB with a gateway name and the order number.
        if (ivAlipay.isSelected()) {
            showLoading();
            if (mPurpose == CREATE) {
                mPresenter.createOrderAndPay("alipay", null, -1, mCouponPosition);
            } else if (mPurpose == PAID) {
                mPresenter.payOrderByRMB("Alipay_LegacyWap", mOrderSn);
            }
        } else if (ivWxPay.isSelected()) {
            // WeChat needs its client installed; the check comes before showLoading, so no loading
            // dialog opens when it fails.
            if (!AppUtils.isInstall(this, "com.tencent.mm")) {
                ToastUtils.showShort("未安装微信客户端");
                return;
            }

            showLoading();

            if (mPurpose == CREATE) {
                mPresenter.createOrderAndPay("wechat", null, -1, mCouponPosition);
            } else if (mPurpose == PAID) {
                mPresenter.payOrderByRMB("WechatPay_MWeb", mOrderSn);
            }
        } else {
            // With neither third-party method selected, coin is the choice, and that needs the pay
            // password.
            showPasswordDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch first moves the selection, then refreshes the pay button and total for that
        // kind of method.
        switch (view.getId()) {
            case R.id.iv_alipay:
                //支付寶
                selectPayment(view);
                clickThirdPartyPay();
                break;
            case R.id.tv_virtual_coin:
                //虛擬幣
                selectPayment(view);
                clickVirtual();
                break;
            case R.id.iv_wx_pay:
                //微信
                selectPayment(view);
                clickThirdPartyPay();
                break;
        }
    }

    /**
     * 設置被選擇的支付方式
     * @param v View
     */
    private void selectPayment(View v) {
        // Clears both panels because the coin option can sit in either, so only v stays selected.
        for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
            View child = mPaymentPanel.getChildAt(i);
            child.setSelected(false);
        }

        for (int i = 0; i < mPaymentPanel1.getChildCount(); i++) {
            View child = mPaymentPanel1.getChildAt(i);
            child.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * 設置 Ali 與 wx 支付所需元素的設置
     */
    private void clickThirdPartyPay() {
        // Third-party methods always allow paying and show the RMB total.
        tvPay.setEnabled(true);
        tvPay.setText(R.string.go_pay);
        tvPay.setBackgroundResource(R.drawable.round_green_bg);
        tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit
                ("RMB"));
    }

    /**
     * 設置虛擬幣支付所需元素的設置
     */
    private void clickVirtual() {
        if (FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable) {

            // Blocks paying when the coin total exceeds the balance: 50 coins against a cash
            // balance of 30 disables the button with the insufficient-balance text, while an equal
            // amount is allowed.
            if (mOrderInfo.getSumPriceByType("Coin") > mOrderInfo.account.cash) {

                tvPay.setBackgroundResource(R.drawable.round_grey_bg);
                tvPay.setText(R.string.insufficient_balance);
                tvPay.setEnabled(false);
            } else {
                tvPay.setBackgroundResource(R.drawable.round_green_bg);
                tvPay.setText(R.string.go_pay);
                tvPay.setEnabled(true);
            }
        } else {
            tvPay.setBackgroundResource(R.drawable.round_green_bg);
            tvPay.setText(R.string.go_pay);
            tvPay.setEnabled(true);
        }

        // The coin total replaces the displayed total only when coins can pay in full; otherwise
        // the previous total stays.
        if (FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable) {
            tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit("Coin"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 回傳 resultCode = 2 會彈出 dialog 讓使用者確認是否交易完成
        if (2 == resultCode) {
            // Any request code qualifies; confirming runs the same finish path as a completed
            // payment, and cancelling just closes the prompt.
            ESAlertDialog.newInstance(null, getString(R.string.confirm_payment_finish),
                    getString(R.string.pay_finished), getString(R.string.pay_error_and_repay))
                    .setConfirmListener(dialog -> {
                        onPayFinish();
                    })
                    .setCancelListener(dialog -> {
                        dialog.dismiss();
                    }).show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    /**
     * 顯示支付密碼的 dialog 與 實作內部    確認與取消 button 以及權限狀態刷新
     */
    private void showPasswordDialog() {
        // A user without a pay password (-1) is offered the setup screen, and no password dialog
        // is shown.
        if (ApiTokenUtils.getUserInfo().havePayPassword == -1) {
            ESAlertDialog.newInstance("", "尚未设置支付密码", "去设置", "取消")
                    .setConfirmListener(dialog -> {
                        PayPasswordActivity.launch(this);
                        dialog.dismiss();
                    })
                    .setCancelListener(dialog -> {
                        dialog.dismiss();
                    })
                    .show(getSupportFragmentManager(), "pay");
            return;
        }
        // The dialog and its listeners are built once; later calls only show it again.
        if (null == mPasswordDialog) {
            mPasswordDialog = new Dialog(this, R.style.dialog_custom);
            mPasswordDialog.setContentView(R.layout.dialog_input_pay_pw);
            mPasswordDialog.setCanceledOnTouchOutside(true);

            Window window = mPasswordDialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The width is the screen width minus 15dp on each side.
                layoutParams.width = getResources().getDisplayMetrics().widthPixels -
                        ConvertUtils.dp2px(15) * 2;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.CENTER);
            }

            etPassword = (EditText) mPasswordDialog.findViewById(R.id.et_input_pw);
            tvPasswordError = (TextView) mPasswordDialog.findViewById(R.id.tv_payment_error);
            tvPaymentConfirm = (TextView) mPasswordDialog.findViewById(R.id.tv_confirm);
            tvPaymentCancel = (TextView) mPasswordDialog.findViewById(R.id.tv_cancel);
            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Confirm is enabled only while the field has text.
                    if (s.length() == 0) {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_disable_bg);
                        tvPaymentConfirm.setEnabled(false);
                    } else {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_enable_bg);
                        tvPaymentConfirm.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing hides an earlier error, including one set by showPasswordError.
                    if (s.length() > 0) {
                        tvPasswordError.setVisibility(View.GONE);
                    }
                }
            });

            tvPaymentConfirm.setOnClickListener(v -> {
                String password = etPassword.getText().toString().trim();
                // The order's own hasPayPassword must be 1, and the trimmed password needs at
                // least 5 characters before anything is sent.
                if (mOrderInfo.hasPayPassword != 1) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.unset_pw_hint);
                } else if (password.length() < 5) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.pw_long_wrong_hint);
                } else {
                    if (mPurpose == CREATE) {
                        // A new order sends the coin total as the amount, floored at 0, with the
                        // coupon index; an existing order sends the coin total as text with the
                        // order number.
                        mPresenter.createOrderAndPay("coin", etPassword.getText()
                                        .toString().trim(),
                                mOrderInfo.getSumPriceByType("Coin") > 0 ?
                                        (float) mOrderInfo.getSumPriceByType("Coin") : 0, mCouponPosition);
                    } else if (mPurpose == PAID) {
                        mPresenter.payOrderByCoin(mOrderSn, mOrderInfo.getSumPriceByType
                                ("Coin") + "", etPassword.getText().toString().trim());
                    }
                }
            });

            tvPaymentCancel.setOnClickListener(v -> {
                mPasswordDialog.dismiss();
            });
        }

        InputUtils.showKeyBoard(etPassword, this);

        mPasswordDialog.show();
        // Clearing after show makes each opening start with an empty field.
        etPassword.setText("");
    }

    /**
     * 顯示所有可使用優惠券
     */
    private void showCouponDialog() {
        // Nothing opens when no coupons are offered; the dialog instance is reused and gets the
        // current list and order each time.
        if (mOrderInfo.availableCoupons == null ||
                mOrderInfo.availableCoupons.size() == 0) {
            return;
        }
        if (mCouponsDialog == null)
            mCouponsDialog = new CouponsDialog();
        mCouponsDialog.setData(mOrderInfo.availableCoupons, mOrderInfo);
        mCouponsDialog.show(getSupportFragmentManager(), "CouponsDialog");
    }

    /**
     * 顯示用顯示付款錯誤訊息 dialog
     * @param throwable 錯誤訊息
     */
    @Override
    public void showPasswordError(String throwable) {
        // tvPasswordError exists only after showPasswordDialog has built the dialog.
        tvPasswordError.setVisibility(View.VISIBLE);
        tvPasswordError.setText(throwable);
    }

    /**
     * 顯示 loading 的 dialog
     */
    @Override
    public void showLoading() {
        // Created on first use and reused afterwards.
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    /**
     * 讓 loading 的 dialog 消失
     */
    @Override
    public void hideLoading() {
        // Returns quietly when no loading dialog was ever created or it is already closed.
        if (mProcessDialog == null) {
            return;
        }
        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * 動態更新可使用優惠券
     * @param coupon coupon
     */
    @Override
    public void setPriceView(OrderInfo.Coupon coupon) {
        // Called by the coupon dialog; indexOf gives -1 for a coupon outside the list, and that is
        // what createOrderAndPay then receives.
        mCouponPosition = mOrderInfo.availableCoupons.indexOf(coupon);
        showCouponPrice(coupon);
        mOrderInfo.check(coupon);
        // After check re-prices the order, the pay button and total are redrawn for whichever kind
        // of method is selected.
        if (ivWxPay.isSelected() || ivAlipay.isSelected()) {
            clickThirdPartyPay();
        } else {
            clickVirtual();
        }
    }


    @Override
    public void dismissLoadingDialog() {
        // Closes both the base class's loading dialog and this activity's own.
        super.dismissLoadingDialog();
        hideLoading();
    }
}
