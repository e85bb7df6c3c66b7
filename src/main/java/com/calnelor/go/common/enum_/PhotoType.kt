/*
 * Pairs each photo kind with a category string and a width and hegiht.
 */
package com.calnelor.go.common.enum_

enum class PhotoType(
    val category: String,
    val width: Int,
    val hegiht: Int
) {
    SELFIE("selfie", 800, 1000),
    MAIN("main", 1120, 1400),
    APPEAL("appeal", 1120, 1400),
    PARTY("party", 800, 800),
    STORY("", 800, 800),
    /**
     * CERTIFICATES and REPORT_USER carry -1 for both sizes.
     */
    CERTIFICATES("certificates", -1, -1),
    LOUNGE("", 800, 800),
    SELF_INTRODUCE("", 800, 800),
    REPORT_USER("reportuser", -1, -1),
    CUSTOMER_CENTER("", 800, 1000);

    companion object {

        /**
         * Several entries share an empty category, and the first match wins, so "" returns STORY;
         * unknown categories fall back to APPEAL.
         */
        fun getItem(category: String): PhotoType {
            return values().firstOrNull { it.category == category } ?: APPEAL
        }
    }
}
