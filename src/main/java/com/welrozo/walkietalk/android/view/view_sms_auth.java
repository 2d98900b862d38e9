package com.welrozo.walkietalk.android.view;

import android.os.Bundle;
import android.widget.ListView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.CountryCodes;

import java.util.ArrayList;

// SMS 인증 국가 선택 ...
public class view_sms_auth extends UCSView {

	private CountryListAdapter countryAdapter;

	String lcId = "";	
	
	public ArrayList countries = new ArrayList<>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 화면 정의 ...
		setContentView(R.layout.view_sms_auth);

		// 인텐트로 넘어오는 값을 판단함 ...
		Bundle data = getIntent().getExtras();
		
		// 데이터가 존재할 경우 ...
		if (data != null) {
			// The lcID extra is optional. A missing extra, or no extras at all, leaves lcId as "".
			lcId = data.getString("lcID");
			
			if (lcId == null) {
				lcId = "";
			} // end if
			
		} // end if
		
		ListView countryList = (ListView) findViewById(R.id.listViewCounselDialog);

		// 목록 항목 뷰 아이디 ...
		int[] to = { R.id.textViewContryName, R.id.textViewContryNick };

		// countries is filled before the adapter is created from this activity.
		CountryCodes.loadCountries(countries);
		
		// 국가 목록 어댑터 생성 ...
		countryAdapter = new CountryListAdapter(this, this);

		// 국가 목록 표시 ...
		countryList.setAdapter(countryAdapter);

		// 고속 스크롤 활성화 ...
		countryList.setFastScrollEnabled(true);

		// 리스트뷰 항목 선택 시 이벤트 처리 ...
		countryList.setOnItemClickListener(new SmsAuthItemClickListener(this));

	}
}
