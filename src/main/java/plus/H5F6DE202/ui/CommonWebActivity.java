/*
 * Shows one web page from a fixed server in a WebView, lets that page's JavaScript read device and
 * ship data through an object named listener, and uploads XnSupport parameters to a backend on a
 * timer. onCreate asks for storage permission, starts log capture, reads the device config,
 * connects XnSupport, starts a 10-second upload timer, and then sets up and loads the WebView.
 * Each timer tick posts a message to handlerUploadInformation on the main thread. That handler
 * either builds an XnSupportBean and uploads it through NetworkManager or asks XnSupport to query
 * again. Each page load has its own 20-second timeout timer, and file-chooser requests from the
 * page go through startActivityForResult back to a stored ValueCallback. onDestroy cancels the
 * timers, destroys the WebView and disposes the upload subscriptions.
 */
package plus.H5F6DE202.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.xinuo.support.OnAisDeviceEventListener;
import com.xinuo.support.OnLocationChangedListener;
import com.xinuo.support.OnServiceConnectListener;
import com.xinuo.support.XnSupport;
import com.xinuo.xnapi.common.model.Location;

import es.dmoral.toasty.Toasty;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import plus.H5F6DE202.R;
import plus.H5F6DE202.base.BaseActivity;
import plus.H5F6DE202.bean.BaseResponseBean;
import plus.H5F6DE202.bean.XnSupportBean;
import plus.H5F6DE202.dialog.LoadingDialog;
import plus.H5F6DE202.network.NetworkManager;
import plus.H5F6DE202.util.FileUtils;
import plus.H5F6DE202.util.LogcatHelper;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CommonWebActivity extends BaseActivity implements OnServiceConnectListener, OnAisDeviceEventListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "CommonWebActivity";
    /**
     * Base address loaded at start. It is also the prefix that shouldOverrideUrlLoading requires
     * before it lets a navigation stay in the WebView.
     */
    private static final String GIS_URL = "http://203.0.113.10:8096/";

    /**
     * The message code that timerTaskUploadInformation posts and handlerUploadInformation matches
     * in its switch.
     */
    public final static int MSG_UPLOAD_INFORMATION = 0x63;

    @BindView(R.id.wv_gis_content)
    WebView wv_gis_content;

    private LoadingDialog loadingDialog;
    private Uri imageUri;
    private XnSupport mXnSupport;

    /**
     * How long a page may load, in milliseconds, before the timeout path runs: 20000 ms is 20 s.
     */
    private final long      timeout                                             = 20000;


    private final int       REQUEST_CODE                = 1234;
    private final String    content                     = "";
    private Timer           timer;
    /**
     * Scheduled once in onCreate and cancelled in onDestroy. A cancelled Timer cannot be scheduled
     * again, so each activity instance runs the upload loop once.
     */
    private final Timer timerUploadInformation = new Timer();
    /**
     * Holds one entry per upload, keyed by System.currentTimeMillis() at the moment of upload. Two
     * uploads in the same millisecond share a key, and the later one replaces the earlier.
     */
    private final ArrayMap<Object, Observable> mObservableArrayMap = new ArrayMap<>();
    /**
     * Collects the Disposable of every upload subscription so onDestroy can cut off requests still
     * in flight.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private XnSupportBean mXnSupportBean;
    /**
     * Runs on the Timer's own background thread. It touches no views and no XnSupport state; it
     * only hands a message to a handler that runs on the main thread.
     */
    private final TimerTask timerTaskUploadInformation = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = MSG_UPLOAD_INFORMATION;
            // handlerUploadInformation is declared further down, but the first run comes 1 s after
            // scheduling, long after every field has been set.
            handlerUploadInformation.sendMessage(message); // 发送消息
            Log.i(TAG, "handler sendMessage");
        }
    };
    WebSettings     mWebSettings;
    private static final int RC_STORAGE_PERM = 110;
    /**
     * The only permission checked in onCreate and requested through EasyPermissions.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Assigned in onCreate. It receives what == 1 from the page-load timeout task.
     */
    Handler handler;
    /**
     * Request code for the image chooser. onActivityResult uses it to pick out chooser results.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    String                     webUrl                             = "";
    int                        screenHeight;
    /**
     * Set by onShowFileChooser. chooseAbove answers it and then resets it to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by the openFileChooser overloads. chooseBelow answers it and then resets it to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_webview);
        ButterKnife.bind(this);
        // The request is asynchronous, so onCreate carries on without waiting. The answer arrives
        // later in onPermissionsGranted or onPermissionsDenied.
        if(!hasPermissions()){
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_description), RC_STORAGE_PERM, PERMISSIONS);
        }
        //打印日志方法
        LogcatHelper.getInstance(this).start();
        // Fills the deviceMessage cache early, so the page's getDeviceId call can skip reading the
        // file whenever this parse succeeds.
        getDeviceMessage();
        mXnSupport = XnSupport.getInstance();
        // The listener is registered before init, so the connect callback already has a receiver.
        mXnSupport.setOnServiceConnectListener(this);
        mXnSupport.init(getApplicationContext());
        // The first tick comes after 1000 ms, then one every 10000 ms.
        timerUploadInformation.schedule(timerTaskUploadInformation, 1000, 10000);//10s
        webUrl = "";
        // Each click reads the config file again and prints the resulting JSON to standard output.
        findViewById(R.id.bt_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(getDeviceMessage());
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        mWebSettings = wv_gis_content.getSettings();

        // The no-argument Handler binds to the looper of the current thread, here the main thread.
        // The timeout message from the timer thread is therefore handled where the WebView may be
        // touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Progress below 100 means the page is still loading. If the page has already
                    // finished, the message does nothing.
                    if (wv_gis_content.getProgress() < 100) {
                        Log.d("testTimeout", "timeout...........");
                        wv_gis_content.stopLoading();
                        Toasty.error(CommonWebActivity.this, "加载超时,请检查网络").show();
                    }
                }
            }
        };

        //先获取Settings引用
        WebSettings webSettings = wv_gis_content.getSettings();
        //这两个是默认关闭的，需要手动开启
        wv_gis_content.getSettings().setSupportZoom(true);//支持手动放大
        // Every load goes to the network, so the page always comes fresh from the server.
        wv_gis_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wv_gis_content.canGoBack(); //返回
        wv_gis_content.canGoForward(); //前进

        wv_gis_content.getSettings().setJavaScriptEnabled(true);
        //设置支持DOM存储API
        wv_gis_content.getSettings().setDomStorageEnabled(true);
        // Page scripts reach this object as listener. Only its methods marked @JavascriptInterface
        // can be called from JavaScript.
        wv_gis_content.addJavascriptInterface(new WebJsInterface(this), "listener"); //给js，添加一个本地对象
        wv_gis_content.setWebViewClient(new MyWebViewClient());
        wv_gis_content.loadUrl(GIS_URL);

        wv_gis_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("FileChooser", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                openImageChooser();
                return true;
            }

            // Offers openable image content only. The pick comes back with FILECHOOSER_RESULTCODE
            // to onActivityResult.
            private void openImageChooser() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // The openFileChooser overloads are not part of the public WebChromeClient API. They
            // store a single-Uri callback, which chooseBelow later answers.
            private void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.e("FileChooser", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = valueCallback;
                openImageChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.e("FileChooser", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("FileChooser", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(valueCallback);
            }
        });
    }

    /**
     * 定义一个js对象.
     */
    public class WebJsInterface {

        private final Context context;
        private String        text;

        /**
         * The stored context is not read by the methods shown here.
         */
        public WebJsInterface(Context context) {
            this.context = context;
        }

        /**
         * JS执行的方法, 必须要有，否则JS执行不了。
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getDeviceId() {
            // JavaScript calls arrive on a WebView background thread. The cached JSON is returned
            // if an earlier parse succeeded; otherwise the file is read and parsed again, which
            // can return "{}".
            if(deviceMessage != null) {
                return deviceMessage;
            }else {
                return getDeviceMessage();
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public String getXnSupportInfo() {
            // Does not block. If parameters are not ready, it starts a query and returns null to
            // the page, so the page has to call again. When ready, it also overwrites
            // mXnSupportBean, which the main-thread upload handler writes too.
            if(mXnSupport.isQueryParamSuccess()) {
                mXnSupportBean = new XnSupportBean(mXnSupport.getLocation(),
                        mXnSupport.getMyAntennaPosition(), mXnSupport.getMyCallSign(),
                        mXnSupport.getMyChnShipName(), mXnSupport.getMyCountry(),
                        mXnSupport.getMyDraught(), mXnSupport.getMyIMO(), mXnSupport.getMyMMSI(),
                        mXnSupport.getMyShipName(), mXnSupport.getMyShipType(), mXnSupport.getMyShipTypeString());
                Log.i("XnSupport", JSON.toJSONString(mXnSupportBean));
                return JSON.toJSONString(mXnSupportBean);
            } else {
                mXnSupport.queryAisDeviceParam();
                return null;
            }
        }
    }

    /**
     * Webview加载网页时的一些事件监听.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Created, and shown at once by ProgressDialog.show, when the client is built in onCreate.
         * The same dialog is reused for every page.
         */
        Dialog progressDialog = ProgressDialog.show(CommonWebActivity.this, null, "加载中");

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String request) {
            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, GIS_URL + "map" loads normally. Any other address returns true, so the
            // WebView drops that navigation and nothing else happens.
            if (!url.startsWith(GIS_URL)) {
                return true; //带本地对象的页面只留在GIS服务器上
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.show();
            // Cancels the previous page's timer, so only the latest page's timeout can fire.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs if onPageFinished has not cancelled the timer within the timeout. It
                    // closes the dialog, stops its own timer and leaves the final decision to the
                    // main handler's progress check.
                    progressDialog.cancel();
                    timer.cancel();
                    timer.purge();
                    handler.sendEmptyMessage(1);
                }
            };
            //20000是时间，即20s
            timer.schedule(timerTask, timeout, 1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.cancel();
            // Uses the timer created in onPageStarted. Cancelling it here means the timeout
            // message is never sent for a page that finished.
            timer.cancel();
            timer.purge();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. At the first page, one press shows a toast and
        // sets isExit for 2 s, and a second press inside that window falls through to super. For
        // example, presses at 0 s and 1.5 s exit, while a press at 2.5 s only shows the toast
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (wv_gis_content.canGoBack()) {
                wv_gis_content.goBack();
                return true;
            } else {
                if(!isExit) {
                    isExit = true;
                    Toasty.info(this, "再按一次退出").show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isExit=false;
                        }
                    },2000);
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read in onKeyDown above. It is reset by the delayed Runnable 2000 ms after being set.
     */
    private boolean isExit = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Only one callback is normally pending, depending on which chooser entry point the
            // page used.
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, intent);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, intent);
            } else {
                // Reached when a chooser result comes back with no stored callback to deliver it
                // to.
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新照相图片选项
     */
    private void updatePhotos() {
        //通知系统更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        // Broadcasts a media scan request for imageUri before the chosen result is delivered.
        sendBroadcast(intent);
    }

    /**
     * Cases: OK with a data Uri gives a one-element array; OK with no data Uri gives null; OK with
     * a null intent gives imageUri; any other result gives null. Null tells the WebView the choice
     * was cancelled. The callback is always cleared at the end, so the next request starts fresh.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        Log.e("FileChooser", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    // 这里是针对从文件中选图片的
                    Uri[] results = new Uri[]{result};
                    for (Uri real : results) {
                        Log.e("FileChooser", "系统返回URI：" + real.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("FileChooser", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Same cases as chooseAbove, but each one delivers a single Uri instead of an array.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        Log.e("FileChooser", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    // 这里是针对从文件中选图片的
                    Log.e("FileChooser", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("FileChooser", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload timer stops first, so no new tick is posted while teardown goes on.
        if(timerUploadInformation != null) {
            timerUploadInformation.cancel();
        }
        if(timerTaskUploadInformation != null) {
            timerTaskUploadInformation.cancel();
        }
        if(timer != null) {
            timer.cancel();
        }
        // Destroyed after the page timer is cancelled, so that timer cannot start a new timeout.
        wv_gis_content.destroy();
        if(!mObservableArrayMap.isEmpty()) {
            Set<Object> objects = mObservableArrayMap.keySet();
            for(Object o : objects) {
                Observable observable = mObservableArrayMap.get(o);
                if(observable != null) {
                    observable.unsubscribeOn(Schedulers.io());
                }
            }
        }

        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // A disposed CompositeDisposable disposes anything added to it later, so an upload
            // that subscribes after this point is cut off at once.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
        //停止打印日志
        LogcatHelper.getInstance(this).stop();
    }

    /**
     * Creates the dialog on first use and reuses it after that.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null) {
            loadingDialog.show(this);
        }
    }

    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cache read by the JS getDeviceId. It is set only when a parse succeeds and otherwise stays
     * null.
     */
    String deviceMessage = null;
    /**
     * Reads pontos/config.yaml from FileUtils.getAvailableFilePath. The device id is the first
     * CRLF-separated line with its first 10 characters dropped, trimmed. The JSON is the text from
     * the first "{" to the first "}". For example, an id of ABC123 and a block {"a":1} give
     * {"a":1,"deviceSn":"ABC123"}. A missing file returns "{}", and any failure returns an empty
     * object. A nested object ends at its first "}", so it fails to parse.
     */
    public String getDeviceMessage() {
        String yaml = "";
        String deviceId = "";
        JSONObject deviceMessageJson = new JSONObject();
        try {
            String configPath = FileUtils.getAvailableFilePath(this) + "/pontos/config.yaml";
            if (!new File(configPath).exists()) {
                return "{}";
            }
            yaml = FileUtils.readFile2String(configPath, null);
            System.out.println("getDeviceId===>" + yaml);
            deviceId = yaml.split("\r\n")[0].substring(10).trim();
            // This local shadows the field; the field is only set later through
            // this.deviceMessage.
            String deviceMessage = yaml.substring(yaml.indexOf("{"), yaml.indexOf("}") + 1);
            deviceMessageJson = new JSONObject(deviceMessage);
            deviceMessageJson.put("deviceSn", deviceId);
            System.out.println("-substring=" + deviceMessage);
            this.deviceMessage = deviceMessageJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            deviceMessageJson = new JSONObject();
        }
        return deviceMessageJson.toString();
    }

    /**
     * Returns only the trimmed id from the first line. It returns "{}" if the file is missing or
     * anything throws.
     */
    public String getDeviceId_yuan() {
        String yaml = "";
        String deviceId = "";
        try {
            String configPath = FileUtils.getAvailableFilePath(this) + "/pontos/config.yaml";
            if (!new File(configPath).exists()) {
                return "{}";
            }
            yaml = FileUtils.readFile2String(configPath, null);
            System.out.println("getDeviceId===>" + yaml);
            deviceId = yaml.split("\r\n")[0].substring(10).trim();
            String deviceMessage = yaml.substring(yaml.indexOf("{"), yaml.indexOf("}"));
            System.out.println("--设备号=deviceId-" + deviceId);
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Registers this activity for device events, then starts a parameter query. The bean built
     * here is only logged; the periodic handler repeats the same check and does the upload.
     */
    @Override
    public void onConnected() {
        mXnSupport.setOnAisDeviceEventListener(this);
        mXnSupport.setOnLocationChangedListener(new OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {

            }
        });
        mXnSupport.queryAisDeviceParam();
        if(mXnSupport.isQueryParamSuccess()) {
            XnSupportBean xnSupportBean = new XnSupportBean(mXnSupport.getLocation(),
                    mXnSupport.getMyAntennaPosition(), mXnSupport.getMyCallSign(), mXnSupport.getMyChnShipName(),
                    mXnSupport.getMyCountry(), mXnSupport.getMyDraught(), mXnSupport.getMyIMO(),
                    mXnSupport.getMyMMSI(), mXnSupport.getMyShipName(), mXnSupport.getMyShipType(),
                    mXnSupport.getMyShipTypeString());
            Log.i(TAG, "XnSupport isQueryParamSuccess() " + JSON.toJSONString(xnSupportBean));
        }
        Log.i(TAG, "XnSupport onConnected()");
    }

    @Override
    public void onDisconnected() {

    }

    public void onSuccess() {

    }

    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void onEventReceived(int event) {

    }

    private void uploadInformation(XnSupportBean xnSupportBean) {
        // The request runs on the io scheduler and its result comes back on the main thread.
        Observable<BaseResponseBean> observable = NetworkManager.getApiService().uploadInformation(xnSupportBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mObservableArrayMap.put(System.currentTimeMillis(), observable);

        // Errors end in the empty onError, so a failed upload leaves no trace and the next tick
        // simply tries again.
        observable.subscribe(new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Added so that onDestroy can dispose requests still in flight.
                mCompositeDisposable.add(d);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onNext(@NonNull BaseResponseBean baseResponseBean) {
                if(null != baseResponseBean) {
                    Log.i(TAG, "uploadInformation msg:" + baseResponseBean.getMsg());
                } else {
                    Log.i(TAG, "uploadInformation upload failed");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    protected boolean hasPermissions(){
        return EasyPermissions.hasPermissions(this, PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("EasyPermissions","onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("EasyPermissions","onPermissionsDenied:" + requestCode + ":" + perms.size());
        // The settings dialog appears only when a permission was denied permanently; an ordinary
        // denial is just logged.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.request_permission))
                    .setRationale(getString(R.string.permissions_description))
                    .build()
                    .show();
        }
    }

    /**
     * Bound to Looper.myLooper() when the activity is constructed, which is the main thread.
     * Uploads and XnSupport queries therefore start there.
     */
    private final Handler handlerUploadInformation = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_INFORMATION: {
                    Log.i(TAG, "handleMessage MSG_UPLOAD_INFORMATION");
                    // Each tick either queries or uploads. For example, if parameters are not
                    // ready at the 1 s tick, it queries; if they are ready at the 11 s tick, it
                    // uploads; after that, one upload every 10 s.
                    if(mXnSupport.isQueryParamSuccess()) {
                        mXnSupportBean = new XnSupportBean(mXnSupport.getLocation(),
                                mXnSupport.getMyAntennaPosition(), mXnSupport.getMyCallSign(),
                                mXnSupport.getMyChnShipName(), mXnSupport.getMyCountry(),
                                mXnSupport.getMyDraught(), mXnSupport.getMyIMO(), mXnSupport.getMyMMSI(),
                                mXnSupport.getMyShipName(), mXnSupport.getMyShipType(), mXnSupport.getMyShipTypeString());
                        uploadInformation(mXnSupportBean);
                        Log.i(TAG, "handleMessage uploadInformation()");
                    } else {
                        mXnSupport.queryAisDeviceParam();
                        Log.i(TAG, "handleMessage queryAisDeviceParam()");
                    }
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    };
}
