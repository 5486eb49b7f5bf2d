package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonClass

/**
 * this class is used for moshi to JSon conversion, do NOT rename fields
 */
@JsonClass(generateAdapter = true)
data class IndustryData(var id: Int?, var name: String?, var active: Int?) {
    /**
     * Only an active value of exactly 1 counts. Null or any other number gives false.
     */
    val isActive: Boolean
        get() = null != active && active == 1
}
