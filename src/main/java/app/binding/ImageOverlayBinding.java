/*
 * Binds an overlay layout with a relative root and seven required children, among them an image, a
 * frame, a plain view and two text views, to typed final fields. inflate produces the tree and
 * delegates to bind. bind finds each child by id in a set order, stops at the first one absent and
 * throws with its resource name; otherwise it builds the binding. Because every field is final and
 * filled only by the constructor, a binding stays tied to one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout;

/** Generated binding for the overlay view. */
public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final JBUIAlphaLinearLayout overlayPanel;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout mediaFrame;

  /**
   * Typed only as View, so any view class at this id satisfies bind.
   */
  @NonNull
  public final View scrim;

  @NonNull
  public final JBUIAlphaImageView playIcon;

  @NonNull
  public final TextView durationText;

  public ImageOverlayBinding(@NonNull RelativeLayout rootLayout,
      @NonNull JBUIAlphaLinearLayout overlayPanel, @NonNull ImageView posterImage,
      @NonNull TextView titleText, @NonNull FrameLayout mediaFrame, @NonNull View scrim,
      @NonNull JBUIAlphaImageView playIcon, @NonNull TextView durationText) {
    this.rootLayout = rootLayout;
    this.overlayPanel = overlayPanel;
    this.posterImage = posterImage;
    this.titleText = titleText;
    this.mediaFrame = mediaFrame;
    this.scrim = scrim;
    this.playIcon = playIcon;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only for layout params; the root is attached below, so inflate returns the
    // layout's own root rather than parent.
    View root = inflater.inflate(2131427642, parent, false);
    // Requires a non-null parent when true; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each null result breaks to the code after this block with id naming the failing lookup;
    // children after it are not searched.
    missingId: {
      id = 2131232123;
      JBUIAlphaLinearLayout overlayPanel = ViewBindings.findChildViewById(rootView, id);
      if (overlayPanel == null) {
        break missingId;
      }

      id = 2131232124;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = 2131232125;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131232126;
      FrameLayout mediaFrame = ViewBindings.findChildViewById(rootView, id);
      if (mediaFrame == null) {
        break missingId;
      }

      id = 2131232127;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = 2131232128;
      JBUIAlphaImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131232129;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ImageOverlayBinding((RelativeLayout) rootView, overlayPanel, posterImage,
          titleText, mediaFrame, scrim, playIcon, durationText);
    }
    // Builds the message from the resource name of id, so the exception names the missing child
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
