package launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * The host's side for the app's fragments that no activity of the app shows: a window whose
 * content is the fragment named by the extra "fragment", put in by a fragment transaction as the
 * app's own shells do (AcMain.fragmentTransaction). Started as `start launcher.FragmentHost
 * fragment=CLASS`.
 */
public class FragmentHost extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment f = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, f).commit();
        }
    }
}
