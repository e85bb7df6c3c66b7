/*
 * Empty marker interface extended by several profile row listener interfaces.
 */
package com.calnelor.go.presentation.view.profile.viewholder

interface ProfileEvent {
}
