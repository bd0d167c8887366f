/*
 * Robolectric tests of how StorageUtil picks directories, in a setup without external storage, so
 * lookups are expected to land in the app's cache directory. The tests also cover the fallback to
 * the files directory when getCacheDir returns null and the creation of a named subdirectory under
 * the cache. A last test checks that errors in createMarkerFile are not thrown to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void storageDirectoryIsTheCacheWithoutExternalStorage() {
        assertEquals(app.getCacheDir(), StorageUtil.getStorageDirectory(app));
        // With false as the second argument the cache is still the answer.
        assertEquals(app.getCacheDir(), StorageUtil.getAppStorageDirectory(app, false));
    }

    @Test
    public void storageDirectoryFallsBackToFilesWithoutACache() {
        Context noCache = new ContextWrapper(app) {
            @Override
            public File getCacheDir() {
                return null;
            }
        };
        // With true and no cache directory, the files directory is returned instead.
        assertEquals(app.getFilesDir(), StorageUtil.getAppStorageDirectory(noCache, true));
    }

    @Test
    public void subDirectoryIsMadeElseTheBaseFolder() {
        File logs = StorageUtil.getSubDirectory(app, "logs");
        assertEquals(new File(app.getCacheDir(), "logs"), logs);
        // The subdirectory must actually exist on disk, not just be named.
        assertTrue(logs.isDirectory());
        // The parent folder "absent" does not exist, so "absent/logs" is not created and the cache
        // directory comes back instead.
        assertEquals(app.getCacheDir(), StorageUtil.getSubDirectory(app, "absent/logs"));
    }

    @Test
    public void externalDirectoryIsTheCacheWithoutExternalStorage() {
        assertEquals(app.getCacheDir(), StorageUtil.getExternalDirectory(app, "Download"));
    }

    @Test
    public void markerFileErrorsAreSwallowed() throws Exception {
        File plainFile = new File(app.getCacheDir(), "plain");
        assertTrue(plainFile.createNewFile());
        // The parent is a plain file, so nothing can be created inside it; the test passes as long
        // as no exception escapes.
        StorageUtil.createMarkerFile(new File(plainFile, "inside"));
    }
}
