package app.coroutine;

/**
 * Minimal callback made of a context and a single resume entry that takes the result as an Object.
 */
public interface Continuation {

    CoroutineContext getContext();

    void resumeWith(Object result);
}
