/*
 * Parses a JSON string array into an ArrayList. Non-string input or any parse failure gives an
 * empty list.
 */
@file:JvmName("BaseProfileFragmentKt")

package com.calnelor.go.presentation.view.profile.root

import com.google.gson.Gson

fun convertReceiveArrayButtonValueToArrayList(receiveData: Any): ArrayList<String> {
    return try {
        Gson().fromJson(receiveData as String, Array<String>::class.java)
            .toCollection(ArrayList())
    } catch (e: Exception) {
        ArrayList()
    }
}
