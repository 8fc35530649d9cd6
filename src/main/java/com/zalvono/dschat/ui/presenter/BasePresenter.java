/*
 * Base class for presenters that tracks one attached view, RxJava subscriptions keyed by a
 * caller-chosen string, and an EventBus registration. attachView stores the view and registers for
 * events; detachView clears the view, disposes every stored subscription and unregisters. While a
 * view is attached, a channel disjoin event makes it dismiss its fragment.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.event.ChannelDisjoinEvent;
import com.zalvono.dschat.ui.mvpview.MvpView;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @deprecated When use Kotlin version, EventBus should be substituted with
 *             flow/coroutine etc.
 */
@Deprecated(since = "When use Kotlin version, EventBus should be substituted with flow/coroutine etc.")
public class BasePresenter<T extends MvpView> {
    private T mMvpView;
    /**
     * Being a ConcurrentHashMap, it rejects null keys and values, so cancel(null) throws
     * NullPointerException.
     */
    protected Map<String, Disposable> mDisposables = new ConcurrentHashMap<>();

    public void attachView(T mvpView) {
        mMvpView = mvpView;
        // greenrobot EventBus throws if the same object is registered twice, so attachView must
        // not be called again before detachView.
        EventBus.getDefault().register(this);
    }

    public void detachView() {
        mMvpView = null;
        // Entries are disposed but stay in the map; cancel works the same way.
        for (Disposable disposable : mDisposables.values()) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public void cancel(String type) {
        Disposable disposable = mDisposables.get(type);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelDisjoinEvent(final ChannelDisjoinEvent event) {
        // Delivered on the main thread; events that arrive while no view is attached are dropped.
        if (!isViewAttached()) return;
        getMvpView().dismissFragmentWhenDisjoinChannel();
    }
}
