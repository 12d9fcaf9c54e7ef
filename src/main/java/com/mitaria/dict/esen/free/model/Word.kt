/*
 * Holds one dictionary entry with its id, en, es and wordEsNorm text, and lets Android pass it
 * between components through a Parcel. writeToParcel and the Parcel constructor must use the same
 * field order.
 */
package com.mitaria.dict.esen.free.model

import android.os.Parcel
import android.os.Parcelable

class Word(val id: Long, val wordEn: String, val wordEs: String, val wordEsNorm: String): Parcelable
{
    // Reads a long, then three strings, in writeToParcel's order. A null string fails here because
    // of !!.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(wordEn)
        parcel.writeString(wordEs)
        parcel.writeString(wordEsNorm)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR so the Parcelable machinery finds it as the static field it requires.
    companion object CREATOR : Parcelable.Creator<Word> {
        override fun createFromParcel(parcel: Parcel): Word {
            return Word(parcel)
        }

        override fun newArray(size: Int): Array<Word?> {
            return arrayOfNulls(size)
        }
    }

}
