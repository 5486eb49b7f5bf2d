package com.priletia.aspen.mobile.ui.shared

// Skeleton: written in full with issue #6.
abstract class PaginationListener
