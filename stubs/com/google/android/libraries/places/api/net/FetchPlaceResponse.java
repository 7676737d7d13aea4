// Stand-in for the Places SDK's place response (see ../Places.java); the stand-in never makes one.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public abstract class FetchPlaceResponse {
    public abstract Place getPlace();
}
