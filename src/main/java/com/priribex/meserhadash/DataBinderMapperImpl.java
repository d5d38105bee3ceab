/*
 * Turns a layout resource id and an inflated root view into a data binding object for three
 * layouts. A static table maps each layout id to a local index from 1 to 3. getDataBinder then
 * checks that the root's tag string names that layout, and collects its views with
 * ViewDataBinding.mapBindings. It then builds the matching binding class, stores it on the root
 * under R.id.dataBinding and runs its pending bindings before returning it. Layout ids not in the
 * table give null, and collectDependencies names the base adapters mapper as a dependency.
 */
package com.priribex.meserhadash;

import app.binding.AnimatedImageBindingImpl;
import binding.ShakeLogsLayoutBindingImpl;
import app.binding.SimpleAnimationBindingImpl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{
  
  /**
   * Keys are layout resource ids and values are the local index that the switch in getDataBinder
   * reads. The static block fills all three entries before any lookup can happen.
   */
  public static final SparseIntArray layoutIds;

  static {
    // The capacity of 3 matches the three puts below. layoutIds is assigned first, so puts through
    // either name fill the same array.
    SparseIntArray ids = new SparseIntArray(3);
    layoutIds = ids;
    ids.put(R.layout.ask_location_fragment, 1);
    layoutIds.put(R.layout.fragment_location_allowed, 2);
    layoutIds.put(R.layout.shake_logs_layout, 3);
  }
  /**
   * Returns a new one-element list on each call, naming the base adapters mapper as the only
   * dependency.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a known layout, a root with no tag throws RuntimeException, and a tag naming another
   * layout throws IllegalArgumentException. An unknown layout id returns null without the tag
   * being read.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so the localIndex > 0 test filters out every
    // layout that is not in the table.
    int localIndex = layoutIds.get(layoutId);
    if(localIndex > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localIndex) {
        case  1: {
          // The tag must equal this exact string; any other layout name or variant suffix falls
          // through to the throw below.
          if ("layout/ask_location_fragment_0".equals(tag)) {
            SparseIntArray viewIds = AnimatedImageBindingImpl.viewIdMap;
            // mapBindings fills an array of 5 slots with the root in slot 0, and the casts below
            // take slots 1 to 4 by fixed index. A layout whose views change type or order would
            // fail these casts.
            Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIds);
            LottieAnimationView animationView = (LottieAnimationView) bindings[2];
            ImageView imageView = (ImageView) bindings[1];
            TextView text4 = (TextView) bindings[4];
            TextView text3 = (TextView) bindings[3];
            AnimatedImageBindingImpl binding = new AnimatedImageBindingImpl(bindingComponent, view, animationView, imageView);
            // dirtyFlags is set to -1 (all bits) during setup, then to 1 under the binding's own
            // monitor before executePendingBindings() runs. Cases 2 and 3 follow the same order.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // tag the root view with its binding
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            // Runs the first binding pass before returning, so the caller gets views that already
            // show their bound state.
            binding.executePendingBindings();
            return binding;
          }
          throw new IllegalArgumentException("The tag for ask_location_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_location_allowed_0".equals(tag)) {
            SparseIntArray viewIds = SimpleAnimationBindingImpl.viewIdMap;
            Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIds);
            TextView text2 = (TextView) bindings[2];
            TextView text4 = (TextView) bindings[4];
            TextView text3 = (TextView) bindings[3];
            LottieAnimationView animationView = (LottieAnimationView) bindings[1];
            SimpleAnimationBindingImpl binding = new SimpleAnimationBindingImpl(bindingComponent, view, animationView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // tag the root view with its binding
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.executePendingBindings();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_location_allowed is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/shake_logs_layout_0".equals(tag)) {
            SparseIntArray viewIds = ShakeLogsLayoutBindingImpl.viewIds;
            // The array here has 13 slots, 0 to 12. Slot 0 is the root and slots 1 to 12 are read
            // by fixed index in the casts below.
            Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIds);
            TextView text3 = (TextView) bindings[3];
            TextView text4 = (TextView) bindings[4];
            TextView text6 = (TextView) bindings[6];
            ImageButton imageButton = (ImageButton) bindings[8];
            RecyclerView recyclerView = (RecyclerView) bindings[12];
            TextView text11 = (TextView) bindings[11];
            ImageView imageView = (ImageView) bindings[10];
            ConstraintLayout innerLayout = (ConstraintLayout) bindings[7];
            EditText editText = (EditText) bindings[9];
            TextView text5 = (TextView) bindings[5];
            Switch toggle = (Switch) bindings[1];
            TextView text2 = (TextView) bindings[2];
            ShakeLogsLayoutBindingImpl binding = new ShakeLogsLayoutBindingImpl(bindingComponent, view, text3, text4, text6,
                imageButton, recyclerView, text11, imageView, editText, text5, toggle, text2);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // tag the root view with its binding
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.executePendingBindings();
            return binding;
          }
          throw new IllegalArgumentException("The tag for shake_logs_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds; each known id either returns a binding or
    // throws above.
    return null;
  }

}
