package net.fennora.sytaren.im.fragment;

import android.os.Bundle;

public interface DangerShadeActionCallback {
    void onExecute(Bundle data);

    void onBack(boolean isSuccess);
}
