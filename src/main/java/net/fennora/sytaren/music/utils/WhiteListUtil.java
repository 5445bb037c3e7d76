/*
 * Finds local audio files and keeps a static table of folders to show as local albums. getNameSet
 * fills that table once with up to three package-name keys, each mapped to the checked folders
 * that hold audio; getInstalledNameSet prunes it and turns the surviving folders into albums;
 * isMapNeeded compares it with a folder-keyed music map. getWholeDiskMusic takes the roots from
 * wholeDiskFind, which adds mount points parsed by getSDCardPathEx, and walks each root with
 * addFileMusic. It then saves the flat result as JSON, so setContext must be called first.
 * isMapNeeded reads nameTable directly, so getNameSet or getInstalledNameSet must have run before
 * it.
 */
package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class WhiteListUtil {
    /**
     * Lazily created by getInstance; nameTable is static, so every instance shares one table
     * anyway.
     */
    public static WhiteListUtil witeListUtil;
    public static final String TAG = WhiteListUtil.class.getSimpleName();
    /**
     * Maps a package-name string to an ArrayList of folder paths; a key is only added with a
     * non-empty list, and getInstalledNameSet removes keys whose list becomes empty.
     */
    public static Hashtable nameTable;//保存白名单集合
    /**
     * True limits matching to names ending in mp3 or .m4a; false accepts the longer suffix list in
     * getFilterStrict.
     */
    public boolean isStrict = true;//白名单是否需要指定后缀名
    public Context context;

    public FileFilter dirFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file != null) {
                return file.isDirectory();
            }
            return false;
        }
    };

    /**
     * Lets directories through so addFileMusic can recurse into them, and files whose name, in its
     * original case, passes getFilterStrict.
     */
    public FileFilter  fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return  file.isDirectory() || getFilterStrict(isStrict, file.getName());
        }
    };

    public static synchronized WhiteListUtil getInstance() {
        if (witeListUtil == null) witeListUtil = new WhiteListUtil();
        return witeListUtil;
    }


    /**
     * 白名单中是否有路径尚未出现在集合的 key 中
     */
    public boolean isMapNeeded(@Nullable Map<String, List<AudioInfo>> musicMap) {
        // A null map counts as needing nothing and returns false.
        if (musicMap == null) {
            return false;
        }
        // Returns true at the first table path that is not a substring of any map key. For
        // example, "/x/download" is found inside key "/x/download/sub", so it counts as present.
        Enumeration pathCollection = nameTable.elements();
        while (pathCollection.hasMoreElements()) {
            ArrayList<String> allPath = (ArrayList<String>) pathCollection.nextElement();
            for (String path : allPath) {
                boolean isContains = isContains(musicMap, path);
                if (isContains) {
                    if (musicMap != null) {
                        musicMap.keySet();
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by substring, not equality, so a parent folder path matches any deeper key; an empty
     * map gives false.
     */
    public boolean isContains(@NonNull  Map<String, List<AudioInfo>> musicMap,@NonNull String path) {
        Set<String> strings = musicMap.keySet();
        for (String key : strings) {
            if (key.contains(path)) {
                return true;
            }
        }
        return false;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 将文件夹下的音乐添加进入集合
     *
     * @param file            需要解析的文件
     * @param dirMusicList    分类后集合
     * @param currentPathList 当前文件下音乐集合
     */
    public void addFileMusic(@Nullable File file, @Nullable Map<String, List<AudioInfo>> dirMusicList, @NonNull List<AudioInfo> currentPathList) {
        // A null map is swapped for a local one, so results then reach the caller only through
        // currentPathList.
        if (dirMusicList == null) {
            dirMusicList = new HashMap<>();
        }


        if (file == null || !file.exists()) {
            return;
        }

        // A plain file passed in is not added alone; the else branch climbs to its parent and
        // scans that whole folder.
        if (file.isDirectory()) {
            File[] files = file.listFiles(fileFilter);
            String filePath;
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getName().toLowerCase();

                    if (files[i].isFile()) {
                        // Files under 1024 * 1024 = 1,048,576 bytes are skipped even when the
                        // suffix matches.
                        if (getFilterStrict(isStrict, filePath) && files[i].length() >= 1024 * 1024) {
                            String path = files[i].getAbsolutePath();
                            // The group key is the parent folder: "/sdcard/Music/a.mp3" gives
                            // "/sdcard/Music".
                            String targetPath = path.substring(0, path.lastIndexOf(File.separator));
                            List<AudioInfo> existPathList = dirMusicList.get(targetPath);
                            if (existPathList == null) {
                                existPathList = new ArrayList<>();
                            }
                            AudioInfo musicInfo = new AudioInfo();
                            musicInfo.setPlay_url(path);
                            // Whole megabytes, truncated: 2,621,440 bytes gives "2M".
                            String size = files[i].length() / (1024 * 1024) + "M";
                            musicInfo.setFile_size(size);
                            musicInfo.setType("local");
                            musicInfo.setId("-1");
                            musicInfo.setAlbumId("-1");

                            String fileName = filePath;
                            // The title is the lower-cased name before its last dot, so
                            // "Song.Live.mp3" gives "song.live"; a name with no dot is used whole.
                            String title = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                            musicInfo.setTitle(title);
                            musicInfo.setDescription(fileName);
                            musicInfo = getAudioInfo(musicInfo);
                            // Duplicates, matched on play url and type, are kept out of the folder
                            // group only; currentPathList gets every file found.
                            if (!contains(existPathList, musicInfo)) {
                                existPathList.add(musicInfo);
                            }
                            currentPathList.add(musicInfo);
                            dirMusicList.put(targetPath, existPathList);
                        }
                    } else {
                        // Subfolders recurse with the same map and list, so one call collects the
                        // whole tree.
                        addFileMusic(files[i], dirMusicList, currentPathList);
                    }
                }
            }
        } else {
            addFileMusic(file.getParentFile(), dirMusicList, currentPathList);
        }
    }


    /**
     * Plain suffix test on whatever string is passed, a bare name or a full path; null gives
     * false. The mp3 test has no leading dot, so any string ending in those three letters passes.
     */
    public final boolean getFilterStrict(boolean isStrict, String filePath) {
        if (filePath == null) return false;
        if (isStrict) {
            return filePath.endsWith("mp3") ||
                    filePath.endsWith(".m4a");
        } else {
            return filePath.endsWith("mp3") ||
                    filePath.endsWith(".ogg") ||
                    filePath.endsWith(".wma") ||
                    filePath.endsWith(".wav") ||
                    filePath.endsWith(".aac") ||
                    filePath.endsWith(".flac") ||
                    filePath.endsWith(".mid") ||
                    filePath.endsWith(".vqf") ||
                    filePath.endsWith(".m4a") ||
                    filePath.endsWith(".eaac+") ||
                    filePath.endsWith(".mp3pro");
        }
    }

    @NonNull
    public AudioInfo getAudioInfo(@NonNull AudioInfo musicInfo) {
        // Fills album and artist from the file's tags when present and returns the same object. A
        // read failure is logged and the info is returned as built by the caller, and the
        // retriever is released in every case.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(musicInfo.getPlay_url());
            String title = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (title != null) {
                musicInfo.getTitle();
            }
            String album = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            if (album != null) {
                musicInfo.setLocalalbum(album);
            }
            String artist = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist != null) {
                musicInfo.setArtist(artist);
            }
        } catch (Exception e) {
            L.p(TAG, "file not music" + musicInfo.getPlay_url());
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return musicInfo;
    }

    /**
     * 获取已安装应用集合
     */
    @Nullable
    public List<AudioAlbum> getInstalledNameSet(@Nullable List<AudioAlbum> albums) {

        // Builds the table if needed, then keeps a path only if it is a non-empty directory,
        // adding it as a "local" album unless one with the same name and source is already listed.
        // Paths that are missing, plain files or empty folders are dropped from the shared table.
        getNameSet();
        Iterator it = nameTable.keySet().iterator();
        ArrayList<String> removeKeyList = new ArrayList<String>();//想要删除的应用名字key值
        if (albums == null) {
            albums = new ArrayList<AudioAlbum>();
        }
        while (it.hasNext()) {
            String appName = (String) it.next();//key值为应用名
            List<String> pathLists = (List) nameTable.get(appName);
            // Walking backwards means removing the current entry never shifts the entries still to
            // be visited.
            for (int i = pathLists.size() - 1; i >= 0; i--) {
                File file = new File(pathLists.get(i));//判断该应用曾经是否在本地放过音乐的路径是否存在
                if (file.isFile()) {
                    L.p(TAG, appName + "file path is File");
                    pathLists.remove(pathLists.get(i));
                } else if (!file.exists() || (file.isDirectory() && (file.listFiles() == null || file.listFiles().length == 0))) {
                    L.p(TAG, appName + "file path not exists!");
                    pathLists.remove(pathLists.get(i));
                } else {
                    AudioAlbum audioAlbum = new AudioAlbum();
                    audioAlbum.setName(pathLists.get(i));
                    audioAlbum.setSource("local");
                    if (!contains(albums, audioAlbum)) {
                        albums.add(audioAlbum);
                    }
                }
            }

            if (pathLists.isEmpty()) {
                removeKeyList.add(appName);
            }
        }

        // Keys are removed only after the key iterator is done, since removing during it would
        // break that iteration.
        for (int i = 0; i < removeKeyList.size(); i++) {
            nameTable.remove(removeKeyList.get(i));
        }

        return albums;
    }

    /**
     * Depth-first search that returns at the first matching file anywhere below the path; an empty
     * path, a missing folder or an unreadable listing gives false.
     */
    public final boolean isHasMusicCurrentPath(String path) {

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] allFiles = file.listFiles();
                if (allFiles == null) {
                    return false;
                }
                if (allFiles.length > 0) {
                    for (File subFile : allFiles) {
                        if (subFile.exists()) {
                            if (subFile.isFile()) {
                                if (getFilterStrict(isStrict, subFile.getAbsolutePath())) {
                                    return true;
                                }
                            } else if (subFile.isDirectory()) {
                                if (isHasMusicCurrentPath(subFile.getAbsolutePath())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    public final Hashtable getNameSet() {


        // Built only on the first call; later calls return the cached table even if folders
        // change, and only getInstalledNameSet prunes it.
        if (nameTable == null) {
            ArrayList<String> pathList;
            nameTable = new Hashtable<String, ArrayList<String>>();
            File file;

            pathList = new ArrayList<>();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qqmusic" + File.separator + "song";
            //判断该目录下是否有音频文件，如果有则显示
            file = new File(path);
            // A folder is recorded only if it exists and holds at least one matching audio file
            // somewhere beneath it.
            if (file.exists() && isHasMusicCurrentPath(path)) {
                pathList.add(path);
            }
            if (!pathList.isEmpty()) {
                nameTable.put("com.tencent.qqmusic", pathList);
            }


            pathList = new ArrayList<>();
            String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kgmusic" + File.separator + "download";
            file = new File(path2);
            if (file.exists() && isHasMusicCurrentPath(path2)) {
                pathList.add(path2);
            }
            if (!pathList.isEmpty()) {
                nameTable.put("com.kugou.android", pathList);
            }


            // Three candidate folders go into one list under a single key; the key is added if any
            // of them qualifies.
            pathList = new ArrayList<>();
            String path3 = "/storage/sdcard1/Android/data/com.netease.cloudmusic/files/Documents";
            file = new File(path3);
            if (file.exists() && isHasMusicCurrentPath(path3)) {
                pathList.add(path3);
            }

            String path4 = "/storage/sdcard1/netease/cloudmusic" + File.separator + "Music";
            file = new File(path4);
            if (file.exists() && isHasMusicCurrentPath(path4)) {
                pathList.add(path4);
            }

            String path5 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "netease" + File.separator + "cloudmusic" + File.separator + "Music";
            file = new File(path5);
            if (file.exists() && isHasMusicCurrentPath(path5)) {
                pathList.add(path5);
            }
            if (!pathList.isEmpty())
                nameTable.put("com.netease.cloudmusic", pathList);

        }
        return nameTable;
    }

    /**
     * Two infos match when play url and type are both equal; an entry whose url or type is null
     * never matches.
     */
    public final boolean contains(List<AudioInfo> one, AudioInfo audioInfo) {
        if (one == null) {
            return false;
        } else {
            Iterator iterator = one.iterator();

            while (iterator.hasNext()) {
                AudioInfo audioValue = (AudioInfo) iterator.next();
                if (audioValue != null && audioInfo != null && audioValue.getPlay_url() != null && audioValue.getType() != null && audioValue.getPlay_url().equals(audioInfo.getPlay_url()) && audioValue.getType().equals(audioInfo.getType())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Albums match on equal name and source; a null list gives false.
     */
    public final boolean contains(List<AudioAlbum> list, AudioAlbum audioAlbum) {
        if (list == null) {
            return false;
        } else {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                AudioAlbum album = (AudioAlbum) iterator.next();
                if (album.getSource() != null && album.getName() != null && audioAlbum != null && album.getName().equals(audioAlbum.getName()) && album.getSource().equals(audioAlbum.getSource())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Each root is scanned into the caller's map, and all files found go into one flat list that
     * replaces the saved SP_LOCAL_INFO_LIST value.
     */
    public void getWholeDiskMusic(final Map<String, List<AudioInfo>> existMusicList) {
        List<String> diskList = wholeDiskFind();
        List<AudioInfo> musicList = new ArrayList<>();
        for (int i = 0; i < diskList.size(); i++) {
            File baseFile;
            baseFile = new File(diskList.get(i));
            if (baseFile.exists()) {
                addFileMusic(baseFile, existMusicList, musicList);
            }
        }
        SpMusicUtil.put(context, "SP_LOCAL_INFO_LIST", GsonUtils.toJson(musicList));
    }

    /**
     * 保存全盘查找的路径
     */
    @NonNull
    public List<String> wholeDiskFind() {
        // The primary storage root comes first; mount points are added only while that storage
        // reports mounted, and exact duplicate strings are skipped.
        List<String> diskList = new ArrayList<>();

        String baseFullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (baseFullPath != null) {
            diskList.add(baseFullPath);
        }

        String state = Environment.getExternalStorageState();
        //避免重复检索
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            List<String> mountPathList = getSDCardPathEx();
            for (int i = 0; i < mountPathList.size(); i++) {
                if (mountPathList.get(i) != null && !diskList.contains(mountPathList.get(i))) {
                    diskList.add(mountPathList.get(i));
                }
            }
        }

        return diskList;
    }


    /**
     * 通过读取mount信息，找到所有的UDISK及SD卡的路径
     */
    @NonNull
    public List<String> getSDCardPathEx() {
        List<String> mSdcardPathList = new ArrayList<>();
        Process p = null;
        BufferedReader br = null;
        try {
            // Runs the mount command and reads its output line by line. Lines naming secure or
            // asec are skipped; a line containing fat or fuse gives its second space-separated
            // field. For example "/dev/fuse /storage/emulated fuse rw 0 0" gives
            // "/storage/emulated". On failure the paths read so far are returned, and the reader
            // and process are always cleaned up.
            p = Runtime.getRuntime().exec("mount");
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String mountReportLine = null;
            while ((mountReportLine = br.readLine()) != null) {
                if (!"".equals(mountReportLine)) {

                    if (!mountReportLine.contains("secure") && !mountReportLine.contains("asec")) {
                        if (mountReportLine.contains("fat")) {
                            String[] tokens = mountReportLine.split(" ");
                            //取第二个字段作为路径
                            if (tokens.length > 1)
                                mSdcardPathList.add(tokens[1]);
                        } else if (mountReportLine.contains("fuse")) {
                            String[] tokens = mountReportLine.split(" ");
                            //取第二个字段作为路径
                            if (tokens.length > 1)
                                mSdcardPathList.add(tokens[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return mSdcardPathList;
    }

}
