// Stand-in for the emoji helper of an EditText (not served by any registry here): it keeps the
// enabled flag and hands the key listener and the input connection on unchanged.
package input;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EditTextHelper {
    private boolean enabled = true;

    public EditTextHelper(EditText editText, boolean expectInitializedEmojiCompat) {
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
