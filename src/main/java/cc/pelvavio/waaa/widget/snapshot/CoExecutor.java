/*
 * Runs submitted tasks on one background thread and blocks each execute call until the previous
 * task finishes, so at most one task is queued or running. A busy flag, guarded by the worker's
 * monitor, is set by the caller and cleared in a finally block after the task, even if the task
 * throws.
 */
package cc.pelvavio.waaa.widget.snapshot;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 一个Executor实现，同一时间只允许一个任务排队或执行，
 * 提交时会阻塞直到上一个任务执行完毕
 */
public class CoExecutor implements Executor {
    private final Executor worker = Executors.newSingleThreadExecutor();
    private boolean busy = false;

    @Override
    public void execute(final Runnable command) {
        while (true) {
            synchronized (worker) {
                if (busy) {
                    try {
                        worker.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    busy = true;
                    break;
                }
            }
        }

        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    synchronized (worker) {
                        busy = false;
                        // Wakes one waiting submitter, which then rechecks busy in its loop.
                        worker.notify();
                    }
                }
            }
        });
    }
}
