/*
 * Handles taps on a reservation item's button. An inactive button shows a toast, and only when the
 * reservation is already requested. An active button sends the button's text and the holder's
 * reservation model to the adapter's callback.
 */
package io.alsavel.safeWorkPlace.currentReservation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import callbacks.ReservationActionCallback;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus;

import org.jetbrains.annotations.Nullable;

public final class ReservationButtonClickListener implements View.OnClickListener {

    public final CurrentReservationAdapter.ReservationItem holder;
    public final CurrentReservationAdapter adapter;

    public ReservationButtonClickListener(CurrentReservationAdapter.ReservationItem holder, CurrentReservationAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(@Nullable View v) {

        if (v == null) return;

        CurrentReservationAdapter this_ = adapter;
        // Activation state decides the outcome: an inactive button never reaches the callback, and
        // any status other than REQUESTED gives no feedback at all.
        if (!v.isActivated()) {
            if (holder.getReservationModel().getStatus() == RegistrationStatus.REQUESTED) {
                // The toast uses the adapter's context rather than the clicked view's.
                Context context = this_.getContext();
                Toast.makeText(context, context.getString(R.string.access_already_requested), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        ReservationActionCallback listener;
        CurrentReservationAdapter adapter = this_;
        // With no callback set, the click is dropped. The button's text is sent as the action, so
        // v must be a AlsavelButton.
        if ((listener = adapter.getCallback()) != null) {
            if (listener != null) {
                listener.onReservationAction(((AlsavelButton) v).getText().toString(), holder.getReservationModel());
            }
        }
    }
}
