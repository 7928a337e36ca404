package com.lorradex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.lorradex.player.ApiResponse;
import com.lorradex.player.ApiResponseBridge;
import com.lorradex.player.PlayableSettings;
import com.lorradex.player.PlayableSettingsBridge;
import com.lorradex.player.PlayerApi;
import com.lorradex.player.PlayerBridge;
import com.lorradex.player.PreloadBridge;
import com.lorradex.player.PreloadDispatcher;
import com.lorradex.player.VideoPreloader;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Drives bridges across the SparseArray wire. Every method is called on the calling side with distinct
 * arguments; on the wire the op code must be at key 0, unique to the method, and the arguments at the keys
 * of their JVM slots (from key 1; a long or double takes two keys, the second left empty); the call must
 * reach a recording implementation with the same arguments and bring its answer back. Values of the bridged
 * interfaces cross as Functions and are checked by calling through them to the object sent.
 */
public final class RoundTrip {

    /** The calling side made from a Function, for each interface whose bridge also serves. */
    private static final Map<Class<?>, Function<Function, Object>> CALLERS = new HashMap<>();
    /** The serving side (used as the Function) made from an implementation. */
    private static final Map<Class<?>, Function<Object, Function>> SERVERS = new HashMap<>();

    static {
        CALLERS.put(PlayerApi.class, f -> new PlayerBridge(f));
        SERVERS.put(PlayerApi.class, impl -> new PlayerBridge((PlayerApi) impl));
        CALLERS.put(PlayableSettings.class, f -> new PlayableSettingsBridge(f));
        SERVERS.put(PlayableSettings.class, impl -> new PlayableSettingsBridge((PlayableSettings) impl));
        CALLERS.put(ApiResponse.class, f -> new ApiResponseBridge(f));
        SERVERS.put(ApiResponse.class, impl -> new ApiResponseBridge((ApiResponse) impl));
        CALLERS.put(VideoPreloader.PreloadListener.class, f -> new PreloadBridge(f));
        SERVERS.put(VideoPreloader.PreloadListener.class, impl -> new PreloadBridge((VideoPreloader.PreloadListener) impl));
        CALLERS.put(VideoPreloader.class, f -> new PreloadDispatcher(f));
        SERVERS.put(VideoPreloader.class, impl -> new PreloadDispatcher((VideoPreloader) impl));
        CALLERS.put(ArmorApi.SensorListener.class, f -> new SensorCallbackBridge(f));
        SERVERS.put(ArmorApi.SensorListener.class, impl -> new SensorCallbackBridge((ArmorApi.SensorListener) impl));
    }

    /** Two-way bridge of api: its calling side, made from its serving side over a recorder, for every method. */
    public static void twoWay(Class<?> api) throws Exception {
        run(Arrays.asList(api.getMethods()), api, CALLERS.get(api));
    }

    /** One-way bridge: every public method it declares, against a wire that answers by itself. */
    public static void oneWay(Class<?> bridge, Function<Function, Object> caller) throws Exception {
        List<Method> methods = new ArrayList<>();
        for (Method m : bridge.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && !m.isSynthetic()) {
                methods.add(m);
            }
        }
        run(methods, null, caller);
    }

    private static void run(List<Method> methods, Class<?> api, Function<Function, Object> caller) throws Exception {
        Map<Integer, String> ops = new HashMap<>();
        for (Method m : methods) {
            Object impl = api == null ? null : recorder(api);
            Object[] args = samples(m.getParameterTypes(), true);
            Wire wire = new Wire(m, args, api == null ? null : SERVERS.get(api).apply(impl), ops);
            Object result = invoke(m, caller.apply(wire), args);
            assertTrue(m + " sends a request", wire.sent);
            if (impl == null) {
                check(m + " answer", wire.answer, result);
                continue;
            }
            Recorder recorder = recorderOf(impl);
            assertEquals("the call reaches its own method", m, recorder.method);
            for (int j = 0; j < args.length; j++) {
                check(m + " argument " + j, args[j], recorder.args[j]);
            }
            check(m + " answer", recorder.answer, result);
        }
    }

    /** The far end of the wire: checks the request, then serves it or answers it. */
    private static final class Wire implements Function {
        final Method method;
        final Object[] args;
        final Function served;
        final Map<Integer, String> ops;
        Object answer;
        boolean sent;

        Wire(Method method, Object[] args, Function served, Map<Integer, String> ops) {
            this.method = method;
            this.args = args;
            this.served = served;
            this.ops = ops;
        }

        @Override
        public Object apply(Object o) {
            SparseArray request = (SparseArray) o;
            sent = true;
            String name = method.getName() + Arrays.toString(method.getParameterTypes());
            String other = ops.putIfAbsent((Integer) request.get(0), name);
            assertTrue(name + " has the op code of " + other, other == null || other.equals(name));
            Class<?>[] types = method.getParameterTypes();
            int key = 1;
            for (int j = 0; j < types.length; j++) {
                Object got = request.get(key);
                if (isBridged(types[j]) && args[j] != null) {
                    assertTrue(name + " key " + key + " crosses as a Function", got instanceof Function);
                    if (CALLERS.containsKey(types[j])) {
                        check(name + " key " + key, args[j], CALLERS.get(types[j]).apply((Function) got));
                    }
                } else {
                    assertEquals(name + " key " + key, args[j], got);
                }
                key += types[j] == long.class || types[j] == double.class ? 2 : 1;
            }
            assertEquals(name + ": op and arguments only, the key after a long or double empty", 1 + types.length, request.size());
            if (served != null) {
                return served.apply(request);
            }
            Class<?> type = method.getReturnType();
            answer = sample(type, 7);
            if (!isBridged(type)) {
                return answer;
            }
            return SERVERS.containsKey(type) ? SERVERS.get(type).apply(answer) : (Function) x -> null;
        }
    }

    /** Records the last call and answers it with a sample of the return type. */
    private static final class Recorder implements InvocationHandler {
        Method method;
        Object[] args;
        Object answer;

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "recorder";
            }
            method = m;
            args = a == null ? new Object[0] : a;
            answer = sample(m.getReturnType(), 7);
            return answer;
        }
    }

    private static Object recorder(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Recorder());
    }

    private static Recorder recorderOf(Object proxy) {
        return (Recorder) Proxy.getInvocationHandler(proxy);
    }

    private static boolean isBridged(Class<?> type) {
        return type.isInterface() && type.getName().startsWith("com.lorradex.");
    }

    /** Plain values must arrive equal; a recorder must arrive as its interface and lead back to itself. */
    private static void check(String what, Object sent, Object got) {
        if (sent == null || !Proxy.isProxyClass(sent.getClass())) {
            assertEquals(what, sent, got);
            return;
        }
        Class<?> type = sent.getClass().getInterfaces()[0];
        assertTrue(what + " is a " + type.getSimpleName(), type.isInstance(got));
        Method probe = Arrays.stream(type.getMethods())
                .min(Comparator.comparingInt(Method::getParameterCount).thenComparing(Method::getName)).orElse(null);
        if (probe != null) {
            try {
                invoke(probe, got, samples(probe.getParameterTypes(), false));
            } catch (Exception e) {
                throw new AssertionError(what + " calling " + probe.getName(), e);
            }
            assertEquals(what + " leads back to the object sent", probe, recorderOf(sent).method);
        }
    }

    private static Object[] samples(Class<?>[] types, boolean withBridged) {
        Object[] values = new Object[types.length];
        for (int j = 0; j < types.length; j++) {
            values[j] = withBridged || !isBridged(types[j]) ? sample(types[j], j + 1) : null;
        }
        return values;
    }

    /** A value of the type, told apart by seed; a long beyond the int range so it cannot pass as an int. */
    private static Object sample(Class<?> type, int seed) {
        if (type == void.class) return null;
        if (type == int.class) return 1000 + seed;
        if (type == long.class) return 10_000_000_000L + seed;
        if (type == float.class) return seed + 0.5f;
        if (type == double.class) return seed + 0.25;
        if (type == boolean.class) return seed % 2 == 1;
        if (type == String.class || type == Object.class) return "v" + seed;
        if (type == List.class) return new ArrayList<>(Collections.singletonList(seed));
        if (type == Context.class) return RuntimeEnvironment.getApplication();
        if (type == Looper.class) return Looper.getMainLooper();
        if (type == MotionEvent.class) return MotionEvent.obtain(0, 0, 0, seed, seed, 0);
        if (type.isArray()) return Array.newInstance(type.getComponentType(), seed);
        if (type.isInterface()) return recorder(type);
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no sample of " + type, e);
        }
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }
}
