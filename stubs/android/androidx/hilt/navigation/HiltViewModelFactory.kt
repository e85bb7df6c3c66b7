// Stand-in for androidx.hilt:hilt-navigation: its only served version (1.2.0) calls a Hilt runtime
// newer than the app's (2.42, the newest that fits the AndroidX versions served here).
@file:JvmName("HiltViewModelFactory")

package androidx.hilt.navigation

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/** A factory for Hilt view models scoped to a navigation back-stack entry. */
fun HiltViewModelFactory(context: Context, navBackStackEntry: NavBackStackEntry): ViewModelProvider.Factory =
    dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.createInternal(
        context as Activity, navBackStackEntry, navBackStackEntry.arguments, navBackStackEntry.defaultViewModelProviderFactory
    )
