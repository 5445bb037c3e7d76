/*
 * Reads compressed audio samples with Android's MediaExtractor for a native demuxer object, whose
 * handle nativeAudioDemuxer_ is passed back on every native callback. initDemuxer must run first:
 * it opens the source (APK asset, content URI, HTTP URL or plain path) and selects the first audio
 * track. It also records that track's MediaFormat in a static map under the caller's index, then
 * tells native code the format and the address of the shared direct read buffer. readNextPacket
 * copies one sample at a time into that buffer and signals native code, rewindDemuxer,
 * setFilePosition and getFilePosition move or report the extractor position, and releaseDemuxer
 * tears it down.
 */
package org.webrtc.ali;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.webrtc.utils.CalledByNative;

@CalledByNative
public class MediaCodecAudioDemuxer {
	private static String TAG = "MediaCodecAudioDemuxer";
	/**
	 * 6 * 16 * 1024 = 98304 bytes, the capacity of the one buffer every sample is read into.
	 */
	private static int DEMUXER_READ_BUFFER_SIZE = 6 * 16 * 1024;
	private static int HTTP_REQUEST_TIMEOUT = 6000; // In Miliseconds
	private boolean inputStreamEnd_ = false;
	/**
	 * Direct, so native code can cache its address once through nativeCacheDirectBufferAddress.
	 * The same buffer is reused for every packet, so a sample has to be consumed before the next
	 * readNextPacket overwrites it.
	 */
	private ByteBuffer demuxerReadBuffer_ = ByteBuffer
			.allocateDirect(DEMUXER_READ_BUFFER_SIZE);
	private Context context_ = null;

	private MediaExtractor extractor_ = null;
	private String curMimeType;
	private MediaFormat trackFormat_ = null;
	private int sampleRate_ = 48000;
	private int channels_ = 2;
	private long fileLength_ = 0;
	private boolean isMeizu_ = false;
	private boolean isVivo_ = false;
	private boolean isMeizuMX4_ = false;
	private int mediaKey = 0;

	/**
	 * The Java code here only reads this handle, which starts at 0, and forwards it to each native
	 * method.
	 */
	@CalledByNative
	private long nativeAudioDemuxer_ = 0;

	/**
	 * Static and shared by all instances, keyed by the index passed to initDemuxer, so opening a
	 * second source with the same index overwrites the earlier entry.
	 */
	public static HashMap<Integer, MediaFormat> mediaFormatMap = new HashMap<Integer, MediaFormat>();

	public static void addMediaFormat(int key, MediaFormat f) {
		Logging.d(TAG, "add media format key" + key);
		mediaFormatMap.put(key, f);
	}

	public static void delMediaFormat(int key) {
		Logging.d(TAG, "remove media format key" + key);
		mediaFormatMap.remove(key);
	}

	public static MediaFormat getMediaFormat(int key) {
		return mediaFormatMap.get(key);
	}

	// Native call
	@CalledByNative
	private native void nativeCacheDirectBufferAddress(ByteBuffer buffer,
			long nativeAudioDemuxer);

	@CalledByNative
	private native void nativeDemuxerInit(String mime, int samplerate,
			int channels, long duration, long nativeAudioDemuxer);

	@CalledByNative
	private native void nativeDataBufferIsReady(int dataSize,
			long presentationTimeUs, int flags, int status,
			long nativeAudioDemuxer);

	// Methods for native call
	@CalledByNative
	public static boolean isAACSupported() {
		// NVIDIA decoders are treated as unsupported
		try {
			// Scans every codec on the device. Any decoder whose lowercased name contains 'nvidia'
			// makes the answer false, otherwise it is true, and an exception while listing also
			// yields false.
			MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
			for (MediaCodecInfo info : mcl.getCodecInfos()) {
				if (!info.isEncoder()) {
					String name = info.getName().toLowerCase();
					if (name.contains("nvidia")) {
						return false;
					}
				}

			}
			return true;
		} catch (Exception e) {
			Logging.e(TAG, "Failed to get aac decoder");
			e.printStackTrace();
			return false;
		}

	}

	@CalledByNative
	public MediaCodecAudioDemuxer() {
		context_ = ContextUtils.getApplicationContext();
		// The brand tests match Build.BRAND or Build.MANUFACTURER case-insensitively, while the
		// MX4 test needs an exact, case-sensitive model name.
		isMeizu_ = Build.BRAND.toLowerCase().contains("meizu")
				|| Build.MANUFACTURER.toLowerCase().contains("meizu");
		isVivo_ = Build.BRAND.toLowerCase().contains("vivo")
				|| Build.MANUFACTURER.toLowerCase().contains("vivo");
		isMeizuMX4_ = isMeizu_ && Build.MODEL.equals("MX4");
	}

	/**
	 * Returns 0 on success or a negative code: -1 no application context, -2 asset or content file
	 * not opened, -3 HTTP status other than 200/301/302, -4 HTTP timeout, -5 other HTTP I/O error,
	 * -6 no audio track, -7 any other exception, -8 MP3 on a Meizu MX4, -9 no descriptor from the
	 * content resolver. position is a start time in microseconds.
	 */
	@CalledByNative
	public int initDemuxer(String name, long position, int index) {
		try {
			// Reset on each open: the buffer is cleared and curMimeType set to null, so the -6
			// check below reflects only this source.
			demuxerReadBuffer_.clear();
			curMimeType = null;
			Logging.d(TAG, "open Audio File name:" + name);
			boolean bHTTP = name.toLowerCase().startsWith("http");
			boolean bMP3 = name.endsWith(".mp3") || name.endsWith(".MP3");
			boolean bAssetFile = name.startsWith("/assets/");
			boolean bAssetUri = name.startsWith("file:///android_asset/");
			boolean bExternalStorage = name.startsWith("content://");
			extractor_ = new MediaExtractor();
			// return error when using MeiZu mx4 play mp3 directly
			if (isMeizuMX4_ && bMP3) {
				Logging.e(TAG, " Meizu mx4 does not support mp3 hw decoder:" + name);
				return -8;
			}
			if (bAssetFile) {
				if (context_ == null) {
					return -1;
				}
				try {
					// The prefix is stripped, e.g. '/assets/sfx/ding.mp3' opens 'sfx/ding.mp3'.
					// The descriptor's offset and length locate the file inside the APK, and the
					// descriptor is closed in finally right after setDataSource, on success or
					// failure.
					AssetFileDescriptor fd = context_.getAssets().openFd(
							name.substring("/assets/".length()));
					try {
						extractor_.setDataSource(fd.getFileDescriptor(),
								fd.getStartOffset(), fd.getLength());
					} finally {
						fd.close();
					}
				} catch (IOException e) {
					Logging.e(TAG, "Failed to open assert File:" + name);
					return -2;
				}
			} else if (bAssetUri) {
				if (context_ == null) {
					return -1;
				}
				try {
					AssetFileDescriptor fd = context_.getAssets().openFd(
							name.substring("file:///android_asset/".length()));
					try {
						extractor_.setDataSource(fd.getFileDescriptor(),
								fd.getStartOffset(), fd.getLength());
					} finally {
						fd.close();
					}
				} catch (IOException e) {
					Logging.e(TAG, "Failed to open assert2 File:" + name);
					return -2;
				}
			} else if (bHTTP) {
				try {
					// A static setting that turns on redirect following for every
					// HttpURLConnection in the process, not only this one.
					HttpURLConnection.setFollowRedirects(true);
					URL audioFileUrl = new URL(name);
					HttpURLConnection conn = (HttpURLConnection) audioFileUrl
							.openConnection();
					conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
					conn.setReadTimeout(HTTP_REQUEST_TIMEOUT);
					// A probe connection checks the status within the 6000 ms connect and read
					// timeouts and is dropped at once. MediaExtractor then opens the URL itself,
					// so the server is contacted twice.
					conn.connect();
					int nResponseCode = conn.getResponseCode();
					conn.disconnect();
					if (nResponseCode != HttpURLConnection.HTTP_OK && // 200
							nResponseCode !=  HttpURLConnection.HTTP_MOVED_PERM && // 301
							nResponseCode !=  HttpURLConnection.HTTP_MOVED_TEMP) { // 302
						Logging.e(TAG, "Failed to Connect URL: " + name +
								", responseCode: " + nResponseCode);
						return -3;
					}
					extractor_.setDataSource(name);
				} catch (SocketTimeoutException timeoutException) {
					Logging.e(TAG, "Failed to Connect URL:" + name + " timeout!");
					return -4;
				} catch (IOException ioException) {
					Logging.e(TAG, "Failed to Connect URL:" + name + " exception!");
					ioException.printStackTrace();
					return -5;
				}
			} else if (bExternalStorage) {
				if (context_ == null) {
					return -1;
				}
				Uri uri = Uri.parse(name);
				try {
					ParcelFileDescriptor fd2 = context_.getContentResolver()
							.openFileDescriptor(uri, "r");
					// openFileDescriptor can return null, and that case is reported as -9,
					// separate from an I/O failure (-2).
					if (fd2 == null) {
						return -9;
					}
					try {
						extractor_.setDataSource(fd2.getFileDescriptor());
					} finally {
						fd2.close();
					}
				} catch (IOException e) {
					Logging.e(TAG, "Failed to open storage File:" + name);
					return -2;
				}
			} else {
				extractor_.setDataSource(name);
			}

			// Every track is deselected first so only the chosen one is read. The first track
			// whose MIME type contains 'audio/', e.g. 'audio/mp4a-latm', wins and later audio
			// tracks are ignored.
			int numTracks = extractor_.getTrackCount();
			for (int i = 0; i < numTracks; ++i) {
				extractor_.unselectTrack(i);
			}

			for (int i = 0; i < numTracks; ++i) {
				trackFormat_ = extractor_.getTrackFormat(i);
				String mimeStr = trackFormat_.getString(MediaFormat.KEY_MIME);
				if (mimeStr.contains("audio/")) {
					extractor_.selectTrack(i);
					curMimeType = mimeStr;
					// mediaKey remembers the map key so releaseDemuxer can remove this entry.
					mediaKey = index;
					addMediaFormat(index, trackFormat_);
					break;
				}
			}

			if (curMimeType == null) {
				return -6;
			}

			// A zero or negative position starts at the beginning, otherwise the extractor jumps
			// to the sync sample closest to that time.
			if (position > 0) {
				extractor_.seekTo(position, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			}

			// A failure reading these keys is caught below and returns -7, by which point the
			// format is already in mediaFormatMap.
			sampleRate_ = trackFormat_.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			channels_ = trackFormat_
					.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			fileLength_ = trackFormat_.getLong(MediaFormat.KEY_DURATION);
			// Native code gets the format first and the buffer address second, both before any
			// readNextPacket call fills the buffer.
			nativeDemuxerInit(curMimeType, sampleRate_, channels_, fileLength_, nativeAudioDemuxer_);
			nativeCacheDirectBufferAddress(demuxerReadBuffer_, nativeAudioDemuxer_);
			Logging.d(TAG, "open Audio File name:" + name + " succ!");

		} catch (Exception e) {
			Logging.e(TAG, "Failed to open file:" + name);
			e.printStackTrace();
			return -7;
		}
		return 0;
	}

	@CalledByNative
	public int readNextPacket() {
		// Each call writes from offset 0, so the previous sample is gone once this runs.
		demuxerReadBuffer_.position(0);
		int sampleSize = extractor_.readSampleData(demuxerReadBuffer_, 0);
		// Any size of 0 or below counts as end of stream and reaches native code as status 1 with
		// zero size, time and flags.
		if (sampleSize <= 0) {
			inputStreamEnd_ = true;
			nativeDataBufferIsReady(0, 0, 0, 1, nativeAudioDemuxer_);
			return -1;
		}
		// Time (in microseconds) and flags describe the current sample, so they are read before
		// advance() moves on to the next one.
		nativeDataBufferIsReady(sampleSize, extractor_.getSampleTime(),
				extractor_.getSampleFlags(), 0, nativeAudioDemuxer_);

		extractor_.advance();
		return 0;
	}

	@CalledByNative
	public void rewindDemuxer() {
		try {
			// Seeks to the first sync sample at or after time 0. A failure is only logged, and the
			// end-of-stream flag is cleared either way.
			extractor_.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
		} catch (Exception e) {
			Logging.e(TAG, "Failed to rewind file!");
		}
		inputStreamEnd_ = false;
	}

	@CalledByNative
	public void setFilePosition(long filePos) {
		// filePos is a time in microseconds, and the next read starts at the sync sample nearest
		// to it. Unlike rewindDemuxer, any exception here reaches the caller.
		extractor_.seekTo(filePos, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	}

	@CalledByNative
	public long getFilePosition() {
		// The presentation time of the next sample to be read, or -1 once none is left.
		return extractor_.getSampleTime();
	}

	@CalledByNative
	public void releaseDemuxer() {
		try {
			// Removal is skipped when mediaKey is 0, so a source registered under index 0 keeps
			// its map entry.
			if (mediaKey != 0) {
				delMediaFormat(mediaKey);
			}
			// The null check makes a repeated release harmless. After release, extractor_ is null,
			// so readNextPacket and the seek methods must not run until initDemuxer is called
			// again.
			if (extractor_ != null) {
				extractor_.release();
				extractor_ = null;
			}
		} catch (Exception e) {
			Logging.e(TAG, "Failed to releaseDecoder file!");
			e.printStackTrace();
		}
		Logging.d(TAG, "releaseDecoder!");
		inputStreamEnd_ = false;
	}
}
