package com.priletia.aspen.mobile.utils

// Skeleton: written in full with issue #6.
object AnimationsUtilities
