package com.priletia.aspen.mobile.views

// Skeleton: written in full with issue #6.
class CustomSpinner
