/*
 * Declares an empty interface with no members and no behavior.
 */
package com.calnelor.go.presentation.view._base

interface Output
