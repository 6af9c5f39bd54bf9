package com.evtetec.studios.dma.android.player;

public enum PlayerPlatform {
  /** Mobile phones and tablets. */
  TOUCH,
  /** Android TV. */
  TV,
  /** Amazon Fire devices. */
  AMAZON_KF,
  /** Amazon Fire TV devices */
  AMAZON_TV;

  /**
   * Each constant belongs to exactly one of the TV or touch groups, so isTv and isTouch never
   * agree.
   */
  public boolean isTv() {
    return this == TV || this == AMAZON_TV;
  }

  public boolean isTouch() {
    return this == TOUCH || this == AMAZON_KF;
  }
}
