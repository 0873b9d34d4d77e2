/*
 * Checks that SDComparator puts directories before files and sorts each group by name without
 * regard to case, using real entries in a JUnit temporary folder.
 */
package com.bellatia.sdcardmanager;

import com.bellatia.sdcardmanager.utils.SDComparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;

public class SDComparatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void foldersFirstThenNamesIgnoringCase() throws Exception {
        File zed = tmp.newFile("Zed.txt"), beta = tmp.newFolder("Beta"), banana = tmp.newFile("banana"),
                apple = tmp.newFile("apple.txt"), alpha = tmp.newFolder("alpha");
        File[] files = { zed, beta, banana, apple, alpha };
        // The input mixes case on purpose: lowercase alpha must come before Beta, and banana
        // before Zed, which a case-sensitive comparison would not give.
        Arrays.sort(files, new SDComparator());
        assertArrayEquals(new File[] { alpha, beta, apple, banana, zed }, files);
    }
}
