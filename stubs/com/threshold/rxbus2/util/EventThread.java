// Replacement for the unserved library RxBus2: the threads a subscriber can be called on.
package com.threshold.rxbus2.util;

import com.threshold.rxbus2.RxBus;

import io.reactivex.Scheduler;

public enum EventThread {
    /** The main thread (the scheduler given to RxBus.setMainScheduler). */
    MAIN;

    public Scheduler getScheduler() {
        return RxBus.getMainScheduler();
    }
}
