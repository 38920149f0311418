/*
 * Resolves the launcher activity through the package manager, starts it, moves the main looper's
 * clock forward five seconds, then builds whatever activity the launcher started and prints the
 * visible app-defined views of its window. Only one assertion is made, that the launcher started
 * something; the rest is printed output for a person to read.
 */
package host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this machine: Robolectric, the host, plays the launcher. It starts the
 * manifest's launcher activity, lets the launch delay pass, follows the screen it opens and prints
 * what that screen shows. Run: mvn -B -q test -Dtest=LaunchHost
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity in the manifest handles MAIN
        // with the LAUNCHER category, and the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Idling with a duration moves the clock forward and runs delayed tasks that fall due
        // within five seconds, so a launch delay shorter than that fires.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launch screen opened nothing", next);
        Activity home = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Runs what the next screen posted while starting, before its views are read.
        ShadowLooper.idleMainLooper();
        System.out.println("launcher " + launcher.getClass().getSimpleName() + " finished: " + launcher.isFinishing());
        System.out.println("screen   " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children, so GONE and INVISIBLE
        // subtrees print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0x7f000000, the app package's own resource range, are printed; framework
        // ids such as android.R.id.content (0x01020002) and NO_ID (-1) are skipped, but the
        // children of such views are still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            // A TextView's current text is added in quotes; other views print only their id name
            // and class.
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print at the same indent as their parent, so the output is a flat list
                // in tree order, not a nested outline.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
