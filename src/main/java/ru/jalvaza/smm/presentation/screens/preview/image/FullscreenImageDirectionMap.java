/*
 * Lets a switch on SwipeDirection use fixed case numbers, read as
 * DIRECTION_SWITCH_MAP[direction.ordinal()]: UP gives 1, DOWN 2, LEFT 3 and RIGHT 4.
 */
package ru.jalvaza.smm.presentation.screens.preview.image;

import ru.jalvaza.smm.presentation.view.imageviewer.DirectionDetector;

public final class FullscreenImageDirectionMap {
  // Maps each swipe direction's ordinal to its switch case number
  public static final int[] DIRECTION_SWITCH_MAP = new int[DirectionDetector.SwipeDirection.values().length];

  static {
    DIRECTION_SWITCH_MAP[DirectionDetector.SwipeDirection.UP.ordinal()] = 1;
    DIRECTION_SWITCH_MAP[DirectionDetector.SwipeDirection.DOWN.ordinal()] = 2;
    DIRECTION_SWITCH_MAP[DirectionDetector.SwipeDirection.LEFT.ordinal()] = 3;
    DIRECTION_SWITCH_MAP[DirectionDetector.SwipeDirection.RIGHT.ordinal()] = 4;
  }

  public FullscreenImageDirectionMap() {
  }
}
