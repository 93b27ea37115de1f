/*
 * Implements the card behaviour by keeping the corner radius, colour and shadow padding in a
 * RoundRectDrawable set as the wrapper's card background, while elevation uses the view's own
 * elevation. Max elevation is not stored separately: it lives in the drawable's padding.
 * setMaxElevation writes that padding, along with the wrapper's compat-padding and corner-overlap
 * flags, and then recomputes the wrapper's shadow padding. initialize must run before anything
 * else, because every other call casts the background to RoundRectDrawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class CardViewApi21Delegate implements CardViewImpl {
    @Override
    public float getMaxElevation(CardViewWrapper cardViewWrapper) {
        // Max elevation is read back from the drawable's padding, which setMaxElevation writes.
        return getCardBackground(cardViewWrapper).getPadding();
    }

    @Override
    public float getRadius(CardViewWrapper cardViewWrapper) {
        return getCardBackground(cardViewWrapper).getRadius();
    }

    @Override
    public float getMinWidth(CardViewWrapper cardViewWrapper) {
        // The minimum size is twice the radius so that both rounded corners fit; for example, a
        // radius of 8 gives 16.
        return getRadius(cardViewWrapper) * 2.0f;
    }

    @Override
    public float getMinHeight(CardViewWrapper cardViewWrapper) {
        return getRadius(cardViewWrapper) * 2.0f;
    }

    @Override
    public void refreshMaxElevation(CardViewWrapper cardViewWrapper) {
        // Re-applies the current value so that the wrapper's current compat-padding and
        // corner-overlap flags reach the drawable and the shadow padding is recomputed.
        setMaxElevation(cardViewWrapper, getMaxElevation(cardViewWrapper));
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewWrapper cardViewWrapper) {
        return getCardBackground(cardViewWrapper).getColor();
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void setCardElevation(CardViewWrapper cardViewWrapper, float elevation) {
        cardViewWrapper.getCardView().setElevation(elevation);
    }

    @Override
    public void initialize(CardViewWrapper cardViewWrapper, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        // The drawable must be set before setMaxElevation below, which casts the background and
        // writes into it.
        cardViewWrapper.setCardBackground(new RoundRectDrawable(colorStateList, radius));
        View cardView = cardViewWrapper.getCardView();
        // Content is clipped to the view's outline.
        cardView.setClipToOutline(true);
        cardView.setElevation(elevation);
        setMaxElevation(cardViewWrapper, maxElevation);
    }

    @Override
    public void setRadius(CardViewWrapper cardViewWrapper, float radius) {
        getCardBackground(cardViewWrapper).setRadius(radius);
    }

    @Override
    public void resetMaxElevation(CardViewWrapper cardViewWrapper) {
        setMaxElevation(cardViewWrapper, getMaxElevation(cardViewWrapper));
    }

    @Override
    public void setBackgroundColor(CardViewWrapper cardViewWrapper, ColorStateList colorStateList) {
        getCardBackground(cardViewWrapper).setColor(colorStateList);
    }

    @Override
    public float getElevation(CardViewWrapper cardViewWrapper) {
        return cardViewWrapper.getCardView().getElevation();
    }

    @Override
    public void setMaxElevation(CardViewWrapper cardViewWrapper, float maxElevation) {
        // The drawable is updated first, because updatePadding reads the max elevation and radius
        // back from it.
        getCardBackground(cardViewWrapper).setPadding(maxElevation, cardViewWrapper.getUseCompatPadding(), cardViewWrapper.getPreventCornerOverlap());
        updatePadding(cardViewWrapper);
    }

    public final RoundRectDrawable getCardBackground(CardViewWrapper cardViewWrapper) {
        // Throws ClassCastException if the background is not a RoundRectDrawable, for example
        // before initialize has run.
        return (RoundRectDrawable) cardViewWrapper.getCardBackground();
    }

    public void updatePadding(CardViewWrapper cardViewWrapper) {
        // Without compat padding, the shadow padding is zeroed.
        if (!cardViewWrapper.getUseCompatPadding()) {
            cardViewWrapper.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float maxElevation = getMaxElevation(cardViewWrapper);
        float radius = getRadius(cardViewWrapper);
        // Padding is rounded up to whole pixels, so 3.2 becomes 4. Left and right share the
        // horizontal value, and top and bottom share the vertical value.
        int ceil = (int) Math.ceil(RoundRectMath.calculateHorizontalPadding(maxElevation, radius, cardViewWrapper.getPreventCornerOverlap()));
        int ceil2 = (int) Math.ceil(RoundRectMath.calculateVerticalPadding(maxElevation, radius, cardViewWrapper.getPreventCornerOverlap()));
        cardViewWrapper.setShadowPadding(ceil, ceil2, ceil, ceil2);
    }
}
