package com.galmeto.moudule.user.setting

import androidx.appcompat.app.AppCompatActivity

/** The permission settings screen. */
class PermissonSettingActivity : AppCompatActivity()
