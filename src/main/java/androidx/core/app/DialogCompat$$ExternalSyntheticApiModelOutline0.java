/*
 * Static one-line helpers, each passing its arguments to a single platform member of a view,
 * dialog or Configuration and returning that member's result unchanged. All share the name m, so
 * the compiler picks an overload from the declared argument types: a Layer held in a variable
 * typed ConstraintHelper reaches the ConstraintHelper overload. No state is kept between calls,
 * and a null first argument throws NullPointerException just as the direct call would.
 */
package androidx.core.app;

import android.content.res.Configuration;
import android.view.ViewOutlineProvider;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentDialog;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.utils.widget.MotionButton;
import androidx.constraintlayout.utils.widget.MotionLabel;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.VirtualLayout;

public final class DialogCompat$$ExternalSyntheticApiModelOutline0 {
    public static float m(Layer layer) {
        return layer.getElevation();
    }

    public static float m(ConstraintHelper constraintHelper) {
        return constraintHelper.getElevation();
    }

    public static float m(VirtualLayout virtualLayout) {
        return virtualLayout.getElevation();
    }

    /**
     * Returns the dispatcher that back-press callbacks for this dialog's window register with.
     */
    public static OnBackInvokedDispatcher m(ComponentDialog componentDialog) {
        return componentDialog.getOnBackInvokedDispatcher();
    }

    /**
     * Overwrites the whole colorMode field, which packs both the wide-color-gamut and HDR bits, so
     * the caller must pass an already combined value.
     */
    public static void m(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Makes the view ask its outline provider for a fresh outline; call it after whatever the
     * provider reads, such as corner rounding, changes.
     */
    public static void m(ImageFilterButton imageFilterButton) {
        imageFilterButton.invalidateOutline();
    }

    public static void m(ImageFilterButton imageFilterButton, ViewOutlineProvider viewOutlineProvider) {
        imageFilterButton.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Clipping follows the outline the current provider produces, so it depends on the provider
     * set above.
     */
    public static void m(ImageFilterButton imageFilterButton, boolean clipToOutline) {
        imageFilterButton.setClipToOutline(clipToOutline);
    }

    public static void m(ImageFilterView imageFilterView) {
        imageFilterView.invalidateOutline();
    }

    public static void m(ImageFilterView imageFilterView, ViewOutlineProvider viewOutlineProvider) {
        imageFilterView.setOutlineProvider(viewOutlineProvider);
    }

    public static void m(ImageFilterView imageFilterView, boolean clipToOutline) {
        imageFilterView.setClipToOutline(clipToOutline);
    }

    public static void m(MotionButton motionButton) {
        motionButton.invalidateOutline();
    }

    public static void m(MotionButton motionButton, ViewOutlineProvider viewOutlineProvider) {
        motionButton.setOutlineProvider(viewOutlineProvider);
    }

    public static void m(MotionButton motionButton, boolean clipToOutline) {
        motionButton.setClipToOutline(clipToOutline);
    }

    public static void m(MotionLabel motionLabel) {
        motionLabel.invalidateOutline();
    }

    public static void m(MotionLabel motionLabel, ViewOutlineProvider viewOutlineProvider) {
        motionLabel.setOutlineProvider(viewOutlineProvider);
    }

    public static void m(MotionLabel motionLabel, boolean clipToOutline) {
        motionLabel.setClipToOutline(clipToOutline);
    }
}
