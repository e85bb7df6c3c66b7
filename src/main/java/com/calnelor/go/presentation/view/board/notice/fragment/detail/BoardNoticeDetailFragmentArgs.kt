/*
 * Carries the one required navigation argument of the notice detail screen, a BoardNoticeItemData,
 * stored under the key "boardNoticeItemData". toBundle and toSavedStateHandle write it, and the
 * companion's fromBundle and fromSavedStateHandle read it back under the same key, so that string
 * must stay identical in all four places. Whether the value is stored as Parcelable or
 * Serializable is decided at runtime by checking which interface the item class implements.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calnelor.go.presentation.view.board.notice.fragment.data.BoardNoticeItemData
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class BoardNoticeDetailFragmentArgs(
    val boardNoticeItemData: BoardNoticeItemData
) : NavArgs {
    /**
     * Builds a new Bundle on each call. Parcelable is tested before Serializable, so a class that
     * implements both is written with putParcelable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
            result.putParcelable("boardNoticeItemData", this.boardNoticeItemData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
            result.putSerializable("boardNoticeItemData", this.boardNoticeItemData as Serializable)
        } else {
            // Reached only when the item class implements neither interface, and then no Bundle is
            // returned.
            throw UnsupportedOperationException(BoardNoticeItemData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle but fills a SavedStateHandle, using the same key, the same Parcelable-first
     * order and the same exception.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
            result.set("boardNoticeItemData", this.boardNoticeItemData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
            result.set("boardNoticeItemData", this.boardNoticeItemData as Serializable)
        } else {
            throw UnsupportedOperationException(BoardNoticeItemData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BoardNoticeDetailFragmentArgs {
            // The class loader is set before any read so that unparceling can resolve the app's
            // own BoardNoticeItemData class.
            bundle.setClassLoader(BoardNoticeDetailFragmentArgs::class.java.classLoader)
            // A missing key and a null value fail with different IllegalArgumentException
            // messages, so an absent argument can be told apart from one that was set to null.
            if (bundle.containsKey("boardNoticeItemData")) {
                if (!Parcelable::class.java.isAssignableFrom(BoardNoticeItemData::class.java) && !Serializable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
                    throw UnsupportedOperationException(BoardNoticeItemData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // The cast is unchecked. A value of another type stored under this key fails
                    // here with ClassCastException.
                    val boardNoticeItemData: BoardNoticeItemData? = bundle.get("boardNoticeItemData") as BoardNoticeItemData?
                    if (boardNoticeItemData != null) {
                        return BoardNoticeDetailFragmentArgs(boardNoticeItemData)
                    } else {
                        throw IllegalArgumentException("Argument \"boardNoticeItemData\" is marked as non-null but was passed a null value.")
                    }
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardNoticeItemData\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BoardNoticeDetailFragmentArgs {
            // Runs the same checks as fromBundle, in the same order: key present, type supported,
            // value non-null.
            if (savedStateHandle.contains("boardNoticeItemData")) {
                if (!Parcelable::class.java.isAssignableFrom(BoardNoticeItemData::class.java) && !Serializable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
                    throw UnsupportedOperationException(BoardNoticeItemData::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    val boardNoticeItemData: BoardNoticeItemData? = savedStateHandle.get("boardNoticeItemData")
                    if (boardNoticeItemData != null) {
                        return BoardNoticeDetailFragmentArgs(boardNoticeItemData)
                    } else {
                        throw IllegalArgumentException("Argument \"boardNoticeItemData\" is marked as non-null but was passed a null value")
                    }
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardNoticeItemData\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
