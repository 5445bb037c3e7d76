/*
 * Holds the state of one spoken music request: the keyword, one MUSICACTION, a bit set of source
 * actions, a search-timeout flag, and the result data (album, audio list, song list, playing
 * position, type). The source actions are single-bit codes that addSourceAction ORs together and
 * containAction tests. reset clears the keyword, the timeout flag, the action and every flag, but
 * leaves the lists, album, position and type as they were.
 */
package net.fennora.sytaren.music.speech;

import androidx.annotation.IntDef;

import com.tencent.qqmusic.third.api.contract.Data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

public class MusicSpeechModel {
    /**
     * The codes from here to INSTALL_QQ_MUSIC are distinct powers of two, from 1 to 2048, so
     * several can share sourceAction. DEFAULT is 0 and means no flag.
     */
    public static final int PLAY_LOCAL = 256 ;
    public static final int PLAY_QQ = 1;
    public static final int PLAY_RADIO = 16;
    public static final int PLAY_XMLY = 32;
    public static final int PLAY_XMLY_DIALY = 64;
    public static final int SEARCH_XMLY_ITEM = 128;
    public static final int PLAY_XMLY_ITEM = 1024 ;
    public static final int PLAY_XMLY_SUBSCRIBE_FAVOR = 2048 ;
    public static final int PLAY_RADIO_ITEM = 512 ;
    public static final int DEFAULT = 0;
    public static final int LOGIN_XMLY = 2;
    public static final int SYNC_QQ_MUSIC = 8;
    public static final int INSTALL_QQ_MUSIC = 4;
    /**
     * The MODEL_TYPE codes are plain values, not single bits. OR-ing 11 into sourceAction would
     * set three flags at once, since 11 = 8 | 2 | 1.
     */
    public static final int MODEL_TYPE_LOCAL = 11;
    public static final int MODEL_TYPE_DOWNLOAD = 22;
    public static final int MODEL_TYPE_COLLECTION = 33;
    public static final int MODEL_TYPE_ONLINE = 44;
    public static final int MODEL_TYPE_QQ = 55;






    public String keyWord;
    public MUSICACTION musicaction = MUSICACTION.DEFAULT;
    /**
     * Starts with no flags set.
     */
    public int sourceAction = DEFAULT;
    public boolean isSearchTimeOut;
    public AudioAlbum audioAlbum;
    public List<AudioInfo> audioInfoList;
    public List<Data.Song> songList;
    public int playingPosition;
    public int type;


    /**
     * True only when every bit of netAction is present. For example, sourceAction 33 (PLAY_QQ |
     * PLAY_XMLY) with PLAY_XMLY gives 33 & 32 = 32, so the result is true. An argument of 0 always
     * gives true.
     */
    public boolean containAction(@MusicSourceAction int netAction){
       return (sourceAction & netAction) == netAction;
    }
    /**
     * Keeps the earlier flags. Adding a flag that is already set changes nothing.
     */
    public void addSourceAction(@MusicSourceAction int netAction){
        this.sourceAction = sourceAction | netAction;
    }





    public enum MUSICACTION {DEFAULT, QUERY, NEXT, PREV, RANDOM, PLAY, PAUSE, CLOSE,
        SEQUENTIAL,PLAY_ALL,SINGLE,FAVOR_MUSIC,UNFAVOR_MUSIC, SDCARD_PERMISSION, LOCATION_PERMISSION}


    /**
     * Sets the keyword to an empty string rather than null, so callers testing with
     * TextUtils.isEmpty see no keyword.
     */
    public void reset(){
        setKeyWord("");
        isSearchTimeOut = false;
        setMusicaction(MUSICACTION.DEFAULT);
        setSourceAction(DEFAULT);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public MUSICACTION getMusicaction() {
        return musicaction;
    }

    public void setMusicaction(MUSICACTION musicaction) {
        this.musicaction = musicaction;
    }

    /**
     * Replaces the whole bit set, unlike addSourceAction. It has no MusicSourceAction annotation,
     * so lint accepts any int here.
     */
    public void setSourceAction(int sourceAction) {
        this.sourceAction = sourceAction;
    }

    public int getSourceAction() {
        return sourceAction;
    }

    /**
     * The flag only moves to true here. Only reset clears it.
     */
    public void setSearchTimeout(){
        isSearchTimeOut = true;
    }
    public boolean isSearchTimeOut() {
        return isSearchTimeOut;
    }

    public void setAudioAlbum(AudioAlbum audioAlbum){
        this.audioAlbum = audioAlbum;
    }

    public void setAudioInfoList(List<AudioInfo> audioInfoList){
        this.audioInfoList = audioInfoList;
    }

    public AudioAlbum getAudioAlbum() {
        return audioAlbum;
    }

    public List<AudioInfo> getAudioInfoList() {
        return audioInfoList;
    }

    public void setSongList(List<Data.Song> songList) {
        this.songList = songList;
    }

    public List<Data.Song> getSongList() {
        return songList;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Lists only the bit flags, not DEFAULT or the MODEL_TYPE codes. With SOURCE retention this
     * check exists only for lint and the IDE, not at run time.
     */
    @IntDef({PLAY_QQ, PLAY_XMLY, PLAY_XMLY_DIALY, PLAY_LOCAL, LOGIN_XMLY, SYNC_QQ_MUSIC, INSTALL_QQ_MUSIC, PLAY_RADIO, PLAY_XMLY_ITEM, SEARCH_XMLY_ITEM, PLAY_XMLY_SUBSCRIBE_FAVOR, PLAY_RADIO_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MusicSourceAction{

    }
}
