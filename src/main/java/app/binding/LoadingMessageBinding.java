/*
 * Holds a loading view and a message text view placed directly under a caller's ViewGroup. inflate
 * merges the layout's children into that parent and binds the parent, so the binding's root is the
 * container the caller passed in, kept only as a View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.widget.JBUILoadingView;

import java.util.Objects;

public final class LoadingMessageBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final JBUILoadingView loadingView;

    @NonNull
    public final TextView messageView;

    public LoadingMessageBinding(@NonNull View rootView, @NonNull JBUILoadingView loadingView,
            @NonNull TextView messageView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingMessageBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // If either view is missing, control skips the constructor and the id still held in id is
        // used for the error.
        missingId: {
            id = 2131231162;
            JBUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131231163;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            return new LoadingMessageBinding(rootView, loadingView, messageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingMessageBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Throws a NullPointerException with message "parent" before any inflation when parent is
        // null.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent, so the layout's views become parent's
        // descendants before bind searches it.
        inflater.inflate(2131427683, parent);
        return bind(parent);
    }
}
