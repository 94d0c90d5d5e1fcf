// Stand-in for IntelliJ's com.intellij.openapi.application.Application: the EDT and a pool of threads.
package com.intellij.openapi.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public class Application {
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ApplicationImpl pooled thread");
        thread.setDaemon(true);
        return thread;
    });

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public Future<?> executeOnPooledThread(Runnable runnable) {
        return pool.submit(runnable);
    }

    /** Runs the action under the write lock; here that is on the EDT. */
    public void runWriteAction(Runnable action) {
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(action);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
