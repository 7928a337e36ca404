/*
 * Runs the request at once on the calling thread, with no queue and no thread switch.
 */
package com.lorradex.reward;

public final class TaskExecutor {

    public static void execute(RewardRequest request) {
        request.run();
    }
}
