/*
 * Checks three things: BasePresenter's view and model wiring and the disposal of its subscriptions
 * across onStop and onStart, TUtil's reflective lookups, and that BaseObserver logs each Rx
 * callback under the YW tag.
 */
package com.yw.android.common.base;

import com.yw.android.common.Release;
import com.yw.android.common.utils.TUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MvpTest {

    static class NewsPresenter extends BasePresenter<StringBuilder, ArrayList<String>> {
    }

    static class ListPresenter extends BasePresenter<List<String>, String> {
    }

    @After
    public void tearDown() {
        Release.DEBUG = false;
    }

    @Test
    public void presenterKeepsViewModelAndDisposesOnStop() {
        NewsPresenter presenter = new NewsPresenter();
        // Indexes 0 and 1 pick the presenter's first and second type arguments; for StringBuilder
        // and ArrayList the test expects usable instances.
        StringBuilder view = TUtil.getT(presenter, 0);
        ArrayList<String> model = TUtil.getT(presenter, 1);
        presenter.setVM(view, model);
        assertSame(view, presenter.mView);
        assertSame(model, presenter.mModel);

        Disposable running = Observable.never().subscribe();
        presenter.mCompositeDisposable.add(running);
        presenter.onStop();
        assertTrue(running.isDisposed());

        // A disposed CompositeDisposable disposes anything added later at once, so next staying
        // live shows that onStart leaves a usable container.
        presenter.onStart();
        Disposable next = Observable.never().subscribe();
        presenter.mCompositeDisposable.add(next);
        assertFalse(next.isDisposed());
    }

    @Test
    public void tUtilGivesNullForWhatItCannotMake() {
        // Null for a type argument that is a parameterized interface, and for a class whose
        // superclass has no type arguments.
        assertNull(TUtil.getT(new ListPresenter(), 0));
        assertNull(TUtil.getT(new Object(), 0));
        assertEquals(String.class, TUtil.forName("java.lang.String"));
        assertNull(TUtil.forName("com.yw.Missing"));
    }

    @Test
    public void baseObserverLogsEachCallback() {
        Release.DEBUG = true;
        Observable.just("news").subscribe(new BaseObserver<String>());
        Observable.error(new IllegalStateException("down")).subscribe(new BaseObserver<Object>());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YW");
        // The just stream gives three callbacks, onSubscribe, onNext and onComplete, and the error
        // stream adds onSubscribe and onError, making five entries.
        assertEquals(5, logs.size());
        assertTrue(logs.get(1).msg.endsWith("] onNext ,news"));
        assertTrue(logs.get(2).msg.endsWith("] onComplete"));
        assertEquals("down", logs.get(4).throwable.getMessage());
    }
}
