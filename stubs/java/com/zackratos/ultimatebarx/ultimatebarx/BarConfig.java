// Stand-in for UltimateBarX (com.zackratos:ultimatebarx): the bar settings the getStatusBar { }
// block edits (KiiBaseActivity uses isLight = ..., KiiBaseFragment setLight(...)).
package com.zackratos.ultimatebarx.ultimatebarx;

public final class BarConfig {
    private boolean light;

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
