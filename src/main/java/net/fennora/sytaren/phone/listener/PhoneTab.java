/*
 * Base for each page of the phone screen: a ConstraintLayout that inflates its subclass's layout
 * into itself when constructed and toggles its own visibility on show and hide.
 */
package net.fennora.sytaren.phone.listener;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.utils.L;

public abstract class PhoneTab extends ConstraintLayout implements OnThemeChangedListener {

    public abstract void onCreate();
    public abstract void onDestroy();
    public abstract int getLayoutId();
    public String TAG() { return ""; }

    public PhoneTab(@NonNull Context context) {
        super(context);
        // getLayoutId runs inside the super constructor, before subclass fields are set, so it
        // must not read them.
        View.inflate(context,getLayoutId(),this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        L.d(TAG(),"show");
        setVisibility(VISIBLE);
    }
}
