/*
 * Writes a directory tree into a zip file: zip opens the output, and addEntries walks the tree
 * recursively, adding each file under its path relative to srcDir.
 */
package com.zennolix.forklift.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files under srcDir, with names relative to it, into zipPath.
     */
    public static void zip(String srcDir, String zipPath) throws IOException {
        File src = new File(srcDir);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            addEntries(out, src, "");
        } finally {
            // Closing also writes the zip's central directory, without which the archive is not
            // valid.
            out.close();
        }
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // A missing or unreadable srcDir gives an empty archive.
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories get no entry of their own, so empty directories are left out; the
                // prefix grows by one "/" per level, as in "logs/old/a.txt".
                addEntries(out, file, prefix + file.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            InputStream in = new FileInputStream(file);
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }
}
