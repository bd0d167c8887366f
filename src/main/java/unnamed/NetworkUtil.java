/*
 * Reports whether any network is both available and connected, using the ConnectivityManager found
 * under the name decoded into serviceName at class load. On Lollipop and newer it checks each
 * Network first; if none is connected, it moves on to the per-NetworkInfo scan only when
 * Flags.enabled is true. Older releases go straight to that scan. Any Throwable is printed and
 * treated as no connection.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {

    private static final String serviceName;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        // XOR-decodes the packed string
        while (length > pos) {
            int keyIndex = pos % 7;
            // Same seven-step cycle: position 8 gets keyIndex 1 and is XORed with 54.
            chars[pos] = (char) (chars[pos] ^
                    (keyIndex == 0 ? 79 : keyIndex == 1 ? 54 : keyIndex == 2 ? 16 : keyIndex == 3 ? 8 : keyIndex == 4 ? 110 : keyIndex == 5 ? 87 : 12));
            pos++;
        }
        serviceName = new String(chars).intern();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(serviceName);
            // A missing service gives false instead of a NullPointerException on the calls below.
            if (connectivityManager == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networkList = connectivityManager.getAllNetworks();
                // An empty network list returns at once, before the NetworkInfo scan is ever
                // tried.
                if (networkList == null || networkList.length <= 0) {
                    return false;
                }
                for (Network network : networkList) {
                    if (isNetworkInfoConnected(connectivityManager.getNetworkInfo(network))) {
                        return true;
                    }
                }
                // With the flag off, no connected Network is the final answer; with it on, control
                // falls through to the scan below.
                if (!Flags.enabled) return false;
            }
            NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
            if (networkInfoList != null && networkInfoList.length > 0){
                for (NetworkInfo networkInfo : networkInfoList) {
                    if (isNetworkInfoConnected(networkInfo)){
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    private static boolean isNetworkInfoConnected(NetworkInfo networkInfo) {
        // All three conditions must hold, so a network that is still CONNECTING counts as not
        // connected.
        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
