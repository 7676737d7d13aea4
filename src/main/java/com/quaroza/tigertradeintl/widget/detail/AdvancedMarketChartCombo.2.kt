package com.quaroza.tigertradeintl.widget.detail
