/*
 * Holds a user's profile fields, mapped from JSON keys through Gson, and passes them between
 * Android components as a Parcelable. createFromParcel must read the fields in exactly the order
 * writeToParcel writes them: id, first and last name, three photo strings, then follower count.
 */
package ru.jalvaza.smm.user.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserInfo(
	@SerializedName("id") val userId: Int,
	@SerializedName("first_name") val firstName: String,
	@SerializedName("last_name") val lastName: String,
	@SerializedName("photo_50") val photo50: String?,
	@SerializedName("photo_100") val photo: String,
	@SerializedName("photo_200") val photo200: String?,
	@SerializedName("followers_count") val followersCount: Int
) : Parcelable {

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(userId)
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		parcel.writeString(photo50)
		parcel.writeString(photo)
		parcel.writeString(photo200)
		parcel.writeInt(followersCount)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
			override fun createFromParcel(`in`: Parcel): UserInfo {
				// The names and photo are asserted non-null with !!, so a null there throws a
				// NullPointerException, while photo50 and photo200 may stay null.
				return UserInfo(
					userId = `in`.readInt(),
					firstName = `in`.readString()!!,
					lastName = `in`.readString()!!,
					photo50 = `in`.readString(),
					photo = `in`.readString()!!,
					photo200 = `in`.readString(),
					followersCount = `in`.readInt()
				)
			}

			override fun newArray(size: Int): Array<UserInfo?> {
				return arrayOfNulls(size)
			}
		}
	}
}
