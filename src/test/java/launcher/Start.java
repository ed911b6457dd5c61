package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start: Android's part, played by Robolectric. Reads the manifest as Android does, finds the
 * launcher activity, and hands a steps file to {@link AppRun}, which launches the app and does what a
 * user does, step by step, printing the screen after each step.
 * <p>
 * usage: mvn -q -B test-compile exec:exec@start -Dsteps=FILE (see README.md for the steps)
 */
public class Start {

    public static void main(String[] args) throws Exception {
        String steps = args.length > 0 ? args[0] : "";
        String launcher = launcherActivity(new File("src/main/AndroidManifest.xml"));
        if (launcher == null) {
            System.out.println("the manifest names no launcher activity");
            System.exit(1);
        }
        try {
            Class.forName(launcher, false, Start.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher activity " + launcher + " is not in the build yet");
            System.exit(1);
        }
        System.setProperty("launcher.steps", steps);
        System.setProperty("launcher.activity", launcher);
        Result r = JUnitCore.runClasses(AppRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The activity whose intent filter holds MAIN and LAUNCHER, by its full class name. */
    static String launcherActivity(File manifest) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest);
        String pkg = doc.getDocumentElement().getAttribute("package");
        NodeList acts = doc.getElementsByTagName("activity");
        for (int i = 0; i < acts.getLength(); i++) {
            Element a = (Element) acts.item(i);
            NodeList actions = a.getElementsByTagName("action");
            NodeList cats = a.getElementsByTagName("category");
            boolean main = false, launcher = false;
            for (int j = 0; j < actions.getLength(); j++) {
                main |= "android.intent.action.MAIN".equals(((Element) actions.item(j)).getAttribute("android:name"));
            }
            for (int j = 0; j < cats.getLength(); j++) {
                launcher |= "android.intent.category.LAUNCHER".equals(((Element) cats.item(j)).getAttribute("android:name"));
            }
            if (main && launcher) {
                String name = a.getAttribute("android:name");
                return name.startsWith(".") ? pkg + name : name;
            }
        }
        return null;
    }
}
