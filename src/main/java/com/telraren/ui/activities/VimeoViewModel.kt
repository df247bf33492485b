/*
 * Resolves a video link to a direct progressive stream URL, delivered as LiveData of a nullable
 * String. getVideoUrl passes the split link to emitVideoUrl, which turns any thrown exception into
 * a null emission. fetchProgressiveUrl then queries the API with the last path segment as the id.
 * The Retrofit service is built lazily, so the environment preference is read at the first fetch.
 */
package com.telraren.ui.activities

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.telraren.events.repo.network.VimeoApi
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.common.result.ApiFactory
import app.common.result.DefaultEnvironment
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class VimeoViewModel : ViewModel() {
    /**
     * Uses the stored app_environment name, or else the default environment's name. valueOf throws
     * on an unknown name, and the try in emitVideoUrl turns that into a null emission.
     */
    private val vimeoApi: Lazy<VimeoApi> = lazy {
        val httpClient = ApiFactory.createHttpClient(false)
        Retrofit.Builder()
            .baseUrl(TelrarenEnvironment.valueOf(PreferencesManager.ePassesPrefs
                .getString("app_environment", null) ?: DefaultEnvironment.environment.name).videoPlayerUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(httpClient)
            .build().create(VimeoApi::class.java)
    }

    fun getVideoUrl(url: String) = liveData {
        val urlParts = url.split("/").toList()
        // For a/b/123 the parts are a, b and 123, and 123 becomes the id; a link without a slash
        // emits null.
        if (urlParts.size > 1) {
            withContext(Dispatchers.IO) {
                emitVideoUrl(urlParts)
            }
            return@liveData
        }
        emit(null)
    }

    suspend fun LiveDataScope<String?>.emitVideoUrl(urlParts: List<String>) {
        try {
            withContext(Dispatchers.IO) {
                fetchProgressiveUrl(urlParts)
            }
        } catch (e: Exception) {
            Timber.d(e.toString())
            emit(null)
        }
    }

    // Emits the URL of the widest progressive rendition, a missing width counting as 0
    private suspend fun LiveDataScope<String?>.fetchProgressiveUrl(urlParts: List<String>) {
        val response = vimeoApi.value.getEventDetailsAsync(urlParts.last()).await()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            emit(body.request?.files?.progressive?.maxByOrNull { it.width ?: 0 }?.url)
            return
        }
        emit(null)
    }
}
