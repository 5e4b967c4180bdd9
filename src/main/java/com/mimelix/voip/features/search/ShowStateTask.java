/*
 * Wraps ViewStateController.showState as a Runnable so that postState can apply a state on the UI
 * thread.
 */
package com.mimelix.voip.features.search;

final class ShowStateTask implements Runnable {
    final ViewStateController controller;
    final int state;

    ShowStateTask(ViewStateController controller, int state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final void run() {
        this.controller.showState(state);
    }
}
