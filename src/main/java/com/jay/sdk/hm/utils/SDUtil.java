/*
 * Reads, overwrites and deletes one hidden text file in an hmsdk folder at the root of external
 * storage. Every failure is logged and swallowed, and a read returns "" when there is nothing
 * usable.
 */
package com.jay.sdk.hm.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 外置存储上的游客账号记录，卸载重装后仍可找回
 */
public class SDUtil {
    private static final String DIR = "hmsdk";
    private static final String FILE = ".quick_user";

    private static File file() {
        return new File(new File(Environment.getExternalStorageDirectory(), DIR), FILE);
    }

    /**
     * 没有记录或读取失败返回 ""
     */
    public static String readDataFromSD() {
        File file = file();
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads once into a buffer sized by the file length; an empty file gives a zero-length
            // buffer, read returns 0, and the method returns "".
            byte[] data = new byte[(int) file.length()];
            int len = in.read(data);
            return len > 0 ? new String(data, 0, len, "UTF-8") : "";
        } catch (Exception e) {
            HMLog.printStackTrace(e);
            return "";
        }
    }

    public static void writeDataToSD(String content) {
        File file = file();
        // The folder is created first; FileOutputStream replaces any existing content rather than
        // appending to it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            HMLog.printStackTrace(e);
        }
    }

    public static void deleteDataFromSD() {
        // The result of delete is ignored, so deleting a missing file does nothing and reports
        // nothing.
        file().delete();
    }
}
