package com.lorradex.br;

public final class TaskExecutor {

    public static void execute(RewardRequest request) {
        request.run();
    }
}
