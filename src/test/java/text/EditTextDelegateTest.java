/*
 * Checks EditTextDelegate, wrapped around a Robolectric EditText, in three areas. The enabled
 * attribute must reach the delegate's state, number key listeners must pass through unchanged, and
 * an input connection must be handed back as given.
 */
package text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTextDelegateTest {
    private final EditText editText = new EditText(RuntimeEnvironment.getApplication());
    private final EditTextDelegate delegate = new EditTextDelegate(editText);

    @Test
    public void enabledAttributeReachesTheHelper() {
        // A null attribute set leaves the delegate enabled.
        delegate.loadAttributes(null, 0);
        assertTrue(delegate.isEnabled());
        // Only the enabled attribute is set, to "false", in a Robolectric-built attribute set.
        delegate.loadAttributes(Robolectric.buildAttributeSet().addAttribute(res.R.attr.enabled, "false").build(), 0);
        assertFalse(delegate.isEnabled());
    }

    @Test
    public void onlyNonNumberKeyListenersGoThroughTheHelper() {
        assertTrue(delegate.isNotNumberListener(TextKeyListener.getInstance()));
        // A DigitsKeyListener counts as a number listener, while a TextKeyListener does not.
        assertFalse(delegate.isNotNumberListener(DigitsKeyListener.getInstance("0123")));
        DigitsKeyListener digits = DigitsKeyListener.getInstance("0123");
        // Because it is a number listener, filtering returns the same instance.
        assertSame(digits, delegate.filterKeyListener(digits));
    }

    @Test
    public void inputConnectionIsHandedOn() {
        InputConnection connection = new BaseInputConnection(editText, false);
        // The connection given in is expected back as the same object.
        assertSame(connection, delegate.createInputConnection(connection, new EditorInfo()));
    }
}
