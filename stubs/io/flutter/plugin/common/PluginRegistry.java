// Stand-in for the Flutter embedding's plugin registry (see BinaryMessenger.java).
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
