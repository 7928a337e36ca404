package app.data;

import app.coroutine.Continuation;

/**
 * A Continuation that keeps the one to resume when it completes.
 */
public abstract class BaseContinuation implements Continuation {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }
}
