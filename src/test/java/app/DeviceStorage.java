package app;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Lays the host's storage out as a device does, for the app's FileProvider. */
public final class DeviceStorage {

    /**
     * Run this before any test builds paths or FileProvider URIs, so both see the new root and the
     * emptied cache.
     */
    public static void layOut() throws Exception {
        // On a device Download lies under the external storage root that the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps its roots in a static cache that would outlive one test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private. If the library renames it, getDeclaredField throws
        // NoSuchFieldException.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
