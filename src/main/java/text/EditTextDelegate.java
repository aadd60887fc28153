/*
 * Routes an EditText's key listener, input connection and enabled state through an
 * EmojiEditTextHelper so the text view gets emoji support. loadAttributes reads the enabled flag
 * from the TextAttrs styleable, defaults it to true when it is absent, and passes it to the
 * helper. filterKeyListener and createInputConnection hand the view's own objects to the helper
 * and return what it gives back.
 */
package text;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

import res.R;

public class EditTextDelegate {

    @NonNull
    public final EditText editText;
    @NonNull
    public final EmojiEditTextHelper helper;

    public EditTextDelegate(@NonNull EditText editText) {
        this.editText = editText;
        helper = new EmojiEditTextHelper(this.editText, false);
    }

    /**
     * A NumberKeyListener is returned as it is instead of being wrapped. A null listener is not an
     * instance of NumberKeyListener, so it is passed to the helper.
     */
    @Nullable
    public KeyListener filterKeyListener(@Nullable KeyListener superListener) {
        // 非NumberKeyListener时交给helper包装，否则原样返回
        return isNotNumberListener(superListener) ? helper.getKeyListener(superListener) : superListener;
    }

    public boolean isNotNumberListener(KeyListener originKeyListener) {
        return !(originKeyListener instanceof NumberKeyListener);
    }

    public boolean isEnabled() {
        return helper.isEnabled();
    }

    public void loadAttributes(@Nullable AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = editText.getContext().obtainStyledAttributes(attributeSet, R.styleable.TextAttrs, defStyleAttr, 0);
        boolean emojiEnabled;
        try {
            emojiEnabled = typedArray.hasValue(R.styleable.TextAttrs_enabled)
                    ? typedArray.getBoolean(R.styleable.TextAttrs_enabled, true)
                    : true;
        } finally {
            // The recycle call sits in finally so the TypedArray is released even if reading the
            // attribute throws.
            typedArray.recycle();
        }
        applyEnabled(emojiEnabled);
    }

    @Nullable
    public InputConnection createInputConnection(@Nullable final InputConnection inputConnection, @NonNull final EditorInfo editorInfo) {
        return helper.onCreateInputConnection(inputConnection, editorInfo);
    }

    public void applyEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }
}
