/*
 * Declares an empty interface that carries only a suppression of the UnknownNullness lint check.
 */
package app.binding.include;

import android.annotation.SuppressLint;

@SuppressLint("UnknownNullness")
public interface NullnessHints {}
