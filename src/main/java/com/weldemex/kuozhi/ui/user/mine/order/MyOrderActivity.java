/*
 * Lists the signed-in user's orders as rows inflated by hand into a plain LinearLayout, fetching
 * them again from the order service on every resume. Each fetch clears the rows and rebuilds them.
 * A row whose status is "created" opens the pay flow for that existing order. Paid, successful and
 * all other orders only get a status label. The request's subscription is registered with the
 * presenter's subscription holder.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.Order;
import com.weldemex.kuozhi.module.order.service.IOrderService;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import utils.ToastUtils;
import java.util.Locale;

/**
 * The user's orders. An unpaid one can be paid from here (the order screen for existing orders).
 */
public class MyOrderActivity extends BaseActivity<BaseRecyclePresenter> {

    private IOrderService mOrderService = new OrderServiceImpl();
    private LinearLayout llOrders;
    private TextView tvEmpty;

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.my_order));
        llOrders = findViewById(R.id.ll_orders);
        tvEmpty = findViewById(R.id.tv_orders_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs in onResume rather than initView, so coming back from the order screen
        // after paying reloads the statuses. The token is read from the app singleton at each
        // call.
        mOrderService.getMyOrders(WeldemexApp.app.token).subscribe(new SimpleSubscriber<List<Order>>(mPresenter.mSubscriptions) {
            @Override
            public void onNext(List<Order> orders) {
                showOrders(orders);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                ToastUtils.showShort(error.message);
            }
        });
    }

    private void showOrders(List<Order> orders) {
        // Old rows are removed first so repeated resumes don't stack duplicate rows.
        llOrders.removeAllViews();
        // The empty label shows for a null list and for an empty one. A null list then returns
        // before the loop, while an empty list simply skips it.
        tvEmpty.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
        if (orders == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Order order : orders) {
            // The row is inflated against the container without attaching, so it gets the
            // container's layout params, and it is added explicitly at the end of the loop.
            View item = inflater.inflate(R.layout.item_my_order, llOrders, false);
            ((TextView) item.findViewById(R.id.tv_order_title)).setText(order.title);
            ((TextView) item.findViewById(R.id.tv_order_price)).setText(String.format(Locale.US, "¥%.2f", order.payAmount));
            // The price above is formatted with Locale.US, so a payAmount of 12.5 shows as ¥12.50
            // with a dot whatever the device locale.
            TextView status = item.findViewById(R.id.tv_order_status);
            // Status matching is exact and case-sensitive. Only "created" gets a click handler,
            // which passes the target type, target id, order sn and amount so the order screen
            // pays this order instead of creating a new one.
            if ("created".equals(order.status)) {
                status.setText(R.string.order_to_pay);
                item.setOnClickListener(v -> ConfirmOrderActivity.launchExistOrder(this, order.targetType,
                        order.targetId, order.sn, order.payAmount));
            } else if ("paid".equals(order.status) || "success".equals(order.status)) {
                status.setText(R.string.order_paid);
            } else {
                // Every other status, including null, is labelled closed.
                status.setText(R.string.order_closed);
            }
            llOrders.addView(item);
        }
    }
}
