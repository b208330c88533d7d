/*
 * Binding for a dialog layout with a top image, title, content text, cancel and confirm views and
 * a holder view. inflate builds the tree and adds it to the parent only when attachToParent is
 * true and a parent is given. The constructor looks up all six child views once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Binding of layout video_dialog_common_usual (VideoUsualImageDialog).
 */
public final class UsualDialogBinding implements ViewBinding {
    /**
     * The root is exposed only through getRoot, while the six child views are public fields.
     */
    private final @NonNull View rootView;
    public final @NonNull ImageView topImageView;
    public final @NonNull TextView titleView;
    public final @NonNull TextView contentView;
    public final @NonNull TextView cancelView;
    public final @NonNull View holderView;
    public final @NonNull TextView confirmView;

    private UsualDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        topImageView = rootView.findViewById(R.id.dialog_common_top_image_view);
        titleView = rootView.findViewById(R.id.dialog_common_title_view);
        contentView = rootView.findViewById(R.id.dialog_common_content_view);
        cancelView = rootView.findViewById(R.id.dialog_common_cancel_view);
        holderView = rootView.findViewById(R.id.dialog_common_holder_view);
        confirmView = rootView.findViewById(R.id.dialog_common_confirm_view);
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull UsualDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_dialog_common_usual, parent, false);
        // The null check lets callers pass attachToParent true with no parent; the root is then
        // returned unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new UsualDialogBinding(root);
    }
}
