/*
 * Drives the multi-select photo chooser from start to finish with three gallery photos. It checks
 * that finishing with nothing selected is refused, selects three photos from the library grid and
 * drops one from the strip of chosen photos. It then confirms that the editor starts with the
 * theme and the two remaining photos.
 */
package cc.pelvavio.waaa.gallery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.create.EditActivity;

import static cc.pelvavio.waaa.create.CreateVideoTest.assertScreen;
import static cc.pelvavio.waaa.create.CreateVideoTest.insertPhotos;
import static cc.pelvavio.waaa.create.CreateVideoTest.open;
import static org.junit.Assert.assertEquals;

/** The multi-select chooser of the other version collects gallery photos for the editor. */
public class ElementChooserActivityTest extends AppTestBase {

    @Test
    public void choosesSeveralPhotosForANewVideo() throws Exception {
        insertPhotos(3);
        // The theme extra goes in here so the test can check that it comes back unchanged on the
        // intent to the editor.
        ElementChooserActivity chooser = open(ElementChooserActivity.class,
                new Intent(app, ElementChooserActivity.class).putExtra("theme", "旅行日记"));
        TextView hint = (TextView) chooser.findViewById(R.id.left_hint);
        assertEquals("当前选中0张 (最多9张)", hint.getText().toString());
        // With nothing selected, finishing must show a toast and start no screen.
        chooser.findViewById(R.id.finish).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        chooser.findViewById(R.id.tv_library).performClick();
        // settle lets the library grid lay out its rows, because getChildAt returns null for rows
        // that are not yet attached.
        settle();
        RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.recycler);
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        assertEquals("当前选中3张 (最多9张)", hint.getText().toString());
        // settle lays out the strip of chosen photos, and tapping its first entry unselects it, so
        // the counter drops from 3 to 2.
        settle();
        ((RecyclerView) chooser.findViewById(R.id.recycler_horizontal)).getChildAt(0).performClick();
        assertEquals("当前选中2张 (最多9张)", hint.getText().toString());

        chooser.findViewById(R.id.finish).performClick();
        Intent next = nextStarted();
        assertScreen(EditActivity.class, next);
        assertEquals("旅行日记", next.getStringExtra("theme"));
        ArrayList<Picto> list = next.getParcelableArrayListExtra("pictoList");
        assertEquals(2, list.size());
        // All the photos come from insertPhotos, so this width shows that the photo's own
        // dimensions travel in the parcel to the editor.
        assertEquals(400, list.get(1).width);

        // Back on a device pops the fragment back stack before it leaves a screen: nothing is there to pop.
        assertEquals(0, chooser.getFragmentManager().getBackStackEntryCount());
    }
}
