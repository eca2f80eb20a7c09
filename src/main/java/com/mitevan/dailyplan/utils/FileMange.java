package com.mitevan.dailyplan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 *
 */
public class FileMange {

    /**
     * 创建目录
     *
     * @param path 路径
     */
    public static void mkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories. Nothing happens when the path
            // already exists.
            dir.mkdirs();
        }
    }

    /**
     * 拷贝文件
     *
     * @param srcPath  源路径
     * @param destPath 目标路径
     */
    public static boolean copyFile(String srcPath, String destPath) {
        byte[] buffer;
        int temp;
        try (InputStream is = new FileInputStream(srcPath);
             OutputStream os = new FileOutputStream(destPath)) {

            buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the bytes
            // actually read are written each time.
            while ((temp = is.read(buffer)) > 0) {
                os.write(buffer, 0, temp);
            }

            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IOException from opening, reading or writing makes this return false, with both
        // files closed. The exception is only printed, not rethrown.
        return false;
    }
}
