/*
 * Sets WatermarkActivity's fields directly, putting a WatermarkRenderer into addWatermarkUseCase
 * and a WatermarkBitmapLoader into getBitmapByUriUseCase; the two methods are independent and may
 * run in any order.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark;

public final class WatermarkActivityInjector {
    public static void injectAddWatermarkUseCase(
            WatermarkActivity instance, WatermarkRenderer watermarkRenderer) {
        instance.addWatermarkUseCase = watermarkRenderer;
    }

    public static void injectGetBitmapByUriUseCase(
            WatermarkActivity instance, WatermarkBitmapLoader watermarkBitmapLoader) {
        instance.getBitmapByUriUseCase = watermarkBitmapLoader;
    }
}
