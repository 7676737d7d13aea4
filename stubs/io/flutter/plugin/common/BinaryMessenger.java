// Stand-in for the Flutter embedding (io.flutter.*), the host of the app's Flutter pages: no Flutter engine
// or Dart program runs here. Its channels carry method calls as they are, with no message codec between.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a call to the Dart side of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets, or with null clears, the platform side's handler of the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
