package app.dialog

import java.util.concurrent.ExecutorService

object ThreadPoolUtils {

    /** Lets queued tasks finish but takes no new ones. */
    @JvmStatic
    fun shutdownExecutor(executor: ExecutorService) {
        executor.shutdown()
    }
}
