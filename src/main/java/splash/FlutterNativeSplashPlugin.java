package splash;

import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class FlutterNativeSplashPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel for the communication between Flutter and native Android
  ///
  /// This reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the plugin is detached from the Flutter Engine
  public MethodChannel channel;

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Only "getPlatformVersion" is answered; any other method name returns notImplemented, which
    // the Dart side receives as a MissingPluginException.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or calls never reach this
    // handler.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_native_splash");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler stops further calls from reaching this instance; a later attach creates
    // a fresh channel.
    channel.setMethodCallHandler(null);
  }
}
