// Stand-in for the drama content SDK (com.bytedance.sdk.dp): a widget (feed or drama player) shown as a Fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    /** Drama player: plays the given episode (1-based). The feed ignores it. */
    void setCurrentDramaIndex(int index);

    void destroy();
}
