package app.kotlin.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telraren.events.model.PhotoKey

/**
 * Module passed to ViewModelInjectorImpl for the preferences data source; the provider only takes
 * it as a tag. AppDatabase also names it as its Room type converters class: User.picture is stored
 * as the JSON text of its PhotoKey.
 */
class IoUtils {
    @TypeConverter
    fun photoKeyToString(value: PhotoKey?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun photoKeyFromString(value: String?): PhotoKey? = value?.let { Gson().fromJson(it, PhotoKey::class.java) }
}
