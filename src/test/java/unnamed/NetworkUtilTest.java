/*
 * Robolectric tests of NetworkUtil.isNetworkAvailable, driven by networks registered on the shadow
 * ConnectivityManager. The plain application context is expected to report false, so the other
 * tests pass withManager, which returns that same manager for any service name. Each of those
 * tests clears the shadow's networks and then adds networks with a chosen availability and state.
 * Only a network that is both available and CONNECTED should make the result true.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager manager =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // hands back the real ConnectivityManager whatever service name is asked for
    private final Context withManager = new ContextWrapper(app) {
        @Override
        public Object getSystemService(String name) {
            return manager;
        }
    };

    @Test
    public void applicationContextHasNoServiceUnderTheHiddenName() {
        // The plain application context must yield false, which is why the connectivity cases go
        // through withManager.
        assertFalse(NetworkUtil.isNetworkAvailable(app));
    }

    private void addNetwork(int id, boolean available, NetworkInfo.State state) {
        // Every added network is TYPE_WIFI with subtype 0 and no detailed state, so only the
        // available flag and the state differ between cases.
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(id), ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, available, state));
    }

    @Test
    public void connectedNetworkIsAvailable() {
        // Clearing first drops whatever networks the shadow manager starts with, so the result
        // depends only on the networks added below.
        shadowOf(manager).clearAllNetworks();
        addNetwork(1, true, NetworkInfo.State.DISCONNECTED);
        // One available, CONNECTED network is enough, even though the one added before it is
        // disconnected.
        addNetwork(2, true, NetworkInfo.State.CONNECTED);
        assertTrue(NetworkUtil.isNetworkAvailable(withManager));
    }

    @Test
    public void noConnectedAndAvailableNetworkIsNotAvailable() {
        shadowOf(manager).clearAllNetworks();
        // With no networks at all the result is false.
        assertFalse(NetworkUtil.isNetworkAvailable(withManager));
        addNetwork(1, true, NetworkInfo.State.DISCONNECTED);
        // Connected but not available also counts as unavailable, just as available but
        // disconnected does on the line above.
        addNetwork(2, false, NetworkInfo.State.CONNECTED);
        assertFalse(NetworkUtil.isNetworkAvailable(withManager));
    }
}
