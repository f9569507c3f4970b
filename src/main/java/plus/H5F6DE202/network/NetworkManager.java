/*
 * Builds the single Retrofit client used to reach the ship server and hands out the ApiService
 * proxy created from it. Every call passes through an OkHttp client with a 10 MiB disk cache, a
 * pass-through request interceptor and LogInterceptor, which writes each request and response to
 * Logcat once the call finishes. The static fields initialise when the class first loads and read
 * App.getContext(), so the application context must already exist before getApiService is first
 * called. Retrofit and the service are then created lazily under the class lock and reused.
 */
package plus.H5F6DE202.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import plus.H5F6DE202.App;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * With default settings, field names map straight to JSON keys and null fields are dropped,
     * which governs how beans such as XnSupportBean are serialised.
     */
    private static final Gson mGson = new GsonBuilder().create();
    private static Retrofit mRetrofit;
    private static ApiService mApiService;

    @SuppressLint("StaticFieldLeak")
    private static final Context mContext = App.getContext();

    private static final File HTTP_CACHE_FILE = new File(mContext.getCacheDir().getAbsolutePath(), "HttpCache");

    /**
     * Interceptors run in the order they are added, so LogInterceptor sees and logs the request
     * that RequestIntercept passes on. The expression 10 * 1024 * 1024 caps the cache at
     * 10,485,760 bytes. Only the connect timeout is set, so read and write timeouts stay at
     * OkHttp's defaults.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new RequestIntercept())
            .addInterceptor(new LogInterceptor())
            .cache(new Cache(HTTP_CACHE_FILE, 10 * 1024 * 1024))
            .connectTimeout(30, TimeUnit.SECONDS) //连接超时时间
            .build();


    private static synchronized Retrofit getRetrofit() {
        // The ship.server.url system property overrides the base URL, and ApiService.BASE_URL is
        // used when it is absent. Retrofit rejects a base URL that does not end in a slash.
        if (mRetrofit == null)
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ship.server.url", ApiService.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        return mRetrofit;
    }

    public static synchronized ApiService getApiService() {
        // Lazy creation under the class lock means all callers share one proxy and one Retrofit
        // instance, and concurrent first calls cannot build two.
        if (mApiService == null)
            mApiService = getRetrofit().create(ApiService.class);
        return mApiService;
    }

    private static class LoggingInterceptor implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(@NotNull String message) {
            Log.i(TAG, message);
        }
    }


    /**
     * 拦截器，重新构建请求后继续执行
     */
    private static class RequestIntercept implements Interceptor {

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // Passes on an unchanged copy of the incoming request, so calls go out exactly as
            // Retrofit built them.
            Request request = chain.request()
                    .newBuilder()
                    .build();
            return chain.proceed(request);
        }
    }


    private static class LogInterceptor implements Interceptor {

        /**
         * Request headers whose names are in this map are skipped when headers are logged. Only
         * the keys are used; the empty values are never read.
         */
        private static final HashMap<String, String> header = new HashMap<String, String>();
        public static String TAG = "LogInterceptor";

        static {
            header.put("Host", "");
            header.put("Connection", "");
            header.put("Accept-Encoding", "");
        }

        protected void log(String info) {
            Log.d(TAG, info);
        }

        private boolean isPlainText(MediaType mediaType) {
            if (mediaType == null)
                return false;
            String mediaTypeString = null;
            if (mediaType != null) {
                mediaTypeString = mediaType.toString();
            }
            if (TextUtils.isEmpty(mediaTypeString))
                return false;
            mediaTypeString = mediaTypeString.toLowerCase();
            // The check is a case-insensitive substring test. It accepts text/plain, text/html and
            // "application/json; charset=utf-8", and it rejects image or octet-stream bodies.
            if (mediaTypeString.contains("text") || mediaTypeString.contains("application/json"))
                return true;
            return false;
        }


        @NotNull
        @Override
        public Response intercept(@NotNull Chain chain) throws IOException {
            Request request = chain.request();
            long requestStartTime = SystemClock.elapsedRealtime();
            // The call runs before anything is logged, so the measured time covers the whole round
            // trip and the log lines appear only after the response arrives. A failing call throws
            // here and logs nothing.
            Response response = chain.proceed(chain.request());
            long elapsedTime = SystemClock.elapsedRealtime() - requestStartTime;
            String requestUrl = request.url().toString();
            log("--------------------------------Request Start--------------------------------");
            log(request.method() + " " + requestUrl);

            Headers headers = request.headers();
            if (headers != null) {
                int size = headers.size();
                for (int i = 0; i < size; i++) {
                    if (!header.containsKey(headers.name(i))) {
                        log(headers.name(i) + ":" + headers.value(i));
                    }
                }
            }

            String requestParam = readRequestParamString(request.body());
            if (!TextUtils.isEmpty(requestParam)) {
                log("RequestParam:" + requestParam);
            }

            String contentStr = "";

            ResponseBody body = response.body();
            if (body != null) {
                if (isPlainText(body.contentType())) {
                    // Bodies that are not text are described by their content type instead of
                    // being read, for example "other-type=image/png".
                    contentStr = readContent(response);
                } else {
                    contentStr = "other-type=" + body.contentType();
                }
            }
            log("ResponseBody:" + contentStr);
            log("Time:" + elapsedTime + " ms");
            log("--------------------------------Request End--------------------------------");
            return response;
        }

        private String readRequestParamString(RequestBody requestBody) {
            String paramStr = "";
            // Multipart parts are joined with commas, with readable parts shown as text and others
            // by type. A text part "a" followed by an image part gives
            // "a,other-param-type=image/png".
            if (requestBody instanceof MultipartBody) {
                StringBuilder rst = new StringBuilder();
                MultipartBody multipartBody = (MultipartBody) requestBody;
                List<MultipartBody.Part> parts = multipartBody.parts();
                int size = parts.size();
                for (int i = 0; i < size; i++) {
                    RequestBody body = parts.get(i).body();
                    if(body != null){
                        if(rst.length() > 0){
                            rst.append(",");
                        }
                        if (isPlainText(body.contentType())) {
                            rst.append(readContent(body));
                        } else {
                            rst.append("other-param-type=");
                            rst.append(body.contentType());
                        }
                    }
                }
                paramStr = rst.toString();
            } else {
                paramStr = readContent(requestBody);
            }
            return paramStr;
        }

        private String readContent(Response response) {
            if (response == null) {
                return "";
            }
            String responseString = "";
            try {
                // peekBody copies the body into a separate buffer, so the original stream is still
                // unread when Retrofit's converter parses it. Long.MAX_VALUE removes the peek size
                // limit.
                responseString = response.peekBody(Long.MAX_VALUE).string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        private String readContent(RequestBody requestBody) {
            if (requestBody == null) {
                return "";
            }
            Buffer buffer = new Buffer();
            try {
                // Bodies that declare more than 2,097,152 bytes are not buffered. An unknown
                // length of -1 passes this check and is read in full.
                if (requestBody.contentLength() > 2 * 1024 * 1024) {
                    return "content is more than 2M";
                }
                requestBody.writeTo(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a write failure the buffer holds whatever was written before the exception,
            // possibly nothing, and that partial text is what gets logged.
            return buffer.readUtf8();
        }
    }
}
