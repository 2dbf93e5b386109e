package com.dh.usdk.interactive.unity;

public final class R {

  private R() {
  }

}
