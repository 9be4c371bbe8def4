package com.pelreria.king2020;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.BackendStub;

/**
 * Runs a test with the stand-in backend up, and with org.apache.http (https through DefaultHttpClient)
 * and the stand-in itself loaded from the class path rather than from the Android sandbox.
 */
public class StubServerRunner extends RobolectricTestRunner {

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            BackendStub.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("stubs")
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }
}
