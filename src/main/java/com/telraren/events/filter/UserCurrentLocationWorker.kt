package com.telraren.events.filter

import android.content.Context
import android.database.sqlite.SQLiteException
import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.telraren.PassesApplication
import com.telraren.datasource.InMemoryDataSource
import com.telraren.events.home.Status
import com.telraren.events.model.UserLocation
import com.telraren.events.repo.EventsRepository
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.Result

/**
 * Resolves the user's current location from the given coordinates and stores it
 * together with the events radius info
 */
class UserCurrentLocationWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params) {

  /**
   * Injection runs at construction because WorkManager builds this worker through its two-argument
   * constructor, so eventsRepository is ready before doWork.
   */
  init {
      PassesApplication.instance.appComponent
      .inject(this)
  }

  @Inject lateinit var eventsRepository: EventsRepository

  /**
   * Fetches the events radius info for the location if it has none yet
   */
  suspend fun populateEventsRadiusInfo(location: UserLocation): UserLocation {
    // Items already present are kept as they are, and the repository is not called.
    return if (location.eventsRadiusItems.isNotEmpty()) {
      location
    } else {
      when (val result = eventsRepository.getEventsForRadius(location.latitude, location.longitude)) {
        is app.common.result.Result.Success -> location.copy(eventsRadiusItems = result.data)
        is app.common.result.Result.Error -> {
          // On failure the location comes back unchanged, so it is still saved, with the items it
          // already had.
          Timber.i("Get Events For Radius failed: " + result + " location: " + location)
          location
        }
      }
    }
  }

  /**
   * Resolves the location name for the given coordinates and saves it with the events radius info
   */
  override suspend fun doWork(): ListenableWorker.Result {
    // Missing input reads as 0.0, and the check below treats a zero latitude or longitude as
    // unset.
    val lat = inputData.getDouble(ARG_LATITUDE, 0.0)
    val lng = inputData.getDouble(ARG_LONGITUDE, 0.0)
    val gcd =  Geocoder(applicationContext, Locale.getDefault()) // geocoder object
    // The geocoder lookup blocks, so it runs on Dispatchers.Default. An IOException gives null,
    // which leaves the name empty.
    val addresses: List<Address>? = withContext(Dispatchers.Default) {
      try {
        gcd.getFromLocation(lat, lng, 1)// get the address object for the retrieved coordinates
      } catch (e: IOException) {
        Timber.e("CurrentLocation -> Exception on Geocoder.getFromLocation()", e)
        null
      }
    }
    var locationName = ""
    if (!addresses.isNullOrEmpty()) {
      // The name falls back from locality to feature name to country name, then to an empty
      // string.
      val address = addresses[0].locality ?: addresses[0].featureName
      ?: addresses[0].countryName ?: ""
      locationName = address
    }
    // Makes a Location object from the retrieved coordinates
    val locationObj = UserLocation(locationName, lat, lng, 0, true)

    Timber.i("CurrentLocation -> UserCurrentLocationWorker: doWork() $locationObj")
    // Only fetch when the coordinates are set and the location name differs from the stored one
    val fetchEventsForRadiusInfo = locationObj.latitude != 0.0 && locationObj.longitude != 0.0
        && locationObj.name != eventsRepository.userLocationsDao.getCurrentLocation()?.name

    // When nothing is fetched, the state is still set to SUCCESS and nothing is written. A
    // matching name at new coordinates also lands here.
    if (!fetchEventsForRadiusInfo) {
      InMemoryDataSource.updateCurrentLocationFetchState(Status.SUCCESS)
      return ListenableWorker.Result.success()
    }
    // gets the events radius info for the new location
    val updatedUserLocation = populateEventsRadiusInfo(locationObj)
    // Only SQLiteException is caught here, and it marks the fetch state FAILED.
    try {
      Timber.i("CurrentLocation -> UserCurrentLocationWorker: updateCurrentUserLocation() $locationObj")
      eventsRepository.saveUpcomingEventsRadius(locationName, lat, lng,
          updatedUserLocation.eventsRadiusItems)
      InMemoryDataSource.updateCurrentLocationFetchState(Status.SUCCESS)
    } catch (e: SQLiteException) {
      Timber.e("CurrentLocation -> Exception in saving location to DB", e)
      InMemoryDataSource.updateCurrentLocationFetchState(Status.FAILED)
    }
    // Success is returned even after a database failure, so WorkManager does not retry. The
    // outcome is reported only through the fetch state.
    return ListenableWorker.Result.success()
  }

  companion object Enqueuer {
    private const val ARG_LATITUDE = "ARG_LATITUDE"
    private const val ARG_LONGITUDE = "ARG_LONGITUDE"

    @WorkerThread
    fun enqueueLocationUpdate(context: Context, location: Location) {

      // REPLACE under a fixed unique name means a newer location cancels any pending or running
      // earlier request. The network constraint holds the work until a connection exists.
      val enqueue = WorkManager.getInstance(context)
          .beginUniqueWork(
              "UserCurrentLocationWorker",
              ExistingWorkPolicy.REPLACE,
              OneTimeWorkRequest.Builder(UserCurrentLocationWorker::class.java)
                  .setConstraints(
                      Constraints.Builder()
                          .setRequiredNetworkType(NetworkType.CONNECTED)
                          .build())
                  // pass the coordinates to the worker
                  .setInputData(
                      Data.Builder()
                          .putDouble(ARG_LATITUDE, location.latitude)
                          .putDouble(ARG_LONGITUDE, location.longitude)
                          .build())
                  .build())
      enqueue.enqueue()
    }

  }
}
