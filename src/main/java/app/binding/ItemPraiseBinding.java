/*
 * Binding for a review row whose root must be a LinearLayout holding four required child views.
 * Both inflate overloads end in bind, which looks each child up in a fixed order. It either
 * returns a binding with all four or throws, naming the first one missing.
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
 * User review row of the VIP screen (layout video_item_user_praise_view).
 */
public final class ItemPraiseBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView userPraiseAvatarView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView roleView;

    /**
     * The constructor is public, so callers that already hold the views can build a binding
     * without any lookup.
     */
    public ItemPraiseBinding(@NonNull LinearLayout rootView, @NonNull ImageView userPraiseAvatarView, @NonNull TextView nameView, @NonNull TextView contentView, @NonNull TextView roleView) {
        this.rootView = rootView;
        this.userPraiseAvatarView = userPraiseAvatarView;
        this.nameView = nameView;
        this.contentView = contentView;
        this.roleView = roleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPraiseBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root is inflated without parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPraiseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131427678, parent, false);
        // When attachToParent is true, parent is dereferenced without a check, so it must be
        // non-null then.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPraiseBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it names the missing view.
        int id;
        // Breaking out of the labeled block skips the return and falls through to the throw. For
        // example, if the avatar is found but the second lookup returns null, id still holds that
        // second id and the message reports its resource name.
        missingId: {
            id = 2131232118;
            ImageView userPraiseAvatarView = ViewBindings.findChildViewById(rootView, id);
            if (userPraiseAvatarView == null) {
                break missingId;
            }

            id = 2131232120;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = 2131232119;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = 2131232121;
            TextView roleView = ViewBindings.findChildViewById(rootView, id);
            if (roleView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout; otherwise it throws
            // ClassCastException.
            return new ItemPraiseBinding((LinearLayout) rootView, userPraiseAvatarView, nameView, contentView, roleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
