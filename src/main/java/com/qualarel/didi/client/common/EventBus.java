package com.qualarel.didi.client.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Hands each value posted under a tag to every observable registered under that tag. A screen
 * registers in its setup and unregisters the same observable when it is destroyed.
 */
public class EventBus {
    private static EventBus instance = null;

    private final Map<Object, List<Subject>> subjects = new HashMap<Object, List<Subject>>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<Subject>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public <T> Observable<T> observe(Object tag) {
        return register(tag);
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(Object tag, Object content) {
        List<Subject> list;
        synchronized (this) {
            list = subjects.containsKey(tag) ? new ArrayList<Subject>(subjects.get(tag)) : null;
        }
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
