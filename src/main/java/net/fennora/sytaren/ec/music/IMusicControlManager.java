package net.fennora.sytaren.ec.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.List;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.EcpEventBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.SendMusicInfoManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MusicControlEventCallback;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.utils.ScanUtils;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_MUSIC_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_MUSIC_INFO_COVER;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Music on the car: control of the phone player and the car side music source (MusicControlManager).
 */
public interface IMusicControlManager {
    void destroy();

    void init();

    void refreshMusicInfo();

    void sendMusicInfo2Car();

    void initMusicInfo();

    @Nullable Bitmap getSourceBitmap(String packageName);

    void setMusicInfoCallback(@Nullable MusicInfoStatusCallback callback);

    boolean next(@NonNull String packageName);

    boolean prev(@NonNull String packageName);

    boolean playOrPause(@NonNull String packageName);

    void toMusicPage(@NonNull Activity activity);
}
