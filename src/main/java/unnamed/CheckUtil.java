/*
 * Static argument helpers: a null check that throws NullPointerException with the caller's
 * message, a case-insensitive string comparison and a null-or-empty test for lists.
 */
package unnamed;

import java.util.List;

public class CheckUtil {

    private static final String key;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        // XOR-decodes the packed string
        while (length > pos) {
            // The XOR value repeats every seven characters, so position 9 gets keyIndex 2 and is
            // XORed with 55.
            int keyIndex = pos % 7;
            chars[pos] = (char) (chars[pos] ^
                    (keyIndex == 0 ? 93 : keyIndex == 1 ? 43 : keyIndex == 2 ? 55 : keyIndex == 3 ? 90 : keyIndex == 4 ? 126 : keyIndex == 5 ? 15 : 49));
            pos++;
        }
        key = new String(chars).intern();
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        // Either argument being null gives false, so two nulls do not count as equal.
        if (str1 != null
                && str2 != null
                && str1.equalsIgnoreCase(str2)) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(List<?> list) {
        // Short-circuit order keeps isEmpty from being called on a null list.
        return list == null || list.isEmpty();
    }

}
