/*
 * Stores the application context in a static field when the process starts, so code without a
 * Context can get it through getContext().
 */
package plus.H5F6DE202;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 获取全局的Application上下文
     */
    public static Context getContext() {
        // Gives null if called before onCreate has run.
        return context;
    }
}
