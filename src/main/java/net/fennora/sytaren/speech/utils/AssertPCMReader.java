/*
 * Streams a raw PCM asset from the app package to the car through EcAudioData and reports Start
 * and End play status for a TTS entry to the presenter. The steps run in a fixed order: the audio
 * start command and the Start status go out first, then the file in 4 KiB chunks, then the stop
 * command with its blocking wait, and only then End. Listeners therefore see End only after the
 * car has been sent the stop command.
 */
package net.fennora.sytaren.speech.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.utils.L;

public class AssertPCMReader {
    public static AssertPCMReader instance;

    /**
     * Creates the shared instance on first use. Because read is synchronized on that instance,
     * concurrent callers play assets one after another and their chunks never interleave.
     */
    public static AssertPCMReader getInstance() {
        if (instance == null) synchronized (AssertPCMReader.class) {
            if (instance == null) {
                instance = new AssertPCMReader();
            }
        }
        return instance;
    }

    public synchronized void read(TTSPlayEntry entry, String assetFile) {
        long start = System.currentTimeMillis();
        Context context = MainApplication.getInstance();
        TTSPresenter presenter = TTSPresenter.getPresenter(MainApplication.getInstance());

        EcAudioData audioWaveReader = new EcAudioData();
        audioWaveReader.onReadStart();
        presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);

        boolean ended = false;
        try {
            // openFd works only for assets stored uncompressed in the package. A compressed asset
            // throws here and goes to the catch block, which still sends the stop command and End.
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(assetFile);
            FileInputStream stream = assetFileDescriptor.createInputStream();
            int readLength;
            byte[] readBuffer = new byte[4 * 1024];
            while ((readLength = stream.read(readBuffer)) != -1) {
                audioWaveReader.onReadData(readBuffer, readLength);
            }
            // If opening or reading throws, the error is logged and onReadEnd and the End status
            // are still sent from the catch block.
            audioWaveReader.onReadEnd();
            presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
            // Set once End has been sent, so a failure while closing the stream or descriptor does
            // not make the catch block send stop and End a second time.
            ended = true;
            // The logged cost includes the time onReadEnd spends waiting, which can be about three
            // seconds.
            L.ps("AssertPCMReader","read cost = " + (System.currentTimeMillis() - start));
            stream.close();
            assetFileDescriptor.close();
        } catch (Throwable e) {
            L.e("AssertPCMReader",e);
            if (!ended) {
                audioWaveReader.onReadEnd();
                presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
            }
        }
    }
}
