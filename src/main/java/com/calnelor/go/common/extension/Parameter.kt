/*
 * Plain enum of four constants with no fields or methods.
 */
package com.calnelor.go.common.extension

enum class Parameter {
    CLICK, EMPTY, SUCCESS, EVENT
}
