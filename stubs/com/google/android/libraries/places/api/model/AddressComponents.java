// Stand-in for the Places SDK's address components (see ../Places.java).
package com.google.android.libraries.places.api.model;

import java.util.List;

public abstract class AddressComponents {
    public abstract List<AddressComponent> asList();
}
