package com.priribex.meserhadash;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;

import standin.StandInServer;

/**
 * The host's part for every test: the stand-in server on 127.0.0.1, the server setting pointed at
 * it, and WorkManager's statics cleared after each test (Robolectric keeps one class loader while
 * MHApplication initialises WorkManager for every test).
 */
public abstract class RobolectricTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("server.address", server.address());
        }
    }

    @After
    public void resetWorkManager() throws ReflectiveOperationException {
        Class<?> c = Class.forName("androidx.work.impl.WorkManagerImpl");
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
