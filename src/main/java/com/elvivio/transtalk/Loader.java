/*
 * Keeps one shared progress overlay in a static field, so any screen can show it and later query
 * or dismiss it without holding a reference.
 */
package com.elvivio.transtalk;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class Loader {
    static KProgressHUD hud;
    public static void showLoader(Context context){
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Returns false until showLoader has run once.
     */
    public static  boolean isLoaderShowing(){
        return hud != null ? hud.isShowing() : false;
    }
    public static void dismissLoader(){
       if (hud != null) hud.dismiss();
    }
}
