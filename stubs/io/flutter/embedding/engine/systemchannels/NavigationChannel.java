// Stand-in for the Flutter embedding's navigation channel (see io/flutter/plugin/common/BinaryMessenger.java).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    private final MethodChannel channel;

    public NavigationChannel(BinaryMessenger messenger) {
        // Flutter gives this channel JSONMethodCodec; this stub applies none.
        channel = new MethodChannel(messenger, "flutter/navigation");
    }

    public void setInitialRoute(String initialRoute) {
        channel.invokeMethod("setInitialRoute", initialRoute, null);
    }
}
