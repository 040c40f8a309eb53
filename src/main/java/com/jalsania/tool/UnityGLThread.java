package com.jalsania.tool;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of work for the engine's GL thread. Any thread may queue; run() is called from the GL
 * thread and runs what was queued, in order, on that thread.
 */
public class UnityGLThread implements Runnable {
    private final ConcurrentLinkedQueue<Runnable> mQueue = new ConcurrentLinkedQueue<Runnable>();

    public void queueEvent(Runnable r) {
        mQueue.add(r);
    }

    @Override
    public void run() {
        Runnable r;
        while ((r = mQueue.poll()) != null) {
            r.run();
        }
    }
}
