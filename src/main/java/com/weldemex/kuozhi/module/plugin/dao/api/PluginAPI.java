/*
 * Declares the Retrofit endpoints for VIP levels and redeem codes; a code is placed in the URL
 * path to check it and sent as a form field to apply it.
 */
package com.weldemex.kuozhi.module.plugin.dao.api;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.plugin.ProductResult;
import com.weldemex.kuozhi.bean.plugin.VipLevel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit endpoints of the VIP and redeem-code plugins, relative to the school's /api/ base.
 */
public interface PluginAPI {

    /**
     * The level id is placed in the path.
     */
    @GET("plugins/vip/vip_levels/{id}")
    Observable<VipLevel> getVipLevel(@Path("id") int id);

    @GET("plugins/vip/vip_levels")
    Observable<List<VipLevel>> getVIPLevels();

    /**
     * The code goes into the URL path, so Retrofit URL-encodes it.
     */
    @GET("redeem_codes/{code}/check")
    Observable<ErrorResult> checkECardCode(@Path("code") String code);

    /**
     * Applying a code returns the list of products it grants.
     */
    @FormUrlEncoded
    @POST("me/redeem_codes")
    Observable<List<ProductResult.Product>> applyRedeemCode(@Field("code") String code);
}
