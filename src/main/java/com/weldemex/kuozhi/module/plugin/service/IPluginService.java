/*
 * Declares the VIP level and redeem code calls, some of which take the user's token and some of
 * which do not.
 */
package com.weldemex.kuozhi.module.plugin.service;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;

import java.util.List;

import rx.Observable;

/**
 * The school's plugins: VIP levels and redeem codes.
 */
public interface IPluginService {

    Observable<VipLevel> getVipLevel(int id, String token);

    /**
     * The same level lookup without a token.
     */
    Observable<VipLevel> getVipLevel(int id);

    Observable<List<VipLevel>> getVIPLevels(String token);

    /**
     * success=false with an error when the code can't be used.
     */
    Observable<ErrorResult> checkECardCode(String code);

    /**
     * Returns the products granted by the applied code.
     */
    Observable<List<ProductResult.Product>> applyRedeemCode(String code, String token);
}
