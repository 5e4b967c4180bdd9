/*
 * Keeps the CPU awake for a bounded time. acquire takes an Android partial wake lock and arms a
 * one-shot java.util.Timer, whose ReleaseTimerTask calls back into onReleaseTimer to cancel the
 * timer and release the lock. The wake lock and the timer are created lazily and shared under this
 * object's monitor, because acquire, release and the timer thread can all reach them. Each new
 * acquire cancels the pending timer and starts a fresh one, so the lock is held until the latest
 * delay runs out or release is called.
 */
package com.mimelix.voip.service;

import android.content.Context;
import android.os.PowerManager;

import com.voipswitch.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public final class CpuWakeLock {

  private Context context;
  private PowerManager.WakeLock wakeLock;
  private Timer timer;
  private TimerTask releaseTask;

  public CpuWakeLock(Context context) {
    this.context = context;
  }

  /**
   * Acquires the wake lock and schedules its release after the specified
   * period of time.
   * 
   * @param delay - how much milliseconds will the wake lock be held
   */
  public synchronized void acquire(long delay) {
    Log.verbose(String.format("CpuWakeLock acquiring for %d ms...", delay));
    try {
      if (wakeLock == null) {
        Log.verbose("CpuWakeLock initializing");
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Created once and then reused. Wake locks are reference counted by default, so each later
        // acquire adds one more hold that release has to drain.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Vippie");
      }
      wakeLock.acquire();
      Log.debug("CpuWakeLock acquired");
      // This runs only after wakeLock.acquire succeeds, so a failed acquire never arms a release
      // timer.
      scheduleRelease(delay);
    } catch (Exception e) {
      Log
          .error("CpuWakeLock error acquiring wake lock: " + e);
    }
  }

  private synchronized void scheduleRelease(long delay) {
    // Cancelling just in case we already have a timer
    cancelReleaseTimer();

    Log.verbose("CpuWakeLock scheduling relase timer...");
    // A cancelled Timer cannot schedule again, so each scheduling creates a new one.
    timer = new Timer();
    // A fresh task object for each schedule lets onReleaseTimer tell the current task apart from
    // earlier ones.
    releaseTask = new ReleaseTimerTask(this);
    try {
      timer.schedule(releaseTask, delay);
      Log.debug(String.format("CpuWakeLock relase timer scheduled for %d ms", delay));
    } catch (Exception e) {
      Log.error("CpuWakeLock release timer schedule error: " + e);
      clearTimer();
    }
  }

  private synchronized void cancelReleaseTimer() {
    Log.verbose("CpuWakeLock cancelling relase timer");
    if (timer != null) {
      try {
        timer.cancel();
        Log.debug("CpuWakeLock relase timer cancelled");
      } catch (Exception e) {
        Log
            .error("CpuWakeLock relase timer cancel error: " + e);
      }
      clearTimer();
    } else {
      Log.verbose("CpuWakeLock no relase timer scheduled");
    }
  }

  private void clearTimer() {
    timer = null;
    releaseTask = null;
  }

  synchronized void onReleaseTimer(TimerTask timerTask) {
    // If a task from a cancelled timer still fires, it finds a newer releaseTask here and does
    // nothing.
    if (timerTask == releaseTask) {
      Log.verbose("CpuWakeLock relase timer launched");
      cancelReleaseTimer();
      release();
    }
  }

  /**
   * Releases the lock if it was held
   */
  public synchronized void release() {
    Log.verbose("CpuWakeLock: releasing wake lock until ref count is zero");
    if (wakeLock != null) {
      try {
        // Loops until isHeld is false, so three earlier acquire calls are undone by three release
        // calls in one go.
        while (wakeLock.isHeld()) {
          wakeLock.release();
        }
        Log.info("CpuWakeLock: wake lock released");
      } catch (Exception e) {
        Log.error("CpuWakeLock error releasing wake lock: " + e);
      }
      // The reference is kept only if releasing failed, so a lock that is still held stays
      // reachable for a later release.
      if (!wakeLock.isHeld()) {
        wakeLock = null;
      }
      // Also stops any pending timer when release is called directly rather than by the timer.
      cancelReleaseTimer();
    } else {
      Log.verbose("CpuWakeLock: no wake lock");
    }
  }
}
