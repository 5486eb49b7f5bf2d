package com.priletia.aspen.mobile.ui.main

import com.priletia.aspen.mobile.ui.shared.BaseActivity

// Skeleton: written in full with issue #6.
abstract class MainActivity : BaseActivity()
