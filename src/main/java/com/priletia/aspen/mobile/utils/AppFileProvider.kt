/*
 * Declares an app-owned FileProvider subclass that adds no behavior of its own.
 */
package com.priletia.aspen.mobile.utils

import androidx.core.content.FileProvider

class AppFileProvider : FileProvider()
