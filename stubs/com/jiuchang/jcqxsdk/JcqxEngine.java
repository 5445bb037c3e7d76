// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the engine that links the
// phone to the Jiuchang meter (dashboard). The engine and its device are absent: its parts answer that no
// meter is connected.
package com.jiuchang.jcqxsdk;

import android.os.Handler;
import android.os.Looper;

public class JcqxEngine {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static JcqxEngine instance;

    public final MeterServerMgr m_MeterServerMgr = new MeterServerMgr();
    public final NaviProvider m_NaviProvider = new NaviProvider();
    public final ScreenMirror m_ScreenMirror = new ScreenMirror();
    public final SkinMgr m_SkinMgr = new SkinMgr();
    public final SpeechControl m_SpeechControl = new SpeechControl();
    public final UpdaterMeterServer m_UpdaterMeterServer = new UpdaterMeterServer();

    private String weather;
    private int temperature;

    public static synchronized JcqxEngine getInstance() {
        if (instance == null) {
            instance = new JcqxEngine();
        }
        return instance;
    }

    /** The weather the meter would show; kept until a meter is connected (never, here). */
    public void SetWeather(String weather, int temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }
}
