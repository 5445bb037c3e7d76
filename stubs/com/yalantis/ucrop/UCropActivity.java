// Stands in for uCrop (com.yalantis.ucrop), written from the app's callers: the screen UCrop.start
// opens; it shows the crop screen for the intent and returns its result to the caller.
package com.yalantis.ucrop;

import android.app.Activity;
import android.os.Bundle;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCropHomeView view = new UCropHomeView(this, getIntent());
        view.onThemeChanged(0xFF000000, 0xFFFFFFFF);
        view.setOnPictureCropCallback((resultCode, result) -> {
            setResult(resultCode, result);
            finish();
        });
        setContentView(view);
    }
}
