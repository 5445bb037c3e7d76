/*
 * Hosts a ShopFragment in the flShop container and routes the back button through it. Each back
 * press first asks the fragment to go back within its own history. Only when it cannot does the
 * callback disable itself and finish the activity.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityShopBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.ui.fragment.common.ShopFragment

class ShopActivity : BaseBindingActivity<ActivityShopBinding>() {
    private lateinit var shopFragment: ShopFragment
    override fun getLayoutRes(): Int {
        return R.layout.activity_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        shopFragment  = ShopFragment.newInstance();
        supportFragmentManager.beginTransaction()
            .replace(R.id.flShop, shopFragment)
            .commit();

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shopFragment.canGoback()) {
                    shopFragment.goBack();
                } else {
                    // 网页无法后退时关闭回调并结束页面
                    isEnabled = false
                    finish()
                }
            }
        })

    }
}
