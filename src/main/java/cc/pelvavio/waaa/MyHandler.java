package cc.pelvavio.waaa;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks from background callbacks on the main thread.
 */
public class MyHandler extends Handler {

    public MyHandler() {
        super(Looper.getMainLooper());
    }

    public void submitTask(Runnable task) {
        post(task);
    }
}
