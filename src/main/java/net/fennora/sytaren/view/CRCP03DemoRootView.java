/*
 * Plays a list of demo videos in a loop inside a VideoView inflated from a layout. The paths come
 * from VideoUtil at construction. The index is static, so a new instance continues from where the
 * last one stopped. Completion and onReceiveNext advance the index and wrap it to 0.
 * playCurrentVideo plays only while the index lies within the list, so an empty list (index -1)
 * plays nothing.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.VideoUtil;

public class CRCP03DemoRootView extends ConstraintLayout {
    public VideoView videoView;
    public List<String> videoPaths;
    /**
     * Static, so its value outlives each view and is shared by all instances.
     */
    public static int videoIndex;
    public CRCP03DemoRootView(@NonNull Context context) {
        this(context, null);
    }

    public CRCP03DemoRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRCP03DemoRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_crcp03_demo, this);

        videoView = findViewById(R.id.video_view);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // Errors are only logged. Returning false leaves further handling to VideoView's default
        // behavior.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e("CRCP03DemoRootView", "onError() what:" + what + ", extra:" + extra);
                return false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Wraps at the end of the list: with 3 videos, index 2 becomes 3 and then 0.
                videoIndex++;
                if (videoIndex >= videoPaths.size()) {
                    videoIndex = 0;
                }
                playCurrentVideo();
            }
        });

        videoPaths = VideoUtil.getCRCP03VideoPathList(context.getApplicationContext());
        // An empty list sets the index to -1, which playCurrentVideo rejects.
        if (videoPaths.size() <= 0) {
            videoIndex = -1;
        } else {
            // Clamps an index left over from an earlier instance when it is -1 or the list is now shorter.
            if (videoIndex < 0 || videoIndex >= videoPaths.size()) {
                videoIndex = 0;
            }
        }
        playCurrentVideo();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Playback already starts in the constructor, so this call sets the same path again and
        // restarts the current video.
        playCurrentVideo();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {
        // Suspends and then stops playback, releasing the player held by the VideoView.
        videoView.suspend();
        videoView.stopPlayback();
    }

    public void onReceiveNext() {
        // Stops the current video before advancing. With an empty list, -1 becomes 0, which is not
        // below size 0, so nothing plays.
        videoView.suspend();
        videoView.stopPlayback();
        videoIndex++;
        if (videoIndex >= videoPaths.size()) {
            videoIndex = 0;
        }
        playCurrentVideo();
    }

    private void playCurrentVideo() {
        L.d("CRCP03DemoRootView", "checkPlay() videoIndex:" + videoIndex);
        if (videoIndex >= 0 && videoIndex < videoPaths.size()) {
            videoView.setVideoPath(videoPaths.get(videoIndex));
            videoView.start();
        }
    }
}
