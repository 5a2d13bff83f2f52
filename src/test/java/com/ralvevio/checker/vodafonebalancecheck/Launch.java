/*
 * Marks the SIM ready on the shadow TelephonyManager before building the activity, so setup sees
 * it. It draws the decor view into a bitmap, then pages through every tab and idles the main
 * looper after each switch, so the new fragment is primary before its list is read.
 */
package com.ralvevio.checker.vodafonebalancecheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, as a phone with a ready SIM, prints what each tab shows and
 * writes a screenshot of the first screen to target/screenshot.png. Run it with
 * mvn -q test -Dtest=Launch. It asserts nothing: it is the start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // The size comes from the decor view after visible() has laid it out; createBitmap throws
        // on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println(activity.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Passing false switches the page at once, with no scroll animation to wait for.
            pager.setCurrentItem(i, false);
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("[" + tabs.getTabAt(i).getText() + "]");
            // setPrimaryItem has set current to the page just selected, once the looper has idled.
            RecyclerView list = activity.tabsAdapter.current.getView().findViewById(R.id.ussd_list);
            // getChildCount counts only the rows laid out on screen, not the whole list.
            for (int row = 0; row < list.getChildCount(); row++) {
                View item = list.getChildAt(row);
                // Names can hold a line break, such as "SMS Balance,\n Local/STD Call Rates";
                // replacing it keeps each row on one printed line.
                System.out.println("  " + ((TextView) item.findViewById(R.id.ussd_name)).getText().toString().replace("\n", " ")
                        + "  " + ((TextView) item.findViewById(R.id.ussd_code)).getText());
            }
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
