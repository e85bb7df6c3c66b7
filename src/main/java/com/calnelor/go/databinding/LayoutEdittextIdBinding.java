/*
 * Gives typed access to the layout_edittext_id layout: the constructor keeps its six id views,
 * with the text field named etContentId. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.layout_edittext_id, so DataBindingUtil
 * chooses the concrete class through the app's mapper and callers see only this abstract type.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;

/**
 * Abstract binding for the layout_edittext_id layout. The layout declares no variables, so it only
 * holds the views that have ids.
 */
public abstract class LayoutEdittextIdBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContentId;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMasking;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final View viewLine;

  /**
   * _localFieldCount is the number of observed objects the concrete class tracks; the views arrive
   * already found in the inflated tree.
   */
  protected LayoutEdittextIdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContentId, ImageView ivClear, ImageView ivLock,
      ImageView ivMasking, TextView tvDesc, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContentId = etContentId;
    this.ivClear = ivClear;
    this.ivLock = ivLock;
    this.ivMasking = ivMasking;
    this.tvDesc = tvDesc;
    this.viewLine = viewLine;
  }

  /**
   * When root is given it supplies the layout params, and with attachToRoot true the inflated tree
   * is also added to it.
   */
  @NonNull
  public static LayoutEdittextIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component, where the non-deprecated overloads pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static LayoutEdittextIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEdittextIdBinding>inflateInternal(inflater, R.layout.layout_edittext_id, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEdittextIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEdittextIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutEdittextIdBinding>inflateInternal(inflater, R.layout.layout_edittext_id, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_edittext_id tree, because lookup goes by that
   * layout id.
   */
  public static LayoutEdittextIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEdittextIdBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutEdittextIdBinding)bind(component, view, R.layout.layout_edittext_id);
  }
}
