/*
 * Wraps Robolectric's runner so every test starts against the one test backend and a reset app.
 * The constructor touches the shared server before any sandbox exists. beforeTest resets JVM-held
 * app state before the application is created and fetches the config after it. The class-loader
 * config keeps the stubserver package out of Robolectric's instrumentation.
 */
package com.fennomex.step;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubserver.BackendServer;

/**
 * Robolectric's runner with the backend replacement started before the app is created, so that
 * MyApplication's first requests reach it. The server's classes are shared with the sandbox, so a
 * test sees the same server state.
 */
public class BackendTestRunner extends RobolectricTestRunner {

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendServer.shared();
    }

    /** Each test is a new install's first start (Screens.newInstall, then the app, then Screens.processStart). */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Screens is taken from the sandbox's loader so that its reflection reaches the app
        // classes the test uses, not the outer loader's copies.
        Class<?> screens = sandbox.bootstrappedClass(Screens.class);
        screens.getMethod("newInstall").invoke(null);
        // The reset has to come before this call, because the application created here finds
        // whatever stores and flags newInstall clears.
        super.beforeTest(sandbox, method, bootstrappedMethod);
        screens.getMethod("processStart").invoke(null);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
