/*
 * Describes the mode in which the coin slider opens and carries it through a Parcel. There are two
 * singleton modes, for buying coins and for star points, a send mode holding a contact target, and
 * the open base class itself. Each singleton writes one int, and its CREATOR reads that int back
 * and returns the same object, so identity survives parcelling. The send mode writes only its
 * target and rebuilds it through the parcelize-generated creator.
 */
package com.telraren.getcoins.model

import android.os.Parcel
import android.os.Parcelable
import com.telraren.contacts.model.ContactDetailsListItem
import kotlinx.parcelize.parcelableCreator

open class CoinSliderConfig : Parcelable {
    object BuyCoinsConfig : CoinSliderConfig() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BuyCoinsConfig> {

            override fun createFromParcel(parcel: Parcel): BuyCoinsConfig {
                // Consumes the int written by writeToParcel so the parcel position stays in step;
                // its value is not checked.
                parcel.readInt()
                return BuyCoinsConfig
            }

            override fun newArray(size: Int): Array<BuyCoinsConfig?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object StarPointsConfig : CoinSliderConfig() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StarPointsConfig> {

            override fun createFromParcel(parcel: Parcel): StarPointsConfig {
                parcel.readInt()
                return StarPointsConfig
            }

            override fun newArray(size: Int): Array<StarPointsConfig?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class SendCoinsConfig(
        val target: ContactDetailsListItem.ContactDetailsItem
    ) : CoinSliderConfig() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // No leading int is written here, and createFromParcel reads the target straight away,
            // so both sides must change together.
            target.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SendCoinsConfig> {

                override fun createFromParcel(parcel: Parcel): SendCoinsConfig =
                    SendCoinsConfig(parcelableCreator<ContactDetailsListItem.ContactDetailsItem>().createFromParcel(parcel))

                override fun newArray(size: Int): Array<SendCoinsConfig?> = arrayOfNulls(size)
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinSliderConfig> {

            override fun createFromParcel(parcel: Parcel): CoinSliderConfig {
                parcel.readInt()
                // Unlike the singleton creators, this returns a fresh base instance for every
                // read.
                return CoinSliderConfig()
            }

            override fun newArray(size: Int): Array<CoinSliderConfig?> = arrayOfNulls(size)
        }
    }

    /**
     * Final, so no subclass can report file descriptors in its contents.
     */
    final override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
