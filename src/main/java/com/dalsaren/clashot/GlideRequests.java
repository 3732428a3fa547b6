/*
 * Narrows Glide's RequestManager so each builder it returns is typed as GlideRequest and each
 * options object it stores is a GlideOptions. The as method is the factory that creates the
 * GlideRequest. The inherited asBitmap, asGif, asDrawable, asFile, download and load paths build
 * their requests through it, so every override here can cast the base result. The constructor
 * passes its arguments straight to RequestManager, which binds the manager to the given lifecycle
 * and tree node.
 */
package com.dalsaren.clashot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull  Glide glide, @NonNull  Lifecycle lifecycle,
      @NonNull  RequestManagerTreeNode treeNode,
      @NonNull  Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @CheckResult
  @Override
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull  Class<ResourceType> resourceClass) {
    // Each call returns a new builder bound to this manager and the shared Glide instance; nothing
    // loads until the caller targets or submits it.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public GlideRequests applyDefaultRequestOptions(@NonNull  RequestOptions requestOptions) {
    // The base method merges the options into the current defaults and returns this same manager,
    // so the cast only restores the subclass type for chaining.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public GlideRequests setDefaultRequestOptions(@NonNull  RequestOptions requestOptions) {
    // Unlike applyDefaultRequestOptions, this replaces the defaults outright, and the new options
    // still pass through setRequestOptions below.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // The cast holds because the base asBitmap starts from as(Bitmap.class), which this class
    // overrides to return a GlideRequest.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @CheckResult
  @SuppressWarnings("deprecation")
  @Deprecated
  @Override
  public GlideRequest<Drawable> load(@Nullable  URL url) {
    // The deprecation comes from the base method, and the warning is suppressed so this override
    // raises none.
    return (GlideRequest<Drawable>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable  Object model) {
    // Catch-all for models without a dedicated overload; Java picks a more specific overload above
    // whenever the static type matches one.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> download(@Nullable  Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull  RequestOptions toSet) {
    // A plain RequestOptions is copied into a fresh GlideOptions through apply, and a GlideOptions
    // is passed on as given. For example, setDefaultRequestOptions(new RequestOptions()) reaches
    // the else branch and stores a GlideOptions with the same settings.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
