/*
 * Implements IEngineMVW on top of TxzVoiceManager and EngineManager settings. initMVW hooks one
 * shared RecordCallBack into both RecordManager and the car link so that recorded audio reaches
 * TxzVoiceManager, then pushes the given wake-up words. release, which onEngineEnd also runs,
 * unhooks that callback and clears the initialized flag, so initMVW must run again before audio
 * flows. Every domain list sent to TxzVoiceManager starts with "wakeupasr_common". startMVW,
 * stopMVW and startConfirmMVW only switch RecordManager's MVM status, and setCarPageMvwWords,
 * setCurrentPageMVWWords and removeMVWWords change nothing.
 */
package net.fennora.sytaren.speech.txz;

import android.app.Application;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.utils.L;

public class TxzMVW implements IEngineMVW {
    private static final String TAG = "TxzMVW";
    /**
     * Backs the double-checked lock in getInstance; it is volatile so that a thread seeing it
     * non-null also sees the finished constructor.
     */
    public static volatile TxzMVW instance;
    public PXCForCar pxcForCar;
    /**
     * Set by initMVW and cleared by release; while it is true, initMVW returns at once without
     * registering again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The same object goes to RecordManager and to pxcForCar, so release removes exactly what
     * initMVW added.
     */
    public final RecordCallBack recordCallBack = new TxzMVWRecordCallBack();

    public TxzMVW() {
        L.ps(TAG, "new instance = " + this);
    }

    /**
     * Builds a new array one longer than the input, with "wakeupasr_common" at index 0 and the
     * input copied after it in order; null or empty input gives only the common entry. Example:
     * {"nav", "music"} becomes {"wakeupasr_common", "nav", "music"}.
     */
    public static String[] prependCommonDomain(String[] srcArr) {
        int iDstLen = srcArr != null ? srcArr.length : 0;
        String[] dstArr = new String[iDstLen + 1];
        dstArr[0] = "wakeupasr_common";
        int i = 1;
        if (null != srcArr) {
            System.arraycopy(srcArr, 0, dstArr, i, iDstLen);
        }
        return dstArr;
    }

    @Override
    public boolean getInitState() {
        return initialized.get();
    }

    public static TxzMVW getInstance() {
        if (instance == null) {
            // The lock is TxzTTS.class, so this block contends with any other code that
            // synchronizes on that class.
            synchronized (TxzTTS.class) {
                if (instance == null) {
                    instance = new TxzMVW();
                }
            }
        }
        return instance;
    }

    @Override
    public void startConfirmMVW() {
        RecordManager.getManager().setMVMStatus(true);
    }

    @Override
    public boolean initMVW(List<MvwThresholdWord> list) {
        if (initialized.get()) {
            return true;
        }
        // The flag is raised before the callbacks are registered; list must be non-null because
        // setGlobalWord reads its size.
        initialized.set(true);
        L.d(TAG, "init addMVMCallBack");
        // Fetched again on each init because release sets pxcForCar to null.
        pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        RecordManager.getManager().addMVMCallBack(recordCallBack);
        pxcForCar.setRecordMVMCallBack(recordCallBack);
        setGlobalWord(list);
        return true;
    }

    @Override
    public void onConnectReady() {
    }

    @Override
    public void onEngineEnd() {
        release();
    }

    @Override
    public int release() {
        RecordManager.getManager().removeCallBack(recordCallBack);
        // The null check lets release run when initMVW never ran or release already ran; the
        // RecordManager removal is still attempted.
        if (pxcForCar != null) {
            pxcForCar.setRecordMVMCallBack(null);
            pxcForCar = null;
        }
        initialized.set(false);
        return 0;
    }

    @Override
    public void setCarPageMvwDomain(String[] types) {
        Application application = MainApplication.getInstance();
        // A non-empty list replaces the car page domain; a null or empty one calls resetPreDomain
        // instead of sending a common-only list.
        if (types != null && types.length > 0) {
            TxzVoiceManager.getInstance(application)
                    .updateCarPageDomain(prependCommonDomain(types));
        } else {
            TxzVoiceManager.getInstance(application)
                    .resetPreDomain();
            L.e(TAG, "car types null or empty :");
        }
    }

    @Override
    public void setCarPageMvwWords(List<MvwThresholdWord> wvwWordList) {
        L.d(TAG, "txz not support page mvw words now!");
    }

    @Override
    public int setCurrentPageMVWWords(List<MvwThresholdWord> mvwThresholdWords) {
        return 0;
    }

    @Override
    public int removeMVWWords(List<String> list) {
        return 0;
    }

    @Override
    public int setGlobalWord(List<MvwThresholdWord> list) {
        // Only each entry's word text is passed on, in list order; an empty list sends an empty
        // keyword array.
        String[] words = new String[list.size()];
        L.d(TAG, "setGlobalWord() wvw words = " + list);
        for (int i = 0; i < list.size(); i++) {
            words[i] = list.get(i).getWord();
        }
        EngineManager.getSettings().updateWakeupKeywords(words);
        return 0;
    }

    @Override
    public int setNickName(String fixedName, String newName) {
        try {
            L.d(TAG, "setNickName()  wvw words  fixedName= " + fixedName + "  newName = " + newName);
            // The two names are handled independently: a non-empty fixedName is sent as a wake-up
            // keyword, a non-empty newName as the nickname, and an empty one is skipped. Any
            // exception from either update makes the result -2, otherwise it is 0.
            boolean isEmptyFixedName = TextUtils.isEmpty(fixedName);
            if (!isEmptyFixedName) {
                EngineManager.getSettings().updateWakeupKeywords(fixedName);
            } else {
                L.cd(TAG, "setNickName()  wvw words  fixedName is empty");
            }
            boolean isEmptyNewName = TextUtils.isEmpty(newName);
            if (!isEmptyNewName) {
                EngineManager.getSettings().updateNickname(newName);
            }
        } catch (Exception e) {
            L.e(TAG, "setNickName e = " + e);
            return -2;
        }
        return 0;
    }

    @Override
    public void setApplicationPageMvw(IBaseController controller) {
        // Only an ITxzController with non-empty biz types sets the current domain; every other
        // controller falls through and, while projection is connected, sets the car page domain to
        // just the common entry.
        if (controller instanceof ITxzController) {
            String[] types = ((ITxzController) controller).getBizTypes();
            if (types != null && types.length > 0) {
                TxzVoiceManager.getInstance(MainApplication.getInstance())
                        .updateCurrentDomain(prependCommonDomain(types));
                return;
            }
        }
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            TxzVoiceManager.getInstance(MainApplication.getInstance())
                    .updateCarPageDomain(prependCommonDomain(null));
        } else {
            L.d(TAG, "skip set domain when data not connect");
        }
    }

    @Override
    public void resetPageMvw() {
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            // The top layer is only checked for null; its contents do not change the domain sent.
            Layer topLayer = LayerManager.get().getTop();
            L.d(TAG, "topLayer = " + topLayer);
            if (topLayer != null) {
                TxzVoiceManager.getInstance(MainApplication.getInstance())
                        .updateCarPageDomain(prependCommonDomain(null));
            }
        } else {
            L.d(TAG, "skip set domain when data not connect");
        }
    }

    @Override
    public void startMVW() {
        RecordManager.getManager().setMVMStatus(true);
    }

    @Override
    public void stopMVW() {
        RecordManager.getManager().setMVMStatus(false);
    }
}
