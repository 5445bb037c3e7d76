/*
 * Tracks which screen scene the app is showing (navigation, one of several music sources, phone or
 * global) and passes the matching voice wake-word setup to the MVWPresenter singleton. The car
 * side drives the three checkCarSceneState methods: one takes a JSON array of page names, the
 * other two take command lists. checkSceneStatus derives the scene from the top UI layer. Every
 * path writes the shared sceneState field first and then calls into MVWPresenter. checkSceneStatus
 * also reads the old sceneState, so that on some products it only sends a scene tip list to the
 * car when the scene changes.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.PhoneBaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TIPS_RESULT;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.utils.SpeechUtils;

import org.json.JSONArray;

public class JsbManager {

    /**
     * Declared volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance to another thread.
     */
    public static volatile JsbManager instance;

    public enum SceneState {
        NAV, QQ_MUSIC, XM_MUSIC, RADIO_MUSIC, LOCAL_MUSIC, DEFAULT, PHONE, TALKIE, GLOBAL
    }

    /**
     * Shared by all check methods; checkSceneStatus reads it as the previous scene before
     * overwriting it.
     */
    public SceneState sceneState = SceneState.GLOBAL;

    /**
     * Page names reported by the car that count as the PHONE scene; matched exactly by contains.
     */
    public final List phonePages = Arrays.asList("phone_home_page", "call_contacts", "call_record",
            "call_contacts_info", "call_contacts_search","call_keyboard");

    public static JsbManager getInstance() {
        if (instance == null) {
            synchronized (JsbManager.class) {
                if (instance == null) {
                    instance = new JsbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects a JSON array of page-name strings. Any exception while parsing, including malformed
     * JSON, leaves an empty array, so the state becomes GLOBAL and an empty array is passed to
     * updateCarPageDomain.
     */
    public void checkCarSceneStateForDomain(String scenes) {
        String[] sceneArrays = null;
        try {
            // The JSONArray is only used to size the target array so toArray fills it in place.
            JSONArray jsonArray = new JSONArray(scenes);
            String[] arrays = new String[jsonArray.length()];
            sceneArrays = GsonUtils.parseArray(scenes, String.class).toArray(arrays);
        } catch (Exception e) {
            L.d("JsbManager", "exception = " + e);
            sceneArrays = new String[]{};
        }
        sceneState = SceneState.GLOBAL;
        // Order matters: the loop stops at the first phone page or "exit". For
        // ["call_record","exit"] the state becomes PHONE and both names reach updateCarPageDomain.
        // For ["exit","call_record"] the state stays GLOBAL, updatePageDomain runs instead, and
        // the method returns early.
        for (String s : sceneArrays) {
            if (phonePages.contains(s)) {
                sceneState = SceneState.PHONE;
                break;
            } else if (TextUtils.equals("exit", s)) {
                MVWPresenter.getInstance().updatePageDomain();
                return;
            }
        }
        MVWPresenter.getInstance().updateCarPageDomain(sceneArrays);
    }


    /**
     * Resets the scene to GLOBAL, then turns each car command into a MvwThresholdWord carrying its
     * threshold level. A null or empty list only logs an error, and no words are sent to the
     * presenter.
     */
    public void checkCarSceneStateForGlobalWords(List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmds_datas) {
        sceneState = SceneState.GLOBAL;
        if (cmds_datas == null || cmds_datas.size() == 0) {
            L.e("JsbManager", "car scene arrays null");
            return;
        }
        ArrayList<MvwThresholdWord> cmds = new ArrayList<>();
        for (ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA data : cmds_datas) {
            MvwThresholdWord scene = new MvwThresholdWord(data.getRegCmd());
            scene.setThresholdLevel(data.getThresholdLevel());
            cmds.add(scene);
        }
        MVWPresenter.getInstance().updateCarPageWords(cmds);
    }

    /**
     * Same conversion as checkCarSceneStateForGlobalWords: the state is reset to GLOBAL and each
     * command becomes a thresholded wake word. Null or empty input returns before
     * updateCarPageWords.
     */
    public void checkCarSceneStateForWords(List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmds) {
        sceneState = SceneState.GLOBAL;
        if (cmds == null || cmds.size() == 0) {
            L.e("JsbManager", "car scene arrays null");
            return;
        }
        ArrayList<MvwThresholdWord> mvwThresholdWords = new ArrayList<>();
        for (ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA data : cmds) {
            MvwThresholdWord mvwThresholdWord = new MvwThresholdWord(data.getRegCmd());
            mvwThresholdWord.setThresholdLevel(data.getThresholdLevel());
            mvwThresholdWords.add(mvwThresholdWord);
        }
        MVWPresenter.getInstance().updateCarPageWords(mvwThresholdWords);
    }


    /**
     * A null topLayer matches no instanceof test and falls through to GLOBAL.
     */
    public void checkSceneStatus(@Nullable Layer topLayer) {
        L.d("JsbManager", "checkSceneStatus() topLayer: " + topLayer);
        // Keeps the previous scene so the tip-sending block below can tell whether the scene
        // changed.
        SceneState tmpState = sceneState;
        if (topLayer instanceof MapBaseLayer) {
            sceneState = SceneState.NAV;
        } else if (topLayer instanceof XmlyMusicFragmentLayer) {
            sceneState = SceneState.XM_MUSIC;
        } else if (topLayer instanceof QQMusicFragmentLayer) {
            sceneState = SceneState.QQ_MUSIC;
        } else if (topLayer instanceof RadioMusicFragmentLayer) {
            sceneState = SceneState.RADIO_MUSIC;
        } else if (topLayer instanceof LocalMusicFragmentLayer) {
            sceneState = SceneState.LOCAL_MUSIC;
        } else if (topLayer instanceof MusicPlayingLayer) {
            // The playing screen does not identify a source itself. It scans the layer list from
            // its last element backwards and takes the first music-source layer it meets. If none
            // is found, it uses the current music type, and GLOBAL is the final fallback.
            boolean isFind = false;
            List<Layer> layers = LayerManager.get().getAllLayer();
            if (layers != null) {
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Layer layer = layers.get(i);
                    if (layer instanceof XmlyMusicFragmentLayer) {
                        sceneState = SceneState.XM_MUSIC;
                        isFind = true;
                        break;
                    } else if (layer instanceof QQMusicFragmentLayer) {
                        sceneState = SceneState.QQ_MUSIC;
                        isFind = true;
                        break;
                    } else if (layer instanceof RadioMusicFragmentLayer) {
                        sceneState = SceneState.RADIO_MUSIC;
                        isFind = true;
                        break;
                    } else if (layer instanceof LocalMusicFragmentLayer) {
                        sceneState = SceneState.LOCAL_MUSIC;
                        isFind = true;
                        break;
                    }
                }
            }
            if (!isFind){
                MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                if (playing != null){
                    String type =  playing.getCurrentMusicType();
                    // Unlisted type strings leave isFind false, so the state ends as GLOBAL.
                    switch (type){
                        case "qplay"://QQ音乐
                            sceneState = SceneState.QQ_MUSIC;
                            isFind = true;
                            break;
                        case "xmly"://喜马拉雅
                            sceneState = SceneState.XM_MUSIC;
                            isFind = true;
                            break;
                        case "radio"://收音机
                            sceneState = SceneState.RADIO_MUSIC;
                            isFind = true;
                            break;
                        case "local"://本地音乐
                            sceneState = SceneState.LOCAL_MUSIC;
                            isFind = true;
                            break;
                    }
                }
            }
            if (!isFind){
                sceneState = SceneState.GLOBAL;
            }
        } else if (topLayer instanceof PhoneBaseLayer) {
            sceneState = SceneState.PHONE;
        } else {
            sceneState = SceneState.GLOBAL;
        }

        SceneState scene = sceneState;
        // Tips go to the car only on DA products with global wake words enabled, and only when the
        // scene differs from tmpState.
        boolean isGlobeMVW = EngineManager.getSettings().isGlobalMVW();
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
            L.d("JsbManager", "tmpState = " + tmpState + ",goldFinger state = " + scene + ",isGlobeMVW = " + isGlobeMVW);
            if (isGlobeMVW) {
                if (tmpState != scene) {
                    // Only NAV and the XM, QQ and radio music scenes have their own arrays;
                    // LOCAL_MUSIC, PHONE and the rest keep the default array.
                    int state = R.array.gold_finger_default;
                    switch (scene) {
                        case NAV:
                            state = R.array.gold_finger_map;
                            break;
                        case XM_MUSIC:
                            state = R.array.gold_finger_xm_music;
                            break;
                        case QQ_MUSIC:
                            state = R.array.gold_finger_qq_music;
                            break;
                        case RADIO_MUSIC:
                            state = R.array.gold_finger_radio_music;
                            break;
                        case DEFAULT:
                            break;
                        default:
                            break;
                    }
                    Application application = MainApplication.getInstance();
                    PXCBasePair forCar = PXCService.getInstance(application).getPXCForCar();
                    ECP_P2C_VR_TIPS_RESULT cmd = null;
                    // GLOBAL, and the default array when the engine is not Txz, both send the
                    // general wake-word tip list. Any other case sends the strings of the chosen
                    // array, so LOCAL_MUSIC under Txz sends the default array's strings.
                    if (sceneState == SceneState.GLOBAL) {
                        cmd = new ECP_P2C_VR_TIPS_RESULT(application);
                        cmd.addMvwWords(SpeechUtils.getMvmTipsList());
                        forCar.addSendCmdIfConnected(cmd);
                    } else if (state == R.array.gold_finger_default && !EngineManager.isTxz()) {
                        cmd = new ECP_P2C_VR_TIPS_RESULT(application);
                        cmd.addMvwWords(SpeechUtils.getMvmTipsList());
                        forCar.addSendCmdIfConnected(cmd);
                    } else {
                        String[] scenes = MainApplication.getInstance().getResources().getStringArray(state);
                        cmd = new ECP_P2C_VR_TIPS_RESULT(application);
                        cmd.addSceneArray(scenes);
                        forCar.addSendCmdIfConnected(cmd);
                    }
                }
            }
        }
        // Runs on every call, whether or not tips were sent.
        MVWPresenter.getInstance().updatePageDomain();
    }

}
