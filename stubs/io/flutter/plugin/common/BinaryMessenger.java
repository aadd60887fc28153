// Stand-in for the Flutter messenger: native code registers a handler per channel name and sends
// calls toward Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
