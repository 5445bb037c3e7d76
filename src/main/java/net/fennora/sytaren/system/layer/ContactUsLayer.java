/*
 * Contact-us settings layer that finds two hint texts and a QR code image, and colours the hints
 * from the theme.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public class ContactUsLayer extends SettingBaseLayer {
    public TextView tv_hint1;
    public TextView tv_hint2;
    public ImageView iv_qrcode;

    @Override
    public String TAG() {
        return "ContactUsLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_contacts_us;
    }

    /**
     * Uses tv_hint1 and tv_hint2 found in onCreate, so onCreate must have run first; each hint
     * takes a different theme colour.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        tv_hint2.setTextColor(theme.color(R.color.c_t12));
        tv_hint1.setTextColor(theme.color(R.color.c_t13));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        tv_hint1 = (TextView) view.findViewById(R.id.tv_hint1);
        tv_hint2 = (TextView) view.findViewById(R.id.tv_hint2);

        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);

    }

}
