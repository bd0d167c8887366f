/*
 * Runs every public helper once against the Robolectric application and asserts nothing, so the
 * run fails only if a call throws. The calls do not depend on each other, except that each opener
 * must be followed by nextStarted to read back the activity start it just recorded. Without an
 * opener before it, nextStarted would get no intent and throw when it dereferences it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** A caller of the library: hands the application Context to each job and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // The NullPointerException is caught so that its message can be printed and the run
            // can continue.
            CheckUtil.checkNotNull(null, "value is required");
        } catch (NullPointerException e) {
            System.out.println("checkNotNull(null): " + e.getMessage());
        }
        System.out.println("equalsIgnoreCase(Wifi, WIFI): " + CheckUtil.equalsIgnoreCase("Wifi", "WIFI"));
        System.out.println("isNullOrEmpty([]): " + CheckUtil.isNullOrEmpty(Collections.emptyList()));
        // From the plain application context this is expected to print false, as NetworkUtilTest
        // checks.
        System.out.println("isNetworkAvailable: " + NetworkUtil.isNetworkAvailable(context));
        // -1 is printed only if the app's own package info cannot be read.
        System.out.println("getVersionCode: " + PackageUtil.getVersionCode(context, -1));
        System.out.println("getVersionCode(com.example.absent): "
                + PackageUtil.getVersionCode(context, "com.example.absent", -1));
        System.out.println("getInstallTimes: "
                + Arrays.toString(PackageUtil.getInstallTimes(context, context.getPackageName())));
        PackageUtil.openUrl(context, "https://example.org/help");
        System.out.println("openUrl started: " + nextStarted());
        Intent intent = new Intent();
        // The intent starts with no component, so this prints whatever component resolved, or
        // null.
        PackageUtil.setIntentComponent(context, intent);
        System.out.println("setIntentComponent: " + intent.getComponent());
        PackageUtil.openPrefixedUri(context, "details?id=com.example");
        System.out.println("openPrefixedUri started: " + nextStarted());
        System.out.println("getStorageDirectory: " + StorageUtil.getStorageDirectory(context));
        System.out.println("getSubDirectory(logs): " + StorageUtil.getSubDirectory(context, "logs"));
        System.out.println("getExternalDirectory(Download): " + StorageUtil.getExternalDirectory(context, "Download"));
        // Writes a marker into the storage directory itself; errors are swallowed, so the run
        // continues either way.
        StorageUtil.createMarkerFile(StorageUtil.getStorageDirectory(context));
        System.out.println("createMarkerFile: done");
    }

    /**
     * Formats the next recorded start as its data string and its flags in hex; after either opener
     * the flags print as 0x10008000, which is new task (0x10000000) plus clear task (0x8000).
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getDataString() + " flags=0x" + Integer.toHexString(intent.getFlags());
    }
}
