/*
 * Supplies local-music albums and their track lists from values saved through SpUtil and
 * SpMusicUtil, falling back to a directory scan by CBMusicUtils that fills globalMap with
 * directory names mapped to track lists. A scan saves each track list as JSON in SpMusicUtil under
 * its directory name, and saves the album list under "sp_local_directory_list" in SpUtil, so later
 * reads can skip the scan. The last album list is also held in static fields and reused for 30
 * seconds. init must be called first, because the getters without a context parameter use the
 * stored one.
 */
package net.fennora.sytaren.music.data.source.local;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.WhiteListUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class LocalMusicController {
    public static LocalMusicController localMusicController;
    public Context context;

    /**
     * Raw map passed to CBMusicUtils.getLocalDirectory; the code here reads its keys as directory
     * names and its values as lists of AudioInfo, and keeps it in memory as the last fallback for
     * track lookups.
     */
    public Map globalMap = new LinkedHashMap();

    public static synchronized LocalMusicController get() {
        if (localMusicController == null) {
            localMusicController = new LocalMusicController();
        }
        return localMusicController;
    }

    public void init(Context context) {
        this.context = context;
    }


    /**
     * 本地音乐不分页加载，始终返回null
     */
    @Nullable
    public List<AudioInfo> loadMore(Context context, String page, String albumId, boolean getSdcard, Handler handler) {
        return null;
    }

    @Nullable
    public List<AudioAlbum> getAudioAlbumList() {
        return getLocalAudioAlbumList(context);
    }

    /**
     * 根据专辑名获取AudioInfo列表
     *
     * @param path 本地音乐目录
     */

    @Nullable
    public List<AudioInfo> getAudioInfoList(final String path) {
        return getLocalAudioInfosByAlbum(context, path);
    }

    /**
     * Static, so every instance shares this list; mTimestamp records when it was set.
     */
    public static List<AudioAlbum> mAudioAlbumList;
    public static long mTimestamp;

    public final synchronized List<AudioAlbum> getLocalAudioAlbumList(Context context) {
        long start = System.currentTimeMillis();
        // Example of the cache check: with the list set at 10000 ms, a call at 40000 ms is exactly
        // 30000 ms later and reuses it, while a call at 40001 ms reloads.
        if (mAudioAlbumList != null && start - mTimestamp <= 30 * 1000) {
            L.d("LocalMusicController", "return last saved data list");
            return mAudioAlbumList;
        }
        List<AudioAlbum> audioAlbumList = null;
        try {
            String result = SpUtil.getString(context, "sp_local_directory_list", "");
            if (!TextUtils.isEmpty(result)) {
                audioAlbumList = GsonUtils.parseArray(result, AudioAlbum.class);
            }
            // Any exception from reading, parsing or this call is swallowed, leaving
            // audioAlbumList as far as it got, possibly null.
            WhiteListUtil.getInstance().getInstalledNameSet(audioAlbumList);
        } catch (Exception e) {
        }

        // A scan runs only when nothing usable was saved; unlike againGetAudioAlbumList, globalMap
        // is not cleared here before the scan.
        if (audioAlbumList == null || audioAlbumList.size() == 0) {
            CBMusicUtils.getLocalDirectory(context, globalMap);
            if (globalMap.size() != 0) {
                Iterator it = globalMap.entrySet().iterator();
                if (audioAlbumList == null || audioAlbumList.size() == 0) {
                    audioAlbumList = new ArrayList();
                } else {
                    audioAlbumList.clear();
                }
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    AudioAlbum audioAlbum = new AudioAlbum();
                    audioAlbum.setName((String) entry.getKey());
                    audioAlbum.setSource("local");
                    // A directory with a null or empty track list gets no album entry and no saved
                    // track list.
                    if (entry.getValue() == null || ((List) entry.getValue()).size() == 0) {
                        continue;
                    }
                    audioAlbumList.add(audioAlbum);
                    //把列表真正的数据保存起来
                    SpMusicUtil.put(context, (String) entry.getKey(), GsonUtils.toJson(entry.getValue()));
                }
            }
            // Only a non-empty list is saved, so an empty result leaves the key unset and the next
            // uncached call scans again.
            if (audioAlbumList != null && audioAlbumList.size() > 0) {
                SpUtil.put(context, "sp_local_directory_list", GsonUtils.toJson(audioAlbumList));
            }
        }
        L.d("LocalMusicController", "getLocalAudioAlbumList cost: " + (System.currentTimeMillis() - start));
        // A null result (nothing saved and nothing scanned) leaves the cache as it was, while an
        // empty list does replace it.
        if (audioAlbumList != null) {
            long curTimestamp = System.currentTimeMillis();
            L.d("LocalMusicController", "save AudioAlbumList: " + curTimestamp);
            mAudioAlbumList = audioAlbumList;
            mTimestamp = curTimestamp;
        }
        return audioAlbumList;
    }

    @NonNull
    public synchronized List<AudioAlbum> againGetAudioAlbumList() {
        long start = System.currentTimeMillis();
        List<AudioAlbum> audioAlbumList = new ArrayList<>();

        globalMap.clear();
        CBMusicUtils.getLocalDirectory(context, globalMap);
        if (globalMap.size() != 0) {
            for (Map.Entry entry : (Set<Map.Entry>) globalMap.entrySet()) {
                AudioAlbum audioAlbum = new AudioAlbum();
                audioAlbum.setName((String) entry.getKey());
                audioAlbum.setSource("local");
                if (entry.getValue() == null || ((List) entry.getValue()).size() == 0) {
                    continue;
                }
                audioAlbumList.add(audioAlbum);
                SpMusicUtil.put(context, (String) entry.getKey(), GsonUtils.toJson(entry.getValue()));
            }
            if (audioAlbumList.size() > 0) {
                SpUtil.put(context, "sp_local_directory_list", GsonUtils.toJson(audioAlbumList));
            }
        }
        L.d("LocalMusicController", "againGetAudioAlbumList  cost = " + (System.currentTimeMillis() - start));
        mAudioAlbumList = audioAlbumList;
        mTimestamp = System.currentTimeMillis();
        return audioAlbumList;
    }


    /**
     * Reads the track list saved under path, first from SpMusicUtil and then from SpUtil, moving a
     * list found in SpUtil over to SpMusicUtil. "play_all" (in any letter case) reads the key
     * "SP_LOCAL_INFO_LIST" instead and has no in-memory fallback. An empty result comes back as
     * null.
     */
    public final List getLocalAudioInfosByAlbum(Context context, String path) {
        List<AudioInfo> audioInfos = null;
        L.d("LocalMusicController", "path = " + path);
        if ("play_all".equalsIgnoreCase(path)) {
            try {
                String list = SpMusicUtil.getString(context, "SP_LOCAL_INFO_LIST", "");
                if (!TextUtils.isEmpty(list)) {
                    audioInfos = GsonUtils.parseArray(list, AudioInfo.class);
                }
            } catch (Exception e) {
                audioInfos = null;
            }

            // In this branch only null falls through to SpUtil; an empty list from SpMusicUtil is
            // kept and turns into null at the end.
            if (audioInfos == null) {
                try {
                    String list = SpUtil.getString(context, "SP_LOCAL_INFO_LIST", "");
                    audioInfos = GsonUtils.parseArray(list, AudioInfo.class);
                } catch (Exception ignored) {
                }
                //迁移到SpMusicUtil保存
                if (audioInfos != null) {
                    // The list is written to SpMusicUtil before the SpUtil copy is removed, so it
                    // is present in at least one store at every step.
                    SpMusicUtil.put(context, "SP_LOCAL_INFO_LIST", GsonUtils.toJson(audioInfos));
                    SpUtil.remove(context, "SP_LOCAL_INFO_LIST");
                    L.d("LocalMusicController", "audioInfos size = " + audioInfos.size());
                }
            }

            if (audioInfos == null) {
                L.d("LocalMusicController", "audioInfos == null");
                return null;
            }
        } else {
            try {
                String list = SpMusicUtil.getString(context, path, "");
                audioInfos = GsonUtils.parseArray(list, AudioInfo.class);
            } catch (Exception ignored) {
            }
            // Here an empty list also counts as missing and triggers the SpUtil lookup.
            if (audioInfos == null || audioInfos.isEmpty()) {
                try {
                    String list = SpUtil.getString(context, path, "");
                    audioInfos = GsonUtils.parseArray(list, AudioInfo.class);
                } catch (Exception ignored) {
                }
                //迁移到SpMusicUtil保存
                if (audioInfos != null && !audioInfos.isEmpty()) {
                    SpMusicUtil.put(context, path, GsonUtils.toJson(audioInfos));
                    SpUtil.remove(context, path);
                }
            }
            if (audioInfos == null || audioInfos.size() == 0) {
                // The in-memory scan result is used only when globalMap has entries, and may still
                // yield null for a path it does not contain.
                if (globalMap.size() == 0) {
                    return null;
                } else {
                    audioInfos = (List<AudioInfo>) globalMap.get(path);
                }
            }
        }
        if (audioInfos != null && audioInfos.size() != 0) {
            return audioInfos;
        } else {
            return null;
        }
    }

    /**
     * Removes the in-memory scan result and the saved album list, but not the per-directory track
     * lists or the static cache, so getLocalAudioAlbumList can keep returning the cached albums
     * for up to 30 seconds.
     */
    public void clearLocal() {
        globalMap.clear();
        SpUtil.remove(context, "sp_local_directory_list");
    }
}
