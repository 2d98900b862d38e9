package com.welrozo.walkietalk.android.view;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private ViewSetup owner;

    VolumeSeekBarListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Applies every progress change, including ones set from code, since fromUser is not
        // checked.
        ViewSetup.applyVolume(this.owner, arg1);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg0) {
    }
}
