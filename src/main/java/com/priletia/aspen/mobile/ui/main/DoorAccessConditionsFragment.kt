/*
 * Checks, in order, location permission, GPS and Bluetooth before door access, and reports the
 * outcome through conditionsFulfilled. A caller starts the chain with request(); the permission
 * request goes through RxPermissions, and its subscription is held in a CompositeDisposable
 * created in onCreate and disposed in onDestroy. When GPS or Bluetooth is off, appDialog offers
 * the matching system settings screen and sets settingRequested, so onResume runs the whole chain
 * again when the user returns.
 */
package com.priletia.aspen.mobile.ui.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.utils.SingleLiveEvent
import com.priletia.aspen.mobile.views.AppDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class DoorAccessConditionsFragment : Fragment() {
    /**
     * Assigned from outside; while it is null the GPS and Bluetooth prompts do nothing and no
     * result is posted.
     */
    var appDialog: AppDialog? = null
    private lateinit var disposables: CompositeDisposable

    // Set when a system settings screen was opened, so the conditions are checked again on resume
    private var settingRequested = false

    private val _conditionsFulfilled = SingleLiveEvent<Boolean>()
    /**
     * Observers receive true only when permission, GPS and Bluetooth all pass, and false when
     * permission is denied; nothing is posted while a settings dialog is pending or after it is
     * cancelled.
     */
    val conditionsFulfilled: LiveData<Boolean> = _conditionsFulfilled

    /**
     * Lazy, so RxPermissions is built on the first request rather than during construction.
     */
    private val rxPermission by lazy { RxPermissions(this) }

    private fun isGpsEnabled(): Boolean {
        // A detached fragment has a null context, so this returns false instead of throwing.
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ?: false
    }

    private fun isBluetoothEnabled(): Boolean {
        // A device with no Bluetooth adapter gets a null default adapter and counts as disabled.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, so request() called before onCreate would hit an uninitialized lateinit
        // property.
        disposables = CompositeDisposable()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (settingRequested) {
            // Cleared before re-checking, so each settings visit triggers exactly one new pass.
            settingRequested = false
            continueRequestAllConditions()
        }
    }

    fun request() {
        continueRequestAllConditions()
    }

    private fun continueRequestAllConditions() {
        getLocationPermissionRequest()
            .subscribe {
                // For several permissions, RxPermissions emits true only if every one was granted.
                if (it) {
                    if (isGpsEnabled()) {
                        if (isBluetoothEnabled()) {
                            _conditionsFulfilled.postValue(true)
                        } else {
                            showBluetoothDialog()
                        }
                    } else {
                        showLocationDialog()
                    }
                } else {
                    // On Q and later a denial also opens this app's details screen, but
                    // settingRequested stays false, so coming back does not re-run the check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startActivity(
                            Intent().apply {
                                action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.fromParts("package", "com.priletia.aspen.mobile", null)
                            }
                        )
                    }
                    _conditionsFulfilled.postValue(false)
                }
            }
            .also { disposables.add(it) }
    }

    private fun getLocationPermissionRequest(): Observable<Boolean> {
        // On Q and later background location is requested alongside fine location.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rxPermission.request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

        } else {
            rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun showLocationDialog() {
        appDialog?.setData(
            AppDialog.AppDialogType.CONFIRM,
            R.string.door_access,
            R.string.enable_location_dialog_subtitle,
            R.string.turn_on_location,
            R.string.cancel,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // Set before leaving the app so onResume repeats the chain once the user
                    // returns from the location settings.
                    settingRequested = true
                    startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }

                override fun onAppDialogCancel() { }
            },
            null
        )
    }

    private fun showBluetoothDialog() {
        appDialog?.setData(
            AppDialog.AppDialogType.CONFIRM,
            R.string.door_access,
            R.string.enable_bluetooth_dialog_subtitle,
            R.string.turn_on_bluetooth,
            R.string.cancel,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // Same re-check path as the location dialog, here after the Bluetooth settings
                    // screen.
                    settingRequested = true
                    startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS))
                }

                override fun onAppDialogCancel() { }
            },
            null
        )
    }
}
