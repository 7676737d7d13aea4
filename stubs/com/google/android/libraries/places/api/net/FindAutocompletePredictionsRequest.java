// Stand-in for the Places SDK's prediction request (see ../Places.java).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike the SDK's request, which offers getQuery, getCountries, getTypeFilter and
 * getSessionToken, this one only stores the builder's values.
 */
public final class FindAutocompletePredictionsRequest {
    final List<String> countries;
    final TypeFilter typeFilter;
    final AutocompleteSessionToken sessionToken;
    final String query;

    private FindAutocompletePredictionsRequest(Builder builder) {
        countries = builder.countries;
        typeFilter = builder.typeFilter;
        sessionToken = builder.sessionToken;
        query = builder.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> countries;
        private TypeFilter typeFilter;
        private AutocompleteSessionToken sessionToken;
        private String query;

        public Builder setCountries(String... countries) {
            this.countries = Arrays.asList(countries);
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
