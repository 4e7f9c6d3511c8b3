/*
 * Checks two helpers: isBlank counts null and characters up to U+0020 as blank but not the
 * no-break space U+00A0, and reportToDropBox returns false with or without a context.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void blankIsNullOrWhiteSpaceUpToU0020() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t\n"));
        assertFalse(StringUtils.isBlank("\u00a0"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void crashReportIsNeverSent() {
        assertFalse(CrashReporter.reportToDropBox(null, new RuntimeException()));
        assertFalse(CrashReporter.reportToDropBox(RuntimeEnvironment.getApplication(), new RuntimeException()));
    }
}
