/*
 * Dismiss handler for the voice box's record popup. It stops recording, restores the record button
 * image and clears the box's popup reference. Then, if the received-message screen is in the
 * foreground, it asks the running ViewMain to reopen received messages for the box.
 */
package com.welrozo.walkietalk.android.view;

import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.welrozo.walkietalk.R;

final class VoicePopupDismissListener implements PopupWindow.OnDismissListener
{
    private BoxVoiceRecordTouchListener owner;

    VoicePopupDismissListener(BoxVoiceRecordTouchListener owner)
    {
        this.owner = owner;
    }

    public final void onDismiss()
    {
        try
        {
            if (this.owner.voiceMsgView.recordPopup != null)
            {
                this.owner.voiceMsgView.recordPopup.stopRecording();
            }

            ImageButton recordButton = (ImageButton)this.owner.voiceMsgView.findViewById(R.id.imageButtonRecodeVoice);
            recordButton.setBackgroundResource(R.drawable.img_record_voice_box);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            // In finally, so the reference is cleared even if stopping or the button lookup threw.
            this.owner.voiceMsgView.recordPopup = null;
        }

        try
        {
            if (ViewReceiveMsg.inForeground)
            {
                // When findView returns no ViewMain, nothing is opened; any error in this block is
                // ignored.
                ViewMain main = (ViewMain)UCSView.findView(ViewMain.class);

                if (main != null)
                {
                    main.openReceivedMessages(this.owner.voiceMsgView, false);
                }
            }
        }
        catch (Exception e)
        {
            ;
        }
    }
}
