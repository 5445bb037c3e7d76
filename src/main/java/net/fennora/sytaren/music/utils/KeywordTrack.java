/*
 * Maps recognized voice commands to music and radio playback. asrRadioItem and asrXmlyItem turn a
 * spoken item into a request method. Each request fetches a list asynchronously from MusicSource.
 * On success it loads an album and track list into the shared MusicPlaying, starts playback and
 * posts MUSIC_SPEECH_CHANGE_AUDIOLIST on EventBus. Album-based paths pick a random album and
 * finish in getTracks, and empty results mostly end in the spoken prompt from showNoResultTts. The
 * static fields are shared by all paths: the isRandom flag chooses a random or zero start index,
 * and preTime holds the uptime stamp that the request timing logs subtract.
 */
package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.http.ErrorEmitter;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.ui.normal.radio.RadioFragment;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryItem;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordTrack {

    /**
     * Shared generator for the random picks of albums, history entries and start indexes;
     * asrRequestXmlyRecommon and getFreeRandomAudioAlbum create their own Random instead.
     */
    public static final Random random = new Random();
    /**
     * Uptime in milliseconds, set only by requestCategorys; getTracks and asrSearchKeyword log the
     * current uptime minus this value, so that figure measures time since the last
     * requestCategorys call.
     */
    public static long preTime = 0;
    /**
     * True makes the playback paths start at a random index, false makes them start at 0; only
     * playRadio sets it back to true, so a false value stays in force for the album, favourite and
     * daily paths until a radio playback runs.
     */
    public static boolean isRandom = true; // 是否随机播放


    /**
     * Dispatches a spoken radio category: local stations, national stations, network stations or
     * recently listened; any other item does nothing.
     */
    public static void asrRadioItem(String item) {
        L.d(KeywordTrack.class.getSimpleName(), "asrRadioItem item: " + item);
        if ("本地台".equals(item)) {
            JSONArray jsonArray = null;
            try {
                // The province table is parsed again on every local request; each entry pairs a
                // display name with the numeric code that the local radio query takes.
                jsonArray = new JSONArray("[{" + "  \"id\":1," + "  \"code\":110000," + "  \"name\":\"北京\"" + "},{" + "  \"id\":2," + "  \"code\":120000," + "  \"name\":\"天津\"" + "},{" + "  \"id\":5," + "  \"code\":130000," + "  \"name\":\"河北\"" + "},{" + "  \"id\":6," + "  \"code\":140000," + "  \"name\":\"山西\"" + "},{" + "  \"id\":32," + "  \"code\":150000," + "  \"name\":\"内蒙古\"" + "},{" + "  \"id\":8," + "  \"code\":210000," + "  \"name\":\"辽宁\"" + "},{" + "  \"id\":9," + "  \"code\":220000," + "  \"name\":\"吉林\"" + "},{" + "  \"id\":10," + "  \"code\":230000," + "  \"name\":\"黑龙江\"" + "},{" + "  \"id\":3," + "  \"code\":310000," + "  \"name\":\"上海\"" + "},{" + "  \"id\":11," + "  \"code\":320000," + "  \"name\":\"江苏\"" + "},{" + "  \"id\":12," + "  \"code\":330000," + "  \"name\":\"浙江\"" + "},{" + "  \"id\":13," + "  \"code\":340000," + "  \"name\":\"安徽\"" + "},{" + "  \"id\":14," + "  \"code\":350000," + "  \"name\":\"福建\"" + "},{" + "  \"id\":15," + "  \"code\":360000," + "  \"name\":\"江西\"" + "},{" + "  \"id\":16," + "  \"code\":370000," + "  \"name\":\"山东\"" + "},{" + "  \"id\":17," + "  \"code\":410000," + "  \"name\":\"河南\"" + "},{" + "  \"id\":18," + "  \"code\":420000," + "  \"name\":\"湖北\"" + "},{" + "  \"id\":19," + "  \"code\":430000," + "  \"name\":\"湖南\"" + "},{" + "  \"id\":20," + "  \"code\":440000," + "  \"name\":\"广东\"" + "},{" + "  \"id\":28," + "  \"code\":450000," + "  \"name\":\"广西\"" + "},{" + "  \"id\":24," + "  \"code\":460000," + "  \"name\":\"海南\"" + "},{" + "  \"id\":4," + "  \"code\":500000," + "  \"name\":\"重庆\"" + "},{" + "  \"id\":22," + "  \"code\":510000," + "  \"name\":\"四川\"" + "},{" + "  \"id\":23," + "  \"code\":520000," + "  \"name\":\"贵州\"" + "},{" + "  \"id\":25," + "  \"code\":530000," + "  \"name\":\"云南\"" + "},{" + "  \"id\":29," + "  \"code\":540000," + "  \"name\":\"西藏\"" + "},{" + "  \"id\":27," + "  \"code\":610000," + "  \"name\":\"陕西\"" + "},{" + "  \"id\":21," + "  \"code\":620000," + "  \"name\":\"甘肃\"" + "},{" + "  \"id\":26," + "  \"code\":630000," + "  \"name\":\"青海\"" + "},{" + "  \"id\":30," + "  \"code\":640000," + "  \"name\":\"宁夏\"" + "},{" + "  \"id\":31," + "  \"code\":650000," + "  \"name\":\"新疆\"" + "}]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing or empty stored province ends the request silently, with no prompt spoken.
            String province = SpUtil.getString(MainApplication.getInstance(), "province", "");
            if (!TextUtils.isEmpty(province) && jsonArray != null) {
                asrPlayLocalRadio(province, jsonArray);
            }
        } else if ("国家台".equals(item)) {
            asrPlayCountryRadio();
        } else if ("网络台".equals(item)) {
            asrPlayNetWorkRadios();
        } else if ("最近收听".equals(item)) {
            asrPlayRecent();
        }
    }


    /**
     * Scans the table in order and sends one query for the first entry whose name occurs inside
     * province. For example, a stored "广东省" contains "广东", so the code "440000" is sent. If no
     * entry matches, no request is made and no prompt is spoken.
     */
    public static void asrPlayLocalRadio(final String province, JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The check uses contains on the stored string, so a province stored with a
                    // suffix still matches its short table name.
                    if (province.contains(String.valueOf(jsonObject.get("name")))) {
                        MusicSource.get().getLocalRadios(0, String.valueOf(jsonObject.get("code"))).subscribe(new SingleObserver<List<AudioInfo>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(@NonNull List<AudioInfo> audioInfoList) {
                                if (audioInfoList != null && audioInfoList.size() > 0) {
                                    playRadio(audioInfoList);
                                } else {
                                    showNoResultTts();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.e("KeywordTrack", "asrPlayLocalRadio onError: " + e.getMessage());
                            }
                        });
                        // Stops after the first match so that only one subscription is made, even
                        // if a later name would also match.
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches network stations with argument 0 and either plays them through playRadio or speaks
     * the no-result prompt; errors are only logged.
     */
    public static void asrPlayNetWorkRadios() {
        MusicSource.get().getNetWorkRadios(0).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfoList) {
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    playRadio(audioInfoList);
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrPlayNetWorkRadios onError: " + e.getMessage());
            }
        });
    }

    /**
     * Parses the radio play history saved as JSON by SpMusicUtil; an empty string or an empty
     * parse leads to the prompt, and a non-empty list is sorted in place by playRadio.
     */
    public static void asrPlayRecent() {
        List<AudioInfo> audioInfoList = GsonUtils.parseArray(SpMusicUtil.getString(MainApplication.getInstance(), "SP_RADIO_PLAYING_HISTORY_LIST", ""), AudioInfo.class);
        if (audioInfoList != null && audioInfoList.size() > 0) {
            playRadio(audioInfoList);
        } else {
            showNoResultTts();
        }
    }

    /**
     * National stations are requested through getAreaRadios with an empty area string.
     */
    public static void asrPlayCountryRadio() {
        MusicSource.get().getAreaRadios(0, "").subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfoList) {
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    playRadio(audioInfoList);
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrPlayLocalRadio onError: " + e.getMessage());
            }
        });
    }

    /**
     * Sorts the given list in place with the RadioFragment comparator, fills in each artist and
     * builds a radio album with fixed values, then hands the actual switch to runOnVoiceDestroy.
     * If there is no MusicPlaying, nothing plays and no prompt is spoken.
     */
    public static void playRadio(List<AudioInfo> list) {
        Collections.sort(list, RadioFragment.mPlayCountSort);
        final AudioAlbum audioAlbum = new AudioAlbum();
        audioAlbum.setId("1000000003");
        audioAlbum.setName("radio");
        audioAlbum.setSource("radio");
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && list.size() > 0) {
            String defaultArtist = MainApplication.getInstance().getString(R.string.unknown);
            for (AudioInfo audioInfo : list) {
                // The description becomes the artist; an empty description or the literal text
                // "null" is replaced by the localized unknown string.
                if (TextUtils.isEmpty(audioInfo.getDescription()) || "null".equals(audioInfo.getDescription())) {
                    audioInfo.setArtist(defaultArtist);
                } else {
                    audioInfo.setArtist(audioInfo.getDescription());
                }
            }
            runOnVoiceDestroy(() -> {
                // The index is drawn inside the runnable, so isRandom is read when the runnable
                // runs, not when playRadio is called; with 5 stations a random start lies in 0..4.
                final int randomIndex = isRandom ? random.nextInt(list.size()) : 0;
                musicPlaying.checkAndSetMusicType("radio");
                musicPlaying.setAudioAlbum(audioAlbum);
                // The same index goes to setAudioInfoList and play, which keeps the loaded list
                // position and the played station in step.
                musicPlaying.setAudioInfoList(list, randomIndex);
                musicPlaying.play(randomIndex, "ASR");
                EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                // Resetting here limits a false isRandom to a single radio playback.
                isRandom = true;
            });
        }
    }

    /**
     * While the voice presenter is alive, the runnable is queued with addOnDestroy and runs when
     * the presenter is destroyed; otherwise it runs at once on the calling thread.
     */
    public static void runOnVoiceDestroy(@NonNull Runnable runnable) {
        if (VoicePresenter.getPresenter().isAlive()) {
            VoicePresenter.getPresenter().addOnDestroy(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Speaks a fixed message meaning "no playable content found" through VoiceBridge; the
     * empty-result branches throughout the class call this.
     */
    public static void showNoResultTts() {
        VoiceBridge.getImpl().tts(1, "没有找到可以播放的内容");
    }

    /**
     * Favourites arrive as a Bundle whose tracks sit under the "list" key. Unlike the radio paths,
     * playback switches immediately rather than through runOnVoiceDestroy.
     */
    public static void asrRequestFavi() {
        MusicSource.get().getFavourite(0).subscribe(new SingleObserver<Bundle>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull Bundle bundle) {
                final List<AudioInfo> list = bundle.getParcelableArrayList("list");
                if (list != null && list.size() > 0) {
                    final AudioAlbum audioAlbum = new AudioAlbum();
                    audioAlbum.setId("1000000001");
                    audioAlbum.setName("wodeshoucang");
                    audioAlbum.setIs_collection(true);
                    // The track count is set to Integer.MAX_VALUE rather than to the size of the
                    // fetched list.
                    audioAlbum.setInclude_track_count(Integer.MAX_VALUE);
                    audioAlbum.setSource("xmly");
                    MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    if (musicPlaying != null) {
                        musicPlaying.checkAndSetMusicType("xmly");
                        musicPlaying.setAudioAlbum(audioAlbum);
                        // The list is registered at index 0 while play may start at a random
                        // index; getTracks and asrRequestXmlyDaily follow the same pattern.
                        musicPlaying.setAudioInfoList(list, 0);
                        final int i = isRandom ? random.nextInt(list.size()) : 0;
                        musicPlaying.play(i, "ASR");
                        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                    }
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrRequestFavi onError: " + e.getMessage());
            }
        });
    }

    /**
     * Picks one random history track and plays its album through getTracks. A null entry ends
     * silently, and a null album also returns early inside getTracks.
     */
    public static void asrRequestXmlyHistory() {
        MusicSource.get().getHistory().subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@Nullable List<AudioInfo> audioInfoList) {
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    AudioInfo audioInfo = audioInfoList.get(random.nextInt(audioInfoList.size()));
                    if (audioInfo != null) {
                        getTracks(audioInfo.getAlbum());
                    }
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrRequestXmlyHistory onError: " + e.getMessage());
            }
        });
    }

    /**
     * Picks a random purchased album and hands it to getTracks; an empty or null list speaks the
     * prompt.
     */
    public static void asrRequestXmlyPurchased() {
        MusicSource.get().getBought().subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@Nullable List<AudioAlbum> audioInfoList) {
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    getTracks(audioInfoList.get(random.nextInt(audioInfoList.size())));
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrRequestXmlyPurchased onError: " + e.getMessage());
            }
        });
    }

    /**
     * Picks a recommended album with a fresh Random rather than the shared field and plays it
     * through getTracks.
     */
    public static void asrRequestXmlyRecommon() {
        MusicSource.get().getRecommendations(0).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> list) {
                if (list != null && list.size() > 0) {
                    final AudioAlbum audioAlbum = list.get(new Random().nextInt(list.size()));
                    getTracks(audioAlbum);
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrRequestXmlyRecommon failed " + e.getMessage());
            }
        });
    }

    /**
     * Final step shared by the album-based paths. It fetches the album's tracks with the fixed
     * arguments 0, 20 and "asc", marks the album source as "xmly" and loads both into
     * MusicPlaying. A null album returns without a prompt, and a missing MusicPlaying skips
     * playback silently.
     */
    public static void getTracks(final AudioAlbum audioAlbum) {
        if (audioAlbum == null) {
            return;
        }
        MusicSource.get().getTracks(audioAlbum.getId(), 0, 20, "asc").subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfoList) {
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    if (musicPlaying != null) {
                        audioAlbum.setSource("xmly");
                        musicPlaying.checkAndSetMusicType("xmly");
                        musicPlaying.setAudioAlbum(audioAlbum);
                        musicPlaying.setAudioInfoList(audioInfoList, 0);
                        final int i = isRandom ? random.nextInt(audioInfoList.size()) : 0;
                        musicPlaying.play(i, "ASR");
                        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                    }
                } else {
                    showNoResultTts();
                }
                // The elapsed time since preTime is logged on the empty branch as well as on the
                // playback branch.
                L.e("KeywordTrack", "request time: " + (SystemClock.uptimeMillis() - preTime));
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "getTracks failed " + e.getMessage());
            }
        });
    }

    /**
     * Wraps the daily list in an album built in place, with its track count equal to the list
     * size. Playback is tagged "BTN_CLICK" rather than the "ASR" used by the other paths, and
     * errors are dropped without logging.
     */
    public static void asrRequestXmlyDaily() {
        MusicSource.get().getDailyListen().subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(List<AudioInfo> audioInfoList) {
                final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // Here a missing MusicPlaying also leads to the no-result prompt, unlike getTracks
                // and asrRequestFavi, where it ends silently.
                if (musicPlaying != null && audioInfoList != null && audioInfoList.size() > 0) {
                    final AudioAlbum audioAlbum = new AudioAlbum();
                    audioAlbum.setId("1000000002");
                    audioAlbum.setName("dailyListen");
                    audioAlbum.setSource("xmly");
                    musicPlaying.checkAndSetMusicType("xmly");
                    audioAlbum.setIs_collection(false);
                    audioAlbum.setIs_daily_listen(true);
                    audioAlbum.setInclude_track_count(audioInfoList.size());
                    musicPlaying.setAudioAlbum(audioAlbum);
                    musicPlaying.setAudioInfoList(audioInfoList, 0);
                    final int i = isRandom ? random.nextInt(audioInfoList.size()) : 0;
                    musicPlaying.play(i, "BTN_CLICK");
                    EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Fetches subscribed albums with argument 0L and plays a random one through getTracks.
     */
    public static void asrRequestXmlySubscribe() {
        MusicSource.get().getSubscribe(0L).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> list) {
                if (list != null && list.size() > 0) {
                    final AudioAlbum audioAlbum = list.get(random.nextInt(list.size()));
                    getTracks(audioAlbum);
                } else {
                    showNoResultTts();
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "asrRequestXmlySubscribe onError: " + e.getMessage());
            }
        });
    }

    /**
     * Shows a loading indicator chosen by split-screen mode and searches tracks. Instead of
     * playing, it posts a MusicSpeechModel carrying the keyword, the results and source action 32
     * on EventBus for a subscriber to act on. An error only dismisses the indicator and speaks
     * nothing.
     */
    public static void asrSearchKeyword(final Context context, final String keyword, int flag) {
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            MirrorLoadingUtils.show(context);
        } else {
            SytarenDialogUtil.show();
        }
        MusicSource.get().searchTracks(keyword, flag).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@Nullable List<AudioInfo> audioInfoList) {
                // Dismisses the indicator before branching, so both the found and the empty
                // outcome close it.
                dimissDialog();
                if (audioInfoList != null && audioInfoList.size() > 0) {
                    MusicSpeechModel musicSpeechModel = new MusicSpeechModel();
                    musicSpeechModel.setKeyWord(keyword);
                    musicSpeechModel.setSourceAction(32);
                    musicSpeechModel.setAudioInfoList(audioInfoList);
                    EventBus.getDefault().post(musicSpeechModel);
                } else {
                    showNoResultTts();
                }
                L.e("KeywordTrack", "request time: " + (SystemClock.uptimeMillis() - preTime));
            }

            @Override
            public void onError(Throwable e) {
                dimissDialog();
            }
        });
    }

    /**
     * Chooses the dismiss call from the split-screen mode as read at the time of dismissal.
     */
    public static void dimissDialog() {
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            MirrorLoadingUtils.dismiss();
        } else {
            SytarenDialogUtil.dismiss();
        }
    }

    /**
     * Dispatches a spoken section name for the xmly album paths. The purchased branch accepts four
     * different strings, and unmatched items do nothing.
     */
    public static void asrXmlyItem(String item) {
        L.d(KeywordTrack.class.getSimpleName(), "asrXmlyItem item: " + item);
        if ("精选频道".equals(item)) {
            asrRequestXmlyRecommon();
        } else if ("历史播放记录".equals(item)) {
            asrRequestXmlyHistory();
        } else if ("我的订阅".equals(item)) {
            asrRequestXmlySubscribe();
        } else if ("我的收藏".equals(item)) {
            asrRequestFavi();
        } else if ("我的已购".equals(item) || "我的已够".equals(item) || "我的以后".equals(item) || "我的一个".equals(item)) {
            asrRequestXmlyPurchased();
        } else if ("每日必听".equals(item)) {
            asrRequestXmlyDaily();
        }
    }

    /**
     * Chains the album search into searchAudioInfoByRandomAudioAlbum through flatMap; no request
     * is sent until the returned Single is subscribed.
     */
    public static Single<List<AudioInfo>> asrSearchKeywordFromSpeech(final String keyword, int flag) {
        L.d("KeywordTrack", "asrSearchKeywordFromSpeech keyword = " + keyword);
        return MusicSource.get().searchAlbums(keyword, flag).flatMap(albumList -> searchAudioInfoByRandomAudioAlbum(albumList, flag));
    }

    /**
     * Returns the id of the first category whose name contains the keyword, or -1 when none does
     * or the list is empty. For example, categories "Music" (id 2) and "Comedy Talk" (id 12) with
     * the keyword "Comedy" give 12.
     */
    public static int getCategroyIdbyKeyword(List<AlbumCategoryItem> lists, String keyword) {
        for (AlbumCategoryItem albumCategoryItem : lists) {
            if (albumCategoryItem.getCategory_name().contains(keyword)) {
                return albumCategoryItem.getId();
            }
        }
        return -1;
    }

    /**
     * Builds a Single that picks a permitted random album, fetches its tracks and succeeds only
     * when at least one track is free. Each failure branch speaks the no-result prompt and also
     * errors the emitter, so the subscriber sees the failure as well.
     */
    public static Single searchAudioInfoByRandomAudioAlbum(List<AudioAlbum> albumList, int flag) {
        return Single.create(emitter -> {
            // A null or empty album list fails immediately with the message "empty AlbumList" and
            // makes no track request.
            if (albumList == null || albumList.size() == 0) {
                showNoResultTts();
                L.e("KeywordTrack", "searchAudioInfo by albumList = " + albumList);
                emitter.onError(new Throwable("empty AlbumList"));
                return;
            }
            AudioAlbum albumResult = getFreeRandomAudioAlbum(albumList);
            // Fails when no album passes the paid filter or when the chosen album has an empty id.
            if (albumResult == null || TextUtils.isEmpty(albumResult.getId())) {
                showNoResultTts();
                L.e("KeywordTrack", "searchAudioInfo by album = " + albumResult);
                emitter.onError(new Throwable("null audioAlbum "));
                return;
            }
            String albumId = albumResult.getId();
            L.e("KeywordTrack", "searchAudioInfo by album = " + albumId);
            final AudioAlbum audioAlbum = albumResult;
            MusicSource.get().getTracks(albumId, 0, 20, "asc").subscribe(new SingleObserver<List<AudioInfo>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(List<AudioInfo> infoList) {
                    List<AudioInfo> freeAudioInfoList = new ArrayList<>();
                    if (infoList != null && infoList.size() != 0) {
                        for (AudioInfo info : infoList) {
                            // Only tracks marked free are counted, and each gets the chosen album
                            // attached.
                            if (info != null && info.is_free()) {
                                info.setAlbum(audioAlbum);
                                freeAudioInfoList.add(info);
                            }
                        }
                        L.d("KeywordTrack", "search AudioInfo result size = " + infoList.size() + ", free Result size = " + freeAudioInfoList.size());
                    }

                    // For example, 20 fetched tracks of which 3 are free lead to success, while 0
                    // free tracks lead to the prompt and an error sent through ErrorEmitter.
                    if (freeAudioInfoList.size() > 0) {
                        emitter.onSuccess(infoList);
                        return;
                    }
                    showNoResultTts();
                    L.e("KeywordTrack", "searchAudioInfo  value = " + infoList);
                    ErrorEmitter.emitError("empty audioInfoList", emitter);
                }

                @Override
                public void onError(Throwable e) {
                    showNoResultTts();
                    emitter.onError(e);
                }
            });
        });
    }

    /**
     * Keeps unpaid albums and paid albums that are authorized, then returns a random one, or null
     * when the input is empty or nothing is kept. For example, a free album A, a paid authorized B
     * and a paid unauthorized C leave [A, B], so the index drawn is 0 or 1.
     */
    public static AudioAlbum getFreeRandomAudioAlbum(List<AudioAlbum> albumList) {
        if (albumList == null || albumList.size() <= 0) {
            return null;
        }
        // 专辑过滤（排除付费专辑中不属于用户已购的）
        ArrayList<AudioAlbum> albumListResult = new ArrayList<>();
        for (AudioAlbum audioAlbum : albumList) {
            if (audioAlbum.isIs_paid()) {
                if (audioAlbum.isIs_authorized()) {
                    albumListResult.add(audioAlbum);
                }
            } else {
                albumListResult.add(audioAlbum);
            }
        }

        L.e("KeywordTrack", "search albumList size = " + albumList.size() + ", free albumListResult size = " + albumListResult.size());
        if (albumListResult.size() > 0) {
            int randomIndex = new Random().nextInt(albumListResult.size());
            if (randomIndex >= albumList.size() || randomIndex < 0) {
                randomIndex = 0;
            }
            return albumListResult.get(randomIndex);
        }
        return null;
    }

    /**
     * Records preTime, then resolves a category id from the cached category list by keyword. When
     * the cache is empty or absent, it fetches the categories online, stores them and uses the
     * first category's id regardless of the keyword. A cached list with no match ends silently.
     */
    public static void requestCategorys(final Context context, final String keyword) {
        preTime = SystemClock.uptimeMillis();
        List<AlbumCategoryItem> itemList = GsonUtils.parseArray(SpMusicUtil.getString(context, "SP_ALBUM_CATEGORYS", ""), AlbumCategoryItem.class);
        if (itemList != null && itemList.size() > 0) {
            int categoryId = getCategroyIdbyKeyword(itemList, keyword);
            // The test is greater than zero, so both the -1 from a failed match and an id of 0
            // skip the album request.
            if (categoryId > 0) {
                requestSubCategoryAlbum(categoryId);
            }
            L.e("KeywordTrack", "from sp category id: " + categoryId);
        } else {
            MusicSource.get().getAlbumCategorys().subscribe(new SingleObserver<List<AlbumCategoryItem>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull List<AlbumCategoryItem> list) {
                    if (list != null && list.size() > 0) {
                        // Stores the fetched list as JSON, so the next call can match by keyword
                        // from the cache.
                        SpMusicUtil.put(context, "SP_ALBUM_CATEGORYS", GsonUtils.toJson(list));
                        int categoryId = list.get(0).getId();
                        L.e("KeywordTrack", "online category id: " + categoryId);
                        requestSubCategoryAlbum(categoryId);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    L.e("KeywordTrack", "getAlbumCategorys failed " + e.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the albums of a category and plays a random one through getTracks; an empty result
     * ends silently without the no-result prompt.
     */
    public static void requestSubCategoryAlbum(int categoryId) {
        MusicSource.get().getAlbumCategoryAlbums(categoryId).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> list) {
                if (list != null && list.size() > 0) {
                    final AudioAlbum audioAlbum = list.get(random.nextInt(list.size()));
                    getTracks(audioAlbum);
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e("KeywordTrack", "getAlbumCategoryAlbums failed " + e.getMessage());
            }
        });
    }
}
