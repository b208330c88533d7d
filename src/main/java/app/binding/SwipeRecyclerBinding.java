/*
 * Gives typed access to a LinearLayout root holding a SwipeRefreshLayout, an empty view, a loading
 * view, a RecyclerView and a plain View. inflate builds the root from one layout, attaches it to a
 * parent only when asked, and passes it to bind. bind finds all five children by id in a fixed
 * order and throws, naming the first one it cannot find. Every field is final and set only in the
 * constructor, so a built binding does not change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

public final class SwipeRecyclerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final VideoCommonEmptyView empty;

    @NonNull
    public final VideoCommonLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed only as View, so bind accepts any view class carrying this id.
     */
    @NonNull
    public final View statusHolder;

    public SwipeRecyclerBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull VideoCommonEmptyView empty, @NonNull VideoCommonLoadingView loadingView,
            @NonNull RecyclerView recyclerView, @NonNull View statusHolder) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.empty = empty;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.statusHolder = statusHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is built without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; addView below runs only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(2131427668, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeRecyclerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // id is set before every lookup and a break leaves it unchanged. For example, if the
        // RecyclerView is missing, the first three lookups succeeded, id holds the fourth id, and
        // the error names the RecyclerView.
        missingId: {
            id = 2131230862;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131230863;
            VideoCommonEmptyView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = 2131230864;
            VideoCommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = 2131230865;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131230866;
            View statusHolder = ViewBindings.findChildViewById(rootView, id);
            if (statusHolder == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new SwipeRecyclerBinding((LinearLayout) rootView, refreshLayout, empty, loadingView, recyclerView,
                    statusHolder);
        }
        // getResourceName throws Resources.NotFoundException when the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
