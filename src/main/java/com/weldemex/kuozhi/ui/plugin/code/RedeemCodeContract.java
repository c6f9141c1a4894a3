/*
 * Pairs the redeem-code screen with its presenter: the view submits a code through applyRedeemCode
 * and receives either products through showResult or a message through showCodeError.
 */
package com.weldemex.kuozhi.ui.plugin.code;

import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface RedeemCodeContract {

    interface Presenter extends IBasePresenter {
        void applyRedeemCode(String code);
    }

    interface View extends IBaseView {
        void showResult(List<ProductResult.Product> productList);
        void showCodeError(String error);
    }
}
