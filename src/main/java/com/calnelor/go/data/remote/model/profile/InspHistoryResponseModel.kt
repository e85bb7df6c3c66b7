/*
 * Holds a nullable list of HistoryItem entries from a remote response.
 */
package com.calnelor.go.data.remote.model.profile

data class InspHistoryResponseModel(
    val inspUserHistoryList: ArrayList<HistoryItem>?
)
