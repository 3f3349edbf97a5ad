/*
 * Adapts one object to three callback roles, and target and payload are read as different types
 * depending on which interface method is called. Only invoke branches on kind; build and
 * onComplete cast the fields the same way for every kind. The caller must therefore pair the
 * constructor arguments with the role the instance will serve.
 */
package app.adapters;

import androidx.media3.common.PlaybackException;

import app.tasks.ListenerList;
import continuation.TaskContinuation;
import requests.PendingRequests;
import trackselection.TrackChooser;

import com.google.android.gms.tasks.Task;
import com.google.common.collect.Ordering;

public final class SelectionCallback implements ListenerList.Event, TrackChooser.Candidate.Factory, TaskContinuation {
    /**
     * Chooses which listener call invoke makes.
     */
    public final int kind;

    /**
     * Read as TrackChooser.Settings by build and as PendingRequests by onComplete.
     */
    public final Object target;
    /**
     * Read as a String by build and onComplete, and as a PlaybackException or w_2 by invoke.
     */
    public final Object payload;

    public SelectionCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final com.google.common.collect.h0_2 build(int i, androidx.media3.common.s_2 group, int[] flags) {
        TrackChooser.Settings settings = (TrackChooser.Settings) this.target;
        String text = (String) this.payload;
        Ordering<Integer> ordering = TrackChooser.valueOrdering;
        com.google.common.collect.s_2.b_2 ignored = com.google.common.collect.s_2.b;
        com.google.common.collect.s_2.a_2 builder = new com.google.common.collect.s_2.a_2<>();
        // Creates one candidate per track in the group, counted by group.a, so flags needs at
        // least that many entries; a group of three reads flags[0] to flags[2].
        for (int index = 0; index < group.a; index++) {
            builder.c(new TrackChooser.TextCandidate(i, group, index, settings, flags[index], text));
        }
        return builder.f();
    }

    @Override
    public final Object onComplete(Task task) {
        PendingRequests requests = (PendingRequests) this.target;
        String useCase = (String) this.payload;
        // Removes the use case while holding the monitor of the requests object.
        synchronized (requests) {
            requests.pending.remove(useCase);
        }
        // Returns the task unchanged so its result passes on to the next step.
        return task;
    }

    @Override
    public final void invoke(Object listener) {
        int i = this.kind;
        Object value = this.payload;
        // Kind 0 only checks the listener type, kind 1 forwards the payload as a playback error,
        // and any other kind forwards it as a size change.
        switch (i) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            case 1:
                PlaybackException playbackException = (PlaybackException) value;
                ((PlaybackListener) listener).onPlaybackError(playbackException);
                return;
            default:
                androidx.media3.common.w_2 size = (androidx.media3.common.w_2) value;
                ((PlaybackListener) listener).onSizeChanged(size);
                int sizeValue = size.a;
                return;
        }
    }
}
