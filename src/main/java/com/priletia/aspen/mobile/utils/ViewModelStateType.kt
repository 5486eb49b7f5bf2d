/*
 * Defines four progress states; ordinals follow declaration order, READY being 0.
 */
package com.priletia.aspen.mobile.utils

enum class ViewModelStateType {
    READY,
    IN_PROGRESS,
    FINISHED,
    ERROR
}
