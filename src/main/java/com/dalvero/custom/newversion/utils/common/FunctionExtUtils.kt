/*
 * Holds Kotlin extension helpers for text views, edit texts, views, strings and distances. The
 * four agreement builders share one pattern: they append gray body text and blue bracketed titles
 * to a SpannableStringBuilder, and each title gets a ClickableSpan that opens NewWebViewActivity
 * with a title and a URL. Each builder then sets an immutable copy as the text and installs a
 * movement method so the links respond. toBitmapWithBackground measures and lays out the view if
 * needed, then hands drawing to drawAllChildrenExceptMapView, which swaps the map child for a
 * given bitmap. The remaining helpers stand alone.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.maps.MapView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalvero.custom.BaseApplication
import net.sytaren.engine.map.R
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity

import java.util.Locale

/*
功能函数（extension）集合
 */

fun AppCompatTextView.readAgree() {
    // Builds the consent line: a gray lead-in, then two blue titles, each with a ClickableSpan
    // that passes a title and a URL as the extras name and url.
    val agreeMsg = SpannableStringBuilder()
    // append returns the same builder, and length is read after the append, so length - 18 starts
    // at the first character of the 18-character lead-in. If the wording changes, this count must
    // change too, or the color covers the wrong text.
    agreeMsg.append("点击“同意并继续”表示您已阅读并同意").setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_666666
            )
        ), agreeMsg.length - 18, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // Each bracketed title is 6 characters long, so length - 6 covers exactly the title just
    // appended.
    agreeMsg.append(
        "《隐私协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // The clickable span reuses that 6-character range. It must be set before the next append,
    // while length still ends at this title.
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The intent is built from the application instance rather than the view's
                // context, and it is launched through ActivityUtils.startActivity.
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "隐私协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/privacy.html"
                )
                ActivityUtils.startActivity(intent)
            }

            // Paints the link in the paint's link color and drops the underline that ClickableSpan
            // draws by default.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // The second title is appended right after the first with no separator text between them.
    agreeMsg.append(
        "《用户协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "用户协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/user_rule.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // SpannedString takes an immutable copy, so later changes to agreeMsg would not show.
    text = SpannedString(agreeMsg)
    // Without a movement method, the TextView does not route taps to a ClickableSpan, so onClick
    // would never run.
    movementMethod = NoHighlightLinkMovementMethod()
}

/**
 * Builds the SOS notice: a gray prompt, the user agreement link, a gray 和, the privacy link, then
 * a gray paragraph about vehicle location.
 */
fun AppCompatTextView.readSOSAgree() {
    val agreeMsg = SpannableStringBuilder()
    // 22 is the length of this prompt, counting the letters SOS and the full-width punctuation as
    // one character each.
    agreeMsg.append("开始使用SOS紧急通知前，请确认阅读并同意。").setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_666666
            )
        ), agreeMsg.length - 22, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.append(
        "《用户协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "用户协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/user_rule.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // This append overload adds the text and its span in one call, so no offset has to be counted.
    // The next title's length - 6 still works because that title is appended after it.
    agreeMsg.append("和", ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    agreeMsg.append(
        "《隐私协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "隐私协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/privacy.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // Closes the sentence and adds a blank line before the location note, all in the same gray
    // span.
    agreeMsg.append("。\n\n为了保证SOS紧急联络功能的正常使用，需要获取车辆定位。", ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = SpannedString(agreeMsg)
    movementMethod = NoHighlightLinkMovementMethod()
}

/**
 * Builds the content-rules notice: two gray paragraphs, with one user-agreement link inside the
 * second sentence.
 */
fun AppCompatTextView.readSoundAgree() {
    val agreeMsg = SpannableStringBuilder()
    agreeMsg.append(
        "您通过使用本服务提供、上传的内容均应遵守法律、法规及政策规定。\n\n",
        ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // 33 is the length of this clause. It ends in 或, so the link title reads as part of the same
    // sentence.
    agreeMsg.append("在任何情况下，我们合理地认为您的行为可能违反任何法律、法规、政策或")
        .setSpan(
            ForegroundColorSpan(
                ColorUtils.getColor(
                    R.color.color_666666
                )
            ), agreeMsg.length - 33, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    agreeMsg.append(
        "《用户协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "用户协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/user_rule.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // The tail starts with a comma, so it continues the sentence that the link broke.
    agreeMsg.append(
        "，可不经事先通知终止向您提供相关服务：任何违法或侵权内容，一经发现将无条件删除。因您上传或发布的内容产生的任何法律纠纷和法律责任均由您自行解决和承担。",
        ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    text = SpannedString(agreeMsg)
    movementMethod = NoHighlightLinkMovementMethod()
}

/**
 * Builds the splash consent text: a long gray intro, the user and privacy agreement links joined
 * by a gray 和, then a gray closing.
 */
fun AppCompatTextView.readSplashAgree() {
    val agreeMsg = SpannableStringBuilder()
    agreeMsg.append(
        "亲爱的用户，示例非常重视用户的隐私和个人信息保护，为了更好的保障您的个人权益，在您正常使用示例智能APP进行车辆设置、查看车辆信息、售后服务等场景时，我们会依法收集、使用您必要的个人信息。\n请在使用前务必仔细阅读并充分了解",
        ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.append(
        "《用户协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "用户协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/user_rule.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    agreeMsg.append("和", ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    agreeMsg.append(
        "《隐私协议》"
    ).setSpan(
        ForegroundColorSpan(
            ColorUtils.getColor(
                R.color.color_bule
            )
        ), agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    agreeMsg.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    BaseApplication.instance,
                    NewWebViewActivity::class.java
                )
                intent.putExtra("name", "隐私协议")
                intent.putExtra(
                    "url",
                    "https://agreement.example/custom/app/privacy.html"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false //不设置下划线
            }
        },
        agreeMsg.length - 6, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    agreeMsg.append(
        "，并确认是否同意，如您同意以上内容，请点击“同意并继续”开始使用我们的产品和服务！",
        ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    text = SpannedString(agreeMsg)
    movementMethod = NoHighlightLinkMovementMethod()
}

/**
 * 限制输入输入空格
 *
 * @param maxLength 输入的最大长度 null 表示不限制
 */
fun AppCompatEditText.inputFilters(maxLength: Int? = null) {
    // Assigning filters replaces any filters set on the view before. With null, only the space
    // filter is installed and the length is unlimited.
    if (maxLength == null){
        // Returning an empty string drops the whole inserted chunk if it contains a regular space,
        // so pasting "a b" inserts nothing. Returning null keeps the input as typed. Tabs and
        // full-width spaces do not match.
        filters =
            arrayOf(InputFilter { source, _, _, _, _, _ -> if (source?.contains(" ") == true) "" else null })
    }else{
        // The space filter runs first, then LengthFilter trims what remains to fit maxLength.
        filters =
            arrayOf(InputFilter { source, _, _, _, _, _ -> if (source?.contains(" ") == true) "" else null },
                InputFilter.LengthFilter(maxLength))
    }
}

/**
 * 获取商品的Id
 */
fun String?.getYouZanGoodsID(): String? {
    // Null, empty or whitespace-only input returns null without running the regex.
    if (this.isNullOrBlank()) return null

    // Captures the path segment after wscgoods/detail/ up to the next ? or /. For example,
    // .../wscgoods/detail/abc123?x=1 gives abc123.
    val regex = "wscgoods/detail/([^?/]+)".toRegex()
    // Only the first match counts, and no match returns null.
    return regex.find(this)?.groups?.get(1)?.value
}

/**
 * Right margin of a card in a horizontal list: the last one gets 10dp, the others the layout's own
 * margin, kept in a tag under the view's id on the first call, so a reused card does not keep 10dp.
 * The parent must supply MarginLayoutParams.
 */
fun View.setLastItemRightMargin(isLast: Boolean) {
    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    val baseMargin = getTag(id) as? Int ?: marginLayoutParams.rightMargin.also { setTag(id, it) }
    // Example: a base margin of 16px is stored on the first call. As the last item, the card gets
    // dp2px(10), about 30px at density 3, and a later non-last bind restores 16px.
    marginLayoutParams.rightMargin = if (isLast) SizeUtils.dp2px(10f) else baseMargin
    // Reassigning the params makes the view request a new layout.
    layoutParams = marginLayoutParams
}

/**
 * Renders this view into a new ARGB_8888 bitmap: first its background, then its direct children,
 * with the map child replaced by mapBitmap. Returns null if the view has no size or if drawing
 * throws.
 */
fun View.toBitmapWithBackground(
    mapView: MapView?, mapBitmap: Bitmap?, circleViews: List<View>
): Bitmap? = run {
    try {
    // 确保View已经测量和布局
    if (measuredWidth <= 0 || measuredHeight <= 0) {
        // A view with no measured size is measured with UNSPECIFIED specs, so it takes its desired
        // size. It is then laid out at 0,0 so its children get positions.
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }

    // 创建Bitmap并绘制
    val width = measuredWidth
    val height = measuredHeight
    // return@run leaves the run block with null, because a bitmap cannot be created with a zero
    // width or height.
    if (width <= 0 || height <= 0) return@run null

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    // Only this view's background drawable is drawn here, not its own onDraw content or its
    // foreground. The children are drawn next, so they paint over it.
    background?.draw(canvas)
    drawAllChildrenExceptMapView(canvas, mapView, mapBitmap)

    bitmap
} catch (e: Exception) {
    e.printStackTrace()
    null
}
}

/**
 * Draws each direct child at its left/top offset in index order, so later children cover earlier
 * ones. Only a ConstraintLayout is handled; any other view leaves the canvas untouched.
 */
fun View.drawAllChildrenExceptMapView(
    canvas: Canvas, mapView: View?, mapBitmap: Bitmap?
) {
    if (this is ConstraintLayout) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            when (child) {
                // when compares by equality, so with a null mapView no child matches and every
                // child is drawn normally. In this branch mapView equals a real child, so
                // mapView!! cannot fail. The bitmap is drawn unscaled at the map's position, and a
                // null mapBitmap leaves the background showing there.
                mapView -> {
                    // 绘制地图Bitmap
                    mapBitmap?.let { bitmap ->
                        canvas.drawBitmap(bitmap, mapView!!.left.toFloat(), mapView.top.toFloat(), null)
                    }
                }

                else -> {
                    // 绘制其他子控件
                    canvas.save()
                    // save and restore wrap the translate, so one child's offset does not add onto
                    // the next child's.
                    canvas.translate(child.left.toFloat(), child.top.toFloat())
                    child.draw(canvas)
                    canvas.restore()
                }
            }
        }
    }
}

/**
 * 行程里程数据转换
 */
fun Long?.toTripKmText(): String = when {
    // Null is treated as a distance of zero.
    this == null -> "0km"
    // Input is in meters. Values under 1000 show as meters, e.g. 850 gives 850m, and negative
    // values also land here.
    this < 1000L -> "${this}m"
    // Whole kilometers drop the decimal: 3000 gives 3km. Other values get one decimal under
    // Locale.CHINA, which keeps a dot separator: 2500 gives 2.5km, and 1250 rounds half up to
    // 1.3km.
    this % 1000L == 0L -> "${this / 1000L}km"
    else -> String.format(Locale.CHINA, "%.1fkm", this / 1000.0)
}
