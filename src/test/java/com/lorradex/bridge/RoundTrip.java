/*
 * Drives each method of a bridge through a fake SparseArray wire, checking what goes onto the wire
 * and what comes back. The static tables pair each two-way interface with the bridge that calls
 * through a Function and the bridge that serves an implementation as a Function; twoWay chains
 * both around a Recorder proxy, while oneWay lets the wire answer by itself. run makes arguments
 * with sample, the wire lambda checks each request with checkRequest, and check compares values or
 * follows proxies back to what was sent. The op-code map lasts one run call, so codes need only
 * differ within one bridge.
 */
package com.lorradex.bridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.lorradex.player.*;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Function;

/**
 * Calls every method of a bridge with distinct arguments. On the wire: the method's own op code at key 0, the
 * arguments at the keys of their JVM slots from key 1 (a long or double takes two), nothing else. The call
 * must reach a recording implementation with those arguments and bring its answer back. Bridged interfaces
 * cross as Functions, checked by calling through them to the object sent.
 */
public final class RoundTrip {

    /** The two-way bridges: calling side from a Function, serving side from an implementation. */
    private static final Map<Class<?>, Function<Function, Object>> CALLERS = new HashMap<>();
    private static final Map<Class<?>, Function<Object, Function>> SERVERS = new HashMap<>();

    private static void both(Class<?> api, Function<Function, Object> caller, Function<Object, Function> server) {
        CALLERS.put(api, caller);
        SERVERS.put(api, server);
    }

    static {
        // Each serving lambda casts the Recorder proxy that run hands it to the interface of its
        // key, so a row whose key and cast disagree fails with a ClassCastException before any
        // call.
        both(PlayerApi.class, f -> new PlayerBridge(f), impl -> new PlayerBridge((PlayerApi) impl));
        both(PlayableSettings.class, f -> new PlayableSettingsBridge(f), impl -> new PlayableSettingsBridge((PlayableSettings) impl));
        both(ApiResponse.class, f -> new ApiResponseBridge(f), impl -> new ApiResponseBridge((ApiResponse) impl));
        both(VideoPreloader.PreloadListener.class, f -> new PreloadBridge(f), impl -> new PreloadBridge((VideoPreloader.PreloadListener) impl));
        both(VideoPreloader.class, f -> new PreloadDispatcher(f), impl -> new PreloadDispatcher((VideoPreloader) impl));
        both(ArmorApi.SensorListener.class, f -> new SensorCallbackBridge(f), impl -> new SensorCallbackBridge((ArmorApi.SensorListener) impl));
    }

    /** Every method of api, on the calling side made from the serving side over a recorder. */
    public static void twoWay(Class<?> api) {
        // getMethods also yields methods the interface inherits; a class absent from CALLERS gives
        // a null caller, and run then fails with a NullPointerException on the first method.
        run(Arrays.asList(api.getMethods()), api, CALLERS.get(api));
    }

    /** Every public method of a one-way bridge, against a wire that answers by itself. */
    public static void oneWay(Class<?> bridge, Function<Function, Object> caller) {
        List<Method> methods = new ArrayList<>();
        for (Method m : bridge.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers())) methods.add(m);
        }
        run(methods, null, caller);
    }

    private static void run(List<Method> methods, Class<?> api, Function<Function, Object> caller) {
        // Maps each op code seen to its method signature across all methods of this run, so two
        // methods sharing a code fail in checkRequest.
        Map<Integer, String> ops = new HashMap<>();
        for (Method m : methods) {
            Object impl = api == null ? null : recorder(api);
            Function served = api == null ? null : SERVERS.get(api).apply(impl);
            Object[] args = samples(m.getParameterTypes(), true);
            // Seed 7 keeps the answer apart from the arguments, seeded from 1 upwards: an int
            // answer is 1007 while the first int argument is 1001, so swapped values fail.
            Object answer = sample(m.getReturnType(), 7);
            boolean[] sent = {false};
            Function wire = request -> {
                sent[0] = true;
                checkRequest(m, args, (SparseArray) request, ops);
                if (served != null) {
                    // Two-way: the serving bridge decodes the request and calls the recorder, and
                    // its reply travels back through the calling bridge into result.
                    return served.apply(request);
                }
                Class<?> type = m.getReturnType();
                // One-way: a plain answer returns as it is; an app interface answer must cross as
                // a Function, so it is the serving bridge over the sample when one is registered,
                // and otherwise a Function that answers null to everything.
                return !isBridged(type) ? answer : SERVERS.containsKey(type) ? SERVERS.get(type).apply(answer) : (Function) x -> null;
            };
            Object result = invoke(m, caller.apply(wire), args);
            assertTrue(m + " sends a request", sent[0]);
            if (impl == null) {
                // With no recorder the result must match the wire's own answer; check follows an
                // interface answer back to the proxy it wraps.
                check(m + " answer", answer, result);
                continue;
            }
            Recorder recorder = (Recorder) Proxy.getInvocationHandler(impl);
            assertEquals("the call reaches its own method", m, recorder.method);
            for (int j = 0; j < args.length; j++) {
                check(m + " argument " + j, args[j], recorder.args[j]);
            }
            // Compared with the recorder's answer, because each Recorder call makes a new sample
            // instead of reusing the one run made.
            check(m + " answer", recorder.answer, result);
        }
    }

    /** Op code at key 0 and the method's own; arguments at the keys of their slots; nothing else. */
    private static void checkRequest(Method method, Object[] args, SparseArray request, Map<Integer, String> ops) {
        Class<?>[] types = method.getParameterTypes();
        String name = method.getName() + Arrays.toString(types);
        // putIfAbsent returns the signature that already holds this op code, or null; the
        // signature includes parameter types, so overloads count as different methods and need
        // different codes.
        String other = ops.putIfAbsent((Integer) request.get(0), name);
        assertTrue(name + " has the op code of " + other, other == null || other.equals(name));
        // Keys follow JVM slots: for (int, long, String) the int sits at key 1, the long at key 2
        // with key 3 left empty, and the String at key 4.
        int key = 1;
        for (int j = 0; j < types.length; j++) {
            Object got = request.get(key);
            if (!isBridged(types[j])) {
                // assertEquals on boxed values: a long arriving as an Integer, or a float as a
                // Double, is not equal and fails.
                assertEquals(name + " key " + key, args[j], got);
            } else {
                assertTrue(name + " key " + key + " crosses as a Function", got instanceof Function);
                if (CALLERS.containsKey(types[j])) {
                    // When the parameter's interface has a calling bridge, the Function is turned
                    // back into that interface and must lead to the recorder that was sent.
                    check(name + " key " + key, args[j], CALLERS.get(types[j]).apply((Function) got));
                }
            }
            key += types[j] == long.class || types[j] == double.class ? 2 : 1;
        }
        // One key per argument plus the op code: the (int, long, String) example holds keys 0, 1,
        // 2 and 4, size 4, so an extra or missing key fails.
        assertEquals(name + ": op and arguments only", 1 + types.length, request.size());
    }

    /** Records the last call and answers it with a sample of the return type. */
    private static final class Recorder implements InvocationHandler {
        Method method;
        Object[] args;
        Object answer;

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            method = m;
            // The proxy passes null for a method without parameters; the empty array keeps run's
            // argument loop from failing on it.
            args = a == null ? new Object[0] : a;
            answer = sample(m.getReturnType(), 7);
            return answer;
        }
    }

    private static Object recorder(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Recorder());
    }

    private static boolean isBridged(Class<?> type) {
        // Only the app's own interfaces cross the wire as Functions; List and other interfaces
        // outside com.lorradex are compared as plain values.
        return type.isInterface() && type.getName().startsWith("com.lorradex.");
    }

    /** A plain value must arrive equal; a recorder must arrive as its interface and lead back to itself. */
    private static void check(String what, Object sent, Object got) {
        if (sent == null || !Proxy.isProxyClass(sent.getClass())) {
            assertEquals(what, sent, got);
            return;
        }
        Class<?> type = sent.getClass().getInterfaces()[0];
        assertTrue(what + " is a " + type.getSimpleName(), type.isInstance(got));
        // The probe is the method with the fewest parameters, ties broken by name, so the choice
        // is fixed; calling it on got must reach the sent Recorder. An interface without methods
        // is only type-checked.
        Optional<Method> probe = Arrays.stream(type.getMethods())
                .min(Comparator.comparingInt(Method::getParameterCount).thenComparing(Method::getName));
        if (probe.isPresent()) {
            invoke(probe.get(), got, samples(probe.get().getParameterTypes(), false));
            assertEquals(what + " leads back to the object sent", probe.get(), ((Recorder) Proxy.getInvocationHandler(sent)).method);
        }
    }

    private static Object[] samples(Class<?>[] types, boolean withBridged) {
        Object[] values = new Object[types.length];
        for (int j = 0; j < types.length; j++) {
            values[j] = withBridged || !isBridged(types[j]) ? sample(types[j], j + 1) : null;
        }
        return values;
    }

    /** A value of the type, told apart by seed; a long beyond the int range, so it cannot pass as an int. */
    private static Object sample(Class<?> type, int seed) {
        if (type == void.class) return null;
        // Worked values for seed 3: int 1003, long 10_000_000_003 (above Integer.MAX_VALUE,
        // 2_147_483_647), float 3.5, double 3.25, boolean true, String v3.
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
        // The length equals the seed; assertEquals compares arrays by identity, so the very array
        // sent must arrive.
        if (type.isArray()) return Array.newInstance(type.getComponentType(), seed);
        if (type.isInterface()) return recorder(type);
        try {
            return type.getConstructor().newInstance();  // JSONObject, Bundle, Throwable
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no sample of " + type, e);
        }
    }

    private static Object invoke(Method m, Object target, Object[] args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Errors thrown inside the bridge, such as the wire's failed assertions, are rethrown
            // unchanged so their message survives; any other exception is wrapped with the method
            // name.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new AssertionError(m.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
