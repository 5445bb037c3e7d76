/*
 * When the app runs as an SDK, setFactory reads a Typeface from the SDK UI config, stores it in a
 * shared static field and installs a FontFactory on the given inflater. It does this only if the
 * inflater has no Factory2 yet. During inflation, the four-argument onCreateView builds the listed
 * text widget types itself and applies that stored typeface. Any other tag, or a view inflated
 * without a parent, gets null, so the inflater creates it the normal way. isAssetFileExist checks
 * for an asset by opening and closing it, and logs the result.
 */
package net.fennora.sytaren.common.factory;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class FontFactory implements LayoutInflater.Factory2 {

    /**
     * Shared by every FontFactory instance and set by setFactory before a factory is installed, so
     * onCreateView always applies the most recently configured typeface.
     */
    public static Typeface typeface;


    /**
     * Returns true only if the asset opens. Any IOException, such as a missing file, is swallowed,
     * logged, and gives false.
     */
    public static boolean isAssetFileExist(Context context, String name) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(name);
            if (is != null) {
                is.close();
                L.d("FontFactory", "setFactory, asset path = " + name);
                return true;
            }
        } catch (IOException e) {
            // ignore
        }
        LogString.log("isAssetFileExist = false, asset file path: ", name, "FontFactory");
        return false;
    }

    public static void setFactory(Context context, LayoutInflater layoutInflater) {
        //判断是否是sdk
        if (layoutInflater.getFactory2() == null && Config.isSdk()) {
            EcUiConfig config = KeyConfig.sdkConfig().getUiConfig();
            if (config != null) {
                typeface = config.getTypeface();
                // With no configured typeface no factory is installed, and inflated text keeps its
                // default font.
                if (typeface != null) {
                    layoutInflater.setFactory2(new FontFactory());
                }
            }
        }

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The three-argument variant always defers to the inflater's default creation.
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Views with no parent are left to the inflater.
        if (parent == null) return null;

        TextView textView = null;

        // Only bare tag names match. A qualified or custom tag such as
        // "androidx.appcompat.widget.AppCompatTextView" falls through to return null.
        if (name.equals("TextView")) {
            textView = new TextView(context, attrs);
        } else if (name.equals("Button")) {
            textView = new Button(context, attrs);
        } else if (name.equals("EditText")) {
            textView = new EditText(context, attrs);
        } else if (name.equals("RadioButton")) {
            textView = new RadioButton(context, attrs);
        } else if (name.equals("CheckBox")) {
            textView = new CheckBox(context, attrs);
        } else if (name.equals("ToggleButton")) {
            textView = new ToggleButton(context, attrs);
        } else if (name.equals("CheckedTextView")) {
            textView = new CheckedTextView(context, attrs);
        } else if (name.equals("AutoCompleteTextView")) {
            textView = new AutoCompleteTextView(context, attrs);
        } else if (name.equals("MultiAutoCompleteTextView")) {
            textView = new MultiAutoCompleteTextView(context, attrs);
        } else {
            return null;
        }
        // Every matched widget extends TextView, so this one call sets the font for all of them.
        textView.setTypeface(typeface);
        return textView;
    }
}
