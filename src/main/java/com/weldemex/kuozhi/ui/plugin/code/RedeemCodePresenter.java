/*
 * Submits a redeem code in two server steps: checkECardCode validates it, and only on success does
 * applyRedeemCode redeem it with the app's token. The view receives showResult for a non-empty
 * product list, or showCodeError with the failed check's or the request's error message. A loading
 * dialog stays up from onStart to onFinish.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import rx.Observable;

public class RedeemCodePresenter extends BaseRecyclePresenter implements RedeemCodeContract.Presenter {

    private IPluginService mPluginService;

    private RedeemCodeContract.View mView;

    public RedeemCodePresenter(RedeemCodeContract.View view) {
        super();
        mPluginService = new PluginServiceImpl();
        mView = view;
    }

    @Override
    public void applyRedeemCode(String code) {
        // A one-element array lets the flatMap lambda hand the failed check's result to onNext,
        // which in that case receives only a null list.
        final ErrorResult[] codeErrorResult = new ErrorResult[1];
        mPluginService.checkECardCode(code)
                .flatMap(errorResult -> {
                    if (errorResult.success) {
                        return mPluginService.applyRedeemCode(code, WeldemexApp.app.token);
                    }
                    codeErrorResult[0] = errorResult;
                    // Emitting null instead of an error keeps a rejected code on the onNext path,
                    // where the stored check result supplies the message.
                    return Observable.just(null);
                }).subscribe(new SimpleSubscriber<List<ProductResult.Product>>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onNext(List<ProductResult.Product> productList) {
                        // A null or empty list means the check was rejected, so its stored message
                        // is shown instead of a result.
                        if (productList == null || productList.size() <= 0) {
                            mView.showCodeError(codeErrorResult[0].error.message);
                        } else {
                            mView.showResult(productList);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Request failures are reported with their own message rather than the
                        // stored check result.
                        mView.showCodeError(error.message);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in onStart, whichever way the request ends.
                        mView.dismissLoadingDialog();

                    }
                });
    }
}
