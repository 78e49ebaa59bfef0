package app.fileutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.fileutil.comparator.ReverseFileComparator;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtilsTest {

    @Test
    public void extensionIsWhatFollowsTheLastDotOfTheName() {
        assertEquals("pdf", FilenameUtils.getExtension("/sdcard/Download/report.final.pdf"));
        // Dots in directory names do not count; only the final name segment is searched, with
        // either separator.
        assertEquals("", FilenameUtils.getExtension("/sdcard/media.v2/README"));
        assertEquals("", FilenameUtils.getExtension("C:\\dir.d\\file"));
        assertEquals("", FilenameUtils.getExtension("noext"));
        // Null input gives null back instead of throwing.
        assertNull(FilenameUtils.getExtension(null));
    }

    @Test
    public void reverseComparatorSortsBackwardsAndNeedsADelegate() {
        File[] files = {new File("b"), new File("c"), new File("a")};
        Arrays.sort(files, new ReverseFileComparator(Comparator.comparing(File::getName)));
        assertArrayEquals(new File[]{new File("c"), new File("b"), new File("a")}, files);
        // The delegate is checked when the comparator is built, not at the first compare.
        assertThrows(IllegalArgumentException.class, () -> new ReverseFileComparator(null));
    }
}
