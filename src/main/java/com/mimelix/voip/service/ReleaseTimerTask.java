/*
 * Timer callback that hands itself to CpuWakeLock.onReleaseTimer, so the lock can check it is the
 * current release task.
 */
package com.mimelix.voip.service;

import java.util.TimerTask;

final class ReleaseTimerTask extends TimerTask {
  final CpuWakeLock wakeLock;

  ReleaseTimerTask(CpuWakeLock wakeLock) {
    this.wakeLock = wakeLock;
  }

  @Override
  public final void run() {
    wakeLock.onReleaseTimer(this);
  }
}
