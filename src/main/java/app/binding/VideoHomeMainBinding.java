// View binding for layout video_fragment_home_main: the home tab (recommend / watch history)
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Typed handles for the home tab's status holder, two tab groups and a ViewPager2, found once by
 * id.
 */
public final class VideoHomeMainBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final View statusHolder;
    /**
     * The recommend group and the bing-watch group each bind three ids (tab, txt and ind), so a
     * layout edit must keep all six.
     */
    @NonNull
    public final View tabRecommend;
    @NonNull
    public final TextView txtRecommend;
    @NonNull
    public final View indRecommend;
    @NonNull
    public final View tabBingWatch;
    @NonNull
    public final TextView txtBingWatch;
    @NonNull
    public final View indBingWatch;
    /**
     * This field is typed as ViewPager2, so the view behind home_main_view_pager must be a
     * ViewPager2 or the assignment throws ClassCastException.
     */
    @NonNull
    public final ViewPager2 viewPager;

    private VideoHomeMainBinding(@NonNull View root) {
        rootView = root;
        statusHolder = root.findViewById(R.id.home_main_status_holder);
        tabRecommend = root.findViewById(R.id.home_main_tab_recommend);
        txtRecommend = root.findViewById(R.id.home_main_txt_recommend);
        indRecommend = root.findViewById(R.id.home_main_ind_recommend);
        tabBingWatch = root.findViewById(R.id.home_main_tab_bingwatch);
        txtBingWatch = root.findViewById(R.id.home_main_txt_bingwatch);
        indBingWatch = root.findViewById(R.id.home_main_ind_bingwatch);
        viewPager = root.findViewById(R.id.home_main_view_pager);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoHomeMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. The explicit addView attaches the root when
        // asked for and needs a non-null parent then.
        View root = inflater.inflate(R.layout.video_fragment_home_main, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoHomeMainBinding(root);
    }
}
