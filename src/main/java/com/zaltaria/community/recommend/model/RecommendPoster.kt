/*
 * Carries one recommended poster and lets Android move it between components by writing its fields
 * into a Parcel and rebuilding it through CREATOR. The Parcel stores no field names, so the write
 * order and the read order must match exactly.
 */
package com.zaltaria.community.recommend.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RecommendPoster(
    val id: Long = 0L,
    val date: Long = 0L,
    val content: String? = null,
    val title: String? = null,
    val likeCount: Long = 0L,
    val level: Int = 0,
    val commentCount: Long = 0L,
    val uid: Long = 0L,
    val userName: String? = null,
    val userHeader: String? = null,
    val type: Int = PosterType.BOARDCAST.value,
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order; nullable strings use writeString, which also
     * carries null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeLong(date)
            writeString(content)
            writeString(title)
            writeLong(likeCount)
            writeInt(level)
            writeLong(commentCount)
            writeLong(uid)
            writeString(userName)
            writeString(userHeader)
            writeInt(type)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendPoster> = object : Parcelable.Creator<RecommendPoster> {
            // Reads values back by position, in the order writeToParcel wrote them. Any new field
            // must be added to both at the same spot, or every later value lands in the wrong
            // property.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                RecommendPoster(
                    readLong(),
                    readLong(),
                    readString(),
                    readString(),
                    readLong(),
                    readInt(),
                    readLong(),
                    readLong(),
                    readString(),
                    readString(),
                    readInt()
                )
            }


            override fun newArray(size: Int): Array<RecommendPoster?> = arrayOfNulls(size)
        }
    }
}
