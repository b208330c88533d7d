// View binding for layout video_item_search_view: a search result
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
 * Typed references to a search result row's image, title and count views, resolved once in the
 * constructor.
 */
public final class ItemSearchVideoBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView searchVideoImageView;
    @NonNull
    public final TextView searchVideoTitle;
    @NonNull
    public final TextView searchVideoCount;

    /**
     * Each field is a findViewById result on the root. searchVideoTitle reads
     * search_video_name_view and searchVideoCount reads search_video_detail_view.
     */
    private ItemSearchVideoBinding(@NonNull View root) {
        rootView = root;
        searchVideoImageView = root.findViewById(R.id.search_video_image_view);
        searchVideoTitle = root.findViewById(R.id.search_video_name_view);
        searchVideoCount = root.findViewById(R.id.search_video_detail_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment happens on the next line when asked
        // for, and parent must be non-null then.
        View root = inflater.inflate(R.layout.video_item_search_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemSearchVideoBinding(root);
    }
}
