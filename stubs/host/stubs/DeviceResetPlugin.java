// Stand-in support for the simulated cameras (ShadowAllStreamParser) and the phone's audio
// (PhoneAudio): Robolectric's public plugin API, called inside the sandbox before every test, gives
// each test fresh cameras and a fresh microphone and loudspeaker.
package stubs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class DeviceResetPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowAllStreamParser.reset();
        PhoneAudio.install();
    }
}
