package com.garvobex.onesdk.common.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One pool per name, made on first use and reused for the life of the process. Each pool runs its
 * tasks one at a time, in the order they were given, on a thread named after the pool.
 */
public class ThreadPoolManager {
    private static final Map<String, ThreadPoolManager> pools = new HashMap<>();
    private final ExecutorService executor;

    private ThreadPoolManager(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static synchronized ThreadPoolManager getInstance(String name) {
        ThreadPoolManager manager = pools.get(name);
        if (manager == null) {
            manager = new ThreadPoolManager(name);
            pools.put(name, manager);
        }
        return manager;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
