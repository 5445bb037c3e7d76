package net.fennora.sytaren.navi.layer.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

/**
 * Text changes of an EditText as an Observable.
 */
public class EditTextObservable {

    /**
     * Emits the new text after every change, on the thread that changes the text (the main
     * thread). Disposing removes the watcher.
     */
    @NonNull
    public static Observable<CharSequence> onTextChange(@NonNull EditText editText) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editText.addTextChangedListener(watcher);
            emitter.setCancellable(() -> editText.removeTextChangedListener(watcher));
        });
    }
}
