/*
 * Event object that carries the id of the amenity whose waiver is checked.
 */
package com.priletia.aspen.mobile.utils.events

class CheckWaiverEvent(var amenityId: Int)
