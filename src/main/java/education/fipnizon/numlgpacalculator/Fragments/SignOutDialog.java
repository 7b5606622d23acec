/*
 * Hands the decision to EventBus subscribers: when its dialog is requested it dismisses itself,
 * posts MessageEvent code 3 for them to act on, and still returns the base class's default dialog.
 */
package education.fipnizon.numlgpacalculator.Fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

import education.fipnizon.numlgpacalculator.Models.MessageEvent;

public class SignOutDialog extends DialogFragment  {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // dismiss right away and notify subscribers through the message bus
        dismiss();
        EventBus.getDefault().post(new MessageEvent(3));
        return super.onCreateDialog(savedInstanceState);
    }

}
