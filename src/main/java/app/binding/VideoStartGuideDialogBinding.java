// View binding for layout video_dialog_start_guideto: the start-guide VIP dialog
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import com.zalnevan.jbui.banner.JBUIBannerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Holds the start-guide dialog's banner and its close and VIP buttons, each found once by id when
 * inflate builds the binding.
 */
public final class VideoStartGuideDialogBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final JBUIBannerView startGuideBannerView;
    @NonNull
    public final View closeButton;
    @NonNull
    public final View gotoVipButton;

    /**
     * The constructor is private, so only inflate creates instances. The three child views are
     * looked up under root once and kept in final fields.
     */
    private VideoStartGuideDialogBinding(@NonNull View root) {
        rootView = root;
        startGuideBannerView = root.findViewById(R.id.start_guide_banner_view);
        closeButton = root.findViewById(R.id.start_guide_close_view);
        gotoVipButton = root.findViewById(R.id.start_guide_bottom_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoStartGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and then adds the root by hand, so the binding always wraps the new
        // view. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.video_dialog_start_guideto, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoStartGuideDialogBinding(root);
    }
}
