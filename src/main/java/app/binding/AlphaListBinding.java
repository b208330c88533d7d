/*
 * Holds typed references to an image view, a list and a text view that one layout places under a
 * caller's container, found once so callers need no repeated lookups. inflate adds the layout's
 * views straight into the given parent and then binds that parent, so the binding's root is the
 * caller's own ViewGroup rather than a newly built view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;

import java.util.Objects;

public final class AlphaListBinding implements ViewBinding {

    /**
     * The parent passed to inflate, or whatever view was passed to bind; getRoot returns it
     * unchanged.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final JBUIAlphaImageView alphaImageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textView;

    public AlphaListBinding(@NonNull View rootView, @NonNull JBUIAlphaImageView alphaImageView,
            @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.alphaImageView = alphaImageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AlphaListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id so a missing view can be named in the error.
        int id;
        // Each failed lookup breaks to the shared error path below. The views are looked up in
        // field order, so when several are missing only the first one is named.
        missingId: {
            id = 2131231412;
            JBUIAlphaImageView alphaImageView = ViewBindings.findChildViewById(rootView, id);
            if (alphaImageView == null) {
                break missingId;
            }

            id = 2131231413;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131231414;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new AlphaListBinding(rootView, alphaImageView, recyclerView, textView);
        }
        // getResourceName turns the int id into its package:type/name form for the message; it
        // throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlphaListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is required because the two-argument inflate attaches the layout's children into
        // it and bind then searches parent itself for them.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(2131427687, parent);
        return bind(parent);
    }
}
