/*
 * Runs the last step of binding a bike to the user's account. The screen has two modes. If the
 * intent carries a "card_detail" object, the purchase details come from that object and are
 * locked. Otherwise the user picks a store, a date, an amount and optional add-on items. A
 * one-shot AMap location fix, taken after the location permission is granted, supplies
 * coordinates. In the form mode those coordinates also fetch nearby stores into a picker. Either
 * bind entry point may first save a typed nickname. It then sends one form map to the binding
 * endpoint and, on success, hands over to the next screen. `indexStore`, `storeList`,
 * `selectedOptions` and the coordinate strings are shared between these steps.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBindSuccessBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.CustomerCardDetailData
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.domain.models.StoreModel
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import org.greenrobot.eventbus.EventBus

class BikeBindSuccessActivity : BaseBindingActivity<ActivityBikeBindSuccessBinding>(),
    AMapLocationListener {
    /**
     * Comes from the "card_detail" intent extra. Null means form mode; non-null means prefilled,
     * read-only mode. Nearly every method branches on this.
     */
    var cardDetailData: CustomerCardDetailData? = null
    private var mLocationClient: AMapLocationClient? = null
    private val storeList = arrayListOf<StoreItemData>()
    /**
     * Position in `storeList` of the chosen store. -1 means no store is chosen, and both the
     * button state and the bind validation treat it that way.
     */
    private var indexStore = -1
    /**
     * Coordinates are kept as strings for the bind request. They stay empty strings until a
     * successful location fix arrives.
     */
    private var mLongitude = ""
    private var mLatitude = ""

    /**
     * Keyed by option slot 1 to 3, with the slot's label as the value. `mutableMapOf` keeps
     * insertion order, and that order decides how `selectedAttachType` is joined.
     */
    private val selectedOptions = mutableMapOf<Int, String>()
    private var selectedAttachType = ""


    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }


    override fun getLayoutRes() = R.layout.activity_bike_bind_success


    override fun initView(savedInstanceState: Bundle?) {
        initLocation()
        // Read before the binding block below, because the mode decisions and
        // `checkButtonEnableState` depend on it.
        cardDetailData = intent.getSerializableExtra("card_detail") as? CustomerCardDetailData

        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "绑定车辆"
            Glide.with(ivBike).load(intent.getStringExtra("url")).into(ivBike)

            etNickname.inputFilters(10)
            etNickname.hint = BikeDatastore.bikeMode
            etName.inputFilters(20)
            etNickname.doAfterTextChanged { ivClear.isVisible = !it.isNullOrEmpty() }
            ivClear.setOnClickListener { etNickname.setText("") }
            etAmount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Only the amount field re-checks the button state. The store is re-checked from
                // the picker callback.
                override fun afterTextChanged(s: Editable?) = checkButtonEnableState()
            })

            clShop.setOnClickListener { requestLocationPermission() }
            clDate.setOnClickListener {
                PopBottomUtils.showSelectBirthdayPop(this@BikeBindSuccessActivity, BikeBindSuccessReasonListener(this@BikeBindSuccessActivity))
            }

            // Grey hint followed by a clickable "bind directly" label with a trailing arrow icon
            tvDirectBind.apply {
                val spannableStringBuilder = SpannableStringBuilder()
                val colorGray = ColorUtils.getColor(R.color.text_999999)
                // Arguments are evaluated left to right. The start is therefore the length before
                // the append and the end is the length after it, so the span covers exactly the
                // appended text. For example, on the empty builder the first phrase of 9
                // characters gets the range 0 to 9.
                spannableStringBuilder.setSpan(ForegroundColorSpan(colorGray), spannableStringBuilder.length, spannableStringBuilder.append("对以上信息有异议，").let { spannableStringBuilder.length }, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Start of the clickable region. It spans the orange label plus the two trailing
                // spaces, so tapping the arrow icon also triggers a direct bind.
                val start = spannableStringBuilder.length
                val colorMain = ColorUtils.getColor(R.color.main_FF5B05)
                spannableStringBuilder.setSpan(ForegroundColorSpan(colorMain), spannableStringBuilder.length, spannableStringBuilder.append("直接绑定该车辆").let { spannableStringBuilder.length }, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // The second of these spaces is later replaced visually by the arrow `ImageSpan`,
                // and the first gives a gap before it.
                spannableStringBuilder.append("  ")
                spannableStringBuilder.setSpan(object : ClickableSpan() {
                    // Passes 1 as `disagreePriceEn`, whereas the main button passes 0. The server
                    // receives this so it can tell a direct bind from a normal confirm.
                    override fun onClick(widget: View) = handleBindAction(1)
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = colorMain
                        ds.isUnderlineText = false
                    }
                }, start, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ContextCompat.getDrawable(this@BikeBindSuccessActivity, R.drawable.ic_directly_bind)?.let {
                    val iw = SizeUtils.dp2px(5f)
                    val ih = SizeUtils.dp2px(9f)
                    val sy = SizeUtils.dp2px(1f)
                    // The icon is 5dp wide and 9dp tall, and its bounds are shifted up by 1dp (top
                    // at -1dp, bottom at 8dp) so it sits slightly above the text baseline.
                    it.setBounds(0, -sy, iw, ih - sy)
                    spannableStringBuilder.setSpan(ImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE), spannableStringBuilder.length - 1, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = SpannedString(spannableStringBuilder)
            }
            // `ClickableSpan` only receives taps when the TextView has `LinkMovementMethod`. A
            // highlight colour of 0 suppresses the tint normally drawn over the tapped span.
            tvDirectBind.movementMethod = LinkMovementMethod.getInstance()
            tvDirectBind.highlightColor = 0

            // Prefilled mode hides the name, store and add-on sections and disables the date and
            // amount inputs. It also removes the required-field stars and the date arrow, and
            // shows the direct-bind link.
            if (cardDetailData != null) {
                clName.isVisible = false
                clShop.isVisible = false
                clServiceOptions.isVisible = false
                tvDate.text = cardDetailData?.buyDate.orEmpty()
                etAmount.setText(cardDetailData?.amount.orEmpty())
                clDate.isEnabled = false
                etAmount.isEnabled = false
                tvDirectBind.isVisible = true
                tvDateStar.isVisible = false
                tvAmountStar.isVisible = false
                tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                if (cardDetailData?.attachType.isNullOrEmpty()) {
                    tvPurchased.isVisible = false
                } else {
                    tvPurchased.isVisible = true
                    tvPurchased.text = "已购：${cardDetailData?.attachType}"
                }
                // Location is still requested in this mode. `onLocationChanged` only stores the
                // coordinates here and skips the store lookup.
                requestLocationPermission()
            } else {
                // Form mode loads the add-on choices from the server. The store picker appears
                // only after a location fix, triggered by tapping the store row.
                fetchAttachItems()
                clName.isVisible = true
                clShop.isVisible = true
                clServiceOptions.isVisible = true
                tvPurchased.isVisible = false
                clDate.isEnabled = true
                etAmount.isEnabled = true
                tvDirectBind.isVisible = false
                tvDateStar.isVisible = true
                tvAmountStar.isVisible = true
                tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0)
            }

            checkButtonEnableState()
            btnUse.setOnClickListener { handleBindAction(0) }
        }
    }

    fun fetchAttachItems() {
        UserBikeNewModel.sInstance.getCustomerCardAttachItem(object : BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                // Only the first three labels are used. A slot without a label is made invisible
                // rather than gone, so the remaining slots keep their layout positions.
                val data = response?.data as List<String>?
                if (data.isNullOrEmpty()) {
                    binding?.clServiceOptions?.isVisible = false
                } else {
                    binding?.clServiceOptions?.isVisible = true
                    if (data.size > 0) {
                        binding?.tvOption1?.text = data[0]
                        binding?.llOption1?.isVisible = true
                        binding?.llOption1?.setOnClickListener { selectOption(1, data[0]) }
                    } else {
                        binding?.llOption1?.isInvisible = true
                    }

                    if (data.size > 1) {
                        binding?.tvOption2?.text = data[1]
                        binding?.llOption2?.isVisible = true
                        binding?.llOption2?.setOnClickListener { selectOption(2, data[1]) }
                    } else {
                        binding?.llOption2?.isInvisible = true
                    }

                    if (data.size > 2) {
                        binding?.tvOption3?.text = data[2]
                        binding?.llOption3?.isVisible = true
                        binding?.llOption3?.setOnClickListener { selectOption(3, data[2]) }
                    } else {
                        binding?.llOption3?.isInvisible = true
                    }
                }
            }

            override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
                // When the request fails, the whole add-on section is hidden, the same as for an
                // empty list.
                binding?.clServiceOptions?.isVisible = false
            }
        })
    }

    /**
     * Tapping a slot toggles it. The joined string follows selection order, not slot order:
     * selecting slot 3 ("C") and then slot 1 ("A") gives "C,A". Deselecting and reselecting a slot
     * moves it to the end.
     */
    fun selectOption(index: Int, title: String) {
        if (selectedOptions.containsKey(index)) {
            selectedOptions.remove(index)
        } else {
            selectedOptions[index] = title
        }
        selectedAttachType = selectedOptions.values.joinToString(",")
        updateOptionsUI()
    }

    fun updateOptionsUI() {
        binding?.ivOption1?.setImageResource(if (selectedOptions.containsKey(1)) R.drawable.ic_check else R.drawable.ic_uncheck)
        binding?.ivOption2?.setImageResource(if (selectedOptions.containsKey(2)) R.drawable.ic_check else R.drawable.ic_uncheck)
        binding?.ivOption3?.setImageResource(if (selectedOptions.containsKey(3)) R.drawable.ic_check else R.drawable.ic_uncheck)
    }

    /**
     * `disagreePriceEn` is 0 from the main button and 1 from the direct-bind link.
     */
    fun handleBindAction(disagreePriceEn: Int) {
        // A filled-in nickname is saved first; the card is bound afterwards
        val nickname = binding?.etNickname?.text?.toString()
        // With a nickname present, the flow continues in `updateSmartNickname`. That method
        // repeats the validation below and calls `bindCard` only after the nickname is saved, so
        // return here to avoid binding twice.
        if (!nickname.isNullOrEmpty()) {
            updateSmartNickname(nickname, disagreePriceEn)
            return
        }

        // Validation applies only in form mode. The store check must pass before `bindCard`
        // indexes `storeList` with `indexStore`.
        if (cardDetailData == null) {
            if (indexStore == -1) {
                ToastUtils.showShort("请选择购车门店")
                return
            }
            if (binding?.tvShop?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请选择购车门店")
                return
            }
            if (binding?.tvDate?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请选择购车日期")
                return
            }
            if (binding?.etAmount?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入实付金额")
                return
            }
        }

        bindCard(disagreePriceEn)
    }

    /**
     * In prefilled mode the button is always enabled. In form mode it needs a chosen store, a
     * non-empty date text and a non-empty amount.
     */
    fun checkButtonEnableState() {
        if (cardDetailData != null) {
            binding?.btnUse?.isEnabled = true
        } else {
            val shopBound = indexStore != -1 && binding?.tvShop?.text?.isNotEmpty() == true
            val dateFilled = binding?.tvDate?.text?.isNotEmpty() == true
            val amountFilled = binding?.etAmount?.text?.isNotEmpty() == true
            binding?.btnUse?.isEnabled = shopBound && dateFilled && amountFilled
        }
    }

    private fun initLocation() {
        // Registers this activity as the listener. The one-shot option means a single callback per
        // `startLocation` call, and `onLocationChanged` also stops the client itself.
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener(this)
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.interval = 1000
        mLocationOption.isOnceLocation = true
        mLocationClient?.setLocationOption(mLocationOption)
    }


    /**
     * Registered as a property initializer, so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    private val requestLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // An empty result map (a request that returned no answers) is ignored without any message.
        // Location starts only if every requested permission was granted.
        if (it.isEmpty()) return@registerForActivityResult
        if (it.values.all { b -> b }) {
            startLocation()
        } else {
            PopCenterUtils.showToastPop(this, "定位失败,请稍后重试")
        }
    }


    fun requestLocationPermission() {
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            // Shows the explanatory pop-up before the system dialog. The launcher callback
            // dismisses it when the result comes back.
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this, "用于获取附近的门店")
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }


    private fun startLocation() {
        mLocationClient?.startLocation()
    }


    fun stopLocation() {
        mLocationClient?.stopLocation()
    }


    override fun onDestroy() {
        // The listener is unregistered before the client is destroyed. Nulling the field turns any
        // later `startLocation` or `stopLocation` call into a no-op.
        mLocationClient?.unRegisterLocationListener(this)
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }


    fun updateSmartNickname(nickname: String, disagreePriceEn: Int) {
        // Repeats `handleBindAction`'s form-mode validation, so that nothing is saved when binding
        // could not proceed.
        if (cardDetailData == null) {
            if (indexStore == -1) {
                ToastUtils.showShort("请选择购车门店")
                return
            }
            if (binding?.tvShop?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请选择购车门店")
                return
            }
            if (binding?.tvDate?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请选择购车日期")
                return
            }
            if (binding?.etAmount?.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入实付金额")
                return
            }
        }

        // The loading indicator stays up across both requests. `bindCard` shows it again and
        // closes it in its own `onFinish`. The error path closes it here, and no bind is attempted
        // after a failed nickname save.
        showLoading()
        UserBikeModel.getInstance().updateBikeNickname(nickname, object : BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                PopCenterUtils.showToastPop(this@BikeBindSuccessActivity, "修改成功")

                // The saved nickname is cached locally and an `EventBus` message with code 10011
                // is posted before binding starts.
                BikeDatastore.bikeNickname = nickname
                EventBus.getDefault().post(EventBusMsg(10011))
                bindCard(disagreePriceEn)
            }

            override fun onError(throwable: Throwable) {
                closeLoading()
            }
        })
    }


    fun getNearbyShopData(longitude: Double?, latitude: Double?) {
        // Called only from a successful location fix. Null coordinates simply skip the lookup.
        if (longitude == null || latitude == null) {
            return
        }
        showLoading()
        StoreModel.singleton.queryStoreListV2(
            longitude.toString(),
            latitude.toString(),
            object : BaseObserver<Any>() {
                override fun onSuccess(response: HttpResult<Any>?) {
                    (response?.data as List<StoreItemData>?)?.let { list ->
                        storeList.clear()
                        storeList.addAll(list)
                        // Fixed entry at the top for bikes bought online
                        storeList.add(
                            0,
                            StoreItemData(
                                id = "643c8d23-a6cb-4d03-84a1-a916b03140b9",
                                storeName = "网上购车"
                            )
                        )
                    }
                    showSelectStorePop()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }


    fun bindCard(disagreePriceEn: Int) {
        showLoading()
        val hashMap = hashMapOf<String, String>()
        // Every request carries the bike's `code16` from `BikeDatastore`, `disagreePriceEn`, and
        // the coordinates, which are empty strings if no fix arrived.
        hashMap["code16"] = BikeDatastore.bikeCode16.toString()
        val customerName = binding?.etName?.text?.toString()?.trim()

        if (cardDetailData != null) {

            hashMap["storeName"] = cardDetailData?.storeName.orEmpty()
            hashMap["storeId"] = cardDetailData?.storeId.orEmpty()
            hashMap["buyDate"] = cardDetailData?.buyDate.orEmpty()
            hashMap["amount"] = cardDetailData?.amount.orEmpty()
            hashMap["attachType"] = cardDetailData?.attachType.orEmpty()
            // The name comes from the card's own name if present. Otherwise it is the typed
            // customer name, then the stored user nickname, then an empty string.
            if (cardDetailData?.name.isNullOrEmpty()) {
                hashMap["name"] = if (customerName.isNullOrEmpty()) {
                    if (UserDataStore.nickname.isNullOrEmpty()) {
                        ""
                    } else {
                        UserDataStore.nickname.toString()
                    }
                } else {
                    customerName
                }
            } else {
                hashMap["name"] = cardDetailData?.name.toString()
            }
        } else {

            // Relies on the validation in `handleBindAction` or `updateSmartNickname` having
            // ensured `indexStore` is not -1.
            hashMap["storeName"] = storeList[indexStore].storeName.toString()
            hashMap["storeId"] = storeList[indexStore].id.toString()
            // The date is sent exactly as displayed in `tvDate`, and the amount is trimmed of
            // surrounding whitespace.
            hashMap["buyDate"] = binding?.tvDate?.text.toString()
            hashMap["amount"] = binding?.etAmount?.text.toString().trim()
            // In form mode this is the comma-joined add-on selection and may be empty. Prefilled
            // mode sends the card's own `attachType` instead.
            hashMap["attachType"] = selectedAttachType
            hashMap["name"] = if (customerName.isNullOrEmpty()) {
                if (UserDataStore.nickname.isNullOrEmpty()) {
                    ""
                } else {
                    UserDataStore.nickname.toString()
                }
            } else {
                customerName
            }
        }
        hashMap["disagreePriceEn"] = disagreePriceEn.toString()

        hashMap["latitude"] = mLatitude
        hashMap["longitude"] = mLongitude
        UserBikeNewModel.sInstance.bindingCard(hashMap, object : BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                // On success the next screen receives the same bike image URL with `show_nickname`
                // false, and this screen finishes.
                ActivityUtils.startActivity(
                    Intent(
                        this@BikeBindSuccessActivity,
                        BikeBindSuccessNoCustomCardActivity::class.java
                    ).apply {
                        putExtra("url", intent.getStringExtra("url"))
                        putExtra("show_nickname", false)
                    }
                )
                finish()
            }

            override fun onFinish() {
                // Closes the loading indicator after the bind request finishes, whether it
                // succeeded or not, including the one left open by `updateSmartNickname`.
                closeLoading()
            }
        })
    }


    fun showSelectStorePop() {
        // The current `indexStore` is passed so the picker can show the existing choice. The
        // callback expects the picked position as an `Int`.
        PopBottomUtils.showSelectStorePop(
            this@BikeBindSuccessActivity,
            indexStore,
            storeList,
            object : OnOtherListener {
                override fun onOtherClick(other: Any?) {
                    // A non-`Int` value makes the cast throw. The exception is caught and its
                    // stack trace printed, so the screen keeps running.
                    try {
                        indexStore = other as Int
                        binding?.tvShop?.text = storeList[indexStore].storeName
                        checkButtonEnableState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }


    override fun onLocationChanged(location: AMapLocation?) {
        // Stops the client at once, so at most one fix is handled per start.
        stopLocation()
        // An `errorCode` of 0 means AMap produced a valid fix. The coordinates are saved for
        // `bindCard` in both modes.
        if (location != null && location.errorCode == 0) {
            LogUtils.sInstance.logE(TAG, "address", "address", location.address)
            mLongitude = location.longitude.toString()
            mLatitude = location.latitude.toString()
            // The nearby-store lookup runs only in form mode. Prefilled mode already has its store
            // from the card.
            if (cardDetailData == null) {
                getNearbyShopData(location.longitude, location.latitude)
            }
        } else {
            // Closes any loading indicator, tells the user location failed, and logs the AMap
            // error code and message.
            closeLoading()
            PopCenterUtils.showToastPop(this, "定位失败,请稍后重试")
            CoreLogUtils.logE(
                "AmapError",
                "location Error, ErrCode:" + location?.errorCode + ", errInfo:" + location?.errorInfo
            )
        }
    }
}
