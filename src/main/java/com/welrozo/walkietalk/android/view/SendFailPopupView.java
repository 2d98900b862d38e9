/*
 * Popup shown over an anchor view when a send fails, with retry and cancel buttons. The
 * constructor inflates popview_sendfail and sets it as the content. It wires retry to
 * SendRetryClickListener and cancel to CloseAndStopClickListener. Both listeners receive this
 * popup, so they can reach the package-visible caller view, media file and record popup.
 * showAtCenter then makes the window fill its parent and shows it centred over the anchor.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.media.MediaFile;
import com.welrozo.walkietalk.android.country.PopupHelper;

public final class SendFailPopupView extends PopupHelper {

    /**
     * Package-visible so that the retry and cancel listeners, which are given this popup, can read
     * it.
     */
    UCSView callerView = null;
    
    private ImageButton retryButton = null;
    private ImageButton cancelButton = null;
    MediaFile mediaFile = null;
    VoiceRecordPopup recordPopup = null;
    private final Context context;
	private final LayoutInflater inflater;
	private final View contentView;
	private ViewGroup baseLayout;
	
	public SendFailPopupView(View anchorView, UCSView callerView, MediaFile mediaFile, VoiceRecordPopup recordPopup){	
		
		super(anchorView, false);
		this.mediaFile = mediaFile;
		if(mediaFile != null){
			// A non-null media file has its server name reset to empty when the popup is built; a
			// null file is accepted and left as it is.
			this.mediaFile.setServerName("");
		}
		this.recordPopup = recordPopup;
		this.callerView = callerView;
		
		context = anchorView.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(R.layout.popview_sendfail, null);
		
		setContentView(contentView);
		
		baseLayout = (ViewGroup)contentView.findViewById(R.id.LinearLayoutBase);
		
		retryButton = (ImageButton)contentView.findViewById(R.id.ImageButtonRetry);
		cancelButton = (ImageButton)contentView.findViewById(R.id.ImageButtonCancel);
		
		retryButton.setOnClickListener(new SendRetryClickListener(this));
		cancelButton.setOnClickListener(new CloseAndStopClickListener(this));
	}

	public final void showAtCenter(){
		// preShow from PopupHelper runs before any sizing; popupWindow and anchorView also come
		// from that base class.
		preShow();
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		contentView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		popupWindow.showAtLocation(anchorView,  Gravity.CENTER, 0, 0);	
	}
	
}
