/*
 * Ties each navigation tab to a destination id from R.id. Ordinals follow declaration order, with
 * Welcome at 0.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class NavigationTabType(val navFragId: Int) {
    Welcome(R.id.nav_welcome),
    ServiceRequests(R.id.nav_service_request),
    AspenClub(R.id.nav_amenities_club),
    Directory(R.id.nav_directory),
    Conversations(R.id.nav_conversations),
    Chat(R.id.nav_chat),
    Notifications(R.id.nav_notifications)
}
