/*
 * Three check outcomes, each carrying an integer from 1 down to -1.
 */
package com.calnelor.go.common.enum_

enum class ValueCheckState(val value: Int) {
    NEXT(1),
    NONE(0),
    NOT_VALUE(-1);
}
