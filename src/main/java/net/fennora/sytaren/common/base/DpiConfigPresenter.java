/*
 * Stores one DPI per key in the private preferences file "mirror_dpi_config". A value of 0 means
 * unset, and isDpiValid accepts only positive values.
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.fennora.sytaren.utils.L;

public class DpiConfigPresenter {

    public static DpiConfigPresenter getInstance(){
        return DpiConfigPresenter.InstanceHolder.instance;
    }

    private DpiConfigPresenter() {

    }

    public int getDpi(String projectionPkg) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("mirror_dpi_config", Context.MODE_PRIVATE);
        // Returns 0 for a key that was never stored.
        return sp.getInt(projectionPkg, 0);
    }

    public void setDpi(String projectionPkg, int dpi) {
        L.d("DpiConfigPresenter", "setDpi: channel="+projectionPkg+" ,dpi="+dpi);
        // Null or empty keys are rejected so nothing is written under them.
        if (TextUtils.isEmpty(projectionPkg)) {
            L.e("DpiConfigPresenter", "channel is null");
            return;
        }
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("mirror_dpi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(projectionPkg, dpi);
        // apply writes asynchronously, while clearDpi uses commit, which blocks until written and
        // returns the result it logs.
        editor.apply();
    }

    public void clearDpi() {
        SharedPreferences mPref = MainApplication.getInstance().getSharedPreferences("mirror_dpi_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mPref.edit();
        edit.clear();
        boolean commit = edit.commit();
        L.d("DpiConfigPresenter", "clearDpi: result = "+commit);
    }

    public boolean isDpiValid(int mDpi) {
        return mDpi > 0;
    }

    /**
     * The holder is initialized on the first getInstance call, and class initialization guarantees
     * a single instance.
     */
    public static final class InstanceHolder {
        public static final DpiConfigPresenter instance = new DpiConfigPresenter();
    }
}
