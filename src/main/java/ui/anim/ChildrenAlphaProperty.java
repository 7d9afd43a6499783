package ui.anim;

import android.util.Property;
import android.view.ViewGroup;

import o1.g_2;

/**
 * Animatable property that applies one alpha to every direct child, leaving the group's own alpha
 * unchanged.
 */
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
        // Reads as 1.0 until a value has been set.
        return viewGroup.getTag(g_2.G) != null ? (Float) viewGroup.getTag(g_2.G) : Float.valueOf(1.0f);
    }

    @Override // android.util.Property
    public void set(ViewGroup viewGroup, Float value) {
        float alpha = value.floatValue();
        // The value is cached on the group for get. Children added later do not receive it.
        viewGroup.setTag(g_2.G, Float.valueOf(alpha));
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
