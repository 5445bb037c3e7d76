package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.inter;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface OnDrawListener {
    void onDraw(Canvas canvas, Paint paint);
}
