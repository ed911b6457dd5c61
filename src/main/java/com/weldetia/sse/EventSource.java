package com.weldetia.sse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * Client of a server-sent event stream (text/event-stream) over OkHttp. connect() reads the
 * stream on its own thread and reports to the EventHandler on that thread. When the stream ends
 * or the connection drops, it reports onError and connects again after the reconnection time
 * (2 s, or what the server sent as "retry:"), sending the last event id as Last-Event-ID. An
 * answer other than 200 is reported once and not retried. close() stops it for good.
 */
public class EventSource {

    private static final long DEFAULT_RECONNECTION_TIME = 2000;

    private final String url;
    private final Map<String, String> header;
    private final EventHandler eventHandler;
    // No read timeout: the stream stays open and may be quiet for a long time.
    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private volatile boolean closed;
    private volatile Call call;
    private Thread thread;
    private String lastEventId;
    private long reconnectionTime = DEFAULT_RECONNECTION_TIME;

    public EventSource(String url, EventHandler eventHandler) {
        this(url, null, eventHandler);
    }

    public EventSource(String url, Map<String, String> header, EventHandler eventHandler) {
        this.url = url;
        this.header = header;
        this.eventHandler = eventHandler;
    }

    public void connect() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!closed && read()) {
                    try {
                        Thread.sleep(reconnectionTime);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "EventSource");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Once it returns, no more events are reported: an event being reported is finished first.
     */
    public void close() {
        synchronized (this) {
            closed = true;
        }
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * One connection, read until it ends. Returns whether to connect again.
     */
    private boolean read() {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache");
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (lastEventId != null) {
            builder.header("Last-Event-ID", lastEventId);
        }
        call = client.newCall(builder.build());
        if (closed) {
            return false;
        }
        try (Response response = call.execute()) {
            if (response.code() != 200) {
                eventHandler.onError(new IOException("event stream answered HTTP " + response.code()));
                return false;
            }
            eventHandler.onOpen();
            BufferedSource source = response.body().source();
            String event = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    // A blank line ends the event; one without data lines is dropped.
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        synchronized (this) {
                            if (!closed) {
                                eventHandler.onMessage(new MessageEvent(event, lastEventId, data.toString()));
                            }
                        }
                    }
                    event = null;
                    data.setLength(0);
                    continue;
                }
                if (line.startsWith(":")) {
                    continue;
                }
                int colon = line.indexOf(':');
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                if ("event".equals(field)) {
                    event = value;
                } else if ("data".equals(field)) {
                    data.append(value).append('\n');
                } else if ("id".equals(field)) {
                    lastEventId = value;
                } else if ("retry".equals(field) && value.matches("\\d+")) {
                    reconnectionTime = Long.parseLong(value);
                }
            }
            if (!closed) {
                // The server ended the stream.
                eventHandler.onError(null);
            }
        } catch (IOException e) {
            if (!closed) {
                eventHandler.onError(e);
            }
        }
        return !closed;
    }
}
