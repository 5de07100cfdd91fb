package com.qualarel.didi.client;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the servers' stand-ins (stubs/server) running beside it: they start once per
 * JVM, outside Android's sandbox, so the app inside it and the test share one server and store
 * (and one org.json, so that a test reads the store's rows). Every test runs with it: Robolectric
 * reuses a sandbox across runners, and one made by another runner would hold its own copy.
 */
public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            server.Stubs.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.").doNotAcquirePackage("org.json.").build();
    }
}
