/*
 * Binds a small layout whose root is a rounded ConstraintLayout and holds two required children, a
 * status text and a loading view. inflate builds the tree from a fixed layout resource and calls
 * bind, which returns a binding only when both children are found and otherwise throws with the
 * missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.widget.JBUILoadingView;

public final class LoadingStatusBinding implements ViewBinding {
    public final @NonNull JBUIRoundConstraintLayout rootLayout;

    public final @NonNull TextView statusText;

    public final @NonNull JBUILoadingView loadingView;

    public LoadingStatusBinding(@NonNull JBUIRoundConstraintLayout rootLayout,
            @NonNull TextView statusText, @NonNull JBUILoadingView loadingView) {
        this.rootLayout = rootLayout;
        this.statusText = statusText;
        this.loadingView = loadingView;
    }

    @Override
    public @NonNull JBUIRoundConstraintLayout getRoot() {
        return rootLayout;
    }

    public static @NonNull LoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes layout params; attaching, when asked, is done by hand, and it then
     * needs a non-null parent.
     */
    public static @NonNull LoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131427657, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull LoadingStatusBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        missingId: {
            // If statusText is absent, the loading view is not searched and the exception names
            // statusText's id.
            id = 2131230958;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131230959;
            JBUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast requires the root to be that rounded ConstraintLayout class; any other root
            // throws ClassCastException here.
            return new LoadingStatusBinding((JBUIRoundConstraintLayout) rootView, statusText, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
