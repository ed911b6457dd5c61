/*
 * Funnels every server call through one shared instance. Each public method asks apiManager for an
 * Observable of Response and hands it to requst, which subscribes on the io scheduler and delivers
 * results on the Android main thread. Each call is tracked by a MySubscriber, stored under a
 * string key both in mySubscriberMap and in mCompositeSubscription. Overloads without a key get a
 * generated one, while the keyed overloads let the caller cancel later through unsubscribe.
 * MySubscriber turns the reply into a Callback call: err_no 0 goes to onSuccess, other values go
 * to onFail, and thrown errors go to onError. Both upload methods build a multipart body and then
 * take the same path.
 */
package com.quavotec.echo.http;

import android.util.Log;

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
import com.quavotec.utils.UUIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ServerApi {

    /**
     * Tag for the response text that onNext writes to the Android log.
     */
    private final String TAG = "ServerApi";
    /**
     * Holds every subscriber that has not finished yet. A subscriber leaves it in onCompleted, in
     * onError, or through unsubscribe(key), whose remove call also unsubscribes it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Supplies the Observable for each endpoint; the wrapper methods below pass their request
     * objects to it unchanged.
     */
    ApiManager apiManager = new ApiManager();
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ServerApi instance;
    /**
     * Lets unsubscribe find a request's subscriber by key. onNext, onCompleted and onError all
     * drop the entry, so once a reply or an error arrives the key no longer cancels anything. A
     * second request under a key that is already present replaces the map entry.
     */
    private Map<String,MySubscriber> mySubscriberMap = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the shared object and its subscriber
     * bookkeeping.
     */
    private ServerApi() {

    }

    /**
     * Takes the class lock on every call, not only the first, so two threads calling at once still
     * end up sharing one instance.
     */
    public static ServerApi getInstance() {
        synchronized (ServerApi.class) {
            if (instance == null) {
                instance = new ServerApi();
            }
            return instance;
        }
    }

    /**
     * The key is generated by UUIDUtil, so the caller has no handle to cancel this one request;
     * only unsubscribeAll reaches it.
     */
    private void requst(Observable<Response> o, Callback callback){
        requst(UUIDUtil.getUUID(),o,callback);
    }

    /**
     * The subscriber is put into the map and the composite before subscribe runs, so
     * unsubscribe(key) can find it even before any reply. subscribeOn(io) keeps the network work
     * off the calling thread, and observeOn(mainThread) means every Callback method runs on the
     * Android main thread.
     */
    private void requst(String key, Observable<Response> o, Callback callback){
        MySubscriber myRequstSubscriber = new MySubscriber(key,callback);
        mySubscriberMap.put(key,myRequstSubscriber);
        mCompositeSubscription.add(myRequstSubscriber);
        o
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myRequstSubscriber);
    }

    /**
     * Passes the search text, the tag and the paging values start and count unchanged to
     * apiManager. Like every wrapper below, it returns at once and reports only through callback.
     */
    public void getSearchBooks(String q, String tag, int start, int count, Callback callback) {
        requst(apiManager.getSearchBooks(q, tag, start,count),callback);
    }

    /**
     * The keyless overloads from here on register the request under a generated key, as described
     * at the private requst above.
     */
    public void singUp(SignUpReq signUpReq, Callback callback) {
        requst(apiManager.signUp(signUpReq),callback);
    }

    /**
     * The keyed overloads here and below differ from their keyless twins only in passing key to
     * requst, so the caller can later cancel with unsubscribe(key) or unsubscribe(List).
     */
    public void singUp(String key, SignUpReq signUpReq, Callback callback) {
        requst(key,apiManager.signUp(signUpReq),callback);
    }

    public void sendSms(SendSmsReq sendSmsReq, Callback callback) {
        requst(apiManager.sendSms(sendSmsReq),callback);
    }

    public void sendSms(String key, SendSmsReq sendSmsReq, Callback callback) {
        requst(key,apiManager.sendSms(sendSmsReq),callback);
    }

    public void login(LoginReq loginReq, Callback callback) {
        requst(apiManager.login(loginReq),callback);
    }

    public void login(String key, LoginReq loginReq, Callback callback) {
        requst(key,apiManager.login(loginReq),callback);
    }

    public void tokenRefresh(TokenRefreshReq tokenRefreshReq, Callback callback) {
        requst(apiManager.tokenRefresh(tokenRefreshReq),callback);
    }

    public void tokenRefresh(String key, TokenRefreshReq tokenRefreshReq, Callback callback) {
        requst(key,apiManager.tokenRefresh(tokenRefreshReq),callback);
    }

    /**
     * Takes no request object, so apiManager builds the call from nothing but the endpoint itself.
     */
    public void qureMe(Callback callback) {
        requst(apiManager.qureMe(),callback);
    }

    public void qureMe(String key, Callback callback) {
        requst(key,apiManager.qureMe(),callback);
    }

    public void forgetPassword(ForgetPasswordReq forgetPasswordReq, Callback callback) {
        requst(apiManager.forgetPassword(forgetPasswordReq),callback);
    }

    /**
     * Unlike the other keyed overloads, this one takes the key second, after the request object,
     * so callers must not pass arguments in the usual order.
     */
    public void forgetPassword(ForgetPasswordReq forgetPasswordReq,String key, Callback callback) {
        requst(key,apiManager.forgetPassword(forgetPasswordReq),callback);
    }

    public void bind(BindReq bindReq, Callback callback) {
        requst(apiManager.bind(bindReq),callback);
    }

    public void bind(String key, BindReq bindReq, Callback callback) {
        requst(key,apiManager.bind(bindReq),callback);
    }

    public void unbind(UnbindReq unbindReq, Callback callback) {
        requst(apiManager.unbind(unbindReq),callback);
    }

    public void unbind(String key, UnbindReq unbindReq, Callback callback) {
        requst(key,apiManager.unbind(unbindReq),callback);
    }

    public void queryDevices(QueryDevicesReq queryDevicesReq, Callback callback) {
        requst(apiManager.queryDevices(queryDevicesReq),callback);
    }

    public void queryDevices(String key, QueryDevicesReq queryDevicesReq, Callback callback) {
        requst(key,apiManager.queryDevices(queryDevicesReq),callback);
    }

    public void select(SelectDeviceReq selectDeviceReq, Callback callback) {
        requst(apiManager.select(selectDeviceReq),callback);
    }

    public void select(String key, SelectDeviceReq selectDeviceReq, Callback callback) {
        requst(key,apiManager.select(selectDeviceReq),callback);
    }

    public void selected(SelectedDeviceReq selectedDeviceReq, Callback callback) {
        requst(apiManager.selected(selectedDeviceReq),callback);
    }

    public void selected(String key,SelectedDeviceReq selectedDeviceReq, Callback callback) {
        requst(key,apiManager.selected(selectedDeviceReq),callback);
    }

    public void currentCircle(CurrentCircleReq currentCircleReq, Callback callback) {
        requst(apiManager.currentCircle(currentCircleReq),callback);
    }

    public void currentCircle(String key, CurrentCircleReq currentCircleReq, Callback callback) {
        requst(key,apiManager.currentCircle(currentCircleReq),callback);
    }

    public void removeUser(RemoveUserReq removeUserReq, Callback callback) {
        requst(apiManager.removeUser(removeUserReq),callback);
    }

    public void removeUser(String key, RemoveUserReq removeUserReq, Callback callback) {
        requst(key,apiManager.removeUser(removeUserReq),callback);
    }

    public void transferAdmin(TransferAdminReq transferAdminReq, Callback callback) {
        requst(apiManager.transferAdmin(transferAdminReq),callback);
    }

    public void transferAdmin(String key, TransferAdminReq transferAdminReq, Callback callback) {
        requst(key,apiManager.transferAdmin(transferAdminReq),callback);
    }

    public void findAlbum(FindalbumsReq findalbumsReq, Callback callback) {
        requst(apiManager.findAlbum(findalbumsReq), callback);
    }

    public void findAlbum(String key, FindalbumsReq findalbumsReq, Callback callback) {
        requst(key,apiManager.findAlbum(findalbumsReq), callback);
    }

    public void getAlbum(GetAlbumReq getAlbumReq, Callback callback) {
        requst(apiManager.getAlbum(getAlbumReq), callback);
    }

    public void getAlbum(String key, GetAlbumReq getAlbumReq, Callback callback) {
        requst(key,apiManager.getAlbum(getAlbumReq), callback);
    }

    public void findAlbumByUUID(FindAlbumByUUIDReq findAlbumByUUIDReq, Callback callback) {
        requst(apiManager.findAlbumByUUID(findAlbumByUUIDReq), callback);
    }

    public void findAlbumByUUID(String key, FindAlbumByUUIDReq findAlbumByUUIDReq, Callback callback) {
        requst(key,apiManager.findAlbumByUUID(findAlbumByUUIDReq), callback);
    }

    public void findFavByDevice(FindFavByDeviceReq findFavByDeviceReq, Callback callback) {
        requst(apiManager.findFavByDevice(findFavByDeviceReq), callback);
    }

    public void findFavByDevice(String key, FindFavByDeviceReq findFavByDeviceReq, Callback callback) {
        requst(key,apiManager.findFavByDevice(findFavByDeviceReq), callback);
    }

    public void getPlayingList(GetPlayingListReq getPlayingListReq, Callback callback) {
        requst(apiManager.getPlayingList(getPlayingListReq), callback);
    }

    public void getPlayingList(String key, GetPlayingListReq getPlayingListReq, Callback callback) {
        requst(key,apiManager.getPlayingList(getPlayingListReq), callback);
    }

    public void changeVolume(ChangeVolumeReq changeVolumeReq, Callback callback) {
        requst(apiManager.changeVolume(changeVolumeReq), callback);
    }

    public void changeVolume(String key, ChangeVolumeReq changeVolumeReq, Callback callback) {
        requst(key,apiManager.changeVolume(changeVolumeReq), callback);
    }

    public void mediaPlayerPause(MediaPlayerPauseReq mediaPlayerPauseReq, Callback callback) {
        requst(apiManager.mediaPlayerPause(mediaPlayerPauseReq), callback);
    }

    public void mediaPlayerPause(String key, MediaPlayerPauseReq mediaPlayerPauseReq, Callback callback) {
        requst(key,apiManager.mediaPlayerPause(mediaPlayerPauseReq), callback);
    }

    public void mediaPlayerResume(MediaPlayerResumeReq mediaPlayerResumeReq, Callback callback) {
        requst(apiManager.mediaPlayerResume(mediaPlayerResumeReq), callback);
    }

    public void mediaPlayerResume(String key, MediaPlayerResumeReq mediaPlayerResumeReq, Callback callback) {
        requst(key,apiManager.mediaPlayerResume(mediaPlayerResumeReq), callback);
    }

    public void mediaPlayerPrevious(MediaPlayerPreviousReq mediaPlayerPreviousReq, Callback callback) {
        requst(apiManager.mediaPlayerPrevious(mediaPlayerPreviousReq), callback);
    }

    public void mediaPlayerPrevious(String key, MediaPlayerPreviousReq mediaPlayerPreviousReq, Callback callback) {
        requst(key,apiManager.mediaPlayerPrevious(mediaPlayerPreviousReq), callback);
    }

    public void mediaPlayerNext(MediaPlayerNextReq mediaPlayerNextReq, Callback callback) {
        requst(apiManager.mediaPlayerNext(mediaPlayerNextReq), callback);
    }

    public void mediaPlayerNext(String key, MediaPlayerNextReq mediaPlayerNextReq, Callback callback) {
        requst(key,apiManager.mediaPlayerNext(mediaPlayerNextReq), callback);
    }

    public void mediaPlayerSetIndex(MediaPlayerSetIndexReq mediaPlayerSetIndexReq, Callback callback) {
        requst(apiManager.mediaPlayerSetIndex(mediaPlayerSetIndexReq), callback);
    }

    public void mediaPlayerSetIndex(String key, MediaPlayerSetIndexReq mediaPlayerSetIndexReq, Callback callback) {
        requst(key,apiManager.mediaPlayerSetIndex(mediaPlayerSetIndexReq), callback);
    }

    public void mediaPlayAlbum(MediaPlayAlbumReq mediaPlayAlbumReq, Callback callback) {
        requst(apiManager.mediaPlayAlbum(mediaPlayAlbumReq), callback);
    }

    public void mediaPlayAlbum(String key, MediaPlayAlbumReq mediaPlayAlbumReq, Callback callback) {
        requst(key,apiManager.mediaPlayAlbum(mediaPlayAlbumReq), callback);
    }

    public void mediaPlayFavorite(MediaPlayFavoriteReq mediaPlayFavoriteReq, Callback callback) {
        requst(apiManager.mediaPlayFavorite(mediaPlayFavoriteReq), callback);
    }

    public void mediaPlayFavorite(String key, MediaPlayFavoriteReq mediaPlayFavoriteReq, Callback callback) {
        requst(key,apiManager.mediaPlayFavorite(mediaPlayFavoriteReq), callback);
    }

    public void mediaChangeMode(MediaChangeModeReq mediaChangeModeReq, Callback callback) {
        requst(apiManager.mediaChangeMode(mediaChangeModeReq), callback);
    }

    public void mediaChangeMode(String key, MediaChangeModeReq mediaChangeModeReq, Callback callback) {
        requst(key,apiManager.mediaChangeMode(mediaChangeModeReq), callback);
    }

    public void queryFirmware(QueryFirmwareReq queryFirmwareReq, Callback callback) {
        requst(apiManager.queryFirmware(queryFirmwareReq), callback);
    }

    public void queryFirmware(String key, QueryFirmwareReq queryFirmwareReq, Callback callback) {
        requst(key,apiManager.queryFirmware(queryFirmwareReq), callback);
    }

    public void getFirmwareInfo(GetFirmwareInfoReq getFirmwareInfoReq, Callback callback) {
        requst(apiManager.getFirmwareInfo(getFirmwareInfoReq), callback);
    }

    public void getFirmwareInfo(String key, GetFirmwareInfoReq getFirmwareInfoReq, Callback callback) {
        requst(key,apiManager.getFirmwareInfo(getFirmwareInfoReq), callback);
    }

    public void upgradeFirmware(UpgradeFirmwareReq upgradeFirmwareReq, Callback callback) {
        requst(apiManager.upgradeFirmware(upgradeFirmwareReq), callback);
    }

    public void upgradeFirmware(String key, UpgradeFirmwareReq upgradeFirmwareReq, Callback callback) {
        requst(key,apiManager.upgradeFirmware(upgradeFirmwareReq), callback);
    }

    public void updateUserInfo(UpdateUserInfoReq updateUserInfoReq, Callback callback) {
        requst(apiManager.updateUserInfo(updateUserInfoReq), callback);
    }

    public void updateUserInfo(String key, UpdateUserInfoReq updateUserInfoReq, Callback callback) {
        requst(key,apiManager.updateUserInfo(updateUserInfoReq), callback);
    }

    /**
     * Sends the file as a multipart part named asset, with the file's own name as the filename and
     * a multipart/form-data content type.
     */
    public void upload(File file, Callback callback) {

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual filename
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("asset", file.getName(), requestFile);
        // Builds two fixed text values that go into formMap next to the file part.
        RequestBody type=RequestBody.create(MediaType.parse("type"), "avatar1");
        RequestBody asset=RequestBody.create(MediaType.parse("asset"), "asset1");

        // formMap and the file part are handed to apiManager.upload together. formMap also has an
        // asset entry, separate from the file part of the same name.
        Map<String, RequestBody> formMap=new HashMap<>();
        formMap.put("type",type);
        formMap.put("asset",asset);


        requst(apiManager.upload(formMap,body), callback);
    }

    /**
     * Sends the same request as upload(File) but from bytes in memory, so the part's filename is
     * the fixed literal below rather than a real file name.
     */
    public void upload(byte[] bytes, Callback callback) {

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), bytes);

        // MultipartBody.Part is used to send also the actual filename
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("asset", "头像", requestFile);
        RequestBody type=RequestBody.create(MediaType.parse("type"), "avatar1");
        RequestBody asset=RequestBody.create(MediaType.parse("asset"), "asset1");

        Map<String, RequestBody> formMap=new HashMap<>();
        formMap.put("type",type);
        formMap.put("asset",asset);


        requst(apiManager.upload(formMap,body), callback);
    }

    /**
     * Does nothing when the key is unknown. When the subscriber is already unsubscribed it also
     * does nothing, and the map entry is left in place. Otherwise CompositeSubscription.remove
     * unsubscribes the subscriber, which stops delivery to its callback.
     */
    public void unsubscribe(String key) {
        if (mySubscriberMap.containsKey(key)) {
            if (!mySubscriberMap.get(key).isUnsubscribed()) {
                mCompositeSubscription.remove(mySubscriberMap.get(key));
                mySubscriberMap.remove(key);
            }
        }
    }

    /**
     * Cancels each key in turn; keys that are unknown or already finished are skipped by
     * unsubscribe(key).
     */
    public void unsubscribe(List<String> keys) {
        for (String key : keys) {
            unsubscribe(key);
        }
    }

    /**
     * Also reaches requests made with generated keys, since those sit in mySubscriberMap too.
     */
    public void unsubscribeAll() {
        // iterate over a copy, unsubscribe(key) removes entries from the map
        for (String key : new ArrayList<>(mySubscriberMap.keySet())) {
            unsubscribe(key);
        }
    }

    /**
     * Connects one request's Rx events to its Callback and removes its own entries from
     * mySubscriberMap and mCompositeSubscription when it ends.
     */
    private class MySubscriber extends Subscriber<Response> {

        /**
         * Same string as the map key, so the subscriber can remove its own entry without a lookup
         * by value.
         */
        String keyMySubscriber;
        Callback callback;

        /**
         * callback may be null; every use of it below checks for null first.
         */
        public MySubscriber(String keyMySubscriber, Callback callback) {
            this.keyMySubscriber = keyMySubscriber;
            this.callback = callback;
        }

        /**
         * Does only bookkeeping and does not call the callback. A stream that completes without
         * emitting a Response therefore leaves the caller with no reply at all.
         */
        @Override
        public void onCompleted() {
            mySubscriberMap.remove(keyMySubscriber);
            mCompositeSubscription.remove(this);
        }

        /**
         * Handles stream failures such as network errors. It prints the trace, drops both
         * bookkeeping entries and then passes the Throwable to callback.onError when a callback
         * exists.
         */
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mySubscriberMap.remove(keyMySubscriber);
            mCompositeSubscription.remove(this);
            if (callback != null) {
                callback.onError(e);
            }
        }

        /**
         * Delivers the single reply: the map entry is dropped first, then err_no decides between
         * onSuccess and onFail.
         */
        @Override
        public void onNext(Response response) {
            if (isUnsubscribed()) {
                unsubscribe();
            }

            // Removes only the map entry; the composite keeps the subscriber until onCompleted or
            // onError runs.
            mySubscriberMap.remove(keyMySubscriber);
            try {
                // Logs the response text under TAG only when there is a response to print.
                if (response != null) {
                    Log.i(TAG, response.toString());
                }
                if (callback != null) {
                    // err_no 0 is the only success code; any other value goes to onFail with the
                    // full response. A null response with a non-null callback throws on this line,
                    // and the catch below passes it to onError.
                    if (response.err_no == 0) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFail(response);
                    }
                }
            } catch (Exception e) {
                // Also catches exceptions thrown by onSuccess or onFail. They are printed and
                // passed to onError.
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
    }
}
