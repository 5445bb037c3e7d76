/*
 * Shows the account screen. The toolbar button closes the activity, and the stored cellphone is
 * shown after passing through MyPhoneUtils.processPhoneNumber. The phone row and the logout row
 * each open a confirmation pop from PopCenterUtils. The next screen starts only when the user
 * confirms that pop: ChangeMobileActivity for the phone row, LogOffActivity for the logout row.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityAccountManagerBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.MyPhoneUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

class AccountManagerActivity: BaseBindingActivity<ActivityAccountManagerBinding>() {
    override fun getLayoutRes(): Int = R.layout.activity_account_manager
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "账号管理"
            // The text is set only here, from UserDataStore.cellphone as it is when initView runs.
            tvChangeMobile.text = MyPhoneUtils.processPhoneNumber(UserDataStore.cellphone.toString())
            clChangeMobile.setOnClickListener {
                PopCenterUtils.showChangePhonePop(this@AccountManagerActivity, object : OnSureListener{
                    override fun onClick() {
                        ActivityUtils.startActivity(Intent(this@AccountManagerActivity,ChangeMobileActivity::class.java))
                    }
                })
            }
            clLogout.setOnClickListener {
                PopCenterUtils.showLogoffPop(this@AccountManagerActivity, object : OnSureListener{
                    override fun onClick() {
                        // Unlike the phone row, this call passes the activity as the launching
                        // context to ActivityUtils.startActivity.
                        ActivityUtils.startActivity(this@AccountManagerActivity,Intent(this@AccountManagerActivity,LogOffActivity::class.java))
                    }
                })
            }
        }
    }
}
