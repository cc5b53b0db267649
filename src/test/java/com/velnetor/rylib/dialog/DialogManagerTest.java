/*
 * Checks that the dialog manager keeps a single loading dialog per activity, found by its class
 * name as the fragment tag, updates its text and cancelability in place, closes it, and passes a
 * cancel on to a listener. The manager is a singleton shared by all tests, while each test builds
 * its own activity.
 */
package com.velnetor.rylib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    /**
     * Built through setup so the activity is resumed and can host fragments.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final DialogManager manager = DialogManager.getInstance();
    private int cancels;

    /**
     * Idles the main looper first because fragment transactions commit later; returns null when no
     * loading dialog is attached.
     */
    private LoadingDialog loading() {
        shadowOf(Looper.getMainLooper()).idle();
        // Looks in the platform fragment manager, not the support one, as that is where the
        // manager adds the loading dialog.
        return (LoadingDialog) activity.getFragmentManager().findFragmentByTag(LoadingDialog.class.getName());
    }

    private String message() {
        return ((TextView) loading().getDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void loadingIsShownUpdatedInPlaceAndDismissed() {
        manager.dialogLoading(activity, "Loading");
        LoadingDialog shown = loading();
        assertTrue(shown.getDialog().isShowing());
        // The two-argument form leaves the dialog cancelable; passing false in the three-argument
        // form turns that off.
        assertTrue(shown.isCancelable());
        assertEquals("Loading", message());

        manager.dialogLoading(activity, "Still loading", false);
        // A second call reuses the fragment already showing instead of adding another.
        assertSame(shown, loading());
        assertFalse(shown.isCancelable());
        assertEquals("Still loading", message());

        manager.dialogCloseLoading(activity);
        assertNull(loading());
        // After closing, the fragment is gone and its dialog, if one still exists, is no longer
        // showing.
        assertFalse(shown.getDialog() != null && shown.getDialog().isShowing());
    }

    @Test
    public void listenerVariantDropsQueuedWorkAndHearsTheCancel() {
        // Show and close are queued back to back with no idle between, so the listener call that
        // follows must win once the looper runs and show its own message.
        manager.dialogLoading(activity, "Queued");
        manager.dialogCloseLoading(activity);
        manager.dialogLoading(activity, "With listener", new LoadingDialog.LoadingListener() {
            @Override
            public void onCancel() {
                cancels++;
            }
        });
        assertEquals("With listener", message());

        // Cancelling the dialog reaches the listener exactly once after the looper runs.
        loading().getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels);
    }
}
