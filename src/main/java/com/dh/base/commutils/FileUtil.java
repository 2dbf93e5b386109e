/*
 * Reports whether a file or folder exists at a path; null gives false.
 */
package com.dh.base.commutils;

import java.io.File;

public class FileUtil {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
