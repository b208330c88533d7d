/*
 * Collects a RecyclerView, a VideoCommonEmptyView and a VideoCommonLoadingView under one
 * FrameLayout root. Callers get a binding either from inflate, which builds and optionally
 * attaches the root before calling bind, or by calling bind directly on an existing root. bind
 * finds the three children in order and throws if any is absent, so a binding that exists always
 * has all three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

public final class RecyclerStateBinding implements ViewBinding {

    /**
     * The view bind received, cast to FrameLayout; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final VideoCommonEmptyView emptyView;

    @NonNull
    public final VideoCommonLoadingView loadingView;

    public RecyclerStateBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull VideoCommonEmptyView emptyView, @NonNull VideoCommonLoadingView loadingView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root has no container layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching; when attachToParent is true the root is added below, which
        // requires a non-null parent.
        View root = inflater.inflate(2131427670, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerStateBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // id is updated before each lookup. If the empty view is missing, the RecyclerView lookup
        // had succeeded and id already holds the second id, so the message names the empty view
        // rather than the list.
        missingId: {
            id = 2131232130;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131232131;
            VideoCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = 2131232132;
            VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout.
            return new RecyclerStateBinding((FrameLayout) rootView, recyclerView, emptyView, loadingView);
        }
        // getResourceName throws Resources.NotFoundException if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
