/*
 * Binds a FrameLayout root that contains two required children, a content frame and a tab layout,
 * and exposes them through final fields. inflate builds the tree from a fixed layout resource and
 * calls bind, which returns a binding only when both children are found and otherwise throws with
 * the missing id's resource name.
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

import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout;

public final class TabContainerBinding implements ViewBinding {
    public final @NonNull FrameLayout rootLayout;

    public final @NonNull FrameLayout contentFrame;

    public final @NonNull VideoHomeTabLayout tabLayout;

    public TabContainerBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout contentFrame,
            @NonNull VideoHomeTabLayout tabLayout) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.tabLayout = tabLayout;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootLayout;
    }

    public static @NonNull TabContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes layout params; attaching, when requested, is manual and then needs a
     * non-null parent.
     */
    public static @NonNull TabContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131427648, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull TabContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child that is missing.
        int id;
        missingId: {
            // If contentFrame is missing, the tab layout is never searched and the exception names
            // contentFrame's id.
            id = 2131231474;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131231475;
            VideoHomeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // rootView must itself be a FrameLayout, so a tree with another root class throws
            // ClassCastException at this cast.
            return new TabContainerBinding((FrameLayout) rootView, contentFrame, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
