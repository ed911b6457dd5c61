// Stand-in for the phone's media store as Android asks it when an app targeting below R hands a file
// address to another app (the camera's EXTRA_OUTPUT): the file, once it can be made, is scanned and
// its address given back. With no other app's process to keep apart here, a file keeps its own address.
package stubs;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class ShadowMediaScan extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
