/*
 * Callbacks for a stream's opening, each received message, and errors whose exception may be null.
 */
package com.weldetia.sse;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface EventHandler {

    void onOpen();

    void onMessage(@NonNull MessageEvent event);

    void onError(@Nullable Exception exception);
}
