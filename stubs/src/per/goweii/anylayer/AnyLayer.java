/*
 * Stand-in for AnyLayer 3.x (per.goweii.anylayer, published on JitPack only): the entry points
 * the app calls. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public class AnyLayer {
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    public static PopupLayer popup(View target) {
        return new PopupLayer(target);
    }
}
