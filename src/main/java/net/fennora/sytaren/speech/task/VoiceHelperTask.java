/*
 * Turns voice wake-up on or off in the background, based on up to two optional Boolean arguments:
 * whether wake-up should be enabled and whether that choice should be saved. Enabling starts the
 * local recorder, and it also starts the car recorder and wake-up listening when the car service
 * is connecting. Disabling stops both. It then resets Bluetooth SCO when needed, passes the flag
 * to the engine settings and may store it. A loading dialog may be shown on the UI thread before
 * the work, and it is dismissed afterwards.
 */
package net.fennora.sytaren.speech.task;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.L;

public class VoiceHelperTask extends AsyncTask<Boolean, Integer, Object> {

    public boolean showLoading = true;


    /**
     * Builds a new task on every call, since an AsyncTask instance can be executed only once; the
     * flag decides whether onPreExecute shows the dialog.
     */
    @NonNull
    public static synchronized VoiceHelperTask getInstance(boolean loading) {
        VoiceHelperTask voiceHelperTask = new VoiceHelperTask();
        voiceHelperTask.showLoading = loading;
        return voiceHelperTask;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Dismisses unconditionally, so it also runs when no dialog was shown because showLoading
        // was false.
        SytarenDialogUtil.dismiss();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showLoading)
            SytarenDialogUtil.show("加载中。。。");
    }

    @Nullable
    @Override
    public Object doInBackground(Boolean... params) {
        Application app = MainApplication.getInstance();
        // A missing or null argument counts as false; for example execute(true) gives isChecked
        // true and isUpdateValue false.
        boolean isChecked = params != null && params.length >= 1 && params[0] != null ? params[0] : false;
        boolean isUpdateValue = params != null && params.length >= 2 && params[1] != null ? params[1] : false;
        L.d("VoiceHelperTask", "isChecked = " + isChecked + ",isUpdateValue = " + isUpdateValue);
        PXCForCar carService = PXCService.getInstance(app).getPXCForCar();

        if (isChecked) {
            RecordManager.getManager().startRecorder(app);
            // Without a connecting car service, only the local recorder starts and wake-up
            // listening is not started.
            if (carService.isConnecting()) {
                RecordManager.getManager().startCarRecorder();
                MVWPresenter.getInstance().startMVW();
            }
        } else {
            // Disabling stops recording and wake-up listening whether or not the car service is
            // connected.
            RecordManager.getManager().stopRecorder(false, "setting");
            MVWPresenter.getInstance().stopMVW();
        }

        // The Bluetooth SCO reset happens only when enabling, the car has no microphone, the app
        // has started and the config supports Bluetooth voice.
        if (isChecked && !carService.isSupportMic()) {
            if (ActivityStackManager.getInstance().isAppStarted()) {
                if (KeyConfig.get().supportBluetoothVoice()) {
                    ScoStateManager.getInstance().resetBluetoothScoState(true);
                }
            }
        }

        if (carService.isConnecting()) {
            EngineManager.getSettings().enableWakeup(isChecked);
        }
        // The setting is stored only when the caller asked for it and the engine is iFlytek.
        if (isUpdateValue && EngineManager.isIFlytek()) {
            SettingsDao.getInstance(app).update(app, "key_speech_weak", isChecked);
        }

        return null;
    }
}
