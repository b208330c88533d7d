// View binding for layout video_item_video_shot: a theatre drama card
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
 * Image, title and episode-count views of a drama card, looked up once when the binding is built.
 */
public final class ShotItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView shotItemImageView;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView episodeCountTextView;

    /**
     * episodeCountTextView reads shot_item_desc_view, so layout edits must keep that id even
     * though the field name differs.
     */
    private ShotItemBinding(@NonNull View root) {
        rootView = root;
        shotItemImageView = root.findViewById(R.id.shot_item_image_view);
        titleTextView = root.findViewById(R.id.shot_item_title_view);
        episodeCountTextView = root.findViewById(R.id.shot_item_desc_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, and attachToParent true requires parent to be non-null
        // for the addView below.
        View root = inflater.inflate(R.layout.video_item_video_shot, parent, false);
        if (attachToParent) parent.addView(root);
        return new ShotItemBinding(root);
    }
}
