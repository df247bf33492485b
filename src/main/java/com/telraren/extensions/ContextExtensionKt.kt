package com.telraren.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * Returns [Location] instance from [FusedLocationProviderClient.getLastLocation], or from the
 * `LocationManager` last known location if Google Play services are unavailable.
 *
 * @param lifecycleCoroutineScope [onLocationReceived] is only invoked while this scope is active.
 *
 * Note: this method needs either of two permission, grant any of one permission.
 * * [Manifest.permission.ACCESS_COARSE_LOCATION]
 * * [Manifest.permission.ACCESS_FINE_LOCATION]
 */
@RequiresPermission(anyOf = [
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
])
inline fun Context.getLastKnownLocation(
    lifecycleCoroutineScope: LifecycleCoroutineScope,
    crossinline onLocationReceived: (location: Location?) -> Unit
) {
    // Drops the result once the scope is no longer active, so a location that arrives after the
    // lifecycle ends never reaches the caller.
    val onLocationReceivedLifecycleAware: (Location?) -> Unit = {
        if (lifecycleCoroutineScope.isActive) {
            onLocationReceived(it)
        }
    }

    if (isPlayServicesAvailable()) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        val locationListener = fusedLocationProviderClient.lastLocation
        locationListener.addOnCompleteListener {
            onLocationReceivedLifecycleAware(if (it.isSuccessful) it.result else null)
        }
        return
    } else {
        // Fall back to LocationManager when Google Play services are unavailable.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            // Callers must handle null: it is delivered here, and also whenever no last location
            // is cached.
            onLocationReceivedLifecycleAware(null)
            return
        }

        // Below API 31 GPS is preferred when enabled, otherwise network is used without checking
        // it is enabled; on API 31+ fused is chosen unconditionally.
        val locationProvider = when {
            // LocationManager.FUSED_PROVIDER was introduced in API 31.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> LocationManager.FUSED_PROVIDER
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> LocationManager.NETWORK_PROVIDER
        }

        // Continue attempt at fetching last known location
        onLocationReceivedLifecycleAware(locationManager.getLastKnownLocation(locationProvider))
    }
}

/**
 * @return [Boolean.true] if app has [Manifest.permission.ACCESS_FINE_LOCATION] or
 * [Manifest.permission.ACCESS_COARSE_LOCATION] runtime permissions. Otherwise, returns [Boolean.false].
 *
 * @see [hasContactsPermission]
 */
fun Context.hasLocationPermission(): Boolean {
    val hasFineAccessLocation = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
    // Coarse is only checked when fine is missing; either grant is enough.
    if (hasFineAccessLocation) {
        return true
    }

    val hasCoarseAccessLocation = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    return hasCoarseAccessLocation
}

/**
 * @return [Boolean.true] if app has [Manifest.permission.READ_CONTACTS] runtime permission. Otherwise,
 * returns [Boolean.false].
 *
 * @see [hasLocationPermission]
 */
fun Context.hasContactsPermission() = ContextCompat.checkSelfPermission(
    this,
    Manifest.permission.READ_CONTACTS,
) == PackageManager.PERMISSION_GRANTED

/**
 * @return [Boolean.true] if Google Play services available on device, otherwise [Boolean.false]
 */
fun Context.isPlayServicesAvailable(): Boolean {
    val com = GoogleApiAvailability.getInstance()
    val status = com.isGooglePlayServicesAvailable(this)
    // Any status other than SUCCESS, including one that needs a services update, counts as
    // unavailable and sends callers to LocationManager.
    return status == ConnectionResult.SUCCESS
}


/**
 * @return `true` if [Manifest.permission.ACCESS_COARSE_LOCATION] is granted and location is enabled
 * on the device, otherwise `false`.
 */
fun Context.isPhoneLocationAvailable(): Boolean {
    // Only coarse is checked here, unlike hasLocationPermission, which also accepts fine.
    val isCoarseLocationPermissionGranted = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    val systemLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val isLocationEnabled = LocationManagerCompat.isLocationEnabled(systemLocationManager)
    // Logs both flags so the failing condition can be told apart when this returns false.
    Timber.d(
        "isPhoneLocationAvailable() permissionGranted[$isCoarseLocationPermissionGranted] " +
                "locationEnabled[$isLocationEnabled]"
    )

    return isCoarseLocationPermissionGranted && isLocationEnabled
}
