/*
 * Developer screen for overriding device info. It shows two switches mirroring DeveloperConfig
 * flags and, on confirm, passes a typed device UID and type to DeveloperConfig. Tapping either a
 * switch or its surrounding row flips the switch, then writes the new value to DeveloperConfig, so
 * the screen and config stay in step.
 */
package com.meldelin.developer

import com.meldelin.R
import com.meldelin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_modify_device_info.*

class ModifyDeviceInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_modify_device_info

    override fun initViews() {
        super.initViews()
        // Each switch starts from the stored flag, so reopening the screen shows the current
        // settings.
        switchUseDevDeviceInfo.switchStatus = DeveloperConfig.useDevDeviceInfo
        switchUseAdminDeviceInfo.switchStatus = DeveloperConfig.useAdminDeviceInfo
    }

    override fun initListeners() {
        super.initListeners()
        btnOK.setOnClickListener {
            // Both fields' text is passed exactly as typed, with no check for empty input.
            DeveloperConfig.setDeviceInfo(etDeviceUID.text.toString(), etDeviceType.text.toString())
        }
        switchUseDevDeviceInfo.setOnClickListener {
            switchUseDevDeviceInfo.switchStatus = !switchUseDevDeviceInfo.switchStatus
            DeveloperConfig.setUseDevDeviceInfo(switchUseDevDeviceInfo.switchStatus)
        }
        // The row repeats the switch handler, so a tap anywhere on the row toggles the same
        // setting.
        rlUseDevDeviceInfo.setOnClickListener {
            switchUseDevDeviceInfo.switchStatus = !switchUseDevDeviceInfo.switchStatus
            DeveloperConfig.setUseDevDeviceInfo(switchUseDevDeviceInfo.switchStatus)
        }
        switchUseAdminDeviceInfo.setOnClickListener {
            switchUseAdminDeviceInfo.switchStatus = !switchUseAdminDeviceInfo.switchStatus
            DeveloperConfig.setUseAdminDeviceInfo(switchUseAdminDeviceInfo.switchStatus)
        }
        rlUseAdminDeviceInfo.setOnClickListener {
            switchUseAdminDeviceInfo.switchStatus = !switchUseAdminDeviceInfo.switchStatus
            DeveloperConfig.setUseAdminDeviceInfo(switchUseAdminDeviceInfo.switchStatus)
        }
    }

}
