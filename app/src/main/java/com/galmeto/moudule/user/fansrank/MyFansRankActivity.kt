package com.galmeto.moudule.user.fansrank

import androidx.appcompat.app.AppCompatActivity

/** The user's fans ranking screen. */
class MyFansRankActivity : AppCompatActivity()
