/*
 * Interface for setting and reading a current background Drawable.
 */
package com.dalsaren.clashot.interfaces;

import android.graphics.drawable.Drawable;

public interface BackgroundController {
    void changeBackgorund(Drawable drawable);
    Drawable getCurrentBackground();
}
