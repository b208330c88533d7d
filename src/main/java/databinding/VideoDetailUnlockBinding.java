// View binding for layout video_dialog_detail_unlock: the episode unlock dialog
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnevan.videoss.R;

/**
 * Instances come only from the static inflate because the constructor is private; every view field
 * is resolved once while it is built.
 */
public final class VideoDetailUnlockBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView vipInfoText;
    @NonNull
    public final ImageView detailUnlockImageView;
    @NonNull
    public final TextView watchAdButton;
    @NonNull
    public final TextView buyVipButton;
    @NonNull
    public final View unlimitedWatchButton;

    private VideoDetailUnlockBinding(@NonNull View root) {
        rootView = root;
        // Field names differ from the ids: the title and desc views feed titleText and
        // vipInfoText, and the with_ad and with_vip views become the two buttons.
        titleText = root.findViewById(R.id.detail_unlock_title_view);
        vipInfoText = root.findViewById(R.id.detail_unlock_desc_view);
        detailUnlockImageView = root.findViewById(R.id.detail_unlock_image_view);
        watchAdButton = root.findViewById(R.id.detail_unlock_with_ad_view);
        buyVipButton = root.findViewById(R.id.detail_unlock_with_vip_view);
        // unlimitedWatchButton is bound to the image container and typed as plain View.
        unlimitedWatchButton = root.findViewById(R.id.detail_unlock_image_container);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoDetailUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the layout root rather than parent is returned and bound.
        View root = inflater.inflate(R.layout.video_dialog_detail_unlock, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return new VideoDetailUnlockBinding(root);
    }
}
