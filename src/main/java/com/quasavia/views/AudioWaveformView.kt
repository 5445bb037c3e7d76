/*
 * Draws a peak-amplitude outline of an audio file and lets the user pick a time window on it by
 * touch. A load goes from loadAudioWaveformFromFile to startLoadingWaveform, which reads the
 * duration and the peaks via extractWaveformData on the IO dispatcher. On the main thread it then
 * swaps in the data, resets the selection, redraws and notifies the delegate. onDraw maps seconds
 * to x so that the full width spans maxDuration seconds from displayStartTime. onTouchEvent either
 * resizes selectedDuration with the right handle or scrolls displayStartTime, and
 * selectedStartTime moves with the scroll.
 */
package com.quasavia.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioWaveformView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    interface Delegate {
        /**
         * Both values are in seconds, and the call comes on the main thread: once when a load
         * completes and on each ACTION_MOVE that changes the selection.
         */
        fun onSelectionChanged(startTime: Float, duration: Float)
    }
    
    var delegate: Delegate? = null

    var showCenterLine: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * onDraw also copies this value into paint on each frame, so the setter's paint update only
     * matters until the next draw.
     */
    var waveformColor: Int = Color.BLUE
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    // The selection fill always stays transparent, whatever value is assigned
    var selectionColor: Int = 0
        set(value) {
            field = Color.TRANSPARENT
            selectionPaint.color = Color.TRANSPARENT
            invalidate()
        }

    /**
     * Holds peaks normalized to 0..1, one per point. While this list is empty, onDraw skips the
     * waveform and onTouchEvent passes every event to super.
     */
    private val waveformData = mutableListOf<Float>()
    var selectedStartTime: Float = 0f
    var selectedDuration: Float = 0f
    /**
     * The full view width represents this many seconds, and it is also the upper limit for
     * selectedDuration. For example, with 1000 px and 4 s, each second takes 250 px.
     */
    var maxDuration: Float = 4f // Maximum duration in seconds
    var audioDuration: Float = 0f
    var waveformOffset: Float = 0f
    /**
     * Dragging keeps this value in [0, max(audioDuration - maxDuration, 0)].
     */
    var displayStartTime: Float = 0f // Start time of the visible waveform
    
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.BLUE
    }

    private val centerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = 1f
    }

    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
    }

    private val selectionBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#01150A")
        style = Paint.Style.STROKE
        // Calling dpToPx here works because Kotlin runs property initializers after the View
        // superclass constructor, so resources are already available.
        strokeWidth = dpToPx(3f)
    }

    private val rightHandlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#01150A")
        style = Paint.Style.FILL
    }

    private val rightHandleInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99A19D")
        style = Paint.Style.FILL
    }

    private val rightHandleWidth = dpToPx(18f)
    private val rightHandleCornerRadius = dpToPx(8f)
    /**
     * Half of this width is added on each side of the drawn handle when hit-testing ACTION_DOWN.
     */
    private val handleTouchArea = dpToPx(50f)
    private val rightHandleHeightRatio = 1f
    private val rightHandleInnerWidth = dpToPx(2f)
    private val rightHandleInnerHeight = dpToPx(16f)
    private val rightHandleInnerRadius = dpToPx(1f)

    private val selectionCornerRadius = dpToPx(8f)

    init {
        // Being clickable makes the view receive the full down/move/up stream that onTouchEvent
        // depends on.
        isClickable = true
        isFocusable = true
    }

    /**
     * Scales by the display density. For example, 18 dp at density 2 gives 36 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }
    
    /**
     * Before the first layout the size is zero, so loading waits for one global layout pass. The
     * listener removes itself on its first callback, and if the size is still zero at that point,
     * no load happens.
     */
    fun loadAudioWaveformFromFile(audioFile: File) {
        if (width == 0 || height == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (width > 0 && height > 0) {
                        startLoadingWaveform(audioFile)
                    }
                }
            })
        } else {
            startLoadingWaveform(audioFile)
        }
    }
    
    fun startLoadingWaveform(audioFile: File) {
        // This redraws the current data right away; the new data appears only after the background
        // work completes.
        invalidate()
        
        // A new scope is created on each call and is not tied to the view, so overlapping loads
        // can finish in any order, and whichever finishes last sets the state.
        kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch {
            try {
                // Get audio duration
                val retriever = android.media.MediaMetadataRetriever()
                val durationStr = try {
                    retriever.setDataSource(audioFile.absolutePath)
                    
                    retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
                } finally {
                    // The retriever is released even when setDataSource throws. The exception then
                    // reaches the outer catch, and no view state changes.
                    retriever.release()
                }
                // Converts milliseconds to seconds, e.g. "12500" becomes 12.5f. Missing or
                // non-numeric metadata gives 0, and with 0 the touch handling stays disabled.
                val duration = (durationStr?.toLongOrNull() ?: 0L) / 1000f // Convert to seconds
                
                // Extract waveform data
                val points = extractWaveformData(audioFile)
                
                // Update UI on main thread
                withContext(Dispatchers.Main) {
                    // All shared state is written inside this main-thread block, so onDraw and
                    // onTouchEvent never see a half-finished update.
                    audioDuration = duration
                    waveformData.clear()
                    waveformData.addAll(points)
                    // Reset selection to start
                    selectedDuration = audioDuration.coerceAtMost(maxDuration)
                    selectedStartTime = 0f
                    displayStartTime = 0f
                    invalidate()
                    delegate?.onSelectionChanged(selectedStartTime, selectedDuration)
                }
                
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Treats everything after a fixed 44-byte header as 16-bit little-endian samples without
     * parsing the header, so interleaved channels count as one stream. It returns 1000 peaks, or
     * an empty list when the file is shorter than the header or an exception occurs.
     */
    fun extractWaveformData(audioFile: File): List<Float> {
        try {
            val randomAccessFile = RandomAccessFile(audioFile, "r")
            val fileLength = randomAccessFile.length()
            
            // Skip WAV header (44 bytes)
            val headerSize = 44L
            if (fileLength < headerSize) {
                randomAccessFile.close()
                return emptyList()
            }
            
            // Skip header and read audio data
            randomAccessFile.read(ByteArray(44)) // Skip header
            randomAccessFile.seek(headerSize)
            
            val audioDataSize = fileLength - headerSize
            // Counts 16-bit values; an odd trailing byte is not counted.
            val totalSamples = audioDataSize / 2
            val buffer = ByteArray(8192) // Read in chunks
            
            // Downsample to a fixed number of points for visualization
            val targetPoints = 1000
            // Bytes of 16-bit PCM data covered by one point
            val bytesPerPoint = (totalSamples / targetPoints).coerceAtLeast(1L) * 2
            val waveformData = mutableListOf<Float>()
            
            for (i in 0 until targetPoints) {
                val startByte = i * bytesPerPoint
                // Because of the integer division, samples beyond 1000 × bytesPerPoint are not
                // read. With 441,500 samples, for example, the last 500 are skipped.
                val endByte = minOf(startByte + bytesPerPoint, audioDataSize)
                
                var maxAmp = 0f
                var count = 0
                
                if (startByte < audioDataSize) {
                    randomAccessFile.seek(headerSize + startByte)
                    // At most 8192 bytes (4096 samples) are read from the start of each point's
                    // range, and the peak comes from those bytes alone.
                    val bytesRead = randomAccessFile.read(buffer, 0, minOf((endByte - startByte).toInt(), 8192))
                    
                    // Stepping by 2 up to bytesRead - 1 makes sure every sample read has both of
                    // its bytes.
                    for (j in 0 until bytesRead - 1 step 2) {
                        // abs is applied to the value after it is widened to Float, so -32768
                        // becomes 32768 and normalizes to exactly 1.
                        val amp = abs(
                            ByteBuffer.wrap(buffer, j, 2)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .short
                                .toFloat()
                        )
                        if (amp > maxAmp) {
                            maxAmp = amp
                        }
                        count++
                    }
                }
                
                if (count > 0) {
                    // Normalize to 0-1 range
                    val normalized = (maxAmp / 32768f).coerceIn(0f, 1f)
                    waveformData.add(normalized)
                } else {
                    // A point with no bytes behind it draws as a flat 0.
                    waveformData.add(0f)
                }
            }
            
            randomAccessFile.close()
            
            return waveformData
            
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }
    
    /**
     * Leaves audioDuration and the selection untouched, so the selection box is still drawn while
     * touch handling falls back to super.
     */
    fun clearWaveformData() {
        waveformData.clear()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (waveformData.isEmpty() || audioDuration <= 0f) {
            return super.onTouchEvent(event)
        }
    
        val x = event.x
        val width = width.toFloat()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Calculate the right edge of the selection
                val selectionRightX = calculateSelectionRightX(width)
                val handleLeft = selectionRightX - rightHandleWidth

                // Touch area for right handle (50dp wide)
                val touchAreaWidth = handleTouchArea

                // Example at density 1: with the selection edge at 800, the handle spans 782..800
                // and the hit zone spans 757..825. Any other down starts a waveform scroll.
                if (x >= handleLeft - touchAreaWidth/2 && x <= selectionRightX + touchAreaWidth/2) {
                    isDraggingRightHandle = true
                    lastTouchX = x
                    // Movement is measured against this snapshot taken at down time, not step by
                    // step, so rounding does not build up over many moves.
                    lastSelectedDuration = selectedDuration
                    return true
                }
                else {
                    isDraggingWaveform = true
                    lastTouchX = x
                    lastWaveformOffset = displayStartTime
                }

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDraggingRightHandle) {
                    val deltaX = x - lastTouchX
                    // Converts pixels to seconds using maxDuration per view width. For example,
                    // 100 px on a 1000 px view with a 4 s window is 0.4 s.
                    val deltaDuration = (deltaX / width) * maxDuration
                    // The upper bound is the smaller of maxDuration and the audio remaining after
                    // selectedStartTime, so the selection never runs past the end of the audio.
                    val newDuration = (lastSelectedDuration + deltaDuration).coerceIn(
                        0f,
                        maxDuration.coerceAtMost(audioDuration - selectedStartTime)
                    )
                    selectedDuration = newDuration
                    delegate?.onSelectionChanged(selectedStartTime, selectedDuration)
                    invalidate()
                    return true
                } else if (isDraggingWaveform) {
                    val deltaX = x - lastTouchX
                    // Dragging left moves the window later in time.
                    val deltaTime = -(deltaX / width) * maxDuration // Negative for natural scrolling
                    // Keeps the last window inside the audio. When the audio is shorter than
                    // maxDuration, the bound is 0 and the window stays pinned.
                    val newWaveformOffset = (lastWaveformOffset + deltaTime).coerceIn(
                        0f,
                        (audioDuration - maxDuration).coerceAtLeast(0f)
                    )
                    
                    // Update both the display start time and selection start time
                    displayStartTime = newWaveformOffset
                    // The selection stays anchored at the left edge of the view. Since the offset
                    // is at most audioDuration - maxDuration and the duration is at most
                    // maxDuration, start plus duration still stays within the audio.
                    selectedStartTime = newWaveformOffset
                    
                    // Notify about the selection change
                    delegate?.onSelectionChanged(selectedStartTime, selectedDuration)
                    
                    invalidate()
                    return true
                }

                // A move with neither drag active is left to the default View handling.
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing both flags makes later moves do nothing until the next ACTION_DOWN
                // picks a mode again.
                isDraggingWaveform = false
                isDraggingRightHandle = false
                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE, so a drag always measures from where it began.
     */
    private var lastTouchX = 0f
    private var lastSelectedDuration = 0f
    private var isDraggingWaveform = false
    private var isDraggingRightHandle = false
    private var lastWaveformOffset = 0f

    // Helper method to calculate the right edge of the selection
    fun calculateSelectionRightX(width: Float): Float {
        val endTime = selectedStartTime + selectedDuration
        // Example: a start of 1, a duration of 2, a display start of 0 and a 4 s window on 1000 px
        // give 750. Times outside the window are clamped to the view edges.
        return ((endTime - displayStartTime) / maxDuration).coerceIn(0f, 1f) * width
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        val centerY = height / 2f
        
        // Draw center line
        if (showCenterLine) {
            canvas.drawLine(0f, centerY, width, centerY, centerLinePaint)
        }
        
        if (waveformData.isNotEmpty()) {
            // Calculate the range of waveform data to display based on displayStartTime
            val endTime = (displayStartTime + maxDuration).coerceAtMost(audioDuration)
            // Maps seconds to indices in proportion. Example: for 12.5 s of audio with 1000
            // points, a display start of 2 gives index 160, and an end time of 6 gives 480.
            val startIdx = ((displayStartTime / audioDuration) * waveformData.size).toInt().coerceIn(0, waveformData.size - 1)
            val endIdx = ((endTime / audioDuration) * waveformData.size).toInt().coerceIn(0, waveformData.size)
            
            // Calculate the number of samples to display
            val samplesToDisplay = (endIdx - startIdx).coerceAtLeast(1)
            // This is usually fractional. For example, 320 points over 1080 px is about 0.3, so
            // neighboring pixels repeat the same point.
            val samplesPerPixel = samplesToDisplay / width
            
            // Draw waveform
            paint.color = waveformColor
            // The stroke width is reset on every frame, so it does not depend on earlier paint
            // changes.
            paint.strokeWidth = 2f
            
            for (x in 0 until width.toInt()) {
                val sampleIdx = startIdx + (x * samplesPerPixel).toInt()
                // Guards against the index running past the end of the list when rounding pushes
                // it beyond the data.
                if (sampleIdx < waveformData.size) {
                    val sample = waveformData[sampleIdx]
                    // A peak of 1 spans the full height, with half above and half below the center
                    // line.
                    val amplitude = sample * (height / 2f)
                    
                    canvas.drawLine(
                        x.toFloat(),
                        centerY - amplitude,
                        x.toFloat(),
                        centerY + amplitude,
                        paint
                    )
                }
            }
        }

        // Draw selection and handles only if we have a valid selection
        if (selectedDuration > 0) {
            // Calculate the left and right positions of the selection in view coordinates
            val selectionStartX = ((selectedStartTime - displayStartTime) / maxDuration).coerceIn(0f, 1f) * width
            // This uses the same mapping as calculateSelectionRightX, so the drawn handle matches
            // the touch hit zone.
            val selectionEndX = ((selectedStartTime + selectedDuration - displayStartTime) / maxDuration).coerceIn(0f, 1f) * width
            
            // Draw selection background
            if (selectionEndX - selectionStartX > 0) {
                // The fill is drawn first and the border on top of it.
                val selectionRect = RectF(
                    selectionStartX,
                    0f,
                    selectionEndX,
                    height
                )
                
                // Draw selection background with rounded corners
                canvas.drawRoundRect(selectionRect, selectionCornerRadius, selectionCornerRadius, selectionPaint)
                
                // Draw selection border
                canvas.drawRoundRect(
                    selectionRect,
                    selectionCornerRadius,
                    selectionCornerRadius,
                    selectionBorderPaint
                )
            }
            
            // Draw right handle
            val rightHandleLeft = selectionEndX - rightHandleWidth
            // The handle is drawn inside the selection's right edge at full height, even when the
            // selection box itself has zero width.
            val rightHandleRect = RectF(
                rightHandleLeft,
                0f,
                selectionEndX,
                height
            )
            
            canvas.drawRoundRect(
                rightHandleRect,
                rightHandleCornerRadius,
                rightHandleCornerRadius,
                rightHandlePaint
            )
            
            val handleWidth = rightHandleWidth
            // The inner grip is centered horizontally on the handle.
            val handleCenterX = selectionEndX - handleWidth / 2f
            
            // Draw inner handle (lighter color)
            val innerHandleRect = RectF(
                handleCenterX - rightHandleInnerWidth/2,
                (height - rightHandleInnerHeight)/2,
                handleCenterX + rightHandleInnerWidth/2,
                (height + rightHandleInnerHeight)/2
            )
            // The grip is centered vertically, so it stays in the middle whatever the view height.
            canvas.drawRoundRect(
                innerHandleRect,
                rightHandleInnerRadius,
                rightHandleInnerRadius,
                rightHandleInnerPaint
            )
        }
    }
}
