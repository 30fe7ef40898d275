/*
 * Single-method callback interface whose onDismiss takes no arguments and returns nothing.
 */
package ru.jalvaza.smm.presentation.view.imageviewer;

public interface DismissListener {

  void onDismiss();
}
