/*
 * Helper routines for the license flow: RSA decryption of Base64-decoded license data with a
 * public key embedded in the code, XPath parsing of the server's XML reply into LicenseCertInfo,
 * text file reading and writing for the cached license, URL encoding, and a Base64-style decoder
 * driven by a custom 65-character alphabet. dec reads the decoding table that initializeMaps
 * builds, so initializeMaps must run first; LicenseManager's constructor calls it. All fields are
 * static and shared by every caller.
 */
package net.fennora.sytaren.activate.sdk;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.fennora.sytaren.utils.L;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 授权工具类
 */
public class LicenseUtil {

    private static final String TAG = "LicenseUtil";

    /**
     * Makes initializeMaps run its body once; later calls return immediately.
     */
    public static boolean mapInitialized = false;
    /**
     * 64 symbols plus a final padding entry at index 64; dec maps each input character to its
     * position in this array.
     */
    public static final char[] chars = new char[]{
            'B', 'n', 'Y', 'y', 'a', 'c', 'b', 'D', 'K', 'C', '0', '2', 'E', '5', 'k', 'd', 'm', 'v',
            'M', 'z', 'p', '+', 's', 'I', 'V', 'x', 'A', 'g', 'L', 'u', 'G', 'O', 'H', '7', 'r', '1',
            'e', 't', 'w', '8', 'F', 'l', 'Z', '4', '/', 'U', 'Q', 'X', 'q', 'j', 'f', 'P', 'S', 'h',
            'R', 'o', 'N', 'i', '3', 'W', 'T', '6', 'J', '9', '='
    };

    // 解码数据
    public static SparseIntArray decoding;

    /**
     * Builds decoding as the reverse of chars, character to index, e.g. 'B' to 0 and 'n' to 1.
     * SparseIntArray.get returns 0 for an absent key, so a character outside the table decodes as
     * index 0.
     */
    public static void initializeMaps() {
        if (mapInitialized) {
            return;
        }
        mapInitialized = true;
        List<Character> list = new ArrayList<>(chars.length);
        for (char aChar : chars) {
            list.add(aChar);
        }

        decoding = new SparseIntArray();
        for (int i = 0; i < chars.length; i++) {
            decoding.put(list.get(i), i);
        }
    }

    @NonNull
    public static String dec(@NonNull String s) {
        StringBuilder recoveredString = new StringBuilder();

        // Input is consumed four characters at a time, so its length must be a multiple of four or
        // charAt throws.
        for (int i = 0; i < s.length(); i += 4) {
            int index0 = decoding.get(s.charAt(i));
            int index1 = decoding.get(s.charAt(i + 1));
            int index2 = decoding.get(s.charAt(i + 2));
            int index3 = decoding.get(s.charAt(i + 3));

            /*==================== give translation results ====================*/

            // 4*6bit = 3*8bit
            // transforms to get the 8bit base symbols group
            int symbols0 = (index0 << 2) | (index1 >> 4);
            // Worked example: indices 1, 2, 3, 4 give symbols0 = (1<<2)|(2>>4) = 4, symbols1 =
            // ((2&15)<<4)|(3>>2) = 32 and symbols2 = ((3&3)<<6)|4 = 196.
            int symbols1 = ((index1 & 15) << 4) |
                    (index2 >> 2);
            int symbols2 = ((index2 & 3) << 6) | index3;

            // translates symbols to characters
            char symbol0 = (char) (symbols0 ^ 0x66);
            // Only the first value of each group is XORed with 0x66 before being appended; the
            // other two are appended unchanged.
            recoveredString.append(symbol0);
            // Index 64 is the padding entry: padding in the third position drops both remaining
            // values, padding in the fourth drops only the last, so each group yields one to three
            // characters.
            if (index2 != 64) {
                char symbol1 = (char) symbols1;
                recoveredString.append(symbol1);
                if (index3 != 64) {
                    char symbol2 = (char) symbols2;
                    recoveredString.append(symbol2);
                }
            }
        }

        return recoveredString.toString();
    }

    // URL编码(UTF-8)
    @Nullable
    public static String encode(String str) {
        // Returns null only when UTF-8 is reported as unsupported; URLEncoder turns spaces into
        // '+'.
        String decode = null;
        try {
            decode = URLEncoder.encode(str, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        return decode;
    }

    // 对转授权数据解密
    public static byte[] decrypt(byte[] data) {
        PublicKey publicKey;
        try {
            // The key is parsed from X.509-encoded bytes on every call; flag 2 is Base64.NO_WRAP.
            // Decrypting with a public key recovers data the server produced with the matching
            // private key.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0OUZJk+czvufIQwRmPzbUOUaGLAX83j/VjVQTCDdPaivUaTjqwaEZu5QwqmEZLwv/YaXqzcfNH+bgYuBSrrvpVGg4tDaaY3hSlHi3ptApNnF+FeavGW93qCNNg6DAesE+1PHiGUvd2DpjKuXuR8mYGKn9PaXuNMLSQdKa8+x8fqeeqG2tNNHm0d+iTdMXa185IbXXUoCX/P6EKNPue5b+utiuALNZqD3PZKfSb6b4Z7gdlX3wk5XErD9ZtyrkAyll3qK7uH8OTVIBcqmYvK+Dez9kcGwFxRNf+QDyWgfL1wUbVKAKQ06EAVtFrFfPEe8j0JML00I7otbI8wymxdG4QIDAQAB", 2)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Any failure, such as bad padding or input longer than the key size allows, is logged
            // and yields null, which callers treat as an invalid license.
            return cipher.doFinal(data);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    // xpath解析授权服务器返回的xml
    @Nullable
    public static LicenseCertInfo getCertInfo(@NonNull String responseXml) throws XPathExpressionException {
        // getBytes uses the platform default charset. reset rewinds the stream to its start, so
        // each evaluate below parses the whole document again; this first reset changes nothing.
        ByteArrayInputStream source = new ByteArrayInputStream(responseXml.getBytes());
        source.reset();
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xPath = xpf.newXPath();
        // 服务器返回信息
        NodeList state = (NodeList) xPath.evaluate("/Doc/state", new InputSource(source), XPathConstants.NODESET);
        // Without a /Doc/state element the method returns null; data and setInfo are optional and
        // are not assigned when absent.
        if (state != null && state.getLength() > 0) {
            LicenseCertInfo info = new LicenseCertInfo();
            info.status = state.item(0).getTextContent();
            source.reset();
            NodeList data = (NodeList) xPath.evaluate("/Doc/data", new InputSource(source), XPathConstants.NODESET);
            if (data != null && data.getLength() > 0) {
                info.Data = data.item(0).getTextContent();
            }

            source.reset();
            NodeList setInfo = null;
            // Errors while reading setInfo are swallowed so that a malformed optional element does
            // not discard the state and data already parsed.
            try {
                setInfo = (NodeList) xPath.evaluate("/Doc/setInfo", new InputSource(source), XPathConstants.NODESET);
            } catch (Throwable e) {
                // ignore
            }
            if (setInfo != null && setInfo.getLength() > 0) {
                info.setInfo = setInfo.item(0).getTextContent();
            }
            return info;
        }
        return null;
    }

    // 写入文件
    @SuppressWarnings({"DuplicatedCode"})
    public static boolean writeFile(@NonNull File file, @NonNull String content) {
        Writer write = null;
        try {
            // Null or empty content returns false without creating the file; otherwise FileWriter
            // truncates any existing file and writes with the default charset.
            if (TextUtils.isEmpty(content)) {
                L.e(TAG, "content is empty");
                return false;
            }
            write = new FileWriter(file);
            write.write(content);
            return true;
        } catch (IOException e) {
            L.e(TAG, e);
        } finally {
            if (write != null) {
                try {
                    write.close();
                } catch (IOException e) {
                    L.e(TAG, e);
                }
            }
        }
        return false;
    }

    @SuppressWarnings("DuplicatedCode")
    @Nullable
    public static String readFile(@NonNull File file) {
        // result stays null when reading fails, which callers see as an unreadable file.
        String result = null;
        StringBuilder builderString = new StringBuilder();
        Reader read = null;
        BufferedReader bufferedReader = null;
        try {
            read = new FileReader(file);
            bufferedReader = new BufferedReader(read);
            String line;
            // read line
            while ((line = bufferedReader.readLine()) != null) {
                // Example: a file holding "ab\ncd" reads as lines ab and cd, builds "ab\ncd\n",
                // then the final '\n' is cut; a newline at the very end of the file is lost
                // because readLine strips it.
                builderString.append(line).append('\n');
            }
            if (builderString.length() > 0) {
                // delete last "\n"
                builderString.setLength(builderString.length() - 1);
            }
            result = builderString.toString();
        } catch (IOException e) {
            L.e(TAG, e);
        } finally {
            try {
                if (read != null) {
                    read.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }
        return result;
    }

}
