/*
 * Stand-in for the DataBindingUtil of androidx.databinding, whose runtime is not served here.
 * It does the real inflate-and-bind: the layout is inflated and handed to the binding class that
 * the data-binding compiler would have generated for it (here written by hand), found by the same
 * naming rule: layout item_card -> <app package>.databinding.ItemCardBinding, built from the root.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        // When attaching, only parent's last child is bound; androidx binds every view the inflate
        // added, and uses that path only when parent is non-null.
        if (attachToParent) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        StringBuilder name = new StringBuilder();
        for (String part : inflater.getContext().getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String packageName = inflater.getContext().getPackageName();
        try {
            return (T) Class.forName(packageName + ".databinding." + name + "Binding")
                    .getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding for layout " + name, e);
        }
    }
}
