/*
 * Builds signed, form-encoded parameter strings for the XMLY HTTP API and sends them with OkHttp,
 * reporting each result through a Callback. GET and POST check connectivity first. They then hand
 * work to a pool thread, where checkBuildParams picks a parameter builder by request.file(). Most
 * builders start from createParamsTree (device id, nonce, timestamp and the request's own fields
 * found by reflection), add the app key and any stored token, and sign the map with calculateSig
 * before buildParams joins it. execute runs the call synchronously and maps HTTP status and
 * exceptions to callback codes. On a 400 with certain error numbers it clears the stored access
 * token and posts a login event once per instance, guarded by a shared flag.
 */
package net.fennora.sytaren.music.xmly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.xmly.request.AuthorizeRequest;
import net.fennora.sytaren.music.xmly.request.XMLYRequest;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.NetUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressWarnings("all")
class XMLYOkHttp3Manager implements IXMLYManager {
    private static final String TAG = "XMLYManager";
    private static final String H_MEDIA_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * Created on first use by getOkHttpClient and reused for every later call.
     */
    public OkHttpClient mOkHttpClient;
    public final Context mContext;
    public final MediaType mMediaType;
    /**
     * Static and read only when the client is first built, so changing it afterwards does not
     * affect an existing client.
     */
    public static int mConnectTimeOut = 10; // 单位秒
    /**
     * Becomes true after a 400 response carries one of the handled error numbers; from then on,
     * later 400s neither clear the token nor post the login event again.
     */
    public boolean tokenInValidRequestLogin = false;

    public XMLYOkHttp3Manager(final Context context) {
        // Keeps only the application context, so the manager never holds a reference to an
        // activity.
        this.mContext = context.getApplicationContext();
        this.mMediaType = MediaType.parse(H_MEDIA_TYPE);
    }

    @Override
    @NonNull
    public XmlyAuthInfo getAuthInfo(){
        return new XmlyAuthInfo(mContext, KeyConfig.get().getXmlyKey(),
                        mContext.getPackageName(), HttpConstants.getXmlyRedirectUrl(), Base64Encoder.encode(mContext.getPackageName()));
    }

    @Override
    public void GET(@NonNull final XMLYRequest request, @NonNull final Callback callback) {
        // Without network the callback fails at once on the caller's thread with -1001. Otherwise
        // both building and sending happen on a pool thread, so the callback runs off the caller's
        // thread.
        if (NetUtils.isOpenNetWork(mContext)) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> execute(buildGetRequest(request), callback));
        } else {
            callback.failure(-1001, mContext.getString(R.string.stander_network_avoid));
        }
    }

    @Override
    public void POST(@NonNull final XMLYRequest request, @NonNull final Callback callback) {
        if (NetUtils.isOpenNetWork(mContext)) {
            // Same flow as GET, except the signed parameters travel in a form-encoded body instead
            // of the query string.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> execute(buildPostRequest(request), callback));
        } else {
            callback.failure(-1001, mContext.getString(R.string.stander_network_avoid));
        }
    }

    /**
     * Exact OAuth paths are checked before the substring matches, so the order decides ties: a
     * file containing both "records" and "play-info" is built as a records request. Anything
     * unmatched gets the generic builder. For example, a file like "x/one_key_listen" is signed
     * with the secure token by the daily-listen builder.
     */
    public final String checkBuildParams(XMLYRequest request) {
        if ("oauth2/secure_access_token".equals(request.file())) {
            return buildSecureAccessTokenParams(request);
        } else if ("oauth2/get_token_info".equals(request.file())) {
            return buildGetTokenInfoParams(request);
        } else if ("/oauth2/refresh_token".equals(request.file())) {
            return buildRefreshTokenParams(request);
        } else if (request.file().contains("records")) {
            return buildTrackRecordsRequestParams(request);
        } else if (request.file().contains("play-info")) {
            return buildPlayInfoRequestParams(request);
        } else if (request.file().contains("one_key_listen") ||
                request.file().contains("area-radios") ||
                request.file().contains("local-radios") ||
                request.file().contains("network-radios") ||
                request.file().contains("provinces")) {
            return buildDailyListenRequestParams(request);
        } else {
            return buildRequestParams(request);
        }
    }


    @Nullable
    public static byte[] HMAC_SHA1(@NonNull String keyS, byte[] encryptString) {
        try {
            // Returns null if UTF-8 or HmacSHA1 is unavailable or the key is rejected;
            // calculateSig then falls back to an empty signature.
            SecretKeySpec signingKey = new SecretKeySpec(keyS.getBytes("UTF-8"),
                    "HmacSHA1");
            // get an hmac_sha1 Mac instance and initialize
            // with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // compute the hmac on input data bytes
            return mac.doFinal(encryptString);
        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取private 内部类的私有变量
    @Nullable
    public static TreeMap<String, Object> convertParams(@NonNull final Object o) {
        // Only fields declared on the object's own class are read, not inherited ones. Non-null
        // primitives and Strings go in under their field name. Other class-typed fields are
        // flattened by recursion into the same map, so a nested field with an already-used name
        // replaces the earlier entry. Generic-typed fields such as lists are skipped.
        try {
            TreeMap<String, Object> params = new TreeMap<>();
            final Class<?> clazz = o.getClass();
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    final String name = field.getName();
                    final Object value = field.get(o);
                    final Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        ((ParameterizedType) type).getRawType();
                    } else if (type instanceof Class) {
                        final Class<?> cls = (Class<?>) type;
                        if (cls.isPrimitive() || cls == String.class) {
                            if(value != null) {
                                params.put(name, value);
                            }
                            continue;
                        } else {
                            if (null != value) {
                                TreeMap<String, Object> map = convertParams(value);
                                if (null != map) {
                                    params.putAll(map);
                                }
                            }
                            continue;
                        }
                    }
                }
            }
            return params;
        } catch (IllegalAccessException e) {
            L.e(TAG, e);
            // Returning null makes createParamsTree send only its base fields.
            return null;
        }
    }

    public final TreeMap createParamsTree(XMLYRequest request) {
        // The fresh nonce and millisecond timestamp make each signature differ. Request fields are
        // merged afterwards, so a request field named device_id, nonce or timestamp overrides the
        // base value.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("device_id", AppUtil.getImei(mContext));
        params.put("nonce", UUID.randomUUID().toString());
        params.put("timestamp", System.currentTimeMillis());

        TreeMap apiFields = convertParams(request);
        if (null != apiFields && apiFields.size() > 0) {
            params.putAll(apiFields);
        }
        return params;
    }

    // 获取 获取token的参数
    public final String buildSecureAccessTokenParams(XMLYRequest request) {
        // Does not use createParamsTree, so no request fields or stored tokens are included. The
        // sig is computed over the five entries before it is added.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("client_id", KeyConfig.get().getXmlyKey());
        params.put("device_id", AppUtil.getImei(mContext));
        params.put("grant_type", "client_credentials");
        params.put("nonce", UUID.randomUUID().toString());
        params.put("timestamp", System.currentTimeMillis());
        params.put("sig", calculateSig(params));
        //返回参数
        return buildParams(params);
    }

    // 获取绑定用户 获取token的参数
    public final String buildGetTokenInfoParams(XMLYRequest request) {
        // Not signed; it sends the client id and secret together with the stored access token,
        // which is an empty string if none is saved.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("client_id", KeyConfig.get().getXmlyKey());
        params.put("client_secret", KeyConfig.get().getXmlySecret());
        params.put("device_id", AppUtil.getImei(mContext));
        params.put("access_token", getAccessToken());

        return buildParams(params);
    }

    // 刷新授权接口的token
    public final String buildRefreshTokenParams(XMLYRequest request) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("client_id", KeyConfig.get().getXmlyKey());
        params.put("client_secret", KeyConfig.get().getXmlySecret());
        params.put("device_id", AppUtil.getImei(mContext));
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", getRefreshToken());
        try {
            // The URL is encoded here and, being a String, encoded again by buildParams. If
            // encoding fails, redirect_uri is left out.
            params.put("redirect_uri", URLEncoder.encode(HttpConstants.getXmlyRedirectUrl(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buildParams(params);
    }

    // 播放记录提交
    public final String buildTrackRecordsRequestParams(XMLYRequest request) {
        // Only the user's access token is attached, and only when one is stored.
        TreeMap<String, Object> params = createParamsTree(request);
        params.put("app_key", KeyConfig.get().getXmlyKey());
        String accessToken = getAccessToken();
        //此接口需要登录的token
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        params.put("sig", calculateSig(params));
        return buildParams(params);
    }

    // 播放详情接口  play-info
    public final String buildPlayInfoRequestParams(XMLYRequest request) {
        TreeMap<String, Object> params = createParamsTree(request);
        params.put("app_key", KeyConfig.get().getXmlyKey());
        //只有播放详情接口需要MAC地址
        params.put("mac", "02:00:00:00:00:00");
        params.put("device_type", "android"); //默认为Android
        String accessToken = getAccessToken();
        //有登录的token时才带上
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        params.put("sig", calculateSig(params));
        return buildParams(params);
    }

    // 每日一听及电台接口的参数  one_key_listen
    public final String buildDailyListenRequestParams(XMLYRequest request) {
        TreeMap<String, Object> params = createParamsTree(request);
        params.put("app_key", KeyConfig.get().getXmlyKey());
        // Uses the token saved under xmly_secure_token rather than the user's access token, but
        // still sends it under the access_token key.
        String accessToken = getSecureToken();
        //此接口需要安全体token
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        params.put("sig", calculateSig(params));
        return buildParams(params);
    }

    public final String buildRequestParams(XMLYRequest request) {
        TreeMap<String, Object> params = createParamsTree(request);
        params.put("app_key", KeyConfig.get().getXmlyKey());
        // client_os_type and pack_id are added only by this generic builder.
        params.put("client_os_type", 2);
        params.put("pack_id", mContext.getPackageName());
        String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        // sig must be the last entry put into the map. calculateSig signs the map exactly as it
        // stands, so anything added afterwards would go out unsigned.
        params.put("sig", calculateSig(params));
        return buildParams(params);
    }

    public final String buildParams(TreeMap params){
        try {

            StringBuilder stringBuilder = new StringBuilder();
            // TreeMap iteration is in ascending key order, so this string and the signed string
            // list pairs in the same order. String values are URL-encoded and other values use
            // toString; for example, {a=1, b="x y"} gives "a=1&b=x+y".
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                stringBuilder.append("&");
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                Object value = entry.getValue();
                if (value instanceof String) {
                    stringBuilder.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                } else {
                    stringBuilder.append(value);
                }
            }
            // Removes the leading & written before the first pair; every caller passes a non-empty
            // map, so the character is always there.
            stringBuilder.deleteCharAt(0);
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    public final String calculateSig(TreeMap params) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (params.size() > 0) {
                // Signs raw values, unlike buildParams, which URL-encodes Strings. Pairs are
                // joined as key=value with & in key order, the UTF-8 bytes are Base64-encoded
                // without line breaks, HMAC-SHA1 is taken with the app secret as key, and MD5Utils
                // hashes the result. For {a=1, b=x} the input is "a=1&b=x". An empty map or a
                // failed HMAC yields "".
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    stringBuilder.append("&");
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append("=");
                    Object value = entry.getValue();
                    stringBuilder.append(value);
                }

                stringBuilder.deleteCharAt(0);
                byte[] data = stringBuilder.toString().getBytes("UTF-8");
                byte[] base64 = Base64.encode(data, Base64.NO_WRAP);
                byte[] hmacbytes = HMAC_SHA1(KeyConfig.get().getXmlySecret(), base64);
                if ((hmacbytes != null) && (hmacbytes.length > 0)) {
                    return MD5Utils.Md5(hmacbytes);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Runs on the pool thread, so the nonce, timestamp and stored tokens are read when the request
     * is built there, not when GET was called.
     */
    public final Request buildGetRequest(XMLYRequest request) {
        String params = checkBuildParams(request);
        String url = String.format("%s?%s", request.url(), params);
        L.v(TAG, String.format("%s GET      %s", Thread.currentThread(), url));
        return new Request.Builder().url(url).build();
    }

    public final Request buildPostRequest(XMLYRequest request) {
        String params = checkBuildParams(request);
        String url = request.url();
        L.v(TAG, String.format("%s POST     %s\n%s", Thread.currentThread(), url, params));
        // The string body is sent with the form-urlencoded UTF-8 media type set in the
        // constructor.
        return new Request.Builder().url(url).post(RequestBody.create(params, mMediaType)).build();
    }

    @Override
    @Nullable
    public String getLoginUrl(){
        String url = null;
        try {
            // Assembles the authorize URL with client id, device id, client_os_type 3 and the
            // redirect URL, then URL-encodes the whole string as one fromUri value. The method
            // returns null only if that encoding fails.
            url = "https://m.ximalaya.com/login?fromUri=" + URLEncoder.encode(new AuthorizeRequest().url() + "?client_id=" +
                    KeyConfig.get().getXmlyKey() + "&response_type=code&device_id=" + AppUtil.getImei(mContext) + "&client_os_type=3" +
                    "&state=abc&redirect_uri=" + HttpConstants.getXmlyRedirectUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public final OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // All three timeouts use mConnectTimeOut seconds, which is 10 unless changed before
            // the first call.
            mOkHttpClient = builder
                    .connectTimeout(mConnectTimeOut, TimeUnit.SECONDS)
                    .writeTimeout(mConnectTimeOut, TimeUnit.SECONDS)
                    .readTimeout(mConnectTimeOut, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    public final void execute(final Request request, @NonNull final Callback callback) {
        try {
            // A blocking call, which Android forbids on the main thread; GET and POST satisfy this
            // by running it on the pool.
            Response response = getOkHttpClient().newCall(request).execute();
            final int status = response.code();
            String responseBody = null;
            final ResponseBody body = response.body();
            if (null != body) {
                // string() reads the whole body and closes it; only the first 200 characters are
                // logged.
                responseBody = body.string();
                final String temp = TextUtils.isEmpty(responseBody) ?
                        "" : responseBody.length() > 200 ? responseBody.substring(0, 200) : responseBody;
                L.v(TAG, String.format("%s RESPONSE %s code:%s\n%s", Thread.currentThread(), request.url(), status, temp));
            }
            // isSuccessful means a 2xx status; a 2xx with no body is reported as -1008.
            if (response.isSuccessful()) {
                if (null == responseBody) {
                    callback.failure(-1008, "responseBody is null");
                } else {
                    callback.success(responseBody);
                }
            } else {
                // Only a 400 is inspected for the token error, but every non-2xx status still ends
                // in failure -1004 with the status appended.
                if(status == 400){
                    if(!tokenInValidRequestLogin && null != responseBody){
                        try {
                            if (responseBody.length() > 0) {
                                JSONObject responseObject = new JSONObject(responseBody);
                                // getInt throws if error_no is missing or not a number; the catch
                                // below logs it, and the -1004 failure still follows.
                                int errorNo = responseObject.getInt("error_no");
                                if (errorNo == 100 || errorNo == 206 || errorNo == 212) {
                                    // 清除token并通知重新登录，只处理一次
                                    SpMusicUtil.put(mContext, "xmly_access_token", "");

                                    final EventCenter<String> event = new EventCenter<>(1400 ,"xmly_login_none");
                                    EventBus.getDefault().post(event);

                                    tokenInValidRequestLogin = true;
                                }
                            }
                        } catch (Exception e) {
                            L.e(TAG, e);
                        }
                    }
                }
                callback.failure(-1004, "服务器错误:" + status);
            }
        } catch (IOException e) {
            L.e(TAG, e);
            // Timeouts are reported as -1002 with a readable retry message, other IO errors as -1001.
            if (e instanceof SocketTimeoutException) {
                e = new SocketTimeoutException("请求超时，请重试");
                callback.failure(-1002, e.getMessage());
            } else {
                callback.failure(-1001, mContext.getString(R.string.stander_network_avoid));
            }
        } catch (Exception e) {
            L.e(TAG, e);
            // Any other exception from the call, or from inside callback.success, lands here. In
            // the second case the same callback then also receives failure -1003, whose message
            // may be null.
            callback.failure(-1003, e.getMessage());
        }
    }

    public final String getRefreshToken() {
        // Each token getter reads preferences on every call and returns "" when nothing is stored;
        // the builders skip access_token when it is empty.
        return SpMusicUtil.getString(mContext, "xmly_refresh_token", "");
    }

    public final String getAccessToken() {
        return SpMusicUtil.getString(mContext, "xmly_access_token", "");
    }

    public final String getSecureToken() {
        return SpMusicUtil.getString(mContext, "xmly_secure_token", "");
    }
}
