/*
 * Holds one nullable string flag, which Gson reads from its same-named JSON key.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

data class FavourPolicy(

    @field:SerializedName("profileCloseNscoreBarPopupYn")
    val profileCloseNscoreBarPopupYn: String? = null
)
