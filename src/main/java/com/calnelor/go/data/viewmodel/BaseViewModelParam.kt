/*
 * Declares an empty open base class with no members, for subclasses to extend.
 */
package com.calnelor.go.data.viewmodel

open class BaseViewModelParam
