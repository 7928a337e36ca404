package app.data;

import app.coroutine.Continuation;
import app.coroutine.CoroutineContext;
import app.coroutine.EmptyCoroutineContext;

public abstract class ContinuationBase extends BaseContinuation {

    // coroutine 库使用的上下文标记类
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public ContinuationBase(Continuation completion) {
        super(completion);
    }
}
