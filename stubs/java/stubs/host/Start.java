/*
 * The start: runs the program as its users run it on the stand-in device (see Device): the stand-in servers start,
 * the launcher starts, the user of stubs/standins.properties (start.user) signs in, and each screen reached is printed
 * and saved as target/start-*.png. Run: mvn -B -q test -Dtest=stubs.host.Start (see README).
 */
package stubs.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        device.startServers();
        try {
            Activity login = device.launch();
            device.show(login, "launch");
            Activity reached = device.signIn(login, device.setting("start.user"),
                    device.setting("start.password"), device.setting("start.verificationCode"));
            device.idle(reached, 3000);
            device.show(reached, "signin");
        } finally {
            device.stopServers();
        }
    }
}
