package com.priletia.aspen.mobile.ui.main.directory

// Skeleton: written in full with issue #6.
class DirectoryPageAdapter
