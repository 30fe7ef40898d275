/*
 * Defines the fixed set of premium features shown as pager pages, each pairing an icon, a title
 * and a subtitle resource. Every case is a singleton object with a hand-written Parcelable.
 * Writing puts a single int 1, and the matching creator reads that int back and returns the same
 * singleton, or null if it reads 0. Keeping the singleton across parcelling lets callers such as
 * the premium pager compare features by identity.
 */
package ru.jalvaza.smm.presentation.screens.premium

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.jalvaza.smm.R

/**
 * Sealed, so only the five objects below exist; constructor arguments are resource ids, resolved
 * by the view that displays them.
 */
sealed class PremiumFeature(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int
) : Parcelable {

    object Watermark : PremiumFeature(R.drawable.ic_premium_watermark, R.string.premium_title_1, R.string.premium_subtitle_1), Parcelable {
        override fun describeContents() = 0
        /**
         * The 1 is a presence marker that the creator checks; no other state is written.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Watermark?> = WatermarkCreator()

        class WatermarkCreator : Parcelable.Creator<Watermark?> {
            // Example: a parcel holding 1 yields the Watermark object itself, and one holding 0
            // yields null.
            override fun createFromParcel(`in`: Parcel): Watermark? = if (`in`.readInt() == 0) null else Watermark
            // Arrays start filled with null, matching the nullable element type.
            override fun newArray(size: Int): Array<Watermark?> = arrayOfNulls(size)
        }
    }

    object Profiles : PremiumFeature(R.drawable.ic_premium_profiles, R.string.premium_title_2, R.string.premium_subtitle_2), Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Profiles?> = ProfilesCreator()

        class ProfilesCreator : Parcelable.Creator<Profiles?> {
            // Same marker scheme as Watermark, so unparcelling returns the existing Profiles
            // instance.
            override fun createFromParcel(`in`: Parcel): Profiles? = if (`in`.readInt() == 0) null else Profiles
            override fun newArray(size: Int): Array<Profiles?> = arrayOfNulls(size)
        }
    }

    object Unlimited : PremiumFeature(R.drawable.ic_premium_infinity, R.string.premium_title_3, R.string.premium_subtitle_3), Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Unlimited?> = UnlimitedCreator()

        class UnlimitedCreator : Parcelable.Creator<Unlimited?> {
            // Any non-zero int gives Unlimited; only zero maps to null.
            override fun createFromParcel(`in`: Parcel): Unlimited? = if (`in`.readInt() == 0) null else Unlimited
            override fun newArray(size: Int): Array<Unlimited?> = arrayOfNulls(size)
        }
    }

    object Ads : PremiumFeature(R.drawable.ic_premium_ads, R.string.premium_title_0, R.string.premium_subtitle_0), Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Ads?> = AdsCreator()

        class AdsCreator : Parcelable.Creator<Ads?> {
            // Returns the one Ads instance, so equality checks against Ads stay identity checks.
            override fun createFromParcel(`in`: Parcel): Ads? = if (`in`.readInt() == 0) null else Ads
            override fun newArray(size: Int): Array<Ads?> = arrayOfNulls(size)
        }
    }

    object Options : PremiumFeature(R.drawable.ic_premium_options, R.string.premium_title_options,
            R.string.premium_subtitle_options), Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Options?> = OptionsCreator()

        class OptionsCreator : Parcelable.Creator<Options?> {
            // As with the other cases, only zero versus non-zero matters when reading.
            override fun createFromParcel(`in`: Parcel): Options? = if (`in`.readInt() == 0) null else Options
            override fun newArray(size: Int): Array<Options?> = arrayOfNulls(size)
        }
    }
}
