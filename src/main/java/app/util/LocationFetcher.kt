/*
 * Starts location updates for a caller's lambda, using Google Play services' fused client when it
 * is available and the platform LocationManager otherwise. Each path wraps the lambda in an
 * adapter that hands it a list of Location, so callers see the same shape from both. The client,
 * manager and listener are stored in internal fields, which each call overwrites.
 */
package app.util

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.annotation.RequiresPermission
import com.telraren.extensions.isPlayServicesAvailable
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationFetcher (private val context: Context) {
    internal var fusedClient: FusedLocationProviderClient? = null
    internal var fusedCallback: FusedLocationCallback? = null

    internal var locationManager: LocationManager? = null
    internal var legacyListener: LegacyLocationListener? = null

    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(request: LocationRequest, locationCallback: (List<Location>) -> Unit) {
        when {
            context.isPlayServicesAvailable() -> {
                fusedClient = LocationServices.getFusedLocationProviderClient(context)
                fusedCallback = FusedLocationCallback(locationCallback)

                // The main looper is passed, so fused results and the lambda run on the main
                // thread.
                fusedClient?.requestLocationUpdates(request, fusedCallback!!, Looper.getMainLooper())
            }

            else -> {
                locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                locationManager?.let { manager ->
                    val locationManagerProvider = when {
                        // From Android 12 (S) the platform's own fused provider is chosen; below
                        // it GPS is used when enabled, otherwise network, e.g. API 30 with GPS off
                        // gives NETWORK_PROVIDER.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> LocationManager.FUSED_PROVIDER
                        manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                        else -> LocationManager.NETWORK_PROVIDER
                    }

                    legacyListener = LegacyLocationListener(locationCallback)
                    // Minimum time and distance come from the same LocationRequest, via interval
                    // and smallestDisplacement; this overload takes no looper and delivers on the
                    // calling thread's looper, so the caller must be on a looper thread.
                    manager.requestLocationUpdates(
                        locationManagerProvider,
                        request.interval,
                        request.smallestDisplacement,
                        legacyListener!!
                    )
                }
            }
        }
    }

    /**
     * Forwards every batch from Play services unchanged as its list of locations.
     */
    class FusedLocationCallback (private val locationCallback: (List<Location>) -> Unit) : LocationCallback () {
        override fun onLocationResult(result: LocationResult) {
            locationCallback (result.locations)
        }
    }

    class LegacyLocationListener (private val locationCallback: (List<Location>) -> Unit) : LocationListener {
        /**
         * A single fix is wrapped in a one-element list to match the fused path's shape.
         */
        override fun onLocationChanged(location: Location) {
            locationCallback (listOf(location))
        }

        override fun onLocationChanged(locations: MutableList<Location>) {
            super.onLocationChanged(locations)
            locationCallback (locations)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }
    }
}
