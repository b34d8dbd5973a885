package cn.lansabex.tms_huozhu.server;

import rx.Observable;
import rx.Subscriber;
import rx.observers.Subscribers;
import rx.subjects.ReplaySubject;

/**
 * Bridges a callback to an Observable: the callback side pushes into getSubscriber(), the caller
 * subscribes to getObservable(). Events are replayed, so a subscriber that comes after them still
 * gets them; anything after the first onError or onCompleted is dropped.
 */
public class ObservableContainer<T> {

    private final ReplaySubject<T> mSubject = ReplaySubject.create();
    private final Subscriber<T> mSubscriber = Subscribers.from(mSubject);

    public Observable<T> getObservable() {
        return mSubject.asObservable();
    }

    public Subscriber<? super T> getSubscriber() {
        return mSubscriber;
    }
}
