package com.quaroza.tigertradeintl.widget.orderkeyboard
