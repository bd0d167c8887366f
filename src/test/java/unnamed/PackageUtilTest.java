/*
 * Robolectric tests of PackageUtil. Version and install-time lookups run against packages
 * installed on the shadow PackageManager. The URL and URI openers are checked through the next
 * activity start that the shadow application recorded. install registers a PackageInfo under a
 * name, and the lookups must then return its fields. Unknown names, an empty name or a null
 * context must fall back to the given default or to zeros. The opener tests read back the started
 * Intent and require its data string plus exactly the new-task and clear-task flags.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilTest {

    /**
     * This is the exact flag set the openers must use; assertEquals on getFlags fails if any other
     * flag is also set.
     */
    private static final int NEW_CLEARED_TASK =
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only the package name, version code and the two timestamps are filled in, which is all the
     * lookups under test read.
     */
    private void install(String packageName, int versionCode, long firstInstall, long lastUpdate) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.firstInstallTime = firstInstall;
        info.lastUpdateTime = lastUpdate;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Takes the next recorded activity start from the shadow application, so each start can be
     * read only once.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertStartedInANewClearedTask(String url) {
        Intent started = nextStarted();
        assertEquals(url, started.getDataString());
        assertEquals(NEW_CLEARED_TASK, started.getFlags());
    }

    @Test
    public void versionCodeOfOwnOrNamedPackageElseDefault() throws Exception {
        install("com.example.notes", 42, 0, 0);
        // The named-package overload must return the installed versionCode, 42, and the default,
        // -1, for a name that is not installed.
        assertEquals(42, PackageUtil.getVersionCode(app, "com.example.notes", -1));
        assertEquals(-1, PackageUtil.getVersionCode(app, "com.example.absent", -1));
        // The two-argument overload reads the app's own package; the default is own + 5, so it can
        // never equal the real code and a wrong fallback would show.
        int own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(own, PackageUtil.getVersionCode(app, own + 5));
    }

    @Test
    public void installTimesElseZeros() {
        install("com.example.notes", 1, 1000L, 2000L);
        // The array holds firstInstallTime then lastUpdateTime, here {1000, 2000}, and
        // getFirstInstallTime returns the first of the two.
        assertArrayEquals(new long[]{1000L, 2000L}, PackageUtil.getInstallTimes(app, "com.example.notes"));
        assertEquals(1000L, PackageUtil.getFirstInstallTime(app, "com.example.notes"));
        assertArrayEquals(new long[]{0, 0}, PackageUtil.getInstallTimes(app, "com.example.absent"));
        // An empty name and a null context must both give {0, 0} instead of throwing.
        assertArrayEquals(new long[]{0, 0}, PackageUtil.getInstallTimes(app, ""));
        assertArrayEquals(new long[]{0, 0}, PackageUtil.getInstallTimes(null, "com.example.notes"));
    }

    @Test
    public void openUrlStartsTheUrlInANewClearedTask() {
        PackageUtil.openUrl(app, "https://example.org/help");
        assertStartedInANewClearedTask("https://example.org/help");
    }

    @Test
    public void openUrlStartsAgainWhenTheFirstStartFails() {
        // This context throws ActivityNotFoundException on the first start only and delegates
        // afterwards, so the test passes only if openUrl catches the failure and starts again.
        Context failingOnce = new ContextWrapper(app) {
            boolean failed;

            @Override
            public void startActivity(Intent intent) {
                if (!failed) {
                    failed = true;
                    throw new ActivityNotFoundException();
                }
                super.startActivity(intent);
            }
        };
        PackageUtil.openUrl(failingOnce, "https://example.org/help");
        // The retried start must still carry the same URL and the same two flags.
        assertStartedInANewClearedTask("https://example.org/help");
    }

    @Test
    public void intentKeepsItsComponentWhenNoneResolves() {
        ComponentName given = new ComponentName("com.example.notes", "com.example.notes.Main");
        Intent intent = new Intent().setComponent(given);
        // No activity resolves for this component here, so the given component must be left in
        // place.
        PackageUtil.setIntentComponent(app, intent);
        assertEquals(given, intent.getComponent());
        Intent empty = new Intent();
        // An intent without a component must stay without one when nothing resolves.
        PackageUtil.setFirstResolvedComponent(app, empty);
        assertNull(empty.getComponent());
    }

    @Test
    public void openPrefixedUriStartsPrefixPlusSuffixInANewClearedTask() {
        PackageUtil.openPrefixedUri(app, "details?id=com.example.notes");
        Intent started = nextStarted();
        // Only the suffix is checked, because the prefix is supplied inside PackageUtil.
        assertTrue(started.getDataString().endsWith("details?id=com.example.notes"));
        assertEquals(NEW_CLEARED_TASK, started.getFlags());
    }
}
