/** Stand-in for the card view delegate that a card view hands to its implementation. */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface CardViewWrapper {
    View getCardView();

    void setCardBackground(Drawable drawable);

    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    /** Insets the card's content by these pixels, to leave room for the shadow. */
    void setShadowPadding(int left, int top, int right, int bottom);
}
