/*
 * An empty marker class, and each instance becomes one identical row in the sample list.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sample

class SampleData
