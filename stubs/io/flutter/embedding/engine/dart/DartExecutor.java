// Stand-in for the Flutter embedding's Dart executor (see io/flutter/plugin/common/BinaryMessenger.java): the
// messenger of an engine. Calls to the Dart side find no Dart program and are answered as not implemented; they
// stay in their channel's buffer, as for a Dart program not yet running (the initial route among them). Calls from
// the Dart side reach the handler set for their channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> buffers = new HashMap<>();

    /** No Dart program runs in this host. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        buffers.computeIfAbsent(channel, k -> new ArrayList<>()).add(call);
        if (callback != null) {
            callback.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The calls sent to the Dart side of the channel, oldest first, as a Dart program would read them. */
    public List<MethodCall> buffered(String channel) {
        List<MethodCall> calls = buffers.get(channel);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }

    /** A call from the Dart side of the channel. */
    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
