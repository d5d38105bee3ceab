/*
 * Reacts to scroll events for three kinds of host, chosen by type. Type 0 swaps the add-location
 * header background depending on whether the results list is at its top. Type 1 asks the
 * onboarding screen to refresh its shadows. Any other type slides a floating view in or out
 * against the scroll view's offset. The host is cast on every event, so it must match the type.
 */
package app.addlocation;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;

import app.binding.MainScreenBinding;
import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity;
import com.priribex.meserhadash.ui.views.ScrollViewWithAnimation;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
   /**
    * Cast in onScrollChange to the activity or scroll view that the type names.
    */
   public final KeyEvent.Callback target;
   public final int type;

   public ScrollChangeListener(KeyEvent.Callback target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      switch(this.type) {
      case 0:
         AddLocationActivity activity = (AddLocationActivity)this.target;
         MainScreenBinding binding = activity.binding;
         if(binding != null) {
            // The header background changes once the results list is scrolled away from the top
            if(binding.resultsList.computeVerticalScrollOffset() == 0) {
               binding = activity.binding;
               if(binding != null) {
                  binding.progressView.setBackgroundResource(R.color.segment_tab_selected_text);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
            } else {
               binding = activity.binding;
               if(binding != null) {
                  binding.progressView.setBackgroundResource(R.drawable.header_scrolled_bg);
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }
            }
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         break;
      case 1:
         ((OnBoardingActivity)this.target).updateShadows();
         break;
      default:
         ScrollViewWithAnimation scrollView = (ScrollViewWithAnimation)this.target;
         View floatingView = scrollView.getFloatAnimationView();
         // A scroll view with no floating view is left untouched.
         if(floatingView != null) {
            float translationY;
            // At or past the offset the floating view sits in place; before it, the view is
            // shifted up by its own height plus the offset, so a height of 120 and an offset of 40
            // give -160.
            if(scrollY >= scrollView.getOffset()) {
               translationY = 0.0F;
            } else {
               translationY = (float)(-floatingView.getHeight()) - scrollView.getOffset();
            }

            floatingView.setTranslationY(translationY);
         }
      }

   }
}
