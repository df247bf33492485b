/*
 * Extends the Amplitude event options with an event type and four optional maps, and can fill its
 * unset base fields from another options object. hasValues reports whether a user or device id is
 * set. mergeDefaults only fills gaps, so values already set on this object are kept, apart from a
 * negative sessionId.
 */
package app.events2

import com.amplitude.core.events.EventOptions as BaseOptions

open class EventOptions: BaseOptions() {
    /**
     * Because it is lateinit, reading eventType before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var eventType: String
    var attributes: Map<String, Any>? = null
    var tags: Map<String, Any>? = null
    var labels: Map<String, Any>? = null
    var extras: Map<String, Any>? = null

    open fun hasValues(): Boolean {
        return userId != null || deviceId != null
    }

    // Fills every value that is still unset from the given defaults.
    fun mergeDefaults(options: BaseOptions) {
        // Each line keeps this object's value when it is non-null and otherwise takes the
        // default's, which may itself be null. eventType and the four maps are not merged.
        userId = userId ?: options.userId
        deviceId = deviceId ?: options.deviceId
        timestamp = timestamp ?: options.timestamp
        eventId = eventId ?: options.eventId
        insertId = insertId ?: options.insertId
        locationLat = locationLat ?: options.locationLat
        locationLng = locationLng ?: options.locationLng
        appVersion = appVersion ?: options.appVersion
        versionName = versionName ?: options.versionName
        platform = platform ?: options.platform
        osName = osName ?: options.osName
        osVersion = osVersion ?: options.osVersion
        deviceBrand = deviceBrand ?: options.deviceBrand
        deviceManufacturer = deviceManufacturer ?: options.deviceManufacturer
        deviceModel = deviceModel ?: options.deviceModel
        carrier = carrier ?: options.carrier
        country = country ?: options.country
        region = region ?: options.region
        city = city ?: options.city
        dma = dma ?: options.dma
        idfa = idfa ?: options.idfa
        idfv = idfv ?: options.idfv
        adid = adid ?: options.adid
        appSetId = appSetId ?: options.appSetId
        androidId = androidId ?: options.androidId
        language = language ?: options.language
        library = library ?: options.library
        ip = ip ?: options.ip
        plan = plan ?: options.plan
        ingestionMetadata = ingestionMetadata ?: options.ingestionMetadata
        revenue = revenue ?: options.revenue
        price = price ?: options.price
        quantity = quantity ?: options.quantity
        productId = productId ?: options.productId
        revenueType = revenueType ?: options.revenueType
        extra = extra ?: options.extra
        callback = callback ?: options.callback
        partnerId = partnerId ?: options.partnerId
        // a negative session id means it is unset
        if ((sessionId ?: -1L) < 0) {
            // A null sessionId counts as unset too, through the -1 fallback. The default's id is
            // copied even when it is null or negative. For example, sessionId -1 with a default of
            // 42 becomes 42, while sessionId 7 stays 7.
            sessionId = options.sessionId
        }
    }
}
