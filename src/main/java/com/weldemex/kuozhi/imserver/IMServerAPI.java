/*
 * Retrofit interface whose two calls share one path with convNo filled in; the GET returns the
 * message list, and the form-encoded POST sends a single content field and returns the created
 * message.
 */
package com.weldemex.kuozhi.imserver;

import com.weldemex.kuozhi.imserver.entity.MessageEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The IM server's message calls: the messages of a conversation, and sending one.
 */
public interface IMServerAPI {

    @GET("im/conversations/{convNo}/messages")
    Observable<List<MessageEntity>> getMessages(@Path("convNo") String convNo);

    @FormUrlEncoded
    @POST("im/conversations/{convNo}/messages")
    Observable<MessageEntity> sendMessage(@Path("convNo") String convNo, @Field("content") String content);
}
