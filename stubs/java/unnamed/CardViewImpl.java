/** Stand-in for the card view's per-platform implementation interface. */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/** What a card view asks of the implementation that draws its background and shadow. */
public interface CardViewImpl {
    void initialize(CardViewWrapper card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void initStatic();

    void setRadius(CardViewWrapper card, float radius);

    float getRadius(CardViewWrapper card);

    void setCardElevation(CardViewWrapper card, float elevation);

    float getElevation(CardViewWrapper card);

    void setMaxElevation(CardViewWrapper card, float maxElevation);

    float getMaxElevation(CardViewWrapper card);

    float getMinWidth(CardViewWrapper card);

    float getMinHeight(CardViewWrapper card);

    void refreshMaxElevation(CardViewWrapper card);

    void resetMaxElevation(CardViewWrapper card);

    void setBackgroundColor(CardViewWrapper card, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewWrapper card);
}
