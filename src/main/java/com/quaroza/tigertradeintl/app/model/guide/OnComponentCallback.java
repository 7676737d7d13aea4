package com.quaroza.tigertradeintl.app.model.guide;

/**
 * What a guide popup reports back: its confirm button or its skip control was pressed.
 */
public interface OnComponentCallback {

    void confirm();

    void skip();
}
