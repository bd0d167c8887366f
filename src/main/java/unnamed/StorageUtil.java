/*
 * Picks a writable directory for app files. It prefers a package-specific folder on external
 * storage and falls back to the cache directory, then the files directory. External storage is
 * used only when the storage state equals a table entry and hasRequiredPermission passes.
 * getExternalAppDirectory creates that folder on first use and places a marker file in it. Path
 * parts, the expected state and the permission name come from stringTable, decoded into 8 slots at
 * class load.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class StorageUtil {

    private static final String[] stringTable;

    static {
        String[] table = new String[8];
        Arrays.fill(table, "");
        // As in PackageUtil, the returned index lets the second string continue filling after the
        // first.
        int bytePos = decodeStrings(table, 0, "", 7);
        decodeStrings(table, bytePos, "", 7);
        stringTable = table;
    }

    public static File getStorageDirectory(Context context) {
        return getAppStorageDirectory(context, true);
    }


    public static File getSubDirectory(Context context, String name) {
        File baseDir = getStorageDirectory(context);
        File subDir = new File(baseDir, name);

        // If the subfolder neither exists nor can be created, the base directory is returned, so
        // callers may get the parent instead of the named folder.
        return (subDir.exists() || subDir.mkdir())
                ? subDir
                : baseDir;
    }


    public static File getAppStorageDirectory(Context context, boolean tryExternal) {
        File file = null;
        String mediaState = "";
        try {
            // Failures are ignored and mediaState keeps its earlier value.
            mediaState = Environment.getExternalStorageState();
        } catch (Throwable throwable) {
        }

        // Short-circuit order runs the permission check only when external use is wanted and the
        // state matches.
        if (tryExternal && stringTable[0].equals(mediaState) && hasRequiredPermission(context)) {
            file = getExternalAppDirectory(context);
        }

        if (file == null) {
            file = context.getCacheDir();
        }

        // getFilesDir is reached only when both external storage and getCacheDir give null.
        return (file != null) ? file : context.getFilesDir();
    }

    public static void createMarkerFile(File dir) {
        try {
            // createNewFile returns false without error if the file already exists, and any
            // exception is dropped.
            new File(dir, stringTable[7]).createNewFile();
        } catch (Throwable throwable) {
        }
    }

    private static File getExternalAppDirectory(Context context) {
        // The full path is external root / stringTable[6] / stringTable[2] / package name /
        // stringTable[4].
        File baseDir = new File(
                new File(Environment.getExternalStorageDirectory(), stringTable[6]),
                stringTable[2]);

        File dir = new File(
                new File(baseDir, context.getPackageName()),
                stringTable[4]);

        // The marker is written only when the directory is newly created. A failed mkdirs returns
        // null, so the caller falls back to the cache directory.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }

            createMarkerFile(dir);
        }
        return dir;
    }

    public static File getExternalDirectory(Context context, String path) {
        File file = null;
        if (stringTable[3].equals(Environment.getExternalStorageState())) {
            if (hasRequiredPermission(context)) {
                file = new File(Environment.getExternalStorageDirectory(), path);
            }
        }

        // Falls back to the cache directory when state or permission rules out external storage or
        // the folder cannot be made. Unlike getAppStorageDirectory, it never tries getFilesDir.
        if (file == null || (!file.exists() && !file.mkdirs())){
            return context.getCacheDir();
        }

        return file;
    }

    private static boolean hasRequiredPermission(Context context) {
        // Below API 23 the check is skipped and the result is always true; from 23 on, a runtime
        // grant is required.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkCallingOrSelfPermission(stringTable[5])
                == PackageManager.PERMISSION_GRANTED;
    }

    // XOR-decodes the length-prefixed segments of str into table from bytePos on; returns the next free slot
    private static int decodeStrings(String[] table, int bytePos, String str, int num) {
        // Same segment layout as PackageUtil's decoder. With num 7, chars 0 to 6 form the first
        // slot and char 7 holds the next length.
        int lengthPos = -1;
        int charsLen = str.length();
        while (true) {
            int startPos = lengthPos + 1;
            String s = str.substring(startPos, Math.min(startPos + num, charsLen));

            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int keyIndex = pos % 7;
                // Position 4 gets keyIndex 4 and is XORed with 31.
                chars[pos] = (char) (chars[pos] ^
                        (keyIndex == 3 ? 39 : keyIndex == 4 ? 31 : keyIndex == 0 ? 13 : keyIndex == 5 ? 52 : keyIndex == 6 ? 51 : keyIndex == 1 ? 1 : 102));
                pos++;
            }
            table[bytePos++] = new String(chars).intern();
            lengthPos = startPos + num;
            if (lengthPos >= charsLen) return bytePos;
            num = str.charAt(lengthPos);
        }
    }
}
