package app.coroutine;

import java.io.Serializable;

/**
 * 单例的、实现了序列化接口的空协程上下文
 */
public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    /**
     * Shared instance. hashCode is constant and equals is not overridden, so instances compare by
     * identity.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
