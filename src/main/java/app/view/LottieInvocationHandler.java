/*
 * Dynamic-proxy handler that forwards every call, with its proxy, Method and arguments, to
 * PLYLottieView.a and returns that result unchanged.
 */
package app.view;

import io.fenteno.views.presentation.views.PLYLottieView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class LottieInvocationHandler implements InvocationHandler {
    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        return PLYLottieView.a(proxy, method, args);
    }
}
