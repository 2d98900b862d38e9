/*
 * A checked-change handler built around a ViewSetup that keeps the session's sound-play setting
 * equal to the switch state; it fires on every change, including changes made by code calling
 * setChecked.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.CompoundButton;

import com.welrozo.walkietalk.android.application.UCSApplication;

final class ViewSetupSoundPlayListener implements CompoundButton.OnCheckedChangeListener {
    private ViewSetup owner;

    ViewSetupSoundPlayListener(ViewSetup setup) {
        this.owner = setup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the checked state straight to the session as the sound-play setting.
        UCSApplication.getInstance().getSession().setSoundPlayEnabled(isChecked);
    }
}
