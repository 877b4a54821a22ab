package com.bytedance.ttgame.tob.packer.common;

/** Explicitly empty generated R class. */
public final class R {
  private R() {
  }
}
