/*
 * Receives a round car screen's radius and mirror offsets as UTF-8 JSON, wraps them in
 * RoundScreenPos and hands them to the callback. RoundScreenShowParams combines such a position
 * with the capture size from MediaProjectService. From these it derives a display width, a
 * narrower HUD width and the HUD's top margin relative to the circle. The results are plain fields
 * that stay 0 when the position or the capture config is missing.
 */
package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS extends ReceiveCmdProcessor {
    public static final int CMD = 67232;
    public static final String TAG = "ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS";

    public ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        String info = "";
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            info = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(),
                    StandardCharsets.UTF_8);
        }
        L.d(TAG, "receive:" + info);
        if (info.length() > 0) {
            try  {
                JSONObject jsonObject = new JSONObject(info);
                // optInt yields 0 for a missing or non-numeric key, so a partial message still
                // produces a position.
                int screenRadius = jsonObject.optInt("screenRadius");
                int mirrorOffsetX = jsonObject.optInt("mirrorOffsetX");
                int mirrorOffsetY = jsonObject.optInt("mirrorOffsetY");
                RoundScreenPos pos = new RoundScreenPos(screenRadius, mirrorOffsetX, mirrorOffsetY);
                mPxcCallback.onReceiveRoundScreenPos(pos);
                return 0;
            } catch (JSONException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Deprecated
    public static class RoundScreenShowParams {
        public final RoundScreenPos roundScreenPos;
        /**
         * The share of disPlayWidth given to the HUD. Field initializers run before either
         * constructor body, so this default is set before initParams reads it.
         */
        public float displayWithPercent = 0.75f;
        /**
         * The top margin as a share of disPlayWidth. It is used only when the chord at the cut
         * line is longer than the HUD.
         */
        public float displayMarginTopPercentIfLessThenCutLine = 0.02f;
        public int disPlayWidth;
        public int showHudWidth;
        public int topHudMargin;

        public RoundScreenShowParams(RoundScreenPos roundScreenPos) {
            this.roundScreenPos = roundScreenPos;
            initParams();
        }

        /**
         * Assigns both percentages before initParams, which reads them. In the other order,
         * initParams would compute with the defaults.
         */
        public RoundScreenShowParams(RoundScreenPos roundScreenPos, float displayWithPercent, float displayMarginTopPercentIfLessThenCutLine) {
            this.displayWithPercent = displayWithPercent;
            this.displayMarginTopPercentIfLessThenCutLine = displayMarginTopPercentIfLessThenCutLine;
            this.roundScreenPos = roundScreenPos;
            initParams();
        }

        /**
         * Public, so it can be called again to recompute once the capture config exists. Each
         * complete run overwrites the three results.
         */
        public final void initParams() {
            if (roundScreenPos == null) {
                return;
            }
            int radius = roundScreenPos.getScreenRadius();
            int offsetX = roundScreenPos.getMirrorOffsetX();
            int offsetY = roundScreenPos.getMirrorOffsetY();
            Protocol.ReqConfigCapture capture = MediaProjectService.getInstance().getReqConfigCapture();
            if (capture == null) {
                L.d(TAG, "capture == null");
                return;
            }
            short deviceWidth = capture.getDeviceWidth();
            short deviceHeight = capture.getDeviceHeight();
            // line is half the device height plus the vertical offset. cutLineLen is the chord of
            // a circle of the given radius at that distance, 2 * sqrt(r^2 - line^2). If line
            // exceeds the radius, the root is NaN and the int cast gives 0.
            float line = deviceHeight * 1.0f / 2 + offsetY;
            int cutLineLen = (int) (2 * Math.sqrt(Math.pow(radius, 2) - Math.pow(line, 2)));
            // deviceWidth / 2 is integer division.
            disPlayWidth = (int) (deviceWidth / 2 + radius + offsetX);
            showHudWidth = (int) (disPlayWidth * displayWithPercent);
            // Example with width 800, height 600, radius 500 and zero offsets: line is 300, chord
            // 800, disPlayWidth 900 and HUD 675. Since 800 > 675, the margin is (int)(900 * 0.02)
            // = 18.
            if (cutLineLen > showHudWidth) {
                topHudMargin = (int) (disPlayWidth * displayMarginTopPercentIfLessThenCutLine);
            } else {
                // Otherwise the margin places the HUD where the circle is exactly as wide as the
                // HUD. With radius 400 and the same device, the chord is 529, disPlayWidth 800,
                // HUD 600 and the margin 300 - 264 = 36.
                topHudMargin = (int) (line - (int) (Math.sqrt(Math.pow(radius, 2) - Math.pow(showHudWidth / 2f, 2))));
            }
            L.d(TAG, "radius = " + radius + ", offsetX = " + offsetX + ", offsetY = " + offsetY +", deviceWidth = " + deviceWidth + ", deviceHeight = " + deviceHeight + ", line = " + line + ", cutLineLen = " + cutLineLen + ", disPlayWidth = " + disPlayWidth + ", constraintLayoutWith = " + showHudWidth + ", marginTop = " + topHudMargin);
        }

        public int getShowHudWidth() {
            return showHudWidth;
        }

        public int getTopHudMargin() {
            return topHudMargin;
        }

        public int getDisPlayWidth() {
            return disPlayWidth;
        }
    }

    @Deprecated
    public static class RoundScreenPos {

        public int screenRadius;
        public int mirrorOffsetX;
        public int mirrorOffsetY;

        public RoundScreenPos(int screenRadius, int mirrorOffsetX, int mirrorOffsetY) {
            this.screenRadius = screenRadius;
            this.mirrorOffsetX = mirrorOffsetX;
            this.mirrorOffsetY = mirrorOffsetY;
        }

        public int getScreenRadius() {
            return screenRadius;
        }

        public int getMirrorOffsetX() {
            return mirrorOffsetX;
        }

        public int getMirrorOffsetY() {
            return mirrorOffsetY;
        }
    }
}
