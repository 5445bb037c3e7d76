package net.fennora.sytaren.speech.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Turns a recogniser's result (XML from the offline engine, JSON from the test hooks) into SRData.
 */
public class XmlUtils {
    public static final String TAG = "XmlUtils";

    /**
     * Null when the text is empty or not well-formed XML.
     */
    @Nullable
    public static SRData parseContentToSRDAta(@Nullable String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return SRData.parseFromXmlDocument(document);
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * Null when the text is empty or not a JSON object.
     */
    @Nullable
    public static SRData parseJsonContentToSRDAta(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return SRData.parseFromJsonDocument(new JSONObject(json));
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * Brings full-width letters, digits and signs in a recognised text to their ASCII forms, so
     * the command patterns match however the engine wrote them.
     */
    public static String executeSpecialRawText(@Nullable String rawText) {
        if (rawText == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(rawText.length());
        for (int i = 0; i < rawText.length(); i++) {
            char c = rawText.charAt(i);
            if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            } else if (c == '\u3000') {
                c = ' ';
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
