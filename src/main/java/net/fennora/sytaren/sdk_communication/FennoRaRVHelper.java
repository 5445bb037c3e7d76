/*
 * Tracks one overlay priority in mCurrentLevel and passes overlay and cover-image requests to
 * MediaProjectService only while MediaProjectService.isDataReceiving() is true. A request is
 * accepted when its level is at least the current one, so a lower level cannot replace a higher
 * overlay, and stopOverLay resets the level to 0. Each nested SendCmdProcessor subclass returns a
 * fixed command code from getCMD and passes null to its base constructor.
 */
package net.fennora.sytaren.sdk_communication;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.L;

public class FennoRaRVHelper {
    /**
     * 0 after a stop. Otherwise it holds the level of the last accepted start or image request,
     * kept even when nothing was passed on.
     */
    public int mCurrentLevel;
    public static String TAG = "FennoRaRVHelper";
    /**
     * At Integer.MAX_VALUE no lower level passes the checks, so only a start, stop or image
     * request at this same value changes it.
     */
    public static final int OVER_LAY_TYPE_LOCKED = Integer.MAX_VALUE;
    public static final int OVER_LAY_TYPE_TEXT = 2;
    public static final int OVER_LAY_TYPE_WEIXIN = 3;
    public static final int OVER_LAY_TYPE_DRIVING = 4;

    public static FennoRaRVHelper sInstance;

    public FennoRaRVHelper() {

    }

    public static FennoRaRVHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FennoRaRVHelper();
        }
        return sInstance;
    }

    /**
     * Example: with the current level at 4, startOverLay(2) is ignored, while startOverLay(4) or
     * higher is stored and then tried. The level stays stored even when startOverLayInner returns
     * false because no data is being received.
     */
    public void startOverLay(int level) {
        if (mCurrentLevel > level) return;
        mCurrentLevel = level;
        startOverLayInner();
    }

    public final boolean startOverLayInner() {
        if (MediaProjectService.isDataReceiving()) {
            MediaProjectService.getInstance().startOverLay(mCurrentLevel);
            return true;
        }
        return false;
    }

    /**
     * Unlike start, stop calls MediaProjectService without checking isDataReceiving. Any level at
     * least the current one clears it.
     */
    public void stopOverLay(int level) {
        L.d(TAG, "stopOverLay() level:" + level + ", mCurrentLevel:" + mCurrentLevel);
        if (mCurrentLevel > level) return;
        mCurrentLevel = 0;
        MediaProjectService.getInstance().stopOverLay();
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public boolean isMirroring() {
        return MediaProjectService.isDataReceiving();
    }

    public final boolean sendImg2InnerProject(Bitmap imgMap) {
        if (MediaProjectService.isDataReceiving()) {
            MediaProjectService.getInstance().setImageCoverData(imgMap);
            return true;
        }
        return false;
    }

    /**
     * The level is raised before the null check, so a null image still takes the level and returns
     * false.
     */
    public boolean sendImg(int level, @Nullable Bitmap img) {
        if (mCurrentLevel > level) return false;
        mCurrentLevel = level;
        if(img == null) {
            return false;
        }
        return sendImg2InnerProject(img);
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing FennoRaRVHelper.
     */
    public class RAP_REQ_SET_OVERLAY_IMG extends SendCmdProcessor {

        @Override
        public int getCMD() {
            return 0x00100020;
        }

        protected RAP_REQ_SET_OVERLAY_IMG() {
            super(null);
        }
    }

    public class RAP_REQ_START_OVERLAY extends SendCmdProcessor {

        @Override
        public int getCMD() {
            return 0x00100030;
        }

        protected RAP_REQ_START_OVERLAY() {
            super(null);
        }
    }

    public class RAP_REQ_STOP_OVERLAY extends SendCmdProcessor {

        @Override
        public int getCMD() {
            return 0x00100040;
        }

        protected RAP_REQ_STOP_OVERLAY() {
            super(null);
        }
    }

    public class RAP_REQ_PAUSE_TOUCH extends SendCmdProcessor {

        @Override
        public int getCMD() {
            return 0x00100050;
        }

        protected RAP_REQ_PAUSE_TOUCH() {
            super(null);
        }
    }

    public class RAP_REQ_RESUME_TOUCH extends SendCmdProcessor {

        @Override
        public int getCMD() {
            return 0x00100060;
        }

        protected RAP_REQ_RESUME_TOUCH() {
            super(null);
        }
    }

    public class RAP_REQ_MIRROR_STATUS extends SendCmdProcessor {
        /**
         *
         * @return  0 when the reply holds the three status ints, else -1
         */
        @Override
        public int onResponse() {
            // Only a payload of exactly 12 bytes returns 0. The three ints are read in order but
            // not kept, so an 8-byte or 16-byte reply, for example, gives -1.
            int len = mCmdResp.getByteDataLength();
            int ret = -1;
            if (len == 12) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(mCmdResp.getByteData(), 0, len);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                byteBuffer.getInt();
                byteBuffer.getInt();
                byteBuffer.getInt();
                ret = 0;
            }
            return ret;
        }

        @Override
        public int getCMD() {
            return 0x00100010;
        }

        protected RAP_REQ_MIRROR_STATUS() {
            super(null);
        }
    }

}
