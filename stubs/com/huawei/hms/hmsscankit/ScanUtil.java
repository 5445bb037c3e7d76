// Stand-in for Huawei HMS ScanKit (com.huawei.hms.hmsscankit), not served here. The decoding engine is not
// available, so no code is found in any bitmap.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    /** The codes found in the bitmap: none, without the decoding engine. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return new HmsScan[0];
    }
}
