/*
 * Carries a picked location between components as a Parcel: coordinates, altitude, accuracy, a
 * name and address, the administrative levels from nation down to street number, and an integer
 * area status. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.zenrotor.user.address.add

import android.os.Parcel
import android.os.Parcelable

class SelectAddress : Parcelable {
    @JvmField
    var mLatitude: Double = 0.0
    @JvmField
    var mLongitude: Double = 0.0
    var mAltitude: Double = 0.0
    var mAccuracy: Float = 0f
    var mName: String? = null
    var mAddress: String? = null
    var mNation: String? = null
    @JvmField
    var mProvince: String? = null
    @JvmField
    var mCity: String? = null
    @JvmField
    var mDistrict: String? = null
    @JvmField
    var mTown: String? = null
    @JvmField
    var mVillage: String? = null
    @JvmField
    var mStreet: String? = null
    @JvmField
    var mStreetNo: String? = null
    var mAreaStat: Int = 0


    /**
     * Copies each argument straight into the field of the same meaning, with no checks or
     * defaults.
     */
    constructor(latitude: Double, longitude: Double, altitude: Double, accuracy: Float, name: String?, address: String?, nation: String?, province: String?, city: String?, district: String?, town: String?, village: String?, street: String?, streetNo: String?,areaStat:Int) {
        mLatitude = latitude
        mLongitude = longitude
        mAltitude = altitude
        mAccuracy = accuracy
        mName = name
        mAddress = address
        mNation = nation
        mProvince = province
        mCity = city
        mDistrict = district
        mTown = town
        mVillage = village
        mStreet = street
        mStreetNo = streetNo
        mAreaStat = areaStat
    }

    /**
     * Reads must follow writeToParcel exactly: three doubles, a float, ten strings, then an int.
     * Swapping any two reads shifts every later value.
     */
    protected constructor(`in`: Parcel) {
        mLatitude = `in`.readDouble()
        mLongitude = `in`.readDouble()
        mAltitude = `in`.readDouble()
        mAccuracy = `in`.readFloat()
        mName = `in`.readString()
        mAddress = `in`.readString()
        mNation = `in`.readString()
        mProvince = `in`.readString()
        mCity = `in`.readString()
        mDistrict = `in`.readString()
        mTown = `in`.readString()
        mVillage = `in`.readString()
        mStreet = `in`.readString()
        mStreetNo = `in`.readString()
        mAreaStat = `in`.readInt()
    }

    /**
     * Defines the wire order that the Parcel constructor depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(mLatitude)
        dest.writeDouble(mLongitude)
        dest.writeDouble(mAltitude)
        dest.writeFloat(mAccuracy)
        dest.writeString(mName)
        dest.writeString(mAddress)
        dest.writeString(mNation)
        dest.writeString(mProvince)
        dest.writeString(mCity)
        dest.writeString(mDistrict)
        dest.writeString(mTown)
        dest.writeString(mVillage)
        dest.writeString(mStreet)
        dest.writeString(mStreetNo)
        dest.writeInt(mAreaStat)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectAddress> = object : Parcelable.Creator<SelectAddress> {
            override fun createFromParcel(`in`: Parcel): SelectAddress {
                return SelectAddress(`in`)
            }

            // Gives an array of the requested size filled with nulls, as Parcel expects.
            override fun newArray(size: Int): Array<SelectAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
