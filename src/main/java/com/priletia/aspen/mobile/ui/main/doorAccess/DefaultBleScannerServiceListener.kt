/*
 * Gives each callback of the proxy SDK's BLE scanner listener an empty default body. An
 * implementer can then override only the callbacks it needs, and every other scanner notification
 * is ignored.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess

import co.proxy.sdk.api.Presence
import co.proxy.sdk.services.BleScannerServiceListener
import co.proxy.sdk.services.ProxyOperation

interface DefaultBleScannerServiceListener : BleScannerServiceListener {
    override fun onPresenceList(list: MutableList<Presence>) {}

    override fun onPresence(presence: Presence?) {}

    override fun onStart(started: Boolean) {}

    override fun onScannerError(
        id: String,
        message: String,
        operationErrorType: ProxyOperation.OperationErrorType,
        operationErrorCode: ProxyOperation.OperationErrorCode,
        code: Int
    ) {}

    override fun onScannerStatus(status: Int, code: Int) {}

    override fun onScannerEvent(
        presence: Presence?,
        operationEvent: ProxyOperation.OperationEvent?,
        message: String?
    ) {}
}
