/*
 * Gives typed access to four children of a FrameLayout root: an empty view, a
 * VideoDirectionHoldView, a loading view and a plain View. inflate builds the root from its
 * layout, adds it to a parent only when asked, and hands it to bind. bind finds the children in
 * field order and either returns a binding holding all four or throws, naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;
import com.zalnevan.videoss.usual.widget.VideoDirectionHoldView;

public final class VideoDirectionHoldBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final VideoCommonEmptyView emptyView;

    @NonNull
    public final VideoDirectionHoldView directionHoldView;

    @NonNull
    public final VideoCommonLoadingView loadingView;

    /**
     * Typed only as View, so bind accepts any view class carrying this id.
     */
    @NonNull
    public final View recommendStatusHolder;

    public VideoDirectionHoldBinding(@NonNull FrameLayout rootView, @NonNull VideoCommonEmptyView emptyView,
            @NonNull VideoDirectionHoldView directionHoldView, @NonNull VideoCommonLoadingView loadingView,
            @NonNull View recommendStatusHolder) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.directionHoldView = directionHoldView;
        this.loadingView = loadingView;
        this.recommendStatusHolder = recommendStatusHolder;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoDirectionHoldBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is built without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoDirectionHoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; the addView below runs only when attachToParent
        // is true, and then parent must be non-null.
        View root = inflater.inflate(2131427669, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoDirectionHoldBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // id is set before every lookup, and a break leaves it as it was. For example, if
        // directionHoldView is missing, the empty view was found, id holds the second id, and the
        // error names directionHoldView.
        missingId: {
            id = 2131231331;
            VideoCommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = 2131231332;
            VideoDirectionHoldView directionHoldView = ViewBindings.findChildViewById(rootView, id);
            if (directionHoldView == null) {
                break missingId;
            }

            id = 2131231333;
            VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131231334;
            View recommendStatusHolder = ViewBindings.findChildViewById(rootView, id);
            if (recommendStatusHolder == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout.
            return new VideoDirectionHoldBinding((FrameLayout) rootView, emptyView, directionHoldView, loadingView,
                    recommendStatusHolder);
        }
        // getResourceName throws Resources.NotFoundException when the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
