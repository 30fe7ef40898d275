/*
 * Provides PostCreateMarker, the type CreatePostActivityInjector stores in createPostInflater,
 * through one shared factory. Each get() constructs a new marker with no dependencies.
 */
package ru.jalvaza.smm.presentation.screens.post.create;

import dagger.internal.Factory;

public final class CreatePostFactory implements Factory<PostCreateMarker> {


  private static final CreatePostFactory INSTANCE = new CreatePostFactory();

  public static CreatePostFactory getInstance() {
    return INSTANCE;
  }

  public static PostCreateMarker newInstance() {
    return new PostCreateMarker();
  }

  @Override
  public PostCreateMarker get() {
    return newInstance();
  }
}
