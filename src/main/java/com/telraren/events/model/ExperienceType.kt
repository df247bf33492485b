/*
 * Models an experience category that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the six
 * fields in the same order: id, name, selected, pdf, png, svg. The companion also builds a
 * synthetic "view all" entry marked by a negative id.
 */
package com.telraren.events.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExperienceType(@SerializedName("id") val id: Int,
                          @SerializedName("name") val name: String? = null,
                          @SerializedName("selected") var selected: Boolean,
                          @SerializedName("pdf") val pdf: String? = null,
                          @SerializedName("png") val png: String? = null,
                          @SerializedName("svg") val svg: String? = null
): Parcelable {

    companion object {

        /**
         * Negative id given to the entry that createViewAll builds.
         */
        const val EXPERIENCE_VIEW_ALL_ID = -1

        fun createViewAll(text: String? = null): ExperienceType {
            // A null text becomes an empty name, the three file fields are empty strings, and
            // selected starts false.
            return ExperienceType(EXPERIENCE_VIEW_ALL_ID, text ?: "", false, "", "", "")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<com.telraren.events.model.ExperienceType> = object : Parcelable.Creator<com.telraren.events.model.ExperienceType> {
            override fun createFromParcel(source: Parcel): com.telraren.events.model.ExperienceType {
                // Reads fields in the same order writeToParcel writes them; selected comes back
                // true for any nonzero int.
                return com.telraren.events.model.ExperienceType(source.readInt(), source.readString(), source.readInt() != 0, source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<com.telraren.events.model.ExperienceType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeString(pdf)
        dest.writeString(png)
        dest.writeString(svg)
    }
}
