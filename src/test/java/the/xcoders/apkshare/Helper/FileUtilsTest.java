/*
 * Pins formatSize: units step by 1024 from B to EB, and values keep at most two decimals with
 * trailing zeros dropped.
 */
package the.xcoders.apkshare.Helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void formatSizeStepsBy1024WithAtMostTwoDecimals() {
        assertEquals("0 B", FileUtils.formatSize(0));
        assertEquals("1023 B", FileUtils.formatSize(1023));
        assertEquals("1 KB", FileUtils.formatSize(1024));
        // 1495 / 1024 = 1.4599…, which rounds to 1.46.
        assertEquals("1.46 KB", FileUtils.formatSize(1495));
        assertEquals("1 MB", FileUtils.formatSize(1L << 20));
        // 3 << 29 is 1.5 × 2^30.
        assertEquals("1.5 GB", FileUtils.formatSize(3L << 29));
        assertEquals("1 TB", FileUtils.formatSize(1L << 40));
        assertEquals("1023 TB", FileUtils.formatSize(1023L << 40));
        assertEquals("1 PB", FileUtils.formatSize(1L << 50));
        assertEquals("1 EB", FileUtils.formatSize(1L << 60));
        // 2^63 − 1 is just under 8 × 2^60, and rounding to two decimals gives 8.
        assertEquals("8 EB", FileUtils.formatSize(Long.MAX_VALUE));
    }
}
