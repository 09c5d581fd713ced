/*
 * Callback that receives a decoded Bitmap together with its source ImageInfo and a LoadError.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapCallback {
  void onBitmapDecoded(Bitmap decodedBitmap, ImageInfo sourceInfo, LoadError error);
}
