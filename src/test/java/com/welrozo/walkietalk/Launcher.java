/*
 * Starts the app in the host and keeps its clock running for a set time so that its screens can be
 * watched, optionally filling in the registration form first.
 */
package com.welrozo.walkietalk;

import android.widget.EditText;

import com.welrozo.walkietalk.android.view.ViewRegister;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, the host, as Android would from its launcher icon, and
 * prints each screen it shows (activity and visible texts), saving a PNG of each under
 * target/screens. Run by the README's start command (mvn test -Dtest=Launcher); not a test.
 * -Dlauncher.seconds sets how long it runs (default 20); -Dlauncher.login=id:password types
 * them into the registration screen and presses its login button, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() {
		AppHost host = new AppHost();
		host.screenDir = new File("target/screens");
		// The property is in seconds, 20 by default, and becomes milliseconds for run.
		long millis = Long.getLong("launcher.seconds", 20) * 1000;
		host.launch(3000);
		String login = System.getProperty("launcher.login");
		// Logging in happens only if the registration screen shows within 3 s; a launch that goes
		// elsewhere skips it.
		if (login != null && host.waitFor(ViewRegister.class, 3000) != null) {
			// The property value is split at ':'. The part before it is typed as the id and the
			// next part as the password.
			ViewRegister register = (ViewRegister) host.top();
			((EditText) register.findViewById(R.id.EditTextUserID)).setText(login.split(":")[0]);
			((EditText) register.findViewById(R.id.editTextUserPWD)).setText(login.split(":")[1]);
			register.findViewById(R.id.btnComplete).performClick();
		}
		// Runs the full time whether or not a login was made.
		host.run(millis);
	}
}
