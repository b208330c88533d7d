// View binding for layout video_activity_search: the search screen
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.zalnevan.videoss.usual.widget.VideoCommonEmptyView;
import com.zalnevan.videoss.usual.widget.VideoCommonLoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Holds the search screen's views, each looked up once when the binding is built from an inflated
 * root. Callers reach the screen through inflate and getRoot.
 */
public final class VideoSearchBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final View statusHolder;
    @NonNull
    public final View backButton;
    @NonNull
    public final EditText editText;
    @NonNull
    public final View searchButton;
    @NonNull
    public final View initContainer;
    @NonNull
    public final LinearLayout historyTag;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final VideoCommonEmptyView emptyView;
    @NonNull
    public final VideoCommonLoadingView loadingView;

    /**
     * The constructor is private, so inflate is the only way to build one. Each field is found by
     * id anywhere under root with findViewById, once here rather than on each access.
     */
    private VideoSearchBinding(@NonNull View root) {
        rootView = root;
        statusHolder = root.findViewById(R.id.search_view_holder);
        backButton = root.findViewById(R.id.search_title_back);
        editText = root.findViewById(R.id.search_edit_text);
        searchButton = root.findViewById(R.id.search_search_text);
        initContainer = root.findViewById(R.id.search_init_container);
        historyTag = root.findViewById(R.id.search_history_tag);
        // The field type is RecyclerView, so the view with this id must be one, or the assignment
        // throws ClassCastException.
        recyclerView = root.findViewById(R.id.search_content_container);
        emptyView = root.findViewById(R.id.search_empty_container);
        loadingView = root.findViewById(R.id.search_loading_container);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and then adds the root itself, so root is always the new view
        // rather than the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.video_activity_search, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoSearchBinding(root);
    }
}
