package com.priletia.aspen.mobile.model

/**
 * AvailabilityData does not implement this interface; its JSON comes from
 * AvailabilityDataJsonAdapter.
 */
interface BaseJSONModel {
    /**
     * Method to get a string representation of the object.
     */
    fun toJSONString(): String
}
