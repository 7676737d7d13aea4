/*
 * Wraps the Google Places SDK for US address lookup. init creates one shared client,
 * findAutocompletePredictions turns typed text into address suggestions, and fetchPlace turns a
 * chosen suggestion's place id into its address components. Both lookups need init to have run
 * first, because while the client is null they return without calling back. Autocomplete requests
 * share one session token held here, which is replaced only on demand. Results reach callers
 * through callbacks on success, while failures are only logged, so the caller gets no callback in
 * that case.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import timber.log.Timber

object PlacesModel {
    private var placesClient: PlacesClient? = null

    private var sessionToken: AutocompleteSessionToken? = null

    fun init(context: Context) {
        // The guard makes repeated init calls do nothing, so the SDK is initialized and the client
        // created only once.
        if (placesClient == null) {
            Places.initialize(context, "YOUR_PLACES_API_KEY")
            placesClient = Places.createClient(context)
        }
    }

    fun findAutocompletePredictions(query: String, refreshSession: Boolean = false, callback : (List<AutocompletePrediction>) -> Unit) {
        // Suggestions are limited to US addresses, and the same session token is reused across
        // queries unless refreshSession is true.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountries("US")
            .setTypeFilter(TypeFilter.ADDRESS)
            .setSessionToken(getSessionToken(refreshSession))
            .setQuery(query)
            .build()
        placesClient?.findAutocompletePredictions(request)?.addOnSuccessListener { response ->
            val result = mutableListOf<AutocompletePrediction>()
            // Each SDK prediction is copied into the app's own type, with the full, primary and
            // secondary text taken unstyled by passing a null style.
            response.autocompletePredictions.forEach { prediction ->
                result.add(AutocompletePrediction(prediction.placeId, prediction.getFullText(null).toString(),
                    prediction.getPrimaryText(null).toString(), prediction.getSecondaryText(null).toString()))
            }
            callback(result)
        }?.addOnFailureListener { exception: Exception ->
            if (exception is ApiException) {
                Timber.w("PlacesModel findAutocompletePredictions Place not found ${exception}")
            }
        }
    }

    private fun getSessionToken(refreshSession: Boolean): AutocompleteSessionToken {
        // A new token is made on first use or when a refresh is asked for, and otherwise the
        // previous one is kept, so the non-null assertion below cannot fail.
        if (sessionToken == null || refreshSession) {
            sessionToken = AutocompleteSessionToken.newInstance()
        }
        return sessionToken!!
    }

    fun fetchPlace(placeId: String, callback : (List<AddressComponent>) -> Unit) {
        // Only these place fields are requested from the SDK.
        var request = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.ID,
            Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.PLUS_CODE))
        placesClient?.fetchPlace(request)?.addOnSuccessListener { response ->
            val result = mutableListOf<AddressComponent>()
            val place = response.place
            // A place with no address components gives an empty list, which is still passed to the
            // callback.
            place.addressComponents?.asList()?.forEach { component ->
                result.add(AddressComponent(component.name, component.shortName ?: "", component.types))
            }
            callback(result)
        }?.addOnFailureListener { exception: Exception ->
            if (exception is ApiException) {
                val apiException = exception as ApiException
                val statusCode = apiException.getStatusCode()
                Timber.w("PlacesModel fetchPlace Place not found: ${exception.message}")
            }
        }
    }
}
