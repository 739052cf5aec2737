/*
 * Builds VehicleActivityOutput from the key and val lists that VehicleActivityInput sends. It
 * checks that each label becomes one row with its value, that the banner shows while online, and
 * that the toolbar's back arrow closes the screen.
 */
package com.mibefen.vehicle;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityOutputTest {
    @Test
    public void listsOneRowPerLabelAndBackArrowCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivityOutput.class)
                .putStringArrayListExtra("key", new ArrayList<>(Arrays.asList("Registering Authority:", "Fuel Type:")))
                .putStringArrayListExtra("val", new ArrayList<>(Arrays.asList("PUNE RTO", "-")));
        VehicleActivityOutput activity = Robolectric.buildActivity(VehicleActivityOutput.class, intent).setup().get();

        // Two labels give two rows. Row 1 must pair the second key with the second value, which
        // shows that the lists are matched by index.
        assertEquals(2, activity.itemList.getChildCount());
        View row = activity.itemList.getChildAt(1);
        assertEquals("Fuel Type:", ((TextView) row.findViewById(R.id.txt_item_key)).getText().toString());
        assertEquals("-", ((TextView) row.findViewById(R.id.txt_item_value)).getText().toString());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        // The navigation arrow is the toolbar's ImageButton child, so it is found by type and not
        // by id.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) activity.toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
