/*
 * Animates one alpha value across all children of a ViewGroup, recording the last value in a view
 * tag so that get can read it back.
 */
package ui.anim;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> childrenAlphaProperty;

    static {
        childrenAlphaProperty = new ChildrenAlphaProperty("childrenAlpha");
    }

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override // android.util.Property
    public Float get(ViewGroup viewGroup) {
        // With no tag stored yet, the getter reports full opacity, 1.0.
        return viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag) != null ? (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag) : Float.valueOf(1.0f);
    }

    @Override // android.util.Property
    public void set(ViewGroup viewGroup, Float value) {
        // The value is stored and applied only to the children present now; children added later
        // keep their own alpha.
        float alpha = value.floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
