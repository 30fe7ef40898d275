/*
 * Gives a switch over AdType the fixed case numbers 1 to 4, looked up by indexing this table with
 * a constant's ordinal.
 */
package ru.jalvaza.smm.presentation.screens.post.create;

import ru.jalvaza.smm.domain.model.attachment.AdType;

public final class CreatePostAdTypeMap {
  // Maps each ad type's ordinal to its switch case number
  public static final int[] AD_TYPE_SWITCH_MAP = new int[AdType.values().length];

  static {
    AD_TYPE_SWITCH_MAP[AdType.INTERSTITIAL.ordinal()] = 1;
    AD_TYPE_SWITCH_MAP[AdType.RATE_DIALOG.ordinal()] = 2;
    AD_TYPE_SWITCH_MAP[AdType.NONE.ordinal()] = 3;
    AD_TYPE_SWITCH_MAP[AdType.REWARDED.ordinal()] = 4;
  }

  public CreatePostAdTypeMap() {
  }
}
