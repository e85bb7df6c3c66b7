/*
 * Profile screen modes, first-time insert or edit, each carrying an int.
 */
package com.calnelor.go.presentation.view.profile.root

enum class MODE(val value: Int) {
    INIT_INSERT(0x001),
    EDIT(0x002);
}
