/*
 * Copies this process's logcat output into one file per day under the logcat folder of the
 * available root. getInstance keeps one shared helper and sets its folder. start runs a logcat
 * child process and a thread that appends that process's lines to the file. stop kills the
 * process, which ends the thread. Call getInstance before start, since the folder is only set
 * there.
 */
package plus.H5F6DE202.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将本进程的logcat日志保存到 <可用目录>/logcat/ 下的文件
 */
public class LogcatHelper {

    private static final String TAG = "LogcatHelper";
    private static LogcatHelper INSTANCE;
    private String logDir;
    private Process logcatProcess;

    public static synchronized LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper();
        }
        INSTANCE.logDir = FileUtils.getAvailableFilePath(context) + "/logcat";
        return INSTANCE;
    }

    public synchronized void start() {
        // A second start while logging runs does nothing, so only one logcat process exists at a
        // time.
        if (logcatProcess != null) return;
        File dir = new File(logDir);
        dir.mkdirs();
        // The file name is fixed at start, so logging that runs past midnight stays in the first
        // day's file.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        final File logFile = new File(dir, "logcat-" + date + ".log");
        try {
            final Process process = Runtime.getRuntime().exec(
                    new String[]{"logcat", "--pid=" + android.os.Process.myPid()});
            logcatProcess = process;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                         FileOutputStream out = new FileOutputStream(logFile, true)) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Flushing each line keeps the file current if the app dies.
                            out.write((line + "\n").getBytes());
                            out.flush();
                        }
                    } catch (Exception ignored) {
                        // 进程结束时流被关闭
                    }
                }
            }, TAG).start();
        } catch (Exception e) {
            Log.e(TAG, "logcat start failed", e);
        }
    }

    public synchronized void stop() {
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
    }
}
