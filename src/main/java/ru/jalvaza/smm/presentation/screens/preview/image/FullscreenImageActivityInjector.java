/*
 * Gives FullscreenImageActivity its watermark store and watermark renderer by writing the fields
 * directly. The two methods are independent, and each replaces any earlier value with the
 * reference it is passed, without checking it.
 */
package ru.jalvaza.smm.presentation.screens.preview.image;

import ru.jalvaza.smm.utils.WatermarkStore;
import ru.jalvaza.smm.presentation.screens.preview.watermark.WatermarkRenderer;

public final class FullscreenImageActivityInjector {

  public FullscreenImageActivityInjector() {
  }

  public static void injectWatermarkManager(FullscreenImageActivity fullscreenImageActivity, WatermarkStore watermarkManager) {
    fullscreenImageActivity.watermarkManager = watermarkManager;
  }

  public static void injectAddWatermarkUseCase(FullscreenImageActivity fullscreenImageActivity, WatermarkRenderer addWatermarkUseCase) {
    fullscreenImageActivity.addWatermarkUseCase = addWatermarkUseCase;
  }
}
