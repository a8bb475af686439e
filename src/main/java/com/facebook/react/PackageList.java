package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked package list, which React Native's Gradle plugin generates from the app's npm
 * dependencies: React Native's own package first, then the package of each linked library that this
 * build takes from npm (react-native-webview, react-native-splash-screen).
 */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new RNCWebViewPackage(),
                new SplashScreenReactPackage()));
    }
}
