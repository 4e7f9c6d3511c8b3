/*
 * Reads the elevation overlay flag, the overlay colour, the surface colour and the display density
 * once from a context, and keeps them in final fields.
 */
package app.theme;

import android.content.Context;

import app.minovan.online.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Holds the elevation overlay settings read from the theme of a context.
 *
 */
public class ElevationOverlayConfig {

  public final boolean overlayEnabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayConfig(Context context) {
    // Theme attributes that are not set fall back to false and colour 0, so an unthemed context
    // gives a disabled overlay with zero colours.
    this.overlayEnabled =
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

}
