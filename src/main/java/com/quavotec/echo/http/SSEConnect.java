package com.quavotec.echo.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quavotec.echo.bean.Battery;
import com.quavotec.echo.bean.DeviceStatus;
import com.quavotec.echo.bean.DeviceStatusUpdate;
import com.quavotec.echo.bean.DeviceStatusUpdate2;
import com.quavotec.echo.bean.PlaylistUpdate;
import com.quavotec.echo.bean.RealtimeResp;
import com.quavotec.echo.userinfo.Userinfo;
import com.weldetia.sse.EventHandler;
import com.weldetia.sse.EventSource;
import com.weldetia.sse.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The event stream of the selected speaker.
 *
 * Stream: GET {URL.basUrl}/device/events?device_id={device id}, with "Accept: text/event-stream"
 * and, once logged in, "Authorization: Bearer {login token}". Each event's data is one JSON object.
 * Handled event names, and the bean each becomes:
 *   device_status          {"online":true}    -> DeviceStatus
 *   device_status_update   {"online":false}   -> DeviceStatusUpdate
 *   device_status_update2  {"online":true}    -> DeviceStatusUpdate2
 *   playlist_update        {...}              -> PlaylistUpdate (fields not read)
 *   battery                {"battery":57}     -> Battery
 *   media_player           {...}              -> RealtimeResp, the player state (fields not read)
 * Other event names are ignored. The last bean of each kind from the open stream is kept for the
 * getters, and every bean is passed to the subscribers on the main thread.
 */
public class SSEConnect {

    private static final String TAG = "SSEConnect";
    private static SSEConnect instance;

    private final Gson gson = new Gson();
    // Serialized, as the streams of successive devices report on threads of their own.
    private final Subject<Object, Object> subject = PublishSubject.create().toSerialized();
    private final Map<Subscriber<Object>, Subscription> subscriptions = new HashMap<>();
    private EventSource eventSource;

    private volatile DeviceStatus deviceStatus;
    private volatile DeviceStatusUpdate deviceStatusUpdate;
    private volatile DeviceStatusUpdate2 deviceStatusUpdate2;
    private volatile RealtimeResp mediaPlayerBean;
    private volatile PlaylistUpdate playlistUpdate;
    private volatile Battery battery;

    private SSEConnect() {

    }

    public static SSEConnect getInstance() {
        synchronized (SSEConnect.class) {
            if (instance == null) {
                instance = new SSEConnect();
            }
            return instance;
        }
    }

    /**
     * Closes the stream of the previous device, if any, forgets its beans, and opens the one of
     * deviceId. An empty id means no device is selected, so no stream is opened.
     */
    public void startEventSource(String deviceId) {
        if (eventSource != null) {
            eventSource.close();
            eventSource = null;
        }
        deviceStatus = null;
        deviceStatusUpdate = null;
        deviceStatusUpdate2 = null;
        mediaPlayerBean = null;
        playlistUpdate = null;
        battery = null;
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String url = HttpUrl.get(URL.basUrl).newBuilder()
                .addPathSegments("device/events")
                .addQueryParameter("device_id", deviceId)
                .build().toString();
        Map<String, String> header = new HashMap<>();
        String token = Userinfo.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put("Authorization", "Bearer " + token);
        }
        eventSource = new EventSource(url, header, eventHandler);
        eventSource.connect();
    }

    /**
     * Runs on the stream's own thread.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void onOpen() {
            Log.i(TAG, "onOpen");
        }

        @Override
        public void onMessage(MessageEvent event) {
            Log.i(TAG, "onMessage " + event.toString());
            Object bean;
            if ("device_status".equals(event.getEvent())) {
                bean = deviceStatus = gson.fromJson(event.getData(), DeviceStatus.class);
            } else if ("device_status_update".equals(event.getEvent())) {
                bean = deviceStatusUpdate = gson.fromJson(event.getData(), DeviceStatusUpdate.class);
            } else if ("device_status_update2".equals(event.getEvent())) {
                bean = deviceStatusUpdate2 = gson.fromJson(event.getData(), DeviceStatusUpdate2.class);
            } else if ("playlist_update".equals(event.getEvent())) {
                bean = playlistUpdate = gson.fromJson(event.getData(), PlaylistUpdate.class);
            } else if ("battery".equals(event.getEvent())) {
                bean = battery = gson.fromJson(event.getData(), Battery.class);
            } else if ("media_player".equals(event.getEvent())) {
                bean = mediaPlayerBean = gson.fromJson(event.getData(), RealtimeResp.class);
            } else {
                return;
            }
            subject.onNext(bean);
        }

        @Override
        public void onError(Exception exception) {
            Log.i(TAG, "onError " + exception);
        }
    };

    /**
     * Call from the main thread, and pair with unsubsriber. Only beans that arrive after this call
     * are passed on; the getters give the earlier ones.
     */
    public void subscriber(Subscriber<Object> subscriber) {
        subscriptions.put(subscriber, subject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void unsubsriber(Subscriber<Object> subscriber) {
        Subscription subscription = subscriptions.remove(subscriber);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public DeviceStatusUpdate getDeviceStatusUpdate() {
        return deviceStatusUpdate;
    }

    public DeviceStatusUpdate2 getDeviceStatusUpdate2() {
        return deviceStatusUpdate2;
    }

    public RealtimeResp getMediaPlayerBean() {
        return mediaPlayerBean;
    }

    public PlaylistUpdate getPlaylistUpdate() {
        return playlistUpdate;
    }

    public Battery getBattery() {
        return battery;
    }
}
