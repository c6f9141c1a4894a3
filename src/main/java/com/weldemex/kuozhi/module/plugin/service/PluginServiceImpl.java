/*
 * Implements IPluginService by creating PluginAPI through HttpUtils on each call and composing the
 * result with RxUtils.switch2Main. Calls that take a token add the token header before the API is
 * created. getVipLevel(int) and checkECardCode build the API without addTokenHeader.
 */
package com.weldemex.kuozhi.module.plugin.service;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.module.plugin.dao.api.PluginAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class PluginServiceImpl implements IPluginService {

    /**
     * Token variant of the level lookup: the header is added before the API is created.
     */
    @Override
    public Observable<VipLevel> getVipLevel(int id, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PluginAPI.class)
                .getVipLevel(id).compose(RxUtils.switch2Main());
    }

    /**
     * Builds the API without calling addTokenHeader.
     */
    @Override
    public Observable<VipLevel> getVipLevel(int id) {
        return HttpUtils.getInstance().createApi(PluginAPI.class)
                .getVipLevel(id).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<VipLevel>> getVIPLevels(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PluginAPI.class)
                .getVIPLevels().compose(RxUtils.switch2Main());
    }

    /**
     * Checking a code adds no token header; applying one does.
     */
    @Override
    public Observable<ErrorResult> checkECardCode(String code) {
        return HttpUtils.getInstance().createApi(PluginAPI.class)
                .checkECardCode(code).compose(RxUtils.switch2Main());
    }

    /**
     * Applying a code needs the token, and the reply lists the products granted.
     */
    @Override
    public Observable<List<ProductResult.Product>> applyRedeemCode(String code, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PluginAPI.class)
                .applyRedeemCode(code).compose(RxUtils.switch2Main());
    }
}
