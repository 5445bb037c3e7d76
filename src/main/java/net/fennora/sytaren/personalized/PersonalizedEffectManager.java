/*
 * Sends personalization commands for sound effects, wallpapers, AI pets, themes and small-screen
 * windows over the pair returned by PXCService's getPXCForCar, and relays replies to a
 * PersonalizedEffectCallback. Each list query builds a query command whose reply string is posted
 * to the main thread and handed to onQueryEffectList. Each action fills an action command with a
 * numeric action code, an index and an optional payload, then fires onHandleEffectResult on the
 * main thread when the command's callback runs. The upload, delete, use and select wrappers only
 * fix the action code, and the support checks read the pair's client info at call time. The only
 * instance field is instImageString, so no request state is kept between calls.
 */
package net.fennora.sytaren.personalized;

import android.app.Application;

import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AI_PET_ACTION;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_QUERY_AI_PET_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_QUERY_SMALL_SCREEN_WINDOW_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_QUERY_SOUND_EFFECTS_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_QUERY_THEME_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_QUERY_WALLPAPER_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SMALL_SCREEN_WINDOW_ACTION;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SOUND_EFFECTS_ACTION;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_THEME_ACTION;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_WALLPAPER_ACTION;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class PersonalizedEffectManager {
    private final static String TAG = "PersonalizedEffectManager";
    /**
     * Shared instance created by getInstance. It is volatile, so a reference set by one thread is
     * seen fully built by others in the unlocked first check.
     */
    public static volatile PersonalizedEffectManager instance;
    /**
     * Starts null and changes only through setInstImageString; none of the commands built here
     * carries it.
     */
    @Nullable
    public String instImageString;

    /**
     * Lazily creates the shared manager. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static PersonalizedEffectManager getInstance() {
        if (instance == null) {
            synchronized (PersonalizedEffectManager.class) {
                if (instance == null) {
                    instance = new PersonalizedEffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it needs no manager instance, and it builds a new sound-effect command on every
     * call. uploadSoundEffect sends action 0 with the payload, deleteSoundEffect 1,
     * listenSoundEffect 2 and useSoundEffect 3, and the last three send no payload. status travels
     * alongside index through setIndex.
     */
    public static void sendSoundEffectAction(int action, int index, int status, String soundEffects,
                                             PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        // The pair is looked up on every call, not stored in the manager.
        PXCBasePair pair = PXCService.getInstance(application).getPXCForCar();
        ECP_P2C_SOUND_EFFECTS_ACTION sounEffectAction = new ECP_P2C_SOUND_EFFECTS_ACTION(application);
        sounEffectAction.setAction(action);
        sounEffectAction.setIndex(index, status);
        // With a null payload setSoundEffects is never called, so delete, listen and use send only
        // action, index and status.
        if (soundEffects != null) {
            sounEffectAction.setSoundEffects(soundEffects);
        }
        // The lambda is always attached, and the null check runs only when the command fires it.
        // Posting to the main thread lets the callback touch UI. No result data is passed on, only
        // the fact that the command's callback ran.
        sounEffectAction.setCallback(() -> {
            if (callback != null) {
                CBThreadPoolExecutor.runOnMainThread(callback::onHandleEffectResult);
            }
        });
        // Nothing is returned to the caller, so the callback is the only signal back. Whether the
        // command goes out is decided by the pair's addSendCmdIfConnected.
        pair.addSendCmdIfConnected(sounEffectAction);
    }

    /**
     * Wallpaper counterpart of sendSoundEffectAction. uploadWallpaper sends action 1 with image
     * and thumbnail, while deleteWallpaper sends 2 and selectWallpaper 4, each with the index
     * only.
     */
    public static void sendWallpaperAction(int action, int index, String wallpaper, String thumbnail,
                                           PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCBasePair pair = PXCService.getInstance(application).getPXCForCar();
        ECP_P2C_WALLPAPER_ACTION wallpaperAction = new ECP_P2C_WALLPAPER_ACTION(application);
        wallpaperAction.setAction(action);
        wallpaperAction.setIndex(index);
        // Both strings must be present together. For example, uploadWallpaper(3, img, null, cb)
        // still sends action 1 and index 3, but no wallpaper at all, because one null drops both
        // strings.
        if (wallpaper != null && thumbnail != null) {
            wallpaperAction.setWallpaper(wallpaper, thumbnail);
        }
        wallpaperAction.setCallback(() -> {
            if (callback != null) {
                CBThreadPoolExecutor.runOnMainThread(callback::onHandleEffectResult);
            }
        });
        pair.addSendCmdIfConnected(wallpaperAction);
    }

    /**
     * The reply string goes unparsed to onQueryEffectList on the main thread. A null reply is only
     * logged, so the callback gets no call at all and a caller waiting on it hears nothing.
     */
    public void getSoundEffectList(PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_QUERY_SOUND_EFFECTS_INFO(application,
                        data -> CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (data != null) {
                                if (callback != null) {
                                    callback.onQueryEffectList(data);
                                }
                            } else {
                                L.e(TAG, "getSoundEffectList data is null");
                            }
                        })));
    }

    /**
     * Action 0 carries data as the sound-effect payload, and status is passed through unchanged.
     */
    public void uploadSoundEffect(int index, int status, String data, PersonalizedEffectCallback callback) {
        sendSoundEffectAction(0, index, status, data, callback);
    }

    public void deleteSoundEffect(int index, int status, PersonalizedEffectCallback callback) {
        sendSoundEffectAction(1, index, status, null, callback);
    }

    /**
     * Action 3. listenSoundEffect below uses 2, so the codes do not follow the order of the
     * methods.
     */
    public void useSoundEffect(int index, int status, PersonalizedEffectCallback callback) {
        sendSoundEffectAction(3, index, status, null, callback);
    }

    public void listenSoundEffect(int index, int status, PersonalizedEffectCallback callback) {
        sendSoundEffectAction(2, index, status, null, callback);
    }

    /**
     * Same flow as getSoundEffectList, including the silent null case, using the wallpaper query
     * command.
     */
    public void getWallpaperList(PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_QUERY_WALLPAPER_INFO(application,
                        data -> CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (data != null) {
                                if (callback != null) {
                                    callback.onQueryEffectList(data);
                                }
                            } else {
                                L.e(TAG, "getWallpaperList data is null");
                            }
                        })));
    }

    /**
     * Both data and thumbnail must be non-null, or the command carries no wallpaper.
     */
    public void uploadWallpaper(int index, String data, String thumbnail, PersonalizedEffectCallback callback) {
        sendWallpaperAction(1, index, data, thumbnail, callback);
    }

    public void deleteWallpaper(int index, PersonalizedEffectCallback callback) {
        sendWallpaperAction(2, index, null, null, callback);
    }

    public void selectWallpaper(int index, PersonalizedEffectCallback callback) {
        sendWallpaperAction(4, index, null, null, callback);
    }

    /**
     * Same flow as getSoundEffectList, using the AI pet query command.
     */
    public void getAIPetList(PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_QUERY_AI_PET_INFO(application,
                        data -> CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (data != null) {
                                if (callback != null) {
                                    callback.onQueryEffectList(data);
                                }
                            } else {
                                L.e(TAG, "getAIPetList data is null");
                            }
                        })));
    }

    /**
     * Unlike the wallpaper path, pet data and image are set independently. For example,
     * uploadAIPet(2, pet, null, cb) still sends the pet string, just without an image. The
     * wrappers below use 1 for upload, 2 for delete and 4 for select.
     */
    public void handleAIPet(int action, int index, String data, String image,
                            PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCBasePair pair = PXCService.getInstance(application).getPXCForCar();
        ECP_P2C_AI_PET_ACTION aiPetAction = new ECP_P2C_AI_PET_ACTION(application);
        aiPetAction.setAction(action);
        aiPetAction.setIndex(index);
        if (data != null) {
            aiPetAction.setPet(data);
        }
        if (image != null) {
            aiPetAction.setPetImage(image);
        }
        aiPetAction.setCallback(() -> {
            if (callback != null) {
                CBThreadPoolExecutor.runOnMainThread(callback::onHandleEffectResult);
            }
        });
        pair.addSendCmdIfConnected(aiPetAction);
    }

    public void uploadAIPet(int index, String pet, String thumbnail, PersonalizedEffectCallback callback) {
        handleAIPet(1, index, pet, thumbnail, callback);
    }

    public void deleteAIPet(int index, PersonalizedEffectCallback callback) {
        handleAIPet(2, index, null, null, callback);
    }

    public void selectAIPet(int index, PersonalizedEffectCallback callback) {
        handleAIPet(4, index, null, null, callback);
    }

    /**
     * Reads client info from the pair at call time. When getClientInfo returns null, this and
     * every other support check return false, so the feature reads as unsupported until that info
     * exists.
     */
    public boolean supportTheme() {
        ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().getClientInfo();
        if (info != null) {
            return info.isSupportPersonalizedTheme();
        }
        return false;
    }

    /**
     * Same null rule as supportTheme, reading the wallpaper flag.
     */
    public boolean supportWallpaper() {
        ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().getClientInfo();
        if (info != null) {
            return info.isSupportPersonalizedWallpaper();
        }
        return false;
    }

    /**
     * Same null rule as supportTheme, reading the sound flag.
     */
    public boolean supportSoundEffect() {
        ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().getClientInfo();
        if (info != null) {
            return info.isSupportPersonalizedSound();
        }
        return false;
    }

    /**
     * Same null rule as supportTheme, reading the AI pet flag.
     */
    public boolean supportPet() {
        ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().getClientInfo();
        if (info != null) {
            return info.isSupportPersonalizedAIPet();
        }
        return false;
    }

    /**
     * Same null rule as supportTheme, reading the small-screen window flag.
     */
    public boolean supportWindowTheme() {
        ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().getClientInfo();
        if (info != null) {
            return info.isSupportPersonalizedSmallScreenWindow();
        }
        return false;
    }

    /**
     * Delegates to the static sendThemeAction; theme requests take no action code from the caller.
     */
    public void selectTheme(int index, PersonalizedEffectCallback callback) {
        sendThemeAction(index, callback);
    }

    /**
     * The action is fixed at 4, the same code that selectWallpaper, selectAIPet and
     * selectWindowTheme send. No payload is ever attached.
     */
    public static void sendThemeAction(int index, PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCBasePair pair = PXCService.getInstance(application).getPXCForCar();
        ECP_P2C_THEME_ACTION themeAction = new ECP_P2C_THEME_ACTION(application);
        themeAction.setAction(4);
        themeAction.setIndex(index);
        themeAction.setCallback(() -> {
            if (callback != null) {
                CBThreadPoolExecutor.runOnMainThread(callback::onHandleEffectResult);
            }
        });
        pair.addSendCmdIfConnected(themeAction);
    }

    /**
     * Same flow as getSoundEffectList, using the theme query command.
     */
    public void getThemeList(PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_QUERY_THEME_INFO(application,
                        data -> CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (data != null) {
                                if (callback != null) {
                                    callback.onQueryEffectList(data);
                                }
                            } else {
                                L.e(TAG, "getThemeList data is null");
                            }
                        })));
    }

    @Nullable
    public String getInstImageString() {
        return instImageString;
    }

    public void setInstImageString(@Nullable String instImageString) {
        this.instImageString = instImageString;
    }

    /**
     * Carries only action and index, with no payload. selectWindowTheme is the only caller in this
     * class and passes 4.
     */
    public void handleWindowTheme(int action, int index, PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCBasePair pair = PXCService.getInstance(application).getPXCForCar();
        ECP_P2C_SMALL_SCREEN_WINDOW_ACTION windowAction = new ECP_P2C_SMALL_SCREEN_WINDOW_ACTION(application);
        windowAction.setAction(action);
        windowAction.setIndex(index);
        windowAction.setCallback(() -> {
            if (callback != null) {
                CBThreadPoolExecutor.runOnMainThread(callback::onHandleEffectResult);
            }
        });
        pair.addSendCmdIfConnected(windowAction);
    }

    public void selectWindowTheme(int index, PersonalizedEffectCallback callback) {
        handleWindowTheme(4, index, callback);
    }

    /**
     * Same flow as getSoundEffectList, using the small-screen window query command.
     */
    public void getWindowThemeList(PersonalizedEffectCallback callback) {
        final Application application = MainApplication.getInstance();
        PXCService.getInstance(application).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_QUERY_SMALL_SCREEN_WINDOW_INFO(application,
                        data -> CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (data != null) {
                                if (callback != null) {
                                    callback.onQueryEffectList(data);
                                }
                            } else {
                                L.e(TAG, "getWindowThemeList data is null");
                            }
                        })));
    }
}
