/*
 * Turns edits of an EditText into debounced searches. afterTextChanged pushes each Editable into a
 * subscriber captured when the constructor subscribes. debounce keeps only the last value after
 * 1000 ms without edits, and afterDebounceTextChanged receives it on the main thread.
 * ClearSearcher adds a clear button that empties the field and is visible only while the field has
 * focus and holds text.
 */
package cn.lansabex.tms_huozhu.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class Searcher extends FocusTextWatcher {

    protected EditText mEditText;

    protected Observable<CharSequence> mObservable;
    protected Subscriber<? super CharSequence> mSubscriber;

    public Searcher(EditText editText) {
        mEditText = editText;
        mEditText.removeTextChangedListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);

        mObservable = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                mSubscriber = subscriber;
            }
        }).debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());

        // Subscribing here runs the OnSubscribe above, which fills mSubscriber; afterTextChanged
        // relies on it.
        mObservable.subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onNext(CharSequence charSequence) {
                        afterDebounceTextChanged(charSequence);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Example: typing "a", "ab", "abc" within one second yields a single
        // afterDebounceTextChanged call, 1000 ms after the last edit.
        mSubscriber.onNext(s);
    }

    protected void afterDebounceTextChanged(CharSequence s) {
    }

    public static class ClearSearcher extends Searcher {

        private View mClear;

        public ClearSearcher(EditText editText, View clear) {
            super(editText);
            mClear = clear;
            mClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text also flows through afterTextChanged, so clearing the field
                    // reaches afterDebounceTextChanged with "" after the debounce.
                    mEditText.setText("");
                }
            });
        }

        @Override
        protected void afterFocusTextChanged(EditText editText, CharSequence s, boolean hasFocus) {
            if (hasFocus && !TextUtils.isEmpty(s)) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                mClear.setVisibility(View.GONE);
            }
        }

    }

}
