/*
 * Holds a fixed width and height with a type code and a Context that is used only to look up
 * display labels. getRatio divides width by height, and toString picks a label from the type
 * first, then from the shape.
 */
package west.c;

import android.content.Context;

import com.editor.beauty.photo.effect.R;

import java.util.Locale;

public class AspectRatio {

  private final int width;
  private final int height;
  private int type = 0;
  private Context context;

  public AspectRatio(int width, int height, int type, Context context) {
    this.width = width;
    this.height = height;
    this.type = type;
    this.context = context;
  }

  /**
   * Leaves type at 0, so toString falls back to the square label or to the width:height text.
   */
  public AspectRatio(int width, int height, Context context) {
    this.width = width;
    this.height = height;
    this.context = context;
  }

  public int getWidth() {
    return width;
  }

  public boolean isSquare() {
    return width == height;
  }

  public int getHeight() {
    return height;
  }

  public float getRatio() {
    // Casting width to float first makes this float division, so 16 and 9 give about 1.78 rather
    // than 1; a zero height gives infinity or NaN instead of throwing.
    return (float) width / height;
  }

  public int getType() {
    return type;
  }


  @Override
  public String toString() {
    // Type codes 1 and 2 win over shape, so a square with type 1 still shows the type 1 string.
    if (type == 1) {
      return context.getResources().getString(R.string.dr);
    } else if (type == 2){
      return context.getResources().getString(R.string.ds);
    } else if (isSquare()) {//1:1
      return context.getResources().getString(R.string.dt);
    } else {
      // Locale.US keeps the digits ASCII whatever the device locale, so 4 and 3 give 4:3.
      return String.format(Locale.US, "%d:%d", width, height);
    }
  }
}
