/*
 * Pushes a given SdkInstance to every registered observer, calling setChanged first because
 * Observable's notifyObservers otherwise does nothing.
 */
package inapp;

import java.util.Observable;

import kotlin.jvm.internal.Intrinsics;
import sdk.SdkInstance;

public final class SdkInstanceObservable extends Observable {
   public final void notifyInstanceChanged(SdkInstance sdkInstance) {
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      this.setChanged();
      this.notifyObservers(sdkInstance);
   }
}
