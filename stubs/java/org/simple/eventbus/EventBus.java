// Stand-in for the AndroidEventBus library class of this name, written for this app.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Tagged event bus. Subscribers are objects with {@link Subscriber} methods (any visibility, one
 * parameter). An event reaches every method whose tag equals the post's tag and whose parameter
 * type accepts the event (primitive parameters accept their wrapper). Sticky events are kept per
 * runtime class and tag and handed to later {@link #registerSticky} calls. MAIN deliveries are
 * posted to the main looper (they run after the caller returns), ASYNC ones run on a worker.
 * Subscribers are held weakly until {@link #unregister}.
 */
public class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    private final Map<StickyKey, Object> mSticky = new LinkedHashMap<StickyKey, Object>();
    private final List<Object> mStickyView = new StickyList();
    private final ExecutorService mAsync = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EventBus-async");
            t.setDaemon(true);
            return t;
        }
    });

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscriptionFor(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            Object target = it.next().target.get();
            if (target == null || target == subscriber) {
                it.remove();
            }
        }
    }

    public void registerSticky(Object subscriber) {
        Subscription s = subscriptionFor(subscriber);
        List<Map.Entry<StickyKey, Object>> sticky;
        synchronized (this) {
            sticky = new ArrayList<Map.Entry<StickyKey, Object>>(mSticky.entrySet());
        }
        for (Map.Entry<StickyKey, Object> e : sticky) {
            deliver(s, subscriber, e.getValue(), e.getKey().tag);
        }
    }

    public void post(Object event, String tag) {
        List<Subscription> subs;
        synchronized (this) {
            subs = new ArrayList<Subscription>(mSubscriptions);
        }
        for (Subscription s : subs) {
            Object target = s.target.get();
            if (target != null) {
                deliver(s, target, event, tag);
            }
        }
    }

    public void postSticky(Object event, String tag) {
        synchronized (this) {
            mSticky.put(new StickyKey(event.getClass(), tag), event);
        }
        post(event, tag);
    }

    public synchronized void removeStickyEvent(Class<?> type, String tag) {
        mSticky.remove(new StickyKey(type, tag));
    }

    /** The live sticky store; clearing it drops every sticky event. */
    public List<Object> getStickyEvents() {
        return mStickyView;
    }

    private synchronized Subscription subscriptionFor(Object subscriber) {
        Iterator<Subscription> it = mSubscriptions.iterator();
        while (it.hasNext()) {
            Object target = it.next().target.get();
            if (target == null) {
                it.remove();
            }
        }
        for (Subscription s : mSubscriptions) {
            if (s.target.get() == subscriber) {
                return s;
            }
        }
        Subscription s = new Subscription(subscriber);
        mSubscriptions.add(s);
        return s;
    }

    private void deliver(Subscription s, final Object target, final Object event, String tag) {
        for (final Method m : s.methods) {
            Subscriber a = m.getAnnotation(Subscriber.class);
            if (!a.tag().equals(tag) || !accepts(m.getParameterTypes()[0], event)) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(m, target, event);
                }
            };
            if (a.mode() == ThreadMode.ASYNC) {
                mAsync.execute(call);
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
        }
    }

    private static boolean accepts(Class<?> param, Object event) {
        if (event == null) {
            return !param.isPrimitive();
        }
        return box(param).isAssignableFrom(event.getClass());
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    /**
     * An exception thrown by the subscriber method is rethrown here, so one thrown in a MAIN
     * delivery ends the app on the main looper; AndroidEventBus catches such exceptions and only
     * prints their stack traces.
     */
    private static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /** A registered object and its subscriber methods, found once at registration. */
    private static class Subscription {
        final WeakReference<Object> target;
        final List<Method> methods = new ArrayList<Method>();

        Subscription(Object subscriber) {
            target = new WeakReference<Object>(subscriber);
            for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("java.") || name.startsWith("android.")) {
                    break;
                }
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        methods.add(m);
                    }
                }
            }
        }
    }

    private static class StickyKey {
        final Class<?> type;
        final String tag;

        StickyKey(Class<?> type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof StickyKey)) {
                return false;
            }
            StickyKey k = (StickyKey) o;
            return type == k.type && (tag == null ? k.tag == null : tag.equals(k.tag));
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + (tag == null ? 0 : tag.hashCode());
        }
    }

    /** List view of the sticky events. */
    private class StickyList extends AbstractList<Object> {
        @Override
        public Object get(int index) {
            synchronized (EventBus.this) {
                return new ArrayList<Object>(mSticky.values()).get(index);
            }
        }

        @Override
        public int size() {
            synchronized (EventBus.this) {
                return mSticky.size();
            }
        }

        @Override
        public void clear() {
            synchronized (EventBus.this) {
                mSticky.clear();
            }
        }
    }
}
