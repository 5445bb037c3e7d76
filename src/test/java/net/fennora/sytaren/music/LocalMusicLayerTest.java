package net.fennora.sytaren.music;

import static com.dalvero.custom.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.player.ExoAudioPlayer;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * In the SDK's EcActivity, the phone home's local-music tile opens the local-music page in the phone root's layer
 * container; it lists the songs of the device's media store and plays the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicLayerTest {
    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private String second;
    private ActivityController<EcActivity> ec;

    /** The device's media store: an audio table queried with the caller's own selection. */
    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_id integer primary key, _data text, title text, title_key text,"
                    + " _display_name text, artist text, album text, album_id integer, duration integer,"
                    + " is_music integer, _size integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("audio", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private String addSong(String name, String title, long size) throws Exception {
        File f = new File(dir.newFolder("Music" + title.length()), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[16]);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.AudioColumns.DATA, f.getPath());
        v.put(MediaStore.Audio.AudioColumns.TITLE, title);
        v.put(MediaStore.Audio.AudioColumns.TITLE_KEY, title);
        v.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name);
        v.put(MediaStore.Audio.AudioColumns.ARTIST, "Artist");
        v.put(MediaStore.Audio.AudioColumns.ALBUM, "Album");
        v.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 1);
        v.put(MediaStore.Audio.AudioColumns.DURATION, 180000);
        v.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        v.put(MediaStore.Audio.AudioColumns.SIZE, size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayingManager.mInstance = null;
        MusicServiceManager.controller = null;
        LocalMusicController.mAudioAlbumList = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        addSong("first.mp3", "A first song", 5_000_000);
        second = addSong("second.mp3", "B second song", 4_000_000);
        addSong("short.mp3", "C ring", 1000); // at most 1 MiB: left out

        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        PreInit.sdkInitDone.set(false); // once a process: an earlier test's EcActivity ran it
        ec = Robolectric.buildActivity(EcActivity.class).setup(); // its start runs PreInit.init, which binds the music service
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        ec.pause().stop().destroy();
    }

    @Test
    public void listsTheMediaStoreSongsAndPlaysTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        SdkProcessRule.tapHomeTile(ec.get(), R.string.music_native);
        waitFor(() -> localLayer() != null && localLayer().audioAdapter != null
                && localLayer().audioAdapter.getCount() > 0);
        LocalMusicLayer page = localLayer();
        assertNotNull(page);
        List<String> titles = new ArrayList<>();
        page.audioAdapter.getData().forEach(song -> titles.add(song.getTitle()));
        assertEquals(Arrays.asList("A first song", "B second song"), titles);
        ListView files = page.lv_local_all_file;
        assertTrue(files.isShown());
        assertEquals(R.id.mirror_container, ((View) LayerManager.get().getTop().getView().getParent()).getId());

        View item = page.audioAdapter.getView(2, null, files); // row 0 is "play all"
        page.mSingleClickListener.resetClickTime(); // taps are dropped within 400 ms of the last one anywhere
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        item.performClick();
        MusicService service = MusicServiceManager.get().musicService;
        waitFor(() -> service.mExoAudioPlayer.player.getCurrentMediaItem() != null);
        ExoAudioPlayer player = service.mExoAudioPlayer;
        assertEquals(second, player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.player.getPlayWhenReady());
        assertTrue(LayerManager.get().getTop() instanceof MusicPlayingLayer);
    }

    @Test
    public void withoutTheAudioPermissionThePageAsksForItAndListsNothing() throws Exception {
        SdkProcessRule.tapHomeTile(ec.get(), R.string.music_native);
        waitFor(() -> localLayer() != null && localLayer().audioAdapter != null);
        LocalMusicLayer page = localLayer();
        assertEquals(View.VISIBLE, page.vNoPermission.getVisibility());
        assertNull(page.audioAdapter.getData());
        assertNull(LocalMusicController.get().getAudioInfoList("play_all"));
    }

    @Test
    public void thePlayAllListAnOlderVersionKeptIsStillReadAfterItMoves() {
        AudioInfo song = new AudioInfo();
        song.setTitle("A first song");
        song.setPlay_url("/sdcard/Music/first.mp3");
        SpUtil.put(RuntimeEnvironment.getApplication(), "SP_LOCAL_INFO_LIST", GsonUtils.toJson(Arrays.asList(song)));
        assertEquals(1, LocalMusicController.get().getAudioInfoList("play_all").size()); // moves it to the music store
        List<AudioInfo> again = LocalMusicController.get().getAudioInfoList("play_all");
        assertNotNull(again);
        assertEquals("A first song", again.get(0).getTitle());
    }

    private static LocalMusicLayer localLayer() {
        Layer top = LayerManager.get().getTop();
        if (top == null || top.getFragmentLayerManager() == null) return null;
        Layer inner = top.getFragmentLayerManager().getTop();
        return inner instanceof LocalMusicLayer ? (LocalMusicLayer) inner : null;
    }
}
