// Stand-in for appcompat's TintTypedArray.
package tint;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Reads TypedArray directly; TintTypedArray resolves through AppCompatResources.
 */
public class TintAttributes {
    public final TypedArray array;

    public TintAttributes(TypedArray array) {
        this.array = array;
    }

    public ColorStateList getColorStateList(int index) {
        return array.getColorStateList(index);
    }
}
