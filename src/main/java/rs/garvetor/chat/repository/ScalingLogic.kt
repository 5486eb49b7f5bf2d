/*
 * FIT divides the limiting side; CROP divides the other side.
 */
package rs.garvetor.chat.repository

internal enum class ScalingLogic {
    CROP, FIT
}
