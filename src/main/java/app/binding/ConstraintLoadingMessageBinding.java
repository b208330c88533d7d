/*
 * Wraps a ConstraintLayout root that holds a loading view and a message text view, giving typed
 * access after one lookup pass. Either inflate overload builds a fresh root from the layout, adds
 * it to a parent only when asked, and hands it to bind. bind resolves both children or throws,
 * naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.widget.JBUILoadingView;

public final class ConstraintLoadingMessageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final JBUILoadingView loadingView;

    @NonNull
    public final TextView messageView;

    public ConstraintLoadingMessageBinding(@NonNull ConstraintLayout rootView, @NonNull JBUILoadingView loadingView,
            @NonNull TextView messageView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintLoadingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintLoadingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent without adding the view; the explicit addView below then attaches it only when
        // asked.
        View root = inflater.inflate(2131427686, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintLoadingMessageBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // A null lookup breaks to the throw below; the checks run in order, so only the first
        // missing view appears in the message.
        missingId: {
            id = 2131231164;
            JBUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131231165;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view handed to bind is not a
            // ConstraintLayout.
            return new ConstraintLoadingMessageBinding((ConstraintLayout) rootView, loadingView, messageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
