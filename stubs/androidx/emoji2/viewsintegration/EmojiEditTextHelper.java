// Stand-in for androidx.emoji2's EmojiEditTextHelper (not served by any registry here): it keeps the
// enabled flag and hands the key listener and the input connection on unchanged.
package androidx.emoji2.viewsintegration;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {
    private boolean enabled = true;

    public EmojiEditTextHelper(EditText editText, boolean expectInitializedEmojiCompat) {
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return inputConnection;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
