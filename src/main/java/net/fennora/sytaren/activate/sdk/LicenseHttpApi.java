/*
 * Sends a license request by RSA-encrypting the body with the embedded public key, Base64-encoding
 * it, and POSTing it as form field q, returning the reply as text. getHttpResponseDirectly calls
 * RSAUtils_encrypt and then getQuery to build the form body; both helpers rethrow failures through
 * sneakyThrow. If the request fails but the server supplied an error stream, its status and body
 * are returned instead of an exception. Once a connection is opened, it is disconnected on every
 * path.
 */
package net.fennora.sytaren.activate.sdk;

import android.util.ArrayMap;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

import net.fennora.sytaren.utils.L;

public class LicenseHttpApi {

    /**
     * Base64 text of an X.509-encoded RSA public key, decoded with NO_WRAP in RSAUtils_encrypt.
     */
    public static final String PUB =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0OUZJk+czvufIQwRmPzbUOU"
                    + "aGLAX83j/VjVQTCDdPaivUaTjqwaEZu5QwqmEZLwv/YaXqzcfNH+bgYuBSrrvpVGg4tDaaY3hSlHi3ptApNn"
                    + "F+FeavGW93qCNNg6DAesE+1PHiGUvd2DpjKuXuR8mYGKn9PaXuNMLSQdKa8+x8fqeeqG2tNNHm0d+iTdMXa185"
                    + "IbXXUoCX/P6EKNPue5b+utiuALNZqD3PZKfSb6b4Z7gdlX3wk5XErD9ZtyrkAyll3qK7uH8OTVIBcq"
                    + "mYvK+Dez9kcGwFxRNf+QDyWgfL1wUbVKAKQ06EAVtFrFfPEe8j0JML00I7otbI8wymxdG4QIDAQAB";

    /**
     * Encrypts data as one PKCS#1 v1.5 block, so data may be at most the modulus length minus 11
     * bytes, otherwise doFinal throws; the output is as long as the modulus. The key is rebuilt
     * from PUB on each call.
     */
    public static byte[] RSAUtils_encrypt(byte[] data) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            // 这里是公钥
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(PUB, Base64.NO_WRAP)));
            // 密钥材料转换 结束

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // 用公钥初始化 对数据进行 加密
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // 对数据 进行加密
            return cipher.doFinal(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a form-encoded string in map iteration order, joining pairs with '&' and encoding
     * keys and values as UTF-8, so {"q":"a+b="} gives "q=a%2Bb%3D".
     */
    public static String getQuery(Map<String, String> params) {
        try {
            StringBuilder result = new StringBuilder();
            boolean first = true;

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }

            return result.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * @param strUrl  请求地址
     * @param strBody 请求内容
     */
    public static String getHttpResponseDirectly(String strUrl, @NonNull String strBody) throws Exception {
        HttpURLConnection urlConnection = null;
        String response;

        try {
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] request = RSAUtils_encrypt(strBody.getBytes());
                // 加密结果base64编码后作为 q 参数提交
                String strEncrypedQ = new String(Base64.encode(request, Base64.NO_WRAP), StandardCharsets.UTF_8);

                URL url = new URL(strUrl);

                L.d("LicenseHttpApi", String.format("request:%s body(%s) \n strEncrypedQ:%s", strUrl, strBody, strEncrypedQ));
                urlConnection = (HttpURLConnection) url.openConnection();
                // Read timeout is 10 s and connect timeout is 15 s; exceeding either throws into
                // the catch below.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);


                Map<String, String> postData = new ArrayMap<>();
                postData.put("q", strEncrypedQ);
                // getQuery percent-encodes the Base64 text, whose '+', '/' and '=' would otherwise
                // be read as form syntax.
                String str = getQuery(postData);
                L.d("LicenseHttpApi", "POST data size: " + str.getBytes(StandardCharsets.UTF_8).length + " bytes");

                // Closing the writer flushes the body into the request, which must finish before
                // the response is read.
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                writer.write(str);
                writer.close();
                out.close();

                urlConnection.connect();

                // Uses the platform default charset; each line gets a '\n', so a non-empty
                // response ends with a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                //每次读取一行
                String line;
                try {
                    while ((line = reader.readLine()) != null) sb.append(line).append('\n');
                } finally {
                    reader.close();
                }
                response = sb.toString();
            } catch (Exception e) {
                // 请求失败时若有错误流，则返回错误信息
                if (urlConnection == null) {
                    // A failure before the connection was opened, such as during encryption or URL
                    // parsing, is rethrown as is.
                    throw e;
                }
                // With no error stream the original exception is rethrown; otherwise the result
                // looks like "response code 500\nInternal Server Error\n" followed by the error
                // body.
                InputStream is = urlConnection.getErrorStream();
                if (is == null) {
                    throw e;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("response code ").append(urlConnection.getResponseCode()).append("\n");
                sb.append(urlConnection.getResponseMessage()).append("\n");

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                try {
                    while ((line = reader.readLine()) != null) sb.append(line).append('\n');  //每次读取一行
                } finally {
                    reader.close();
                }
                response = sb.toString();
            }
        } catch (Throwable e) {
            // Anything thrown from the inner block, including the rethrows above, disconnects the
            // connection before propagating.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw e;
        }

        //使用完关闭TCP连接，释放资源
        urlConnection.disconnect();
        return response;
    }

    // 原样抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so a checked exception escapes without a
        // throws clause; the method never returns, and its return type only lets callers write
        // throw sneakyThrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }

}
