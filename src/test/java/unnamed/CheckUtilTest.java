/*
 * Plain JUnit checks of CheckUtil's null and emptiness helpers. They run without Robolectric
 * because no Android type is touched. Each test calls the static helpers directly and asserts on
 * the returned boolean or the thrown exception.
 */
package unnamed;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CheckUtilTest {

    @Test
    public void checkNotNullThrowsWithMessageOnlyForNull() {
        // A non-null value passes silently, so its message argument is never used.
        CheckUtil.checkNotNull("set", "unused");
        try {
            CheckUtil.checkNotNull(null, "value is required");
            // Reaching fail means no exception was thrown for null, which fails the test.
            fail();
        } catch (NullPointerException e) {
            assertEquals("value is required", e.getMessage());
        }
    }

    @Test
    public void equalsIgnoreCaseNeedsBothSides() {
        assertTrue(CheckUtil.equalsIgnoreCase("Wifi", "wIFI"));
        assertFalse(CheckUtil.equalsIgnoreCase("wifi", "lte"));
        // A null on either side must give false rather than throw, so callers need no null check
        // of their own.
        assertFalse(CheckUtil.equalsIgnoreCase(null, "wifi"));
        assertFalse(CheckUtil.equalsIgnoreCase("wifi", null));
    }

    @Test
    public void isNullOrEmpty() {
        assertTrue(CheckUtil.isNullOrEmpty(null));
        assertTrue(CheckUtil.isNullOrEmpty(Collections.emptyList()));
        assertFalse(CheckUtil.isNullOrEmpty(Collections.singletonList("a")));
    }
}
