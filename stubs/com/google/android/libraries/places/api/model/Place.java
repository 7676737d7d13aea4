// Stand-in for the Places SDK's place model (see ../Places.java).
package com.google.android.libraries.places.api.model;

public abstract class Place {
    public abstract AddressComponents getAddressComponents();

    public enum Field {
        ID,
        NAME,
        ADDRESS,
        ADDRESS_COMPONENTS,
        PLUS_CODE
    }
}
