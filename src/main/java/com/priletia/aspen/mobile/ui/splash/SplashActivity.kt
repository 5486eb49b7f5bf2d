package com.priletia.aspen.mobile.ui.splash

import com.priletia.aspen.mobile.ui.shared.BaseActivity

// Skeleton: written in full with issue #6.
abstract class SplashActivity : BaseActivity()
