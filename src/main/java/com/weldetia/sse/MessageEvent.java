package com.weldetia.sse;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One event of a text/event-stream: its "event:" name, its "id:" and its "data:" lines joined by
 * newlines.
 */
public class MessageEvent {

    private final String event;
    private final String id;
    private final String data;

    public MessageEvent(@Nullable String event, @Nullable String id, @NonNull String data) {
        this.event = event;
        this.id = id;
        this.data = data;
    }

    /**
     * Null when the event had no "event:" line.
     */
    @Nullable
    public String getEvent() {
        return event;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @NonNull
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "event='" + event + '\'' +
                ", id='" + id + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
