// Replacement for the unserved library RxBus2: an event bus on an RxJava 2 subject.
package com.threshold.rxbus2;

import com.threshold.rxbus2.annotation.RxSubscribe;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Posted objects reach every registered object's public one-parameter {@link RxSubscribe} methods
 * whose parameter type accepts them, on the thread the annotation names.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private static volatile Scheduler sMainScheduler;
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** The scheduler EventThread.MAIN delivers on; without one, AndroidSchedulers.mainThread(). */
    public static void setMainScheduler(Scheduler scheduler) {
        sMainScheduler = scheduler;
    }

    public static Scheduler getMainScheduler() {
        return sMainScheduler != null ? sMainScheduler : AndroidSchedulers.mainThread();
    }

    public void post(Object event) {
        mSubject.onNext(event);
    }

    /** Subscribes the object's @RxSubscribe methods; a second call for the same object does nothing. */
    public synchronized void register(Object subscriber) {
        if (mSubscriptions.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        for (Method method : subscriber.getClass().getMethods()) {
            RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            disposables.add(mSubject.filter(type::isInstance)
                    .observeOn(subscribe.observeOnThread().getScheduler())
                    .subscribe(event -> method.invoke(subscriber, event)));
        }
        mSubscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = mSubscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
