// View binding for layout video_item_bing_watch: a watch-history poster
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
 * Holds the image and three text views of a poster item, found once by id so callers avoid
 * repeated lookups.
 */
public final class PosterItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView bingWatchImageView;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView episodeCountTextView;
    @NonNull
    public final TextView progressTextView;

    /**
     * titleTextView, episodeCountTextView and progressTextView read the bing_watch name, detail
     * and play ids respectively.
     */
    private PosterItemBinding(@NonNull View root) {
        rootView = root;
        bingWatchImageView = root.findViewById(R.id.bing_watch_image_view);
        titleTextView = root.findViewById(R.id.bing_watch_name_view);
        episodeCountTextView = root.findViewById(R.id.bing_watch_detail_view);
        progressTextView = root.findViewById(R.id.bing_watch_play_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for its layout params but is never attached by the
        // inflater itself. Attachment, if asked for, is the explicit addView, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.video_item_bing_watch, parent, false);
        if (attachToParent) parent.addView(root);
        return new PosterItemBinding(root);
    }
}
