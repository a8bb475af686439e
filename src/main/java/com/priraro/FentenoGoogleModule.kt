/*
 * Registers a React Native module named FentenoGoogle whose one bridge method resolves a promise
 * with the product of two integers.
 */
package com.priraro

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FentenoGoogleModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }


  @ReactMethod
  fun multiply(a: Int, b: Int, promise: Promise) {
    // Int multiplication wraps on overflow, so 65536 times 65536 resolves 0.
    promise.resolve(a * b)
  }

  companion object {
    const val NAME = "FentenoGoogle"
  }
}
