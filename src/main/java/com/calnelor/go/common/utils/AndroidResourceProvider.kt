/*
 * Implements ResourceProvider by reading strings, arrays, integers, booleans and colors from the
 * resources of the Context it is given. Each method is a direct lookup, so a missing identifier
 * fails as the platform lookup does.
 */
package com.calnelor.go.common.utils

import android.content.Context

import androidx.core.content.ContextCompat

class AndroidResourceProvider(val context: Context) :
    ResourceProvider {
    override fun getString(resourceIdentifier: Int, vararg arguments: Any): String {
        // Without arguments the raw string is returned unformatted, so a literal percent sign in
        // it stays as written.
        return if (arguments.isNotEmpty()) {
            context.resources.getString(resourceIdentifier, *arguments)
        } else {
            context.resources.getString(resourceIdentifier)
        }
    }

    override fun getStringArray(resourceIdentifier: Int): Array<String> {
        return context.resources.getStringArray(resourceIdentifier)
    }

    override fun getInteger(resourceIdentifier: Int): Int {
        return context.resources.getInteger(resourceIdentifier)
    }

    override fun getIntegerArray(resourceIdentifier: Int): Array<Int> {
        // The platform's IntArray is boxed to Array<Int> to match the interface.
        return context.resources.getIntArray(resourceIdentifier).toTypedArray()
    }

    override fun getBoolean(resourceIdentifier: Int): Boolean {
        return context.resources.getBoolean(resourceIdentifier)
    }

    override fun getColor(resourceIdentifier: Int): Int {
        // ContextCompat resolves the color against the context's theme where the platform supports
        // it.
        return ContextCompat.getColor(context, resourceIdentifier)
    }
}
