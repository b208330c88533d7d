/*
 * Binding for a screen with a status bar holder, a back button and three rows: user agreement,
 * privacy policy and permissions. inflate builds the layout with no parent, and the constructor
 * finds the five views once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Binding of layout video_activity_about_us (VideoAboutUsActivity).
 */
public final class VideoAboutUsBinding implements ViewBinding {
    private final @NonNull View rootView;
    public final @NonNull View aboutusStatusBar;
    public final @NonNull View backButton;
    public final @NonNull View userAgreementView;
    public final @NonNull View privacyPolicyView;
    public final @NonNull View permissionView;

    private VideoAboutUsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // backButton reads aboutus_title_back, and the agreement, privacy and permission rows read
        // the protocol, secret and permission container ids.
        aboutusStatusBar = rootView.findViewById(R.id.aboutus_status_bar);
        backButton = rootView.findViewById(R.id.aboutus_title_back);
        userAgreementView = rootView.findViewById(R.id.aboutus_protocol_container);
        privacyPolicyView = rootView.findViewById(R.id.aboutus_secret_container);
        permissionView = rootView.findViewById(R.id.aboutus_permission_container);
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull VideoAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no parent layout params and is returned detached.
        return new VideoAboutUsBinding(inflater.inflate(R.layout.video_activity_about_us, null, false));
    }
}
