/*
 * Retrofit client for the account server: each public method posts a form and delivers the parsed
 * HttpResultModel to the given RxJava subscriber. toSubscribe runs the request on the io scheduler
 * and delivers callbacks on the Android main thread through mainThread, so subscribers may touch
 * views. getInstance rebuilds the client whenever baseUrl has changed, so a new baseUrl applies
 * from the next getInstance call, not to clients already held.
 */
package com.belvitec.innotechgamesdk.apiservice;

import android.os.*;

import com.belvitec.innotechgamesdk.model.*;

import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;
import rx.*;
import rx.schedulers.Schedulers;

public class UserLoginServiceImpl {
    // 账号服务器地址
    public static String baseUrl = "http://account.example/sdk/";
    private static UserLoginServiceImpl instance;
    /**
     * Scheduler that posts each action to the main looper's queue; toSubscribe uses it for
     * observeOn.
     */
    private static final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });
    /**
     * Copy of baseUrl taken when this instance was built; getInstance compares it with the current
     * value.
     */
    private final String url = baseUrl;
    private final Service service = new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(Service.class);

    /**
     * Every endpoint is form-encoded and answers with a code, msg and data envelope; pay and post
     * take their path at call time and resolve it against the base URL.
     */
    interface Service {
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

        // "order" 下单, "verify" 校验购买
        @FormUrlEncoded
        @POST
        Observable<HttpResultModel<PayResultModel>> pay(@Url String path, @FieldMap Map<String, String> params);

        // 无返回数据的请求: "bind", "role", "level"
        @FormUrlEncoded
        @POST
        Observable<HttpResultModel<Object>> post(@Url String path, @FieldMap Map<String, String> params);
    }

    public static synchronized UserLoginServiceImpl getInstance() {
        // For example, setting baseUrl to another server makes the next call build a new Retrofit
        // service, while any caller still holding the old instance keeps the old server.
        if (instance == null || !instance.url.equals(baseUrl)) {
            instance = new UserLoginServiceImpl();
        }
        return instance;
    }

    private static <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // Subscribing starts the request; subscriber.onStart runs on the calling thread, so a
        // ProgressSubscriber must be subscribed from the main thread for its dialog to show.
        observable.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(subscriber);
    }

    public void login(Subscriber<HttpResultModel<UserModel>> subscriber, Map<String, String> params) {
        toSubscribe(service.login(params), subscriber);
    }

    public void board(Subscriber<HttpResultModel<BoardModel>> subscriber, String common, String uid, String token, String username) {
        toSubscribe(service.board(common, uid, token, username), subscriber);
    }

    public void queryBind(Subscriber<HttpResultModel<BindModel>> subscriber, Map<String, String> params) {
        toSubscribe(service.queryBind(params), subscriber);
    }

    public void pay(Subscriber<HttpResultModel<PayResultModel>> subscriber, String path, Map<String, String> params) {
        toSubscribe(service.pay(path, params), subscriber);
    }

    public void post(Subscriber<HttpResultModel<Object>> subscriber, String path, Map<String, String> params) {
        toSubscribe(service.post(path, params), subscriber);
    }
}
