/*
 * Builds two Retrofit services once, in the constructor, and forwards each public call unchanged
 * to one of them, so the two proxies are the only state. Calls to the speaker server share one
 * OkHttpClient, whose interceptor rewrites each outgoing request. The book search goes through a
 * separate client. Nothing is sent until an Observable is subscribed, and each subscription sends
 * its own request. Network and HTTP status failures arrive as the Observable's error.
 */
package com.quavotec.echo.http;

import android.text.TextUtils;

import com.quavotec.echo.bean.BindReq;
import com.quavotec.echo.bean.ChangeVolumeReq;
import com.quavotec.echo.bean.CurrentCircleReq;
import com.quavotec.echo.bean.FindAlbumByUUIDReq;
import com.quavotec.echo.bean.FindFavByDeviceReq;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.ForgetPasswordReq;
import com.quavotec.echo.bean.GetAlbumReq;
import com.quavotec.echo.bean.GetFirmwareInfoReq;
import com.quavotec.echo.bean.GetPlayingListReq;
import com.quavotec.echo.bean.LoginReq;
import com.quavotec.echo.bean.MediaChangeModeReq;
import com.quavotec.echo.bean.MediaPlayAlbumReq;
import com.quavotec.echo.bean.MediaPlayFavoriteReq;
import com.quavotec.echo.bean.MediaPlayerNextReq;
import com.quavotec.echo.bean.MediaPlayerPauseReq;
import com.quavotec.echo.bean.MediaPlayerPreviousReq;
import com.quavotec.echo.bean.MediaPlayerResumeReq;
import com.quavotec.echo.bean.MediaPlayerSetIndexReq;
import com.quavotec.echo.bean.QueryDevicesReq;
import com.quavotec.echo.bean.QueryFirmwareReq;
import com.quavotec.echo.bean.RemoveUserReq;
import com.quavotec.echo.bean.SelectDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SendSmsReq;
import com.quavotec.echo.bean.SignUpReq;
import com.quavotec.echo.bean.TokenRefreshReq;
import com.quavotec.echo.bean.TransferAdminReq;
import com.quavotec.echo.bean.UnbindReq;
import com.quavotec.echo.bean.UpdateUserInfoReq;
import com.quavotec.echo.bean.UpgradeFirmwareReq;
import com.quavotec.echo.userinfo.Userinfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The speaker server's calls as Observables, one per ServerApi call. Request beans go out as JSON
 * bodies and every answer is read as the Response envelope. Each call runs on the thread that
 * subscribes; ServerApi moves it to an IO thread.
 */
public class ApiManager {

    /**
     * Paths are relative to URL.basUrl. Every call is a JSON POST except qureMe (GET, no body)
     * and upload (multipart POST).
     */
    interface Api {
        /**
         * Gson writes every SignUpReq field into this body, the password included.
         */
        @POST("user/signup")
        Observable<Response> signUp(@Body SignUpReq req);

        /**
         * Goes through the same interceptor as the others, so a request made while a token is
         * stored also carries that token.
         */
        @POST("sms/send")
        Observable<Response> sendSms(@Body SendSmsReq req);

        /**
         * If no token is stored yet, the interceptor sends this request without an Authorization
         * header.
         */
        @POST("user/login")
        Observable<Response> login(@Body LoginReq req);

        /**
         * TokenRefreshReq has no fields, so the body is just {} and the current token reaches the
         * server only through the Authorization header that the interceptor adds.
         */
        @POST("user/token/refresh")
        Observable<Response> tokenRefresh(@Body TokenRefreshReq req);

        /**
         * Carries no body or query, so the Authorization header is the only thing that can tell
         * the server whose data to return; with no stored token the request goes out without one.
         */
        @GET("user/me")
        Observable<Response> qureMe();

        @POST("user/password/forget")
        Observable<Response> forgetPassword(@Body ForgetPasswordReq req);

        /**
         * The body nests the new display name and avatar url under data, next to user_uuid.
         */
        @POST("user/update")
        Observable<Response> updateUserInfo(@Body UpdateUserInfoReq req);

        @POST("device/bind")
        Observable<Response> bind(@Body BindReq req);

        @POST("device/unbind")
        Observable<Response> unbind(@Body UnbindReq req);

        @POST("device/list")
        Observable<Response> queryDevices(@Body QueryDevicesReq req);

        @POST("device/select")
        Observable<Response> select(@Body SelectDeviceReq req);

        @POST("device/selected")
        Observable<Response> selected(@Body SelectedDeviceReq req);

        @POST("circle/current")
        Observable<Response> currentCircle(@Body CurrentCircleReq req);

        @POST("circle/remove")
        Observable<Response> removeUser(@Body RemoveUserReq req);

        @POST("circle/transfer")
        Observable<Response> transferAdmin(@Body TransferAdminReq req);

        @POST("album/find")
        Observable<Response> findAlbum(@Body FindalbumsReq req);

        @POST("album/get")
        Observable<Response> getAlbum(@Body GetAlbumReq req);

        @POST("album/arts")
        Observable<Response> findAlbumByUUID(@Body FindAlbumByUUIDReq req);

        @POST("favorite/list")
        Observable<Response> findFavByDevice(@Body FindFavByDeviceReq req);

        @POST("media/playlist")
        Observable<Response> getPlayingList(@Body GetPlayingListReq req);

        @POST("media/volume")
        Observable<Response> changeVolume(@Body ChangeVolumeReq req);

        @POST("media/pause")
        Observable<Response> mediaPlayerPause(@Body MediaPlayerPauseReq req);

        @POST("media/resume")
        Observable<Response> mediaPlayerResume(@Body MediaPlayerResumeReq req);

        @POST("media/previous")
        Observable<Response> mediaPlayerPrevious(@Body MediaPlayerPreviousReq req);

        @POST("media/next")
        Observable<Response> mediaPlayerNext(@Body MediaPlayerNextReq req);

        @POST("media/set_index")
        Observable<Response> mediaPlayerSetIndex(@Body MediaPlayerSetIndexReq req);

        @POST("media/play_album")
        Observable<Response> mediaPlayAlbum(@Body MediaPlayAlbumReq req);

        @POST("media/play_favorite")
        Observable<Response> mediaPlayFavorite(@Body MediaPlayFavoriteReq req);

        @POST("media/change_mode")
        Observable<Response> mediaChangeMode(@Body MediaChangeModeReq req);

        @POST("firmware/query")
        Observable<Response> queryFirmware(@Body QueryFirmwareReq req);

        @POST("firmware/info")
        Observable<Response> getFirmwareInfo(@Body GetFirmwareInfoReq req);

        @POST("firmware/upgrade")
        Observable<Response> upgradeFirmware(@Body UpgradeFirmwareReq req);

        /**
         * Each map entry becomes a form part named by its key, and the file part brings its own
         * name and file name; the upload also passes through the token interceptor.
         */
        @Multipart
        @POST("asset/upload")
        Observable<Response> upload(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);
    }

    /**
     * Relative to URL.doubanbasUrl.
     */
    interface DoubanApi {
        /**
         * Retrofit leaves out a query parameter whose value is null, while start and count are
         * ints and so are always sent: q "java", tag null, start 0, count 20 gives
         * book/search?q=java&start=0&count=20.
         */
        @GET("book/search")
        Observable<Response> getSearchBooks(@Query("q") String q, @Query("tag") String tag,
                                            @Query("start") int start, @Query("count") int count);
    }

    /**
     * Both proxies are made once in the constructor and never replaced, so every call on this
     * instance goes through the same clients.
     */
    private Api api;
    private DoubanApi doubanApi;

    /**
     * Each new ApiManager builds its own OkHttpClient and connection pool rather than sharing one.
     */
    public ApiManager() {
        // The token is read from Userinfo for every request, so calls made after login carry the
        // token AcLogin has just stored, and calls before login carry none.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // newBuilder starts from a copy of the outgoing request, so its URL,
                        // method and body are kept and only the header below is added.
                        Request.Builder builder = chain.request().newBuilder();
                        String token = Userinfo.getInstance().getToken();
                        // isEmpty is true for both null and "", so a stored token of either value
                        // sends no header at all.
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any Authorization header already on the request
                            // instead of adding a second one.
                            builder.header("Authorization", "Bearer " + token);
                        }
                        // An IOException thrown while proceeding reaches the subscriber as onError
                        // of that call's Observable.
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Retrofit requires the base URL to end in a slash; the relative paths above are then
        // appended to its path, so a base ending in /api/ turns user/login into /api/user/login.
        api = new Retrofit.Builder()
                .baseUrl(URL.basUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
        // douban gets no token.
        doubanApi = new Retrofit.Builder()
                .baseUrl(URL.doubanbasUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DoubanApi.class);
    }

    /**
     * The only call that goes to doubanbasUrl rather than to the speaker server.
     */
    public Observable<Response> getSearchBooks(String q, String tag, int start, int count) {
        return doubanApi.getSearchBooks(q, tag, start, count);
    }

    public Observable<Response> signUp(SignUpReq req) {
        return api.signUp(req);
    }

    public Observable<Response> sendSms(SendSmsReq req) {
        return api.sendSms(req);
    }

    public Observable<Response> login(LoginReq req) {
        return api.login(req);
    }

    public Observable<Response> tokenRefresh(TokenRefreshReq req) {
        return api.tokenRefresh(req);
    }

    public Observable<Response> qureMe() {
        return api.qureMe();
    }

    public Observable<Response> forgetPassword(ForgetPasswordReq req) {
        return api.forgetPassword(req);
    }

    public Observable<Response> bind(BindReq req) {
        return api.bind(req);
    }

    public Observable<Response> unbind(UnbindReq req) {
        return api.unbind(req);
    }

    public Observable<Response> queryDevices(QueryDevicesReq req) {
        return api.queryDevices(req);
    }

    public Observable<Response> select(SelectDeviceReq req) {
        return api.select(req);
    }

    public Observable<Response> selected(SelectedDeviceReq req) {
        return api.selected(req);
    }

    public Observable<Response> currentCircle(CurrentCircleReq req) {
        return api.currentCircle(req);
    }

    public Observable<Response> removeUser(RemoveUserReq req) {
        return api.removeUser(req);
    }

    public Observable<Response> transferAdmin(TransferAdminReq req) {
        return api.transferAdmin(req);
    }

    public Observable<Response> findAlbum(FindalbumsReq req) {
        return api.findAlbum(req);
    }

    public Observable<Response> getAlbum(GetAlbumReq req) {
        return api.getAlbum(req);
    }

    public Observable<Response> findAlbumByUUID(FindAlbumByUUIDReq req) {
        return api.findAlbumByUUID(req);
    }

    public Observable<Response> findFavByDevice(FindFavByDeviceReq req) {
        return api.findFavByDevice(req);
    }

    public Observable<Response> getPlayingList(GetPlayingListReq req) {
        return api.getPlayingList(req);
    }

    public Observable<Response> changeVolume(ChangeVolumeReq req) {
        return api.changeVolume(req);
    }

    public Observable<Response> mediaPlayerPause(MediaPlayerPauseReq req) {
        return api.mediaPlayerPause(req);
    }

    public Observable<Response> mediaPlayerResume(MediaPlayerResumeReq req) {
        return api.mediaPlayerResume(req);
    }

    public Observable<Response> mediaPlayerPrevious(MediaPlayerPreviousReq req) {
        return api.mediaPlayerPrevious(req);
    }

    public Observable<Response> mediaPlayerNext(MediaPlayerNextReq req) {
        return api.mediaPlayerNext(req);
    }

    public Observable<Response> mediaPlayerSetIndex(MediaPlayerSetIndexReq req) {
        return api.mediaPlayerSetIndex(req);
    }

    public Observable<Response> mediaPlayAlbum(MediaPlayAlbumReq req) {
        return api.mediaPlayAlbum(req);
    }

    public Observable<Response> mediaPlayFavorite(MediaPlayFavoriteReq req) {
        return api.mediaPlayFavorite(req);
    }

    public Observable<Response> mediaChangeMode(MediaChangeModeReq req) {
        return api.mediaChangeMode(req);
    }

    public Observable<Response> queryFirmware(QueryFirmwareReq req) {
        return api.queryFirmware(req);
    }

    public Observable<Response> getFirmwareInfo(GetFirmwareInfoReq req) {
        return api.getFirmwareInfo(req);
    }

    public Observable<Response> upgradeFirmware(UpgradeFirmwareReq req) {
        return api.upgradeFirmware(req);
    }

    public Observable<Response> updateUserInfo(UpdateUserInfoReq req) {
        return api.updateUserInfo(req);
    }

    public Observable<Response> upload(Map<String, RequestBody> partMap, MultipartBody.Part file) {
        return api.upload(partMap, file);
    }
}
