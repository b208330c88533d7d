/*
 * Holds typed references to the views of the mine-tab layout, looked up once by id when the
 * binding is created. inflate builds the view tree, optionally attaches it to the parent, and
 * passes the root to the private constructor, the only place the fields are assigned.
 */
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
 * Binding of layout video_fragment_home_mine (VideoHomeMineFragment). The bind row is the
 * mine_bwechat_* row.
 */
public final class FragmentVideoHomeMineBinding implements ViewBinding {
    /**
     * The root is kept private and exposed through getRoot, unlike the child view fields, which
     * are public.
     */
    private final @NonNull View rootView;
    public final @NonNull View mineStatusHolder;
    public final @NonNull View mineUserLayout;
    public final @NonNull ImageView mineUserAvatarView;
    public final @NonNull TextView mineUserNameView;
    public final @NonNull TextView mineUserIdView;
    public final @NonNull ImageView mineVipTagView;
    public final @NonNull TextView mineVipDescView;
    public final @NonNull View mineVipRenewView;
    public final @NonNull View mineVipBannerView;
    public final @NonNull View mineLoginTipsView;
    public final @NonNull View mineCouponLayout;
    public final @NonNull TextView mineCouponCountView;
    public final @NonNull View mineBindLayout;
    public final @NonNull ImageView mineBindIconView;
    public final @NonNull TextView mineBindTitleView;
    public final @NonNull TextView mineBindContentView;
    public final @NonNull View mineServiceLayout;
    public final @NonNull TextView mineContactView;
    public final @NonNull View mineProblemsLayout;
    public final @NonNull View mineUpdateLayout;
    public final @NonNull TextView mineVersionView;
    public final @NonNull View mineAboutUsLayout;
    public final @NonNull View mineBackdoorView;

    private FragmentVideoHomeMineBinding(@NonNull View rootView) {
        this.rootView = rootView;
        mineStatusHolder = rootView.findViewById(R.id.mine_status_holder);
        // mineUserLayout reads mine_user_container_view, so the field and id names differ here.
        mineUserLayout = rootView.findViewById(R.id.mine_user_container_view);
        mineUserAvatarView = rootView.findViewById(R.id.mine_user_avatar_view);
        mineUserNameView = rootView.findViewById(R.id.mine_user_name_view);
        mineUserIdView = rootView.findViewById(R.id.mine_user_id_view);
        mineVipTagView = rootView.findViewById(R.id.mine_user_vip_tag);
        // mineVipDescView reads mine_user_vip_end_date_view, mineVipRenewView reads
        // mine_user_forever_vip_view and mineVipBannerView reads mine_vip_charge_view, so layout
        // edits must keep those ids.
        mineVipDescView = rootView.findViewById(R.id.mine_user_vip_end_date_view);
        mineVipRenewView = rootView.findViewById(R.id.mine_user_forever_vip_view);
        mineVipBannerView = rootView.findViewById(R.id.mine_vip_charge_view);
        mineLoginTipsView = rootView.findViewById(R.id.mine_login_tips_view);
        // The coupon fields read the mine_red_packet ids, not ids named after coupons.
        mineCouponLayout = rootView.findViewById(R.id.mine_red_packet_container);
        mineCouponCountView = rootView.findViewById(R.id.mine_red_packet_extra);
        mineBindLayout = rootView.findViewById(R.id.mine_bwechat_container);
        mineBindIconView = rootView.findViewById(R.id.mine_bwechat_image);
        mineBindTitleView = rootView.findViewById(R.id.mine_bwechat_text);
        mineBindContentView = rootView.findViewById(R.id.mine_bwechat_extra);
        // mineServiceLayout and mineContactView read the mine_wechat ids, not the mine_bwechat ids
        // used by the bind row above.
        mineServiceLayout = rootView.findViewById(R.id.mine_wechat_container);
        mineContactView = rootView.findViewById(R.id.mine_wechat_desc);
        mineProblemsLayout = rootView.findViewById(R.id.mine_problem_container);
        // mineUpdateLayout reads mine_upgrade_container.
        mineUpdateLayout = rootView.findViewById(R.id.mine_upgrade_container);
        mineVersionView = rootView.findViewById(R.id.mine_version_view);
        mineAboutUsLayout = rootView.findViewById(R.id.mine_aboutus_container);
        mineBackdoorView = rootView.findViewById(R.id.mine_backdoor_view);
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull FragmentVideoHomeMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params from
        // the parent without adding the view yet. With a null parent, the root gets no parent
        // layout params.
        View root = inflater.inflate(R.layout.video_fragment_home_mine, parent, false);
        // The view is added only when attachment is asked for and a parent exists, so
        // attachToParent with a null parent just returns a detached root.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentVideoHomeMineBinding(root);
    }
}
