package com.kakao.link;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 카카오링크 전송을 위한 객체
 */
public final class KakaoLinkBuilder {

	private Context context;
    private Intent intent;
    private Uri uri;
    private String appId;
    private String appVer;
    private String url;
    private String msg;
    private String encoding;
    private static Charset utf8Charset = Charset.forName("UTF-8");
    private static String utf8Name = utf8Charset.name();
    
    
	/**
	 * Constructor 입니다.
	 *
	 * @param context             Context
	 * @param appId             에플리케이션 구분자 입니다. 
	 * @param appVer            에플리케이션 버전정보입니다.
	 * @param url                 URL 주소 입니다.
	 * @param msg                 메시지 입니다.
	 * @param encoding         문자 인코딩 입니다.
	 */
	public KakaoLinkBuilder(Context context,
			String url, String appId, 
			String appVer, String msg, String encoding) throws UnsupportedEncodingException { 
		// The second argument is the url and the third the appId. Swapping them still passes
		// validation and yields a link with the two values exchanged.
		this.context = context;
        this.appId = appId;
        this.appVer = appVer;
        this.url = url;
        this.msg = msg;
        this.encoding = encoding;

        // validate args
        if (isBlank(appId) || isBlank(appVer) || isBlank(url) || isBlank(encoding)) {	
            // Thrown with no message. Only msg may be blank, in which case the link has no msg
            // parameter.
            throw new IllegalArgumentException();
        }

        // encoding: the message keeps the text the given charset holds; the link carries it as UTF-8
        Charset charset = Charset.forName(encoding);
        
        // Skipped for UTF-8 and for a blank message. An unknown encoding name has already failed
        // at Charset.forName with an IllegalArgumentException subclass.
        if (!utf8Charset.equals(charset) && !isBlank(msg)) {
            this.msg = new String(msg.getBytes(charset.name()), charset.name());
        }
        		
		StringBuilder builder = new StringBuilder();
        builder.append("kakaolink://sendurl?");

        // URLEncoder uses form encoding, so a space becomes '+' and '/' becomes %2F. For example,
        // appVer "1.0 beta" is sent as appver=1.0+beta.
        builder.append("appid=").append(URLEncoder.encode(this.appId, utf8Name));
        builder.append("&appver=").append(URLEncoder.encode(this.appVer, utf8Name));
        builder.append("&url=").append(URLEncoder.encode(this.url, utf8Name));

        // Tested on the converted message, so the parameter is left out when msg was null or only
        // whitespace.
        if (!isBlank(this.msg)) {
            builder.append("&msg=").append(URLEncoder.encode(this.msg, utf8Name));
        }

        this.uri = Uri.parse(builder.toString());
        // The intent carries the URI as its data, and isAvailable resolves this same instance.
        this.intent = new Intent(Intent.ACTION_SEND, this.uri);
	}
	
	/*
	 * Text  의 Blank 여부 반환
	 */
    private static boolean isBlank(String s) {
    	// trim drops leading and trailing characters up to U+0020, so null, "" and "  " all count
    	// as blank, while "a " does not.
    	return s == null || s.trim().length() == 0;
    }

	/**
	 * 카카오링크를 사용가능한지 여부를 Return 합니다.
	 * 카카오톡 App 만 설치되어있는지 확인하며 정상운영 가능여부는 보장하지 않습니다.
	 *
	 * @return 카카오링크 사용가능여부
	 */
	public final boolean isAvailable() {

		final PackageManager packageManager = this.context.getPackageManager();

		// MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category,
		// which are the ones startActivity could pick for this intent.
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(
				this.intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		return apps != null && apps.size() > 0;
	}

	/**
	 * @return 카카오링크 전송을 위한 Intent
	 */
	public final Intent getIntent() {
		// Returns the field itself, so extras a caller adds stay on the intent for later calls and
		// for isAvailable.
		return this.intent;
	}
}
