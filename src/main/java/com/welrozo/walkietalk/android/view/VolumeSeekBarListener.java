/*
 * Seek bar listener that passes every progress change to ViewSetup.applyVolume, whether the user
 * or code moved it, since fromUser is not checked. Touch start and stop do nothing.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private ViewSetup owner;

    VolumeSeekBarListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ViewSetup.applyVolume(this.owner, progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
