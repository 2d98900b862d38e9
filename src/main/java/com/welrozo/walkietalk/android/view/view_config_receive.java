package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.welrozo.walkietalk.R;

// View Main 하단 설정 ...
public class view_config_receive extends UCSView {

	private ImageButton bellButton = null; 
	private ImageButton speakButton = null;
	private ImageButton wspButton = null;
	private ImageButton closeButton = null;
	
	public int selectedOption = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 페이지 레이아웃 출력 ...
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Dims the screen behind by 75% through the window attributes, set before the content
		// view.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.75f;
		getWindow().setAttributes(params);		
		setContentView(R.layout.view_config_receive);
		
		// 객체 ...
		bellButton = (ImageButton)findViewById(R.id.ImageButtonConfigReceive_bell);
		speakButton = (ImageButton)findViewById(R.id.ImageButtonConfigReceive_speak);
		wspButton = (ImageButton)findViewById(R.id.ImageButtonConfigReceive_wsp);
		closeButton = (ImageButton)findViewById(R.id.imageButtonClose);

		// 이벤트 바인딩 ...
		closeButton.setOnClickListener(new ConfigCancelClickListener(this));
		// Each option button gets its own listener class, one per receive mode (options 0 to 2).
		bellButton.setOnClickListener(new AlertReceiveModeListener(this));
		speakButton.setOnClickListener(new InstantReceiveModeListener(this));
		wspButton.setOnClickListener(new WhisperReceiveModeListener(this));
		// selectedOption is -1 once onCreate finishes, replacing the field's initial 0.
		this.selectedOption = -1;
	}
	
	

}
