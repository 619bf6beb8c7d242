// Stand-in for the Baidu mobile ads SDK (a jar no registry serves): its ad landing-page screen; only the
// action bar colour setting is called.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {
    public enum ActionBarColorTheme { ACTION_BAR_WHITE_THEME }

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
    }
}
