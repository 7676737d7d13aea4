package com.quaroza.easyfloat.enums

/**
 * Where a float window goes when a drag ends.
 */
enum class SidePattern {
    /** To the nearer of the left and right screen edges. */
    RESULT_RIGHT_LEFT_EXIT
}
