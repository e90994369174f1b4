/*
 * A process-wide singleton, created lazily with double-checked locking on the volatile instance
 * field. It owns a fixed pool for network work and an executor that posts to the main Looper.
 * DBHelper uses that main-thread executor to deliver database results.
 */
package cn.velmeria.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: network work runs on a small pool, UI work is posted to the main thread.
 */
public class AppExecutors {

    private static final int THREAD_COUNT = 3;

    private static volatile AppExecutors instance;

    private final Executor networkIO;

    private final Executor mainThread;

    private AppExecutors() {
        // With three threads, a fourth task that arrives while three are running waits in the
        // pool's queue until one of them finishes.
        networkIO = Executors.newFixedThreadPool(THREAD_COUNT);
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    /**
     * Runnables are always posted, so they run after the caller returns even on the main thread.
     */
    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
