package com.quaroza.tigertradeintl.widget.orderbook
