/*
 * Maps customer-service menu keys to constants and their title strings.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.StringRes
import com.calnelor.go.R

enum class CustomerServiceItemType(val value: String, @StringRes val title: Int) {
    /**
     * NONE's key is the literal "NONE", so both that string and any unmatched key resolve to it;
     * its title is 0, not a real string resource.
     */
    NONE("NONE", 0),
    /**
     * Each key repeats its string resource name, and the six entries match
     * R.string.customer_service_title_01 to _06 in order.
     */
    CUSTOMER_SERVICE_TITLE_01("customer_service_title_01", R.string.customer_service_title_01),
    CUSTOMER_SERVICE_TITLE_02("customer_service_title_02", R.string.customer_service_title_02),
    CUSTOMER_SERVICE_TITLE_03("customer_service_title_03", R.string.customer_service_title_03),
    CUSTOMER_SERVICE_TITLE_04("customer_service_title_04", R.string.customer_service_title_04),
    CUSTOMER_SERVICE_TITLE_05("customer_service_title_05", R.string.customer_service_title_05),
    CUSTOMER_SERVICE_TITLE_06("customer_service_title_06", R.string.customer_service_title_06);

    companion object {
        fun getItem(value: String): CustomerServiceItemType {
            // Lookup compares the full lowercase key; "CUSTOMER_SERVICE_TITLE_01" in uppercase
            // would not match and gives NONE.
            return CustomerServiceItemType.values().firstOrNull { it.value == value } ?: NONE
        }
    }
    @StringRes
    fun getTitleResId(): Int {
        return title
    }
}
