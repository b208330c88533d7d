/*
 * Binding for a privilege row with a LinearLayout root and three required children: image, title
 * and description. The one-argument inflate delegates with no parent, and the three-argument one
 * inflates and optionally attaches. Both hand the root to bind, which throws on the first missing
 * child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Privilege row of the VIP screen (layout video_item_privilege_view).
 */
public final class ItemPrivilegeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView privilegeImageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView descView;

    public ItemPrivilegeBinding(@NonNull LinearLayout rootView, @NonNull ImageView privilegeImageView, @NonNull TextView titleView, @NonNull TextView descView) {
        this.rootView = rootView;
        this.privilegeImageView = privilegeImageView;
        this.titleView = titleView;
        this.descView = descView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root layout params from parent;
        // the explicit addView below then attaches it only when asked.
        View root = inflater.inflate(2131427673, parent, false);
        // If parent is null while attachToParent is true, addView is called on null, so only the
        // no-parent overload may pass a null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrivilegeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go image, title, description. The first null breaks out with id set to that
        // view's id, so the exception message names exactly one missing view.
        missingId: {
            id = 2131231313;
            ImageView privilegeImageView = ViewBindings.findChildViewById(rootView, id);
            if (privilegeImageView == null) {
                break missingId;
            }

            id = 2131231314;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131231312;
            TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            // This line is reached only when all three children were found.
            return new ItemPrivilegeBinding((LinearLayout) rootView, privilegeImageView, titleView, descView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
