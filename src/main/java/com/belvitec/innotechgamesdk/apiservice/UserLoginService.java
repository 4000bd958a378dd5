package com.belvitec.innotechgamesdk.apiservice;

import com.belvitec.innotechgamesdk.model.BindModel;
import com.belvitec.innotechgamesdk.model.BoardModel;
import com.belvitec.innotechgamesdk.model.HttpResultModel;
import com.belvitec.innotechgamesdk.model.PayResultModel;
import com.belvitec.innotechgamesdk.model.UserModel;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/** The account server's requests. */
public interface UserLoginService {
    @FormUrlEncoded
    @POST("login")
    Observable<HttpResultModel<UserModel>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("board")
    Observable<HttpResultModel<BoardModel>> board(@Field("common") String common, @Field("uid") String uid,
                                                  @Field("token") String token, @Field("username") String username);

    @FormUrlEncoded
    @POST("querybind")
    Observable<HttpResultModel<BindModel>> queryBind(@FieldMap Map<String, String> params);

    /** "order" makes an order, "verify" has a purchase of it checked. */
    @FormUrlEncoded
    @POST
    Observable<HttpResultModel<PayResultModel>> pay(@Url String path, @FieldMap Map<String, String> params);

    /** Requests whose answer has no data: "bind", "role", "level". */
    @FormUrlEncoded
    @POST
    Observable<HttpResultModel<Object>> post(@Url String path, @FieldMap Map<String, String> params);
}
