package tasks;

import buildinfo.Notifier;
import master.ds.app.fragment.GraphFragment;

// Redraws the graph each second while the VPN is connected.
public class UpdateTask implements Runnable {
    public final GraphFragment fragment;

    public UpdateTask(GraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (Notifier.isActive() && fragment.isAdded()) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.updateChart();
                    }
                });
            }
        } while (fragment.isAdded() && fragment.dataReady);
    }
}
