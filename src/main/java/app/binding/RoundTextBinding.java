/*
 * Wraps a ConstraintLayout root and its one JBUIRoundTextView. The inflate overloads create the
 * root and optionally attach it, then bind looks up the text view and throws, naming its id, if it
 * is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundTextView;

public final class RoundTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final JBUIRoundTextView textView;

    public RoundTextBinding(@NonNull ConstraintLayout rootView, @NonNull JBUIRoundTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoundTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is neither given container layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoundTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done separately below, and only when attachToParent is true; parent must
        // then be non-null.
        View root = inflater.inflate(2131427675, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundTextBinding bind(@NonNull View rootView) {
        // One lookup, so a missing view throws immediately instead of breaking out of a labeled
        // block.
        int id = 2131231406;
        JBUIRoundTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout.
        return new RoundTextBinding((ConstraintLayout) rootView, textView);
    }
}
