/*
 * Static file helpers: writeFile ensures the parent directory through createParentDirs, which
 * derives it with getParentPath, then writes text. The private constructor throws, so the class
 * cannot be instantiated, even by reflection.
 */
package com.privetix.adlibrary.util;

import com.privetix.base.utils.NumberFormatUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * write file
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        // Empty content returns false without touching the disk.
        if (NumberFormatUtils.isEmpty(content)) {
            return false;
        }

        FileWriter fileWriter = null;
        try {
            // Its result is ignored; if the directory cannot be made, FileWriter fails and the
            // IOException is rethrown unchecked.
            createParentDirs(filePath);
            fileWriter = new FileWriter(filePath, append);
            fileWriter.write(content);
            fileWriter.close();
            return true;
        } catch (IOException e) {
            // I/O failures surface as RuntimeException, so false only ever means empty content.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    /**
     * write file
     */
    public static boolean writeFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }

    public static String getParentPath(String path){
        String lastDir = path;
        if(!NumberFormatUtils.isEmpty(path)){
            // With "/" as separator, "a/b/c.txt" gives "a/b" and "c.txt" gives "", the empty
            // result that makes createParentDirs return false.
            int index = path.lastIndexOf(File.separator);
            if (index == -1) {
                lastDir = "";
            } else {
                lastDir = path.substring(0, index);
            }
        }
        return lastDir;
    }

    // 没有父目录时返回false
    public static boolean createParentDirs(String path){
        boolean isSuccess = false;
        String lastDir = getParentPath(path);
        // An existing directory returns true without calling mkdirs; an existing non-directory
        // file makes mkdirs fail and returns false.
        if(!NumberFormatUtils.isEmpty(lastDir)){
            File lastDirFile = new File(lastDir);
            isSuccess = true;
            if (!lastDirFile.exists() || !lastDirFile.isDirectory()) {
                isSuccess = lastDirFile.mkdirs();
            }
        }
        return isSuccess;
    }
}
