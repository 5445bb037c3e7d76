/*
 * Drives a native speech recognizer through EngineManager. init creates and configures the
 * recognizer once, then uploads contact-name words as a dictionary until an upload succeeds.
 * startUnderstand stamps understandStartTime and starts a session in the "all" or "select" scene.
 * While that stamp is positive, audio from the local recorder or the car microphone flows through
 * recordCallBack into appendAudioData. Engine messages arrive on isrListener, which clears the
 * stamp, idles the mode and forwards volume, partial text, results or errors to the current
 * ASRListener. stopUnderStand ends a session; release tears the engine down and detaches both
 * audio sources.
 */
package net.fennora.sytaren.speech.asr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpISRListener;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.utils.XmlUtils;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared instance is reachable through getInstance, but the constructor is public too, so the
 * state below belongs to whichever instance a caller holds.
 */
public class IFlytekASR implements IEngineASR {

    private static final String TAG = "XfYunASR";
    /**
     * Receives recognition events. setASRListener only fills it when it is empty, so a second
     * listener is ignored until removeListener clears the field.
     */
    public ASRListener listener;

    /**
     * Incremented once per session start. getRecordFile compares it with cachedFileSeq so that
     * debug audio from one session goes into one file.
     */
    public int sessionCount = 0;

    // 1: all 场景, 2: select 场景, 3: 空闲
    public int recognitionMode;
    public static IFlytekASR instance;
    /**
     * Set when the engine reports speech start or speech end, and zeroed on engine error; it is
     * only used to log elapsed time for timeout and error messages.
     */
    public long speechStartTime;
    public Context context;
    /**
     * Updated only when a volume message carries a positive level; the speech-end message logs the
     * time since then.
     */
    public long lastVolumeTime;
    /**
     * Matches runs of CJK ideographs U+4E00 to U+9FA5, digits and ASCII letters. Any other
     * character splits a name, so "Li-Ming 2" yields "Li", "Ming" and "2".
     */
    public static Pattern wordPattern = Pattern.compile("([\\u4e00-\\u9fa50-9a-zA-Z]+)");

    /**
     * Lazily creates the shared instance; the synchronized method plus the inner lock make
     * creation happen at most once.
     */
    public static synchronized IFlytekASR getInstance() {
        if (instance == null) {
            synchronized (IFlytekASR.class) {
                if (instance == null) {
                    instance = new IFlytekASR();
                }
            }
        }
        return instance;
    }

    // 保存采集录音数据
    public static File cachedRecordFile = null;
    /**
     * Session count that cachedRecordFile belongs to, where -1 means none yet; both are static, so
     * every instance shares them.
     */
    public static int cachedFileSeq = -1;

    // 车机支持麦克风时，不启动本地录音，用车机提供的数据
    public PXCForCar pxcForCar;

    /**
     * Fetches the car-side bridge from the application singleton; initRecorder, init and release
     * all dereference it.
     */
    public IFlytekASR() {
        pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
    }


    public void setLocation(@Nullable double[] loction) {
    }

    /**
     * Wall-clock millis when the current session began, or 0 when idle. A positive value means
     * recognizing, lets audio and volume through recordCallBack, and makes startUnderstand do
     * nothing.
     */
    public long understandStartTime = 0;

    /**
     * Set only after uploadDict succeeds, so each init call retries the contact upload until it
     * works; release does not clear it.
     */
    public boolean isUploadDict = false;

    /**
     * Each call first ends any recording and clears understandStartTime. Engine creation and setup
     * run only while mInitialize is false, so a failed createEx is retried on the next init, and
     * the listener is told success or failure once per attempt.
     */
    @SuppressLint("MissingPermission")
    public void init(@Nullable Context mContext, ASRInitListener asrInitListener) {
        // A null context fails at once, before any field is changed.
        if (mContext == null) {
            throw new NullPointerException("context");
        }
        this.initListener = asrInitListener;
        this.context = mContext;
        understandStartTime = 0;
        if (recordCallBack != null) {
            recordCallBack.recordEnd();
        }
        if (!mInitialize) {
            // The stored high-level preference selects type level 1 or 0, and it is also one of
            // the two conditions for turning pgs on below.
            boolean highLevel = SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance());
            int typeLevelResult = EngineManager.getEngine().libisssr().setTypeLevel(highLevel ? 1 : 0);
            L.d(TAG, "typeLevelResult = " + typeLevelResult + "this = " + this);
            String SRRes = IFlytekUnZipUtil.getSRResDir().getAbsolutePath();
            // Creates the recognizer over the unpacked resource directory with isrListener as its
            // message sink. A nonzero result skips all parameter setup and is passed to
            // asrInitFail.
            int SRResult = EngineManager.getEngine().libisssr().createEx(
                    0,
                    SRRes, isrListener);

            if (SRResult != 0) {
                ErrorLog.logError("普通话识别初始化失败, 创建实例错误码: ", SRResult, TAG);
            } else {
                int I = 0;
                // Parameters are set as a chain: response timeout 8000, speech timeout 15000, then
                // speech tail 800. The first failure is logged and skips the rest, including log
                // and pgs setup. It does not undo initialization, because mInitialize depends only
                // on createEx.
                I = EngineManager.getEngine().libisssr().setParam(
                        "responsetimeout", "8000"
                );
                if (I != 0) {
                    ErrorLog.logError("libisssr.ISS_SR_PARAM_RESPONSE_TIMEOUT failed ret = ", I, TAG);
                } else {
                    I = EngineManager.getEngine().libisssr().setParam(
                            "speechtimeout", "15000"
                    );
                    if (I != 0) {
                        ErrorLog.logError("libisssr.ISS_SR_PARAM_SPEECH_TIMEOUT failed ret = ", I, TAG);
                    } else {
                        I = EngineManager.getEngine().libisssr().setParam(
                                "speechtail", "800"
                        );
                        if (I != 0) {
                            ErrorLog.logError("libisssr.ISS_SR_PARAM_SPEECH_TAIL failed ret = ", I, TAG);
                        } else {
                            // Verbose debugging turns on the engine's file logging through two
                            // config keys; otherwise both keys are set to "0".
                            if (DebugManager.get().EnableVerboseLevel()) {
                                EngineManager.getEngine().libisssr().setLogCfgParam(
                                        1286, "-1");
                                EngineManager.getEngine().libisssr().setLogCfgParam(
                                        1287, "1");
                                L.d(TAG, "enable log to file");
                            } else {
                                EngineManager.getEngine().libisssr().setLogCfgParam(
                                        1286, "0");
                                EngineManager.getEngine().libisssr().setLogCfgParam(
                                        1287, "0");
                                L.d(TAG, "disable log to file");
                            }

                            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                            // Without client info the engine value counts as 0, so pgs stays off.
                            // pgs is on only when the high-level preference is set and the car
                            // reports 0x07d2 (2002 in decimal).
                            int supportSeEngine = clientInfo == null ? 0 : clientInfo.getSupportSpeechEngine();
                            boolean supportPGS = highLevel && supportSeEngine == 0x07d2;
                            I = EngineManager.getEngine().libisssr().setParam(
                                    "pgs",
                                    supportPGS ? "on" : "off"
                            );
                            // A pgs failure is only logged; initialization still counts as
                            // successful.
                            if (I != 0) {
                                ErrorLog.logError("libisssr.ISS_SR_PARAM_PGS failed ret = ", I, TAG);
                            }
                            L.d(TAG, "initSR SRRes = " + SRRes + ", highLevel = " + highLevel + ",enablePGS "+supportPGS);
                        }
                    }
                }
            }
            mInitialize = SRResult == 0;
            L.d(TAG, "mInitialize result = " + (mInitialize));
            if (mInitialize) {
                asrInitListener.asrInitSuccess();
            } else {
                asrInitListener.asrInitFail(SRResult);
            }
        }
        // The contact upload runs under this object's lock, so concurrent init calls cannot both
        // upload. The grammar is still built when the engine failed to initialize, but uploadDict
        // is then skipped.
        synchronized (this) {
            L.d(TAG, "uploadContactList isUploadDict = " + isUploadDict);
            if (!isUploadDict) {
                long t = System.currentTimeMillis();
                String GRAM = null;
                try {
                    // Without contacts permission GRAM becomes an empty string, which the isEmpty
                    // check below turns into no upload.
                    if (PermissionChecker.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PermissionChecker.PERMISSION_GRANTED) {
                        GRAM = "";
                    } else {
                        // Queries display name, number and contact id for every phone entry, but
                        // only column 0, the name, is read. The cursor closes when the block ends.
                        try (Cursor c = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                new String[]{
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null,
                                null)) {
                            JSONArray array = new JSONArray();
                            if (c != null) {
                                // Presized to the row count. Duplicates are found by a linear
                                // contains, so a word shared by several numbers or contacts is
                                // added only once.
                                ArrayList<String> list = new ArrayList<>(c.getCount());
                                while (c.moveToNext()) {
                                    String contactName = c.getString(0);
                                    Matcher matcher = wordPattern.matcher(contactName);
                                    // Each matched run becomes its own word: "Zhang San" adds
                                    // "Zhang" and "San" as two dictionary entries.
                                    while (matcher.find()) {
                                        contactName = matcher.group(1);
                                        if (!list.contains(contactName)) {
                                            list.add(contactName);
                                            JSONObject object = new JSONObject();
                                            object.put("name", contactName);
                                            array.put(object);
                                        }
                                    }
                                }
                            }
                            // Wraps the words as
                            // {"grm":[{"dictname":"contact","dictcontant":[{"name":...},...]}]}.
                            // With a null cursor the word array is just empty.
                            JSONObject ob = new JSONObject();
                            try {
                                ob.put("dictname", "contact");
                                ob.put("dictcontant", array);
                            } catch (JSONException e) {
                                L.e(TAG, e);
                            }
                            array = new JSONArray();
                            array.put(ob);
                            ob = new JSONObject();
                            try {
                                ob.put("grm", array);
                            } catch (JSONException e) {
                                L.e(TAG, e);
                            }
                            GRAM = ob.toString();
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }

                L.i(TAG, "contacts = " + GRAM);
                // Upload needs both a non-empty grammar and a created engine.
                if (!TextUtils.isEmpty(GRAM) && mInitialize) {
                    int ret =
                            EngineManager.getEngine().libisssr().uploadDict(GRAM, 1);

                    if (ret != 0) {
                        L.e(TAG, "uploadDict error:" + ret);
                    } else {
                        L.i(TAG, "uploadDict OK,cost:" + (System.currentTimeMillis() - t));
                        isUploadDict = true;
                    }
                }
            }
        }
    }

    /**
     * Attaches the audio source before init, so the callback is already wired when a session
     * starts.
     */
    @Override
    public void initASR(Context context, ASRInitListener asrInitListener) {
        initRecorder();
        init(context, asrInitListener);

    }

    /**
     * With a car microphone, audio comes through pxcForCar and the local recorder callback is
     * removed, so the two sources do not both feed the engine. Otherwise the local RecordManager
     * is the source.
     */
    public void initRecorder() {
        if (pxcForCar.isSupportMic()) {
            pxcForCar.setCarMicRecordCallBack(recordCallBack);
            RecordManager.getManager().removeCallBack(recordCallBack);
        } else {
            RecordManager.getManager().addCallBack(recordCallBack);
        }
    }


    @Override
    public boolean isASR() {
        return isUnderStanding();
    }

    public boolean isUnderStanding() {
        return understandStartTime > 0;
    }

    /**
     * Ending the engine is handled as a full release.
     */
    @Override
    public void onEngineEnd() {
        release();
    }

    /**
     * Resets the engine session without touching understandStartTime or recognitionMode, and
     * without checking mInitialize.
     */
    @Override
    public void clearSceneSession() {
        L.d(TAG, "clearSceneSession()");
        EngineManager.getEngine().libisssr().resetSession();
    }

    /**
     * Keeps the first listener; a new one takes effect only after removeListener or
     * removeASRListener has cleared the field.
     */
    public void setASRListener(ASRListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void removeListener() {
        this.listener = null;
    }


    /**
     * Returns an empty string without calling the engine when it is not initialized.
     */
    @Override
    public String mspSearch(String words) {
        if (mInitialize) {
            return EngineManager.getEngine().libisssr().mspSearch(words, "");
        } else {
            return "";
        }
    }

    /**
     * Mode 3 is the idle value, so sendAudioDataToAsr stops passing audio even while
     * understandStartTime is still positive.
     */
    public void reset() {
        recognitionMode = 3;
        if (recordCallBack != null) {
            recordCallBack.recordEnd();
        }
    }

    /**
     * True only when asrStatus is 0. Its initial value is -1, so this stays false until asrStatus
     * is set to 0.
     */
    @Override
    public boolean canStartContinuousMode() {
        return asrStatus == 0;
    }

    public int asrStatus = -1;
    /**
     * True from a successful createEx until release. Session start, audio, end-of-audio, search
     * and dictionary calls are skipped while it is false.
     */
    public boolean mInitialize = false;

    /**
     * Because setASRListener keeps an existing listener, the one passed here is used only if none
     * is set.
     */
    @Override
    public void setASRListenerAndStartASR(boolean handleFromFloat, ASRListener asrListener) {
        setASRListener(asrListener);
        startUnderstand(handleFromFloat);
    }

    /**
     * Dates the session back by the buffered audio length. For example, 32000 bytes at 16000 Hz
     * gives 32000*1000/16000/2 = 1000 ms. The positive stamp lets the buffer through, but a
     * following startUnderstand then does nothing, since it only starts at 0 or below. rate must
     * be nonzero.
     */
    @Override
    public void setMVWBuffer(byte[] buffer, int rate, int minVertiBuff) {
        if (recordCallBack != null && buffer != null && buffer.length > 0) {
            // 按缓存音频时长（16 位采样）回推识别开始时间
            long duration = buffer.length * 1000L / rate / 2L;
            understandStartTime = System.currentTimeMillis() - duration;
            recordCallBack.recordBufferByCar(buffer, buffer.length, rate, minVertiBuff);
            return;
        }
        L.e(TAG, "invalid para");
    }

    /**
     * Runs only when no session is stamped. It stamps the time, counts the session, sends location
     * and city if known, fails with 1003 and clears the stamp when offline, and then starts the
     * engine in the "select" scene for float input or in "all" otherwise.
     */
    public void startUnderstand(boolean handleFromFloat) {
        if (understandStartTime <= 0) {
            understandStartTime = System.currentTimeMillis();
            sessionCount++;
            if (mInitialize) {
                // Location is sent only when a fix exists, and the city only with a fix and a
                // non-empty name.
                Location mLastLocation = NaviBridge.getImpl().getCurrentLocation();
                if (mLastLocation != null) {
                    EngineManager.getEngine().libisssr().setParam(
                            "latitude", Double.toString(mLastLocation.getLatitude()));
                    EngineManager.getEngine().libisssr().setParam(
                            "longitude", Double.toString(mLastLocation.getLongitude()));
                    String mCurrentCity = NaviBridge.getImpl().getCurrentCity();
                    if (mCurrentCity != null && mCurrentCity.length() > 0) {
                        EngineManager.getEngine().libisssr().setParam(
                                "city", mCurrentCity);
                    }
                }
            }
            // The network check comes after sessionCount is incremented, so an offline attempt
            // still moves getRecordFile on to a new file.
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                if (null != listener) listener.asrError(1003, "");
                understandStartTime = 0;
                L.d(TAG, "mContext " + context);
                return;
            }
            L.i(TAG, "-------handleUsrIn----isSelect----" + handleFromFloat + ",mInitialize:" + mInitialize);
            // If the engine is not initialized, the stamp stays set with no engine session. Audio
            // is then dropped by sendAudioDataToAsr's mInitialize check, and later starts wait for
            // stopUnderStand or release to clear the stamp.
            if (mInitialize) {
                int ret;
                if (handleFromFloat) {
                    // While start returns 10108 it is retried up to 100 more times with 10 ms
                    // sleeps, about one second at most. An interrupt is printed and the loop
                    // continues.
                    ret = EngineManager.getEngine().libisssr().start("select", 0, null);
                    int count = 100;
                    while (count > 0 && ret == 10108) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ret = EngineManager.getEngine().libisssr().start("select", 0, null);
                        count--;
                    }

                    // Only a successful select start sets mode 2. On failure the mode is left as
                    // it was and the stamp stays set.
                    if (ret == 0) {
                        recognitionMode = 2;
                    } else {
                        if (null != listener) {
                            listener.asrError(ret, "start ISS_SR_SCENE_SELECT error");
                        }
                    }
                } else {
                    // Mode 1 is set before starting, so after a failed start the mode is still 1
                    // and the stamp stays set.
                    recognitionMode = 1;

                    int count = 100;
                    ret = EngineManager.getEngine().libisssr().start("all", 0, null);
                    long sta = System.currentTimeMillis();
                    while (count > 0 && ret == 10108) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ret = EngineManager.getEngine().libisssr().start("all", 0, null);

                        count--;
                    }
                    L.d(TAG, "wait valid handle cost:" + (System.currentTimeMillis() - sta) + ",session_id :" + ret);
                    if (ret == 0) {
                        recognitionMode = 1;
                    } else {
                        // 10110 is reported as 2005 with a license message and leaves the resource
                        // files alone. Any other failure deletes the MD5 file through
                        // IFlytekUnZipUtil and reports 1007 with the code in the text.
                        if (ret == 10110) {
                            if (null != listener) {
                                listener.asrError(2005, "start ISS_ERROR_NO_LICENSE error");
                            }
                            return;
                        }
                        IFlytekUnZipUtil.deleteMd5File();
                        if (null != listener) {
                            listener.asrError(1007, "start ISS_SR_SCENE_ALL error---" + ret);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void endASR() {
        stopUnderStand();
    }

    /**
     * Clears the stamp first, so audio arriving from now on is dropped, then idles the mode and
     * closes the engine's audio input. The listener is read once, so the same one gets both
     * callbacks.
     */
    public void stopUnderStand() {
        understandStartTime = 0;
        if (recordCallBack != null) {
            recordCallBack.recordEnd();
        }

        int ret;
        L.i(TAG, "--------endASR-------");
        recognitionMode = 3;
        ASRListener asrListener = this.listener;
        if (mInitialize) {
            ret = EngineManager.getEngine().libisssr().endAudioData();
            // When endAudioData returns 10006, the listener gets a placeholder result "..."
            // carrying that code as rc and error. asrEnd follows whenever a listener exists, even
            // without an initialized engine.
            if (ret == 10006) {
                if (asrListener != null) {
                    SRData srData = new SRData();
                    srData.setRc(ret);
                    srData.setRawText("...");
                    srData.setASRError(ret);
                    asrListener.asrSuccessSync(srData);
                }
            }
        }
        if (asrListener != null) {
            asrListener.asrEnd();
        }

    }

    /**
     * Stops the engine only if it is initialized and clears mInitialize, so the next init
     * recreates it. Both audio sources are detached and the listener is kept. isUploadDict stays
     * true, so contacts are not uploaded again after the engine is recreated.
     */
    @Override
    public void release() {
        L.e(TAG, "--------release XfYunASR------- ");
        understandStartTime = 0;
        if (recordCallBack != null) {
            recordCallBack.recordEnd();
        }

        if (mInitialize) {
            EngineManager.getEngine().libisssr().stop();
            mInitialize = false;
        }
        this.understandStartTime = 0;
        RecordManager.getManager().removeCallBack(recordCallBack);

        pxcForCar.setCarMicRecordCallBack(null);
    }

    @Override
    public void removeASRListener() {
        removeListener();
    }

    /**
     * Single sink for both audio sources. Local byte buffers pass minVertiBuff 30 and car buffers
     * pass 0; short buffers are ignored. All forwarding goes through sendAudioDataToAsr.
     */
    public RecordCallBack recordCallBack = new RecordCallBack() {
        public void sendAudioDataToAsr(@Nullable byte[] buffer, int read, int sampleRate, int minVertiBuff) {
            // Audio with no stamped session is dropped before any mode check.
            if (buffer == null || understandStartTime <= 0) {
                L.v(TAG, "drop data:" + read);
                return;
            }
            // Audio reaches the engine only in mode 1 or 2 with an initialized engine; in idle
            // mode 3 it is discarded without logging.
            if ((recognitionMode == 1 || // 任务模式
                    recognitionMode == 2) && // 选择模式
                    mInitialize) {
                // In debug, the same bytes are also appended to this session's raw file before the
                // engine receives them.
                if (DebugManager.get().isWriteVoice2File()) {
                    appendAudioToFile(IFlytekASR.this, buffer, read);
                }
                EngineManager.getEngine().libisssr().appendAudioData(buffer, read);
                L.v(TAG, "appendAudioData " + read);
            }
        }

        @Override
        public void recordStart(int rate, int minVertiBuff) {
            L.d(TAG, "recordStart: freq = " + rate + ", ch = " + minVertiBuff);
        }

        @Override
        public void recordBuffer(@Nullable byte[] buffer, int read, int rate, int minVertiBuff) {
            sendAudioDataToAsr(buffer, read, rate, 30);
        }

        @Override
        public void recordBufferByCar(byte[] buffer, int read, int rate, int minVertiBuff) {
            sendAudioDataToAsr(buffer, read, rate, 0);
        }

        @Override
        public void recordBuffer(short[] buffer, int read, int rate, int minVertiBuff) {

        }

        @Override
        public void recordEnd() {
        }

        // Recording errors are logged and reported as 1004; the session stamp is left as it is.
        @Override
        public void OnRecordError(int errorCode) {
            ErrorLog.logError("OnRecordError:", errorCode, TAG);
            if (listener != null) {
                listener.asrError(1004, "");
            }
        }

        // Scales the level by 1/31 and truncates: 310 gives 10, and anything below 31 gives 0. It
        // is sent only during a stamped session.
        @Override
        public void onVolumeChange(int vol) {
            if (listener != null && understandStartTime > 0) {
                listener.asrVolume((int) (vol / 31f));
            }
        }

        @Nullable
        @Override
        public boolean isReadShort() {
            return false;
        }
    };

    /**
     * Creates parent directories and the file on first use, then reopens it in append mode for
     * each chunk, so one session's chunks build up in one file. A null buffer writes nothing, and
     * an I/O error is logged and that chunk is lost.
     */
    public static void appendAudioToFile(IFlytekASR asr, byte[] b, int len) {
        try {
            if (b != null) {
                File file = asr.getRecordFile();
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                try (FileOutputStream os = new FileOutputStream(file, true)) {
                    os.write(b, 0, len);
                    os.flush();
                }
            }

        } catch (IOException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Reuses the cached file while sessionCount matches cachedFileSeq. A new session gets "asr"
     * plus a 17-digit yyyyMMddHHmmssSSS timestamp and ".raw". The file itself only appears on the
     * first write.
     */
    public final File getRecordFile() {
        File file;
        if (sessionCount == cachedFileSeq && cachedRecordFile != null) {
            return cachedRecordFile;
        }
        file = new File(FileStorageManager.getRecordDir(), "asr" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".raw");

        cachedRecordFile = file;
        cachedFileSeq = sessionCount;
        return file;
    }

    /**
     * Messages 20004, 20006 to 20009 and 20000 clear understandStartTime. Volume (20003), speech
     * start (20005) and partial text (20055) leave the session running.
     */
    public ITmpISRListener isrListener = new ITmpISRListener() {
        @Override
        public void onSRMsgProc_(long msgid, long wParam, String lParam) {
            long curTime;
            // Read once, so each branch checks and calls the same listener.
            ASRListener asrListener = listener;

            if (msgid == 20003L) {
                // 音量大小
                if (asrListener != null) {
                    // Only a positive level moves lastVolumeTime, so silence does not shift the
                    // speech-end timing. Unlike onVolumeChange, the scaled level is sent even when
                    // no session is stamped.
                    if (wParam > 0) {
                        lastVolumeTime = System.currentTimeMillis();
                    }
                    asrListener.asrVolume((int) (wParam / 31f));
                }
            } else if (msgid == 20004L) {
                // Logged as a response timeout. The listener gets a placeholder "..." result with
                // the message id as its error, and reset then idles the mode.
                curTime = System.currentTimeMillis() - speechStartTime;
                L.i(TAG, "ISS_SR_MSG_ResponseTimeout" + curTime);
                understandStartTime = 0;
                if (asrListener != null) {
                    SRData srData = new SRData();
                    srData.setRawText("...");
                    srData.setASRError(msgid);
                    asrListener.asrSuccessSync(srData);
                }
                reset();
            } else if (msgid == 20005L) {
                L.i(TAG, "ISS_SR_MSG_SpeechStart");
                if (asrListener != null) asrListener.asrBegin();

                speechStartTime = System.currentTimeMillis();
            } else if (msgid == 20006L) {
                // 采集到最大录音时长后超时事件
                L.i(TAG, "ISS_SR_MSG_SpeechTimeOut");

                // The stamp is cleared so further audio is dropped, but the mode is not reset and
                // no listener callback is sent.
                understandStartTime = 0;

                if (recordCallBack != null) {
                    recordCallBack.recordEnd();
                }
            } else if (msgid == 20007L) {
                // 录音已完毕
                curTime = System.currentTimeMillis() - lastVolumeTime;
                // Logs the time since the last audible volume. The listener gets asrEnd rather
                // than a result.
                L.i(TAG, "ISS_SR_MSG_SpeechEnd,time=" + curTime);

                speechStartTime = System.currentTimeMillis();
                understandStartTime = 0;
                reset();

                if (asrListener != null) asrListener.asrEnd();
            } else if (msgid == 20008L) {
                // 异常
                curTime = System.currentTimeMillis() - speechStartTime;
                L.i(TAG, "ISS_SR_MSG_Error" + lParam + "---" + wParam + "time=" + curTime);
                understandStartTime = 0;
                speechStartTime = 0;

                reset();
                if (asrListener != null) {
                    // Error mapping: 10015 gives a "......" placeholder result. 14002 gives a
                    // result whose text is the no-location string, from resources when context
                    // exists. 10007 gives asrError 2004, and any other code gives 1005.
                    int code = (int) wParam;
                    if (wParam == 10015L) {
                        SRData srData = new SRData();
                        srData.setRc(code);
                        srData.setRawText("......");
                        srData.setASRError(wParam);
                        asrListener.asrSuccessSync(srData);
                    } else if (wParam == 14002L){
                        SRData srData = new SRData();
                        if (context != null) {
                            srData.setASRError(wParam);
                            srData.setRawText(context.getString(R.string.speech_understand_map_destination_no_location));
                        } else {
                            srData.setASRError(wParam);
                            srData.setRawText("暂未定位到当前位置");
                        }
                        asrListener.asrSuccessSync(srData);
                    } else if(wParam == 10007L) {
                        asrListener.asrError(2004, "");
                    } else {
                        asrListener.asrError(1005, "");
                    }
                }
            } else if (msgid == 20009L) {
                // 语音识别结果
                understandStartTime = 0;
                reset();
                if (asrListener != null) {
                    // The result is parsed from the XML in lParam; if parsing yields null, error
                    // 1005 is sent instead of a result.
                    SRData srData = XmlUtils.parseContentToSRDAta(lParam);
                    if (srData == null) {
                        listener.asrError(1005, "");
                        return;
                    }
                    asrListener.asrSuccessSync(srData);
                } else {
                    L.d(TAG, "ISS_SR_MSG_Result " + lParam);
                }
            } else if (msgid == 20000L) {
                // reset is wrapped so that an exception in it still lets the stamp be cleared.
                try {
                    reset();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                understandStartTime = 0;
            } else if (msgid == 20055L) {
                L.d(TAG, "lParam = " + lParam);
                // Partial text is forwarded as it arrives, without ending the session.
                if (asrListener != null) asrListener.asrRealTimeTextSync(lParam);
            }
        }
    };

    /**
     * Holds the listener from the latest init call; only init assigns it.
     */
    public ASRInitListener initListener;
}
