package com.calnelor.go.app.util

/**
 * Separates a fresh return from background from staying in foreground.
 */
enum class AppStatus {
    BACKGROUND, // app is background
    RETURN_TO_FOREGROUND, // app returned to foreground
    FOREGROUND // app still foreground
}
