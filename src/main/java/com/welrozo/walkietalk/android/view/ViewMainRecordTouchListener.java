/*
 * Touch handler for the main screen's record button. A press with at least one selected recipient
 * opens a VoiceRecordPopup anchored on the button and stores it in the owner. The release then
 * asks that popup to send. With nothing selected, both the press and the release show a
 * no-recipient toast instead.
 */
package com.welrozo.walkietalk.android.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.application.UCSApplication;

final class ViewMainRecordTouchListener implements View.OnTouchListener
{
    final ViewMain owner;

    ViewMainRecordTouchListener(ViewMain owner)
    {
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        // A press while a recordPopup already exists is ignored, so at most one popup opens.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.owner.recordPopup == null)
        {
            if (this.owner.selectedCount == 0)
            {
                // One toast is kept on the owner; an existing one is cancelled and shown again, so
                // repeated presses replace it rather than stacking.
                if (this.owner.toast == null)
                {
                    this.owner.toast = Toast.makeText(this.owner, "선택된 사용자가 없습니다.", Toast.LENGTH_SHORT);
                    this.owner.toast.show();
                }
                else
                {
                    this.owner.toast.cancel();
                    this.owner.toast.setText("선택된 사용자가 없습니다.");
                    this.owner.toast.show();
                }

                return false;
            }

            Long lastResponseTime = UCSApplication.getInstance().connection.getLastActivityTime();
            Long now = System.currentTimeMillis();

            // A last activity time of 0 skips the check. Otherwise a gap over 15000 ms, such as
            // 116000 minus 100000, shows a network warning, but recording still goes ahead.
            if (lastResponseTime != 0L && now - lastResponseTime > 15000L)
            {
                this.owner.showToast("현재 3g나 wifi상태가 좋지 못합니다. \r\n 3g나 wifi상태를 확인하여 주십시오.");
            }

            view.setBackgroundResource(R.drawable.img_record_voice_selected);
            // Stored on the owner before show(), so the popup check above and the release branch
            // below can see it.
            this.owner.recordPopup = new VoiceRecordPopup(view, this.owner);
            this.owner.recordPopup.setOnDismissListener(new ViewMainPopupDismissListener(this));
            this.owner.recordPopup.show();
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (this.owner.selectedCount == 0)
            {
                if (this.owner.toast == null)
                {
                    this.owner.toast = Toast.makeText(this.owner, "선택된 사용자가 없습니다.", Toast.LENGTH_SHORT);
                    this.owner.toast.show();
                }
                else
                {
                    this.owner.toast.cancel();
                    this.owner.toast.setText("선택된 사용자가 없습니다.");
                    this.owner.toast.show();
                }

                // A popup opened by the press is dismissed, so nothing is sent for a release with
                // no recipients.
                if (this.owner.recordPopup != null)
                {
                    this.owner.recordPopup.dismiss();
                }

                return false;
            }

            if (this.owner.recordPopup != null)
            {
                // This runs even when the press was ignored; sendRecording itself refuses a second
                // send.
                this.owner.recordPopup.sendRecording();
            }
        }

        return true;
    }
}
