// Stand-in for the registrant that Flutter's tool generates for a Flutter module's own plugins (see
// io/flutter/plugin/common/BinaryMessenger.java): no Flutter module is built here, so it has none to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
