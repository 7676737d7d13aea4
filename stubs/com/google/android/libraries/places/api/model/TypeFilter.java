// Stand-in for the Places SDK's type filter (see ../Places.java).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
