/*
 * Picks a root directory for app files and reads whole files as text; LogcatHelper builds its log
 * folder under the root that getAvailableFilePath returns.
 */
package plus.H5F6DE202.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class FileUtils {

    /**
     * 获取可用的文件根目录：SD卡已挂载时为SD卡根目录，否则为应用的files目录
     */
    public static String getAvailableFilePath(Context context) {
        // Any other state, such as read-only or removed, falls back to the app's private files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 按指定编码读取文件内容，charsetName为null时使用默认编码，读取失败返回null
     */
    public static String readFile2String(String filePath, String charsetName) {
        try {
            // Reads the whole file into memory at once, so it suits small files. A missing file or
            // an unknown charset name is caught below and gives null.
            byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
            // On Android the default charset is UTF-8.
            return new String(bytes, charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
