/*
 * Wraps PackageManager and Intent calls: it reads version codes and install times for a package
 * and starts activities for a URL. Package names, class names, actions and categories come from
 * stringTable, which the static block fills by decoding two packed strings into 19 slots. openUrl
 * tries a plain intent first and on any failure calls openUrlWithComponent. That method pins the
 * intent to a component chosen by setIntentComponent, which tries two fixed packages in turn and
 * then setFirstResolvedComponent. Most methods catch Throwable, so failures end in a stack trace
 * or a default value.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class PackageUtil {

    private static final String[] stringTable;

    static {
        String[] table = new String[19];
        Arrays.fill(table, "");
        // The first call returns the next free slot, so the second packed string continues filling
        // from there instead of overwriting.
        int bytePos = decodeStrings(table, 0, "", 35);
        decodeStrings(table, bytePos, "", 18);
        stringTable = table;
    }


    public static int getVersionCode(Context context, int defaultValue){
        return getVersionCode(context, context.getPackageName(), defaultValue);
    }

    public static int getVersionCode(Context context, String packageName, int defaultValue) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (packageInfo != null){
                // defaultValue is replaced only when package info comes back. A missing package
                // throws, is caught, and leaves the caller's default.
                defaultValue = packageInfo.versionCode;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultValue;
    }

    public static void setIntentComponent(Context context, Intent intent) {
        try {
            // The returned info is ignored; this call is only an existence probe. If the package
            // is absent it throws, and control moves to the next candidate.
            context.getPackageManager().getPackageInfo(stringTable[14],
                    PackageManager.GET_ACTIVITIES);
            intent.setClassName(stringTable[11], stringTable[0]);
        } catch (Throwable firstPackageMissing) {
            try {
                context.getPackageManager().getPackageInfo(stringTable[17],
                        PackageManager.GET_ACTIVITIES);
                intent.setClassName(stringTable[2],
                        stringTable[12]);
                // The second candidate also gets an extra whose value is the same string used as
                // its package name.
                intent.putExtra(stringTable[13], stringTable[2]);

            } catch (Throwable secondPackageMissing) {
                // Both probes failed, so the component is taken from whichever activity resolves
                // the query intent.
                setFirstResolvedComponent(context, intent);
            }
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(stringTable[5],
                    Uri.parse(url));
            // NEW_TASK is needed when context is not an Activity; CLEAR_TASK together with it
            // clears the target's existing task before starting.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            // Any failure, such as no activity resolving the intent, retries with an explicitly
            // chosen component.
            openUrlWithComponent(context, url);
        }
    }

    public static void setFirstResolvedComponent(Context context, Intent intent) {
        try {
            Intent queryIntent = new Intent(stringTable[3]);
            queryIntent.addCategory(stringTable[9]);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                    queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty()) {
                // Each non-null entry sets the component. With Flags.enabled false the loop stops
                // at the first one; with it true, later entries overwrite earlier ones. For
                // example, with three matches the third one's component is left set.
                for (ResolveInfo info : list) {
                    if (info != null) {
                        intent.setComponent(new ComponentName(
                                info.activityInfo.packageName, info.activityInfo.name));
                        if (!Flags.enabled) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void openUrlWithComponent(Context context, String url) {
        try {
            Intent intent = new Intent(stringTable[6],
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // If no candidate resolves, no component is set and the intent stays implicit. A
            // failure here is only printed, with no further fallback.
            setIntentComponent(context, intent);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void openPrefixedUri(Context context, String suffix) {
        try {
            // The suffix is appended directly to a fixed prefix from the table, and no separator
            // is added.
            Uri uri = Uri.parse(stringTable[8] + suffix);
            Intent intent = new Intent(stringTable[10], uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        return getInstallTimes(context, packageName)[0];
    }

    public static long[] getInstallTimes(Context context, String packageName) {
        if (context != null) {
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_META_DATA);
                    if (packageInfo != null) {
                        // Order is fixed: [0] is firstInstallTime and [1] is lastUpdateTime, both
                        // in milliseconds since the epoch.
                        return new long[]{
                                packageInfo.firstInstallTime,
                                packageInfo.lastUpdateTime
                        };
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // A null context, an empty name, a missing package or any exception all give {0, 0}, which
        // callers cannot tell apart from real zero times.
        return new long[]{0, 0};
    }

    // XOR-decodes the length-prefixed segments of str into table from bytePos on; returns the next free slot
    private static int decodeStrings(String[] table, int bytePos, String str, int num) {
        // The string is read as segments. The first segment has length num, and the char right
        // after each segment holds the next segment's length. Trace with num 35: chars 0 to 34
        // form slot one, the char at 35 gives length n, and the next segment is chars 36 to 35+n.
        int lengthPos = -1;
        int charsLen = str.length();
        while (true) {
            int startPos = lengthPos + 1;
            // Math.min clips the last segment at the end of str, so an overlong length yields a
            // shorter piece instead of an exception.
            String s = str.substring(startPos, Math.min(startPos + num, charsLen));

            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int keyIndex = pos % 7;
                chars[pos] = (char) (chars[pos] ^
                        (keyIndex == 3 ? 19 : keyIndex == 4 ? 107 : keyIndex == 0 ? 102 : keyIndex == 5 ? 45 : keyIndex == 6 ? 24 : keyIndex == 1 ? 114 : 40));
                pos++;
            }
            table[bytePos++] = new String(chars).intern();
            lengthPos = startPos + num;
            // Each segment fills one slot, so the caller's array must hold every segment, or the
            // next write throws ArrayIndexOutOfBoundsException.
            if (lengthPos >= charsLen) return bytePos;
            num = str.charAt(lengthPos);
        }
    }
}
