/*
 * Resolves the user's country and locale from stored preferences and the device configuration, and
 * reverse-geocodes a latitude and longitude into an Address or a short display string. Every
 * geocoding path builds a Geocoder with getUserLocale() and asks for at most one result. Below API
 * 33 the blocking getFromLocation overload is used. From 33 on, the listener overload is used
 * instead, either wrapped in a coroutine or writing straight into a TextView. Geocoding failures
 * end as null or an empty string rather than propagating.
 */
package com.calnelor.go.common.utils

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.widget.TextView
import com.calnelor.go.app.WaltzApplication
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import java.util.Locale

object LocationUtil {
    fun isCiCheckCountry(): Boolean = AppPreferences.getJoinAuthType() == "ci"
    /**
     * The phone-number nation code wins, then the IP-based code, then the locale's country; an
     * empty string counts as absent at each step.
     */
    fun getUserCountry() = when {
        AppPreferences.getPhonenoNationCode().isEmpty() -> when {
            AppPreferences.getIpBaseNationCode().isEmpty() -> getUserLocale().country
            else -> AppPreferences.getIpBaseNationCode()
        }
        else -> AppPreferences.getPhonenoNationCode()
    }
    fun getUserLocale(): Locale = when {
        // Below API 24 only the single deprecated locale field exists; from 24 on, the first entry
        // of the locale list is taken.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> WaltzApplication.instance.context().resources.configuration.locales[0]
        else -> WaltzApplication.instance.context().resources.configuration.locale
    }

    fun getGeocoderAddress(lat: Double, lng: Double): Address? {
        val geocoder = Geocoder(WaltzApplication.instance.context(), getUserLocale())
        var address : Address? = null
        try {
            // The listener-based getFromLocation overload exists only from API 33, so older
            // devices use the synchronous three-argument call.
            if(Build.VERSION.SDK_INT < 33) {
                val addressList : MutableList<Address>? = geocoder.getFromLocation(lat, lng, 1)
                if (addressList != null && addressList.size > 0) {
                    address = addressList[0]
                }
            } else {
                // runBlocking holds the calling thread until the listener answers or fails.
                address = runBlocking {
                    getAddressAsync(lat, lng).await()
                }
            }

            return address
        } catch (e: Exception) {
            // Returns the address if one was assigned before the exception, otherwise null.
            return address
        }
    }

    /**
     * coroutineScope does not return until its async child finishes, so the Deferred handed back
     * is already complete.
     */
    suspend fun getAddressAsync(lat: Double, lng: Double) : Deferred<Address?> = coroutineScope {
        val geocoder = Geocoder(WaltzApplication.instance.context(), getUserLocale())

        async {
            try {
                // Bridges the callback: onGeocode resumes with the list, and onError resumes with
                // an exception that the catch below turns into null.
                val addressList = suspendCoroutine { continuation ->
                    geocoder.getFromLocation(lat, lng, 1, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            continuation.resume(addresses)
                        }

                        override fun onError(errorMessage: String?) {
                            continuation.resumeWithException(Exception("Geocode error: $errorMessage"))
                        }
                    })
                }

                if (addressList.isNotEmpty()) {
                    addressList[0]
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

    }

    /**
     * On API 33 and above, tvAddress is written from the listener callback, possibly after this
     * method has returned.
     */
    fun getAddress(lat: Double, lng: Double, tvAddress: TextView) {
        val geocoder = Geocoder(WaltzApplication.instance.context(), getUserLocale())
        try {
            if(Build.VERSION.SDK_INT < 33) {
                val addressList = geocoder.getFromLocation(lat, lng, 1)
                if (addressList != null && addressList.size > 0) {
                    val addr: Address = addressList[0]
                    tvAddress.text = parsingAddress(addr)
                } else {
                    tvAddress.text = ""
                }
            } else {
                var address : Address? = null
                geocoder.getFromLocation(lat, lng, 1, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        // An empty result leaves the TextView unchanged here, whereas the pre-33
                        // branch clears it.
                        if(addresses.size > 0) {
                            address = addresses[0]
                            if(address != null) {
                                tvAddress.text = parsingAddress(address!!)
                            } else {
                                tvAddress.text = ""
                            }

                        }
                    }
                    override fun onError(errorMessage: String?) {
                        tvAddress.text = ""
                    }
                })
            }
        } catch (e: Exception) {
            tvAddress.text = ""
        }
    }

    // Joins at most two area levels, then the street name.
    fun parsingAddress(addr:Address) : String {
        // cnt counts the area parts appended, so locality and subLocality only get in while fewer
        // than two are present. For example, adminArea A, no subAdminArea, locality L, subLocality
        // S and thoroughfare T gives "A L T".
        var cnt = 0
        val builder = StringBuilder()
        if (!addr.adminArea.isNullOrEmpty()) {
            builder.append(addr.adminArea).append(" ")
            cnt ++
        }
        if (!addr.subAdminArea.isNullOrEmpty()) {
            builder.append(addr.subAdminArea).append(" ")
            cnt ++
        }
        if (!addr.locality.isNullOrEmpty() && cnt < 2) {
            builder.append(addr.locality).append(" ")
            cnt ++
        }
        if (!addr.subLocality.isNullOrEmpty() && cnt < 2) {
            builder.append(addr.subLocality).append(" ")
            cnt ++
        }
        // The thoroughfare gets no trailing space. Without it the result ends in a space, and an
        // Address with none of these parts yields "".
        if (!StringUtil.isNullOrEmpty(addr.thoroughfare)) {
            builder.append(addr.thoroughfare)
        }

        return builder.toString()
    }

}
