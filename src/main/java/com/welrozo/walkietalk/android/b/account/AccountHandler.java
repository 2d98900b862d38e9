/*
 * Reacts to account frames that ProtocolHandler routes here for message type 31, and picks its
 * work from the frame's subtype. It ignores every frame while the server manager reports one of
 * the two registration login stages. Subtype 20 answers with a credential packet queued on the
 * connection watcher. Subtypes 24 and 28 become view messages for the register screen when it is
 * open, or for the main screen otherwise. Subtype 70 fills the shared MemberInfo from the frame's
 * buffers, stores volume values on the session and queues follow-up requests, so all state lives
 * in the application singleton, not in this class.
 */
package com.welrozo.walkietalk.android.b.account;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.FrameCodec;
import com.welrozo.walkietalk.android.connection.Packet;
import com.welrozo.walkietalk.android.country.NumberParser;
import com.welrozo.walkietalk.android.member.MemberInfo;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.settings.AppSettings;
import com.welrozo.walkietalk.android.settings.LoginStage;
import com.welrozo.walkietalk.android.settings.UserCredentials;
import com.welrozo.walkietalk.android.view.UCSView;
import com.welrozo.walkietalk.android.view.ViewMain;
import com.welrozo.walkietalk.android.view.ViewRegister;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class AccountHandler
{
	/**
	 * Application singleton, captured once at construction. Every branch reads the session, member
	 * info and connection through it.
	 */
	private UCSApplication app = null;
	
	public AccountHandler()
	{
		app = UCSApplication.getInstance();
	}
	
	/**
	 * Walks every network interface and returns the first address that is not loopback, IPv4 or
	 * IPv6 depending on enumeration order. It returns null when no such address exists or when the
	 * interface list throws a SocketException, which is swallowed.
	 */
	private static String getLocalIpAddress()
	{
		try
		{
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			
			while (en.hasMoreElements())
			{
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				
				while (enumIpAddr.hasMoreElements())
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		
		catch (SocketException ex)
		{
			
		}
		
		return null;
	}
	
	public final void handleMessage(FrameCodec codec)
	{
		// While registration is in progress, every frame is dropped before the switch, so none of
		// the subtypes below run until the login stage changes.
		LoginStage ls = app.getSession().getServerManager().getLoginStage();
		if (ls == LoginStage.cmRegitryInfo || ls == LoginStage.cmRegistry)
			return;
		
		if (app == null)
			return;
		
		switch (codec.getSubType())
		{
			case 20:
				
				UserCredentials credentials = app.getSession().getUserCredentials();
				String uid = credentials.getUserId();   // 사용자 ID
				String pwd = credentials.getPassword(); // 사용자 비밀번호
				String authCode = app.getSession().getAuthCode();
				
				// The reply carries user id, password, a literal "0", the push auth code, the
				// local IP (which may be null) and the "ANDROID" tag. It is queued on the watcher
				// rather than written directly, so HeartbeatTask handles its retries and timeouts.
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)31, (byte)0x15, uid, pwd, "0", authCode, getLocalIpAddress(), "ANDROID"));
				
				break;
				
			case 24:
			{
				// Buffer 0 holds ASCII result text. Only the two exact strings compared below
				// produce a view message; any other text is ignored.
				String result = FrameCodec.decodeAscii(codec.getBuffer(0));
				
				if (result.equals("Password Faild"))
				{
					// Fire event
					if (UCSView.findView(ViewRegister.class) != null)
					{
						// An open register screen receives the message through dispatch; otherwise
						// the main screen receives it through postMessage, so the result reaches
						// whichever screen is in use.
						ViewRegister.dispatch(ViewMessage.create(7, null));
					}
					
					else
					{
						ViewMain.postMessage(ViewMessage.create(7, null));
					}
				}
				
				else if (result.equals("User Not Found"))
				{
					// Fire event
					if (UCSView.findView(ViewRegister.class) != null)
					{
						ViewRegister.dispatch(ViewMessage.create(8, null));
					}
					
					else
					{
						ViewMain.postMessage(ViewMessage.create(8, null));
					}
				}
			}
			
			break;
			
			case 28:
			{
				// Fire event
				app.restart();
				// app.restart() runs before either screen is told. The register screen gets
				// message 31 while the main screen gets 9 for the same frame.
				if (UCSView.findView(ViewRegister.class) != null)
					ViewRegister.dispatch(ViewMessage.create(31, null));
				else
					ViewMain.postMessage(ViewMessage.create(9, null));
			}
			
			break;
			
			////////////////////////////////////////////////////////////////////////////////
			// 로그인 성공
			case 70:
			{
				// On login success, buffers 0 to 2 give session id, user id and name. Buffers 3
				// and 4 are parsed as numbers with 50 and 150 passed as defaults. Every other
				// profile field is reset so values from an earlier login do not linger.
				MemberInfo memberInfo = app.getMemberInfo();
				memberInfo.sessionId = FrameCodec.decodeAscii(codec.getBuffer(0));   // 세션 아이디
				memberInfo.userId = FrameCodec.decodeAscii(codec.getBuffer(1));      // 사용자 아이디
				memberInfo.userName = FrameCodec.decodeUtf8(codec.getBuffer(2));     // 사용자 이름
				memberInfo.extraInfo1 = "";                                          // 추가 정보 1
				memberInfo.extraInfo2 = "";                                          // 추가 정보 2
				memberInfo.mobilePhone = "";                                         // 휴대폰
				memberInfo.phone1 = "";                                              // 측면전화 1
				memberInfo.phone2 = "";                                              // 측면전화 2
				memberInfo.fax = "";                                                 // 팩스
				memberInfo.shortLimit = NumberParser.parse(FrameCodec.decodeAscii(codec.getBuffer(3)), 50);
				memberInfo.longLimit = NumberParser.parse(FrameCodec.decodeAscii(codec.getBuffer(4)), 150);
				memberInfo.groupId = "";                                             // 그룹 아이디
				memberInfo.email = "";                                               // 이메일
				memberInfo.deviceName = "";                                          // 장치명
				memberInfo.statusMessage = "";                                       // 사용자 상태 메시지
				memberInfo.groupName = "";                                           // 그룹 이름
				memberInfo.groupEditOrder = 0;                                       // 그룹 수정 순서
				memberInfo.sendBuffer = "";                                          // 전송할 메시지 버퍼
				memberInfo.sendBufferIndex = 0;                                      // 전송할 메시지 버퍼 인덱스
				
				// 임시저장
				app.getSession().defaultVolume = NumberParser.parse(FrameCodec.decodeAscii(codec.getBuffer(5)), 5);
				// Buffers 5 and 6 are stored on the session, not on MemberInfo, each parsed with 5
				// passed as default.
				app.getSession().maxVolume = NumberParser.parse(FrameCodec.decodeAscii(codec.getBuffer(6)), 5);
				
				// statusMessage was cleared above and is now overwritten from buffer 7, decoded as
				// UTF-8 like the user name.
				memberInfo.statusMessage = FrameCodec.decodeUtf8(codec.getBuffer(7));
				
				// 설정 정보 갱신
				AppSettings session = app.getSession();
				
				// deviceName was set to "" a few lines earlier, so this always writes an empty
				// device name into the settings.
				if (session != null)
					session.setDeviceName(memberInfo.deviceName);
				
				// 주소록 요청함
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)32, (byte)0x66, ""));
				
				// Both type-53 requests are queued after the type-32 address-book request, in this
				// order, on the same watcher.
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)53, (byte)0x46, ""));
				UCSApplication.getInstance().connection.getWatcher().addItem(Packet.create((byte)53, (byte)0x4b, ""));
				
				// 세션 ID가 다르면 메인 화면에 알림
				if (!app.getSession().getUserCredentials().getSessionId().equals(memberInfo.sessionId))
				{
					// This runs only when the stored credential's session id differs from the one
					// just received. The main view is then called synchronously through onMessage
					// rather than posted, and nothing happens when the main view is not open.
					UCSView mainView = UCSView.findView(ViewMain.class);
					
					if (mainView != null)
					{
						((ViewMain)mainView).onMessage(ViewMessage.create(111, null));
					}
				}
			}
			
			break;
		}
	}
}
