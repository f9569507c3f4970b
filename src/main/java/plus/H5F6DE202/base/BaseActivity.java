/*
 * Shared parent for activities, giving them string and JSON helpers built on StringUtils and a
 * Handler that is torn down when the activity is destroyed. Subclasses assign handler themselves;
 * the base class only clears it.
 */
package plus.H5F6DE202.base;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import plus.H5F6DE202.util.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected boolean isGrant = false; // 是否授予权限
    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 要判断字符串
     * @return 为空返回空字符串，否则返回原字符串
     */
    public String isNull(String str) {
        // Any string that StringUtils.isStrEmpty reports as empty becomes "", and every other
        // string is returned as the same reference.
        return StringUtils.isStrEmpty(str) ? "" : str;
    }

    /**
     * 判断字符串是否不为空
     */
    public boolean notNull(String str) {
        return !StringUtils.isStrEmpty(str);
    }

    /**
     * 判断字符串是否为空，空返回true
     */
    public boolean checkNull(String str) {
        return StringUtils.isStrEmpty(str);
    }

    /**
     * 判断字符串是否为json格式
     */
    public JSONObject isJson(String str) {
        // Any exception thrown while parsing yields null instead of propagating, so a null return
        // means the text is not a JSON object.
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 处理权限申请的回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so nothing posted earlier runs
        // against a destroyed activity, and nulling the field lets the Handler be collected.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
