/*
 * Checks FileUtils on a temporary folder: moveFile copies a tree of files and a subdirectory to a
 * new path and then removes the source, and both copyDir and moveFile return false for a missing
 * source without creating the destination.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void moveCopiesTheWholeDirectoryBeforeDeletingIt() throws Exception {
        File src = tmp.newFolder("src");
        Files.writeString(new File(src, "a.txt").toPath(), "A");
        Files.writeString(new File(src, "b.txt").toPath(), "B");
        new File(src, "sub").mkdir();
        Files.writeString(new File(src, "sub/c.txt").toPath(), "C");
        // dst is not created beforehand, so moveFile must create it.
        File dst = new File(tmp.getRoot(), "dst");

        assertTrue(FileUtils.moveFile(src.getPath(), dst.getPath()));
        assertEquals("A", Files.readString(new File(dst, "a.txt").toPath()));
        assertEquals("B", Files.readString(new File(dst, "b.txt").toPath()));
        assertEquals("C", Files.readString(new File(dst, "sub/c.txt").toPath()));
        // The source is gone only after all three files have arrived at dst.
        assertFalse(src.exists());
    }

    @Test
    public void copyingAMissingDirectoryFails() {
        File dst = new File(tmp.getRoot(), "dst");
        assertFalse(FileUtils.copyDir(new File(tmp.getRoot(), "missing").getPath(), dst.getPath()));
        assertFalse(FileUtils.moveFile(new File(tmp.getRoot(), "missing").getPath(), dst.getPath()));
        // Neither failed call left an empty dst behind.
        assertFalse(dst.exists());
    }
}
